/*
 * Shows a paged, filterable list of team match orders for the current city and one sport, and lets
 * the user accept an order or open its detail. Area, project and date filters each restart a top
 * refresh. loadRefresh and loadMore build the query from the filter fields and the page number,
 * and the list result event clears or appends orderList. Dialogs, the adapter and the result
 * callbacks all report back through one Handler. Its message 7 ends the refresh spinner and
 * redraws the list after success, failure and network error alike.
 */
package com.brarenor.activity.book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.account.CityDao;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.adapter.OrderTeamAdapter;
import com.brarenor.bean.CityBean;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.bean.OrderBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CityOrderTeamListEvent;
import com.brarenor.event.CityTeamAcceptEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.OrderRefreshEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.CheckDialog;
import com.brarenor.view.DatePickerDialog;
import com.brarenor.view.MyViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CityOrderTeamActivity extends BaseActivity implements AdapterView.OnItemClickListener, IPullToRefresh {

	private TextView titleText, emptyView;// 标题

	private PullToRefreshListView listView;// listView

	private TextView areaText, timeText, projectText, createButton;// 地区，时间，项目

	private MyViewPager advertPager;// 广告

	private View createLine;

	private Bundle teamBundle;

	private CheckDialog areaDialog, projectDialog;

	private List<KeyValueBean> areaOptions, projectOptions;

	private OrderTeamAdapter adapter;

	private DatePickerDialog dateDialog;

	private int year, month, day;

	private String sportType;// 运动类型

	private String companyFlag;// 企业标记
	
	private String smallType;// 小类型

	private List<OrderBean> orderList;// 组队订单

	/**
	 * handler参数的标记
	 */
	private int pendingPick = -1, areaPickCode = 1, projectPickCode = 2;

	/**
	 * Both start empty and are sent unchanged until the area or date dialog sets them.
	 */
	private String areaId = "", date = "";

	/**
	 * page is the 1-based page last requested. pageCount is the total from the last successful
	 * list result and stays 0 until then, so load-more fetches nothing before the first page
	 * arrives.
	 */
	private int page = 1, pageCount = 0;

	private boolean isRefreshing = false;

	/**
	 * handler
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// Message codes: 1 is a pick from either CheckDialog, 2 is an accept tap from the
			// adapter with the row in arg1, and 7 is the end of any list load.
			switch (msg.what) {

				case 1://地区，项目筛选
					// Both dialogs send code 1, so pendingPick, set when a dialog is opened,
					// decides which filter the picked KeyValueBean fills. While it is still -1, a
					// pick is ignored.
					if (pendingPick == areaPickCode) {//选择的地区

						areaText.setText(((KeyValueBean) msg.obj).getValue());

						areaId = ((KeyValueBean) msg.obj).getKey();

						// PULL_FROM_START makes setRefreshing a top refresh, which resets to page
						// 1, rather than a load-more.
						listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
						listView.setRefreshing(true);

					} else if (pendingPick == projectPickCode) {//选择的项目

						projectText.setText(((KeyValueBean) msg.obj).getValue());

						// SPORT_QP and SPORT_ZHQ options carry a sub-type id and the other sports
						// carry a company flag, so the key goes into smallType or companyFlag. The
						// other field keeps its previous value.
						if (NormalData.Status.SPORT_QP.getKey().equals(sportType) || NormalData.Status.SPORT_ZHQ.getKey().equals(sportType)) {
							smallType = ((KeyValueBean) msg.obj).getKey();// 棋牌和桌球，该字段为项目ID
						} else {
							companyFlag = ((KeyValueBean) msg.obj).getKey();// 其它，该字段为标志
						}

						listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
						listView.setRefreshing(true);

					}
					break;
				case 2://应战

					// arg1 is used directly as an index into orderList, with no header offset.
					requestAccept(msg.arg1);

					break;
				case 7://获取列表完成

					listView.onRefreshComplete();

					// The empty view is attached only after a load finishes, so it does not show
					// while the first page is still loading.
					listView.setEmptyView(emptyView);

					adapter.notifyDataSetChanged();

					break;
			}

			return true;
		}
	});

	/**
	 * 应战
	 */
	private void requestAccept(int position) {

		// Accepting needs a login. Logged-out users go to the login screen and no request is sent.
		if (!CommonUtils.isLoggedIn(this)) {
			openActivity(LoginActivity.class);
		} else {

			showProgressDialog("\u6b63\u5728\u5e94\u6218\u00b7\u00b7\u00b7");

			Map<String, String> map = new HashMap<>();
			// The tapped order's id is the only parameter. The progress dialog stays until
			// CityTeamAcceptEvent or errorResult dismisses it.
			map.put("pk_id", orderList.get(position).getId());// 约战ID

			RequestEvent event = new RequestEvent();
			event.setMethod(0);
			event.setMap(map);
			event.setDataEnum(RequestData.DataEnum.CityTeamAccept);
			userManager.request(event);
		}

	}

	/**
	 * Fills projectOptions with two options for the current sportType. For SPORT_QP and SPORT_ZHQ
	 * the keys are 1 and 2 and end up in smallType. For SPORT_LQ, SPORT_YMQ, SPORT_ZQ and SPORT_WQ
	 * they are 0 and 1 and end up in companyFlag. Any other sportType leaves the list empty.
	 */
	private void buildProjectOptions() {

		projectOptions = new ArrayList<>();

		//根据不同的项目来设置

		if (NormalData.Status.SPORT_LQ.getKey().equals(sportType)) {//篮球

			KeyValueBean object0 = new KeyValueBean();
			object0.setKey("0");
			object0.setValue(getResources().getString(R.string.order_lanqiu_5v5));
			projectOptions.add(object0);
			KeyValueBean object1 = new KeyValueBean();
			object1.setKey("1");
			object1.setValue(getResources().getString(R.string.order_lanqiu_company));
			projectOptions.add(object1);

		} else if (NormalData.Status.SPORT_YMQ.getKey().equals(sportType)) {//羽毛球

			KeyValueBean object0 = new KeyValueBean();
			object0.setKey("0");
			object0.setValue(getResources().getString(R.string.order_yumaoqiu_personal));
			projectOptions.add(object0);
			KeyValueBean object1 = new KeyValueBean();
			object1.setKey("1");
			object1.setValue(getResources().getString(R.string.order_lanqiu_company));
			projectOptions.add(object1);

		} else if (NormalData.Status.SPORT_ZQ.getKey().equals(sportType)) {//足球

			KeyValueBean object0 = new KeyValueBean();
			object0.setKey("0");
			object0.setValue(getResources().getString(R.string.order_zuqiu_normal));
			projectOptions.add(object0);
			KeyValueBean object1 = new KeyValueBean();
			object1.setKey("1");
			object1.setValue(getResources().getString(R.string.order_lanqiu_company));
			projectOptions.add(object1);

		} else if (NormalData.Status.SPORT_QP.getKey().equals(sportType)) {//棋牌

			KeyValueBean object0 = new KeyValueBean();
			object0.setKey("1");
			object0.setValue(getResources().getString(R.string.order_qipai_wq));
			projectOptions.add(object0);
			KeyValueBean object1 = new KeyValueBean();
			object1.setKey("2");
			object1.setValue(getResources().getString(R.string.order_qipai_xq));
			projectOptions.add(object1);

		} else if (NormalData.Status.SPORT_WQ.getKey().equals(sportType)) {//网球

			KeyValueBean object0 = new KeyValueBean();
			object0.setKey("0");
			object0.setValue(getResources().getString(R.string.order_yumaoqiu_personal));
			projectOptions.add(object0);
			KeyValueBean object1 = new KeyValueBean();
			object1.setKey("1");
			object1.setValue(getResources().getString(R.string.order_lanqiu_company));
			projectOptions.add(object1);

		} else if (NormalData.Status.SPORT_ZHQ.getKey().equals(sportType)) {//桌球

			KeyValueBean object0 = new KeyValueBean();
			object0.setKey("1");
			object0.setValue(getResources().getString(R.string.order_zhuoqiu_ms));
			projectOptions.add(object0);
			KeyValueBean object1 = new KeyValueBean();
			object1.setKey("2");
			object1.setValue(getResources().getString(R.string.order_zhuoqiu_snk));
			projectOptions.add(object1);

		}

	}

	/**
	 * 获取对战列表
	 */
	private void requestOrderList() {

		// Builds the query from the current filter fields and page, with pk_type always empty. The
		// result arrives later as CityOrderTeamListEvent.
		Map<String, String> map = new HashMap<>();
		map.put("type", sportType);
		map.put("city_id", AppPreferences.getInstance(this).getCityId());
		map.put("area_id", areaId);// 全区写“”；二级区写对应id
		map.put("pk_type", "");
		map.put("is_company", companyFlag);
		map.put("small_type", smallType);// 类型id
		map.put("p", "" + page);// 页码
		map.put("date", date);// 时间

		requestManager.request(RequestData.DataEnum.CityOrderTeamList, 0, map);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_city_team_order;
	}

	@Override
	protected void initViews() {

		titleText = (TextView) findViewById(R.id.base_title_text);
		listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
		emptyView = (TextView) findViewById(R.id.listview_empty);
		areaText = (TextView) findViewById(R.id.city_team_order_area_text);
		timeText = (TextView) findViewById(R.id.city_team_order_time_text);
		projectText = (TextView) findViewById(R.id.city_team_order_project_text);
		advertPager = (MyViewPager) findViewById(R.id.city_team_order_advent);
		createButton = (TextView) findViewById(R.id.city_team_order_create);
		createLine = findViewById(R.id.city_team_order_create_line);

		// The launching intent must carry extras with a title; initData also reads type,
		// is_compamy and small_type from them.
		titleText.setText(getIntent().getExtras().getString("title"));

		PullToRefreshHelper.setupListRefresh(listView, this);
		listView.setOnItemClickListener(this);

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		// The advert pager is filled only when Config.banner and its image list are both present.
		if (Config.banner != null && Config.banner.getPk_all_img() != null) {
			advertPager.setData(Config.banner.getPk_all_img());
		}

		sportType = getIntent().getExtras().getString("type");//当前体育项目类型
		// The extra key is read as spelled here, so callers must use the same key. A value of "1"
		// hides the create-team button and its divider.
		companyFlag = getIntent().getExtras().getString("is_compamy");//当前订单类型
		smallType = getIntent().getExtras().getString("small_type");

		if ("1".equals(companyFlag)) {//企业约战，隐藏创建球队
			createButton.setVisibility(View.GONE);
			createLine.setVisibility(View.GONE);
		} else {
			createButton.setVisibility(View.VISIBLE);
			createLine.setVisibility(View.VISIBLE);
		}

		orderList = new ArrayList<>();

		// The adapter gets the handler, so accept taps on rows come back as message 2 with the row
		// index.
		adapter = new OrderTeamAdapter(this, orderList, handler);
		listView.setAdapter(adapter);

		// Starts the first top refresh. orderList already exists, so the result has a list to
		// fill.
		listView.setRefreshing(true);

		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, so one is added to keep the month 1-based like the picker's
		// values. These fields seed the date dialog on its first open.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (!CommonUtils.isLoggedIn(this)) {
			openActivity(LoginActivity.class);
		} else {

			// The bundle is reused across taps, and only its id entry is overwritten each time.
			if (teamBundle == null) {
				teamBundle = new Bundle();
			}

			// Positions from the pull-to-refresh list count its header row, so position 1 maps to
			// orderList index 0.
			teamBundle.putString("id", orderList.get(position - 1).getId());

			openActivity(teamBundle, AcceptTeamActivity.class);

		}

	}

	@Override
	public void btnClik(View view) {

		switch (view.getId()) {

			case R.id.city_team_order_area://地区

				if (areaDialog == null) {

					if (areaOptions == null) {

						areaOptions = new ArrayList<>();

						// Areas are the children of the stored city id, as found by
						// CityDao.findByReid. That id must parse as an integer or Integer.valueOf
						// throws. The options and the dialog are built once and reused on later
						// opens.
						List<CityBean> areaBeans = CityDao.getInstance().findByReid(Integer.valueOf(AppPreferences.getInstance(this).getCityId()));

						// The first option has an empty key, so picking it puts areaId back to its
						// initial empty value.
						KeyValueBean object0 = new KeyValueBean();
						object0.setKey("");
						object0.setValue("\u4e0d\u9650");
						areaOptions.add(object0);

						for (CityBean city : areaBeans) {

							KeyValueBean object = new KeyValueBean();
							object.setKey("" + city.getId());
							object.setValue(city.getName());
							areaOptions.add(object);
							
						}

						areaBeans.clear();

					}

					areaDialog = new CheckDialog(this, "");
					areaDialog.setData(areaOptions, -1, handler);

				}

				areaDialog.show();

				// Set on every open, so the handler knows the next pick belongs to this dialog.
				pendingPick = areaPickCode;

				break;
			case R.id.city_team_order_ranking://排名

				openActivity(getIntent().getExtras(), RankingTeamActivity.class);

				break;
			case R.id.city_team_order_time://时间

				if (dateDialog == null) {

					dateDialog = new DatePickerDialog(CityOrderTeamActivity.this);
					dateDialog.setListener(new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSelected(String yy, String mm, String dd) {

							// Picker values arrive as strings, and Integer.valueOf throws on
							// non-numeric input.
							year = Integer.valueOf(yy);
							month = Integer.valueOf(mm);
							day = Integer.valueOf(dd);

							// Month and day are zero-padded, so month 3 and day 7 become "03" and
							// "07" after the year.
							date = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);

							listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
							listView.setRefreshing(true);
						}
					});

				}

				// Reseeds the dialog on every open with the last picked date, or today's date if
				// none was picked.
				dateDialog.setDate(year, month, day);

				dateDialog.show();

				break;
			case R.id.city_team_order_project://项目类型

				if (projectDialog == null) {

					if (projectOptions == null) {
						buildProjectOptions();
					}

					projectDialog = new CheckDialog(this, "");
					projectDialog.setData(projectOptions, -1, handler);

				}

				projectDialog.show();

				pendingPick = projectPickCode;

				break;
			case R.id.city_team_order_book://立即组队

				if (CommonUtils.isLoggedIn(this)) {
					// Starting a team game needs a login. The intent extras are passed on
					// unchanged.
					openActivity(getIntent().getExtras(), StartGameTeamActivity.class);
				} else {
					openActivity(LoginActivity.class);
				}

				break;
			case R.id.city_team_order_add://加入球队

				openActivity(getIntent().getExtras(), TeamJoinActivity.class);

				break;
			case R.id.city_team_order_create://创建球队

				openActivity(getIntent().getExtras(), TeamCreateActivity.class);

				break;
			case R.id.base_title_back://返回
				removeActivity(this);
				break;
		}

	}

	@Override
	public void loadMore() {

		// The page is advanced first and rolled back if it passes pageCount. With pageCount 3 and
		// page 3, page becomes 4, fails the check and returns to 3, and message 7 only stops the
		// spinner.
		page++;

		if (page <= pageCount) {
			// Clearing the flag makes the next page append to the list instead of replacing it.
			isRefreshing = false;
			requestOrderList();
		} else {
			page--;
			handler.sendEmptyMessage(7);
		}

	}

	@Override
	public void loadRefresh() {

		page = 1;

		// The flag makes the next successful result clear the list before appending. A failed
		// response leaves it set until a later refresh succeeds or a load-more request starts.
		isRefreshing = true;

		requestOrderList();

	}

	@Override
	public void errorResult(ErrorEvent event) {
		// After the base handling, this closes any accept progress dialog and sends message 7 so a
		// pending refresh does not spin forever.
		super.errorResult(event);

		dismissProgressDialog();

		handler.sendEmptyMessage(7);

	}

	/**
	 * 获取对战列表完成
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(CityOrderTeamListEvent event) {

		if (event.getStatus() == 1) {

			// Example: a top refresh with 10 rows shown clears them and then adds page 1, while a
			// later load-more adds page 2 after those rows.
			if (isRefreshing) {
				isRefreshing = false;
				orderList.clear();
			}

			// pageCount is updated from every successful result and bounds loadMore.
			pageCount = event.getCount_page();

			orderList.addAll(event.getData());

		} else {
			// A failed status leaves orderList and pageCount unchanged and shows the server's
			// message.
			ToastUtils.show(this, event.getInfo());
		}

		// Sent for both outcomes so the refresh indicator always stops.
		handler.sendEmptyMessage(7);

	}

	/**
	 * 刷新列表回调
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(OrderRefreshEvent event) {

		// Only events flagged as team events trigger a top refresh here; others are ignored.
		if (event != null && event.isTeam()) {

			listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
			listView.setRefreshing(true);

		}

	}

	/**
	 * 应战回调
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(CityTeamAcceptEvent event) {

		// The list is not reloaded here. The dialog is always dismissed, but the toast appears
		// only while this activity is on top.
		dismissProgressDialog();

		if (application.isTopActivity(this)) {
			ToastUtils.show(this, event.getInfo());
		}

	}

}
