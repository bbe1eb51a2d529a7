/*
 * Lists personal challenge orders for one sport in the user's city, with area, date and project
 * filters and paged pull-to-refresh. initData reads the sport, company flag and sub-type from the
 * launching extras and starts the first refresh. The loadRefresh and loadMore callbacks send
 * requestOrderList with the current filters. Results arrive through EventBus methods on the main
 * thread, which fill orderList and post message 7 to end the refresh and redraw. The filter
 * dialogs and the list adapter report back through the shared handler: message 1 carries a chosen
 * option, read according to selectedPicker, and message 2 carries an order id to accept.
 */
package com.brarenor.activity.book;

import android.content.Intent;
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
import com.brarenor.activity.login.RegistActivity;
import com.brarenor.adapter.CityOrderAdapter;
import com.brarenor.bean.CityBean;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.bean.OrderBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CityOderPersonalListEvent;
import com.brarenor.event.CityPersonalAcceptEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.OrderRefreshEvent;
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

/**
 * 功能描述：城市约赛
 */
public class CityOrderPersonalActivity extends BaseActivity implements AdapterView.OnItemClickListener, IPullToRefresh {
    //标题
    private TextView titleText;
    /**
     * Set as the list's empty view only when a load finishes (message 7), so it does not appear
     * during the first load.
     */
    private TextView emptyView;
    //地区
    private TextView areaText;
    //时间
    private TextView timeText;
    //项目
    private TextView projectText;
    //ListView组件
    private PullToRefreshListView refreshListView;
    //轮播管理
    private MyViewPager bannerViewPager;
    //地区选择对话框
    private CheckDialog areaDialog;
    //项目选择对话框
    private CheckDialog projectDialog;
    //时间选择对话框
    private DatePickerDialog timePicker;
    //订单列表
    private List<OrderBean> orderList;
    //地区列表
    private List<KeyValueBean> areaOptions;
    //项目列表
    private List<KeyValueBean> projectOptions;
    //订单列表适配器
    private CityOrderAdapter orderAdapter;
    //选择模式
    private int selectedPicker = -1;
    /**
     * Values stored in selectedPicker when a dialog opens; the handler compares them to decide
     * whether a chosen option is an area or a project. The starting value -1 matches neither.
     */
    private int areaPickerMode = 1;
    private int projectPickerMode = 2;
    //当前日期
    private int year;
    /**
     * month is 1-based, like the value shown by the date picker.
     */
    private int month;
    private int day;
    //类型
    private String sportType;
    /**
     * Starts from the "is_compamy" extra; for sports other than QP and ZHQ a project choice
     * replaces it.
     */
    private String companyFlag;
    //子类型
    private String smallType;
    //地区Id
    private String areaId = "";
    //日期
    private String date = "";
    //分页
    private int page = 1;
    /**
     * Total pages reported by the server; until the first successful load it is 0, so loadMore
     * fetches nothing.
     */
    private int pageCount = 0;
    //刷新标记
    private boolean refreshing = false;

    /**
     * Single callback shared by both filter dialogs, the adapter and the load handlers; every
     * message is consumed and returns true.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj is the KeyValueBean picked in a CheckDialog.
                case 1:
                    if (selectedPicker == areaPickerMode) {
                        areaText.setText(((KeyValueBean) msg.obj).getValue());
                        // The "不限" entry has key "", so choosing it sends an empty area_id.
                        areaId = ((KeyValueBean) msg.obj).getKey();
                        // Switches to pull-from-start mode before refreshing, so the programmatic
                        // refresh reloads from the top instead of loading more.
                        refreshListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        refreshListView.setRefreshing(true);
                    } else if (selectedPicker == projectPickerMode) {
                        projectText.setText(((KeyValueBean) msg.obj).getValue());
                        // For QP and ZHQ the project keys "1"/"2" are sub-types; for the other
                        // sports the keys "0"/"1" are the company flag, matching
                        // initProjectOptions.
                        if (NormalData.Status.SPORT_QP.getKey().equals(sportType) || NormalData.Status.SPORT_ZHQ.getKey().equals(sportType)) {
                            smallType = ((KeyValueBean) msg.obj).getKey();
                        } else {
                            companyFlag = ((KeyValueBean) msg.obj).getKey();
                        }
                        refreshListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        refreshListView.setRefreshing(true);
                    }
                    break;
                case 2:
                    // msg.obj is the order id posted by the adapter; its string form becomes
                    // pk_id.
                    acceptOrder(msg.obj.toString());
                    break;
                case 7:
                    // Message 7 ends the refresh spinner, attaches the empty view and redraws from
                    // orderList, after both successful and failed loads.
                    refreshListView.onRefreshComplete();
                    refreshListView.setEmptyView(emptyView);
                    orderAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_personal_order;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        refreshListView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
        emptyView = (TextView) findViewById(R.id.listview_empty);
        areaText = (TextView) findViewById(R.id.city_personal_order_area_text);
        timeText = (TextView) findViewById(R.id.city_personal_order_time_text);
        projectText = (TextView) findViewById(R.id.city_personal_order_project_text);
        bannerViewPager = (MyViewPager) findViewById(R.id.city_personal_order_advent);

        // The extras must be non-null; they come from the screen that opened this one.
        titleText.setText(getIntent().getExtras().getString("title"));

        // Binds the list's pull gestures to this activity's loadRefresh and loadMore.
        PullToRefreshHelper.setupListRefresh(refreshListView, this);
        refreshListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (Config.banner != null && Config.banner.getPk_one_img() != null) {
            bannerViewPager.setData(Config.banner.getPk_one_img());
        }
        // The launching screen's choices become the starting filters; the area and date filters
        // start as empty strings.
        sportType = getIntent().getExtras().getString("type");
        companyFlag = getIntent().getExtras().getString("is_compamy");
        smallType = getIntent().getExtras().getString("small_type");
        orderList = new ArrayList<OrderBean>();
        orderAdapter = new CityOrderAdapter(this, orderList, handler);
        refreshListView.setAdapter(orderAdapter);
        // Starts the first load; the adapter is attached first so results have a list to fill.
        refreshListView.setRefreshing(true);
        Calendar calender = Calendar.getInstance();
        year = calender.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March gives 2 and is stored as 3; these values only
        // seed the date picker, and no date is sent until the user picks one.
        month = calender.get(Calendar.MONTH) + 1;
        day = calender.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.city_personal_order_regist_platform:
                // Registration opens only for a user who is not logged in; a logged-in user gets a
                // toast instead.
                if (CommonUtils.isLoggedIn(this)) {
                    ToastUtils.show(CityOrderPersonalActivity.this, "您已登录，无需再注册！");
                } else {
                    openActivity(RegistActivity.class);
                }
                break;
            case R.id.city_personal_order_score_list:
                // Forwards the same extras, so the ranking page sees the same sport, flag and
                // sub-type.
                openActivity(getIntent().getExtras(), RankingPersonalActivity.class);
                break;
            case R.id.city_personal_order_book:
                if (CommonUtils.isLoggedIn(this)) {
                    // Creating a game needs a login; otherwise the login page opens instead.
                    openActivity(getIntent().getExtras(), StartGamePersonalActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.city_personal_order_area:
                // The dialog and its options are built on first use and reused, so the area list
                // comes from the city saved at that moment.
                if (areaDialog == null) {
                    if (areaOptions == null) {
                        areaOptions = new ArrayList<KeyValueBean>();
                        // Loads the districts under the saved city; the saved city id must parse
                        // as an integer.
                        List<CityBean> list = CityDao.getInstance().findByReid(Integer.valueOf(AppPreferences.getInstance(this).getCityId()));
                        KeyValueBean city = new KeyValueBean();
                        city.setKey("");
                        city.setValue("不限");
                        // The unrestricted entry is always first, followed by one entry per
                        // district keyed by its id.
                        areaOptions.add(city);
                        for (CityBean cityBean : list) {
                            city = new KeyValueBean();
                            city.setKey(cityBean.getId() + "");
                            city.setValue(cityBean.getName());
                            areaOptions.add(city);
                        }
                        // The DAO list is emptied once its contents are copied into options.
                        list.clear();
                    }
                    areaDialog = new CheckDialog(this, "");
                    areaDialog.setData(areaOptions, -1, handler);
                }
                areaDialog.show();
                // Set after show(); the handler reads it when an option is chosen.
                selectedPicker = areaPickerMode;
                break;
            case R.id.city_personal_order_time:
                // Created once; its listener stays bound to this activity's fields.
                if (timePicker == null) {
                    timePicker = new DatePickerDialog(this);
                    timePicker.setListener(new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSelected(String year, String month, String day) {
                            CityOrderPersonalActivity.this.year = Integer.valueOf(year);
                            CityOrderPersonalActivity.this.month = Integer.valueOf(month);
                            CityOrderPersonalActivity.this.day = Integer.valueOf(day);
                            // Builds a yyyy-MM-dd string with zero-padded parts, e.g. month 3 and
                            // day 7 become "03" and "07"; then the list reloads from the first
                            // page with that date.
                            date = CityOrderPersonalActivity.this.year + "-" + String.format("%02d", CityOrderPersonalActivity.this.month) + "-" + String.format("%02d", CityOrderPersonalActivity.this.day);
                            refreshListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            refreshListView.setRefreshing(true);
                        }
                    });
                }
                // Reopens at the last picked date, or at today's date if none has been picked.
                timePicker.setDate(year, month, day);
                timePicker.show();
                break;
            case R.id.city_personal_order_project:
                if (projectDialog == null) {
                    if (projectOptions == null) {
                        initProjectOptions();
                    }
                    // Built once from projectOptions; if sportType matches none of the known
                    // sports, the list is empty.
                    projectDialog = new CheckDialog(this, "");
                    projectDialog.setData(projectOptions, -1, handler);
                }
                projectDialog.show();
                selectedPicker = projectPickerMode;
                break;
            case R.id.base_title_back:
                removeActivity(this);
                break;
        }
    }

    /**
     * 请求数据
     */
    private void requestOrderList() {
        // Sends every filter on each call; empty area_id and date are sent as empty strings, and
        // pk_type is always empty.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", sportType);
        params.put("city_id", AppPreferences.getInstance(this).getCityId());
        params.put("area_id", areaId);
        params.put("pk_type", "");
        params.put("is_company", companyFlag);
        params.put("small_type", smallType);
        // Page number as text; loadRefresh and loadMore change page before calling.
        params.put("p", page + "");
        params.put("date", date);
        requestManager.request(RequestData.DataEnum.CityOrderPersonalList, 0, params);
    }

    /**
     * 接受列表请求返回
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityOderPersonalListEvent event) {
        // Status 1 is success. After a refresh the list is cleared before adding, so page 1
        // replaces the old contents; later pages are appended.
        if (event.getStatus() == 1) {
            if (refreshing) {
                refreshing = false;
                orderList.clear();
            }
            pageCount = event.getCount_page();
            orderList.addAll(event.getData());
        } else {
            // On failure the server message is shown and the list is left as it was.
            ToastUtils.show(this, event.getInfo());
        }
        // Posted in both branches so the spinner always stops.
        handler.sendEmptyMessage(7);
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // Also closes the progress dialog that acceptOrder may have opened, then ends any running
        // refresh.
        dismissProgressDialog();
        handler.sendEmptyMessage(7);
    }

    /**
     * 初始化选择条件
     */
    private void initProjectOptions() {
        // Each known sport gets exactly two options. The keys are "0"/"1" (company flag) for LQ,
        // YMQ, ZQ and WQ, and "1"/"2" (sub-type) for QP and ZHQ, as the handler expects.
        projectOptions = new ArrayList<KeyValueBean>();
        if (NormalData.Status.SPORT_LQ.getKey().equals(sportType)) {
            KeyValueBean qiugame = new KeyValueBean();
            qiugame.setKey("0");
            qiugame.setValue(getResources().getString(R.string.order_lanqiu_5v5));
            projectOptions.add(qiugame);
            KeyValueBean lanqiu = new KeyValueBean();
            lanqiu.setKey("1");
            lanqiu.setValue(getResources().getString(R.string.order_lanqiu_company));
            projectOptions.add(lanqiu);
        } else if (NormalData.Status.SPORT_YMQ.getKey().equals(sportType)) {
            KeyValueBean yunmaoqiu = new KeyValueBean();
            yunmaoqiu.setKey("0");
            yunmaoqiu.setValue(getResources().getString(R.string.order_yumaoqiu_personal));
            projectOptions.add(yunmaoqiu);
            KeyValueBean com = new KeyValueBean();
            com.setKey("1");
            com.setValue(getResources().getString(R.string.order_lanqiu_company));
            projectOptions.add(com);
        } else if (NormalData.Status.SPORT_ZQ.getKey().equals(sportType)) {
            KeyValueBean pace = new KeyValueBean();
            pace.setKey("0");
            pace.setValue(getResources().getString(R.string.order_zuqiu_normal));
            projectOptions.add(pace);
            KeyValueBean paceOne = new KeyValueBean();
            paceOne.setKey("1");
            paceOne.setValue(getResources().getString(R.string.order_lanqiu_company));
            projectOptions.add(paceOne);
        } else if (NormalData.Status.SPORT_QP.getKey().equals(sportType)) {
            KeyValueBean wqipai = new KeyValueBean();
            wqipai.setKey("1");
            wqipai.setValue(getResources().getString(R.string.order_qipai_wq));
            projectOptions.add(wqipai);
            KeyValueBean xqipai = new KeyValueBean();
            xqipai.setKey("2");
            xqipai.setValue(getResources().getString(R.string.order_qipai_xq));
            projectOptions.add(xqipai);
        } else if (NormalData.Status.SPORT_WQ.getKey().equals(sportType)) {
            KeyValueBean yunmaoqiu = new KeyValueBean();
            yunmaoqiu.setKey("0");
            yunmaoqiu.setValue(getResources().getString(R.string.order_yumaoqiu_personal));
            projectOptions.add(yunmaoqiu);
            KeyValueBean com = new KeyValueBean();
            com.setKey("1");
            com.setValue(getResources().getString(R.string.order_lanqiu_company));
            projectOptions.add(com);
        } else if (NormalData.Status.SPORT_ZHQ.getKey().equals(sportType)) {
            KeyValueBean msqiu = new KeyValueBean();
            msqiu.setKey("1");
            msqiu.setValue(getResources().getString(R.string.order_zhuoqiu_ms));
            projectOptions.add(msqiu);
            KeyValueBean snooker = new KeyValueBean();
            snooker.setKey("2");
            snooker.setValue(getResources().getString(R.string.order_zhuoqiu_snk));
            projectOptions.add(snooker);
        }
    }

    @Override
    public void loadRefresh() {
        // Resets to page 1 and marks a refresh, so the result replaces the list.
        page = 1;
        refreshing = true;
        requestOrderList();
    }

    @Override
    public void loadMore() {
        refreshing = false;
        // Moves to the next page, but only requests it when it exists. With pageCount 3 and page
        // 3, page becomes 4, exceeds 3 and is set back to 3, and only the refresh is ended.
        page++;
        if (page <= pageCount) {
            requestOrderList();
        } else {
            page--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!CommonUtils.isLoggedIn(this)) {
            openActivity(LoginActivity.class);
        } else {
            // Positions are offset by one from orderList, so position 1 maps to index 0.
            if (orderList.get(position - 1).getIs_over() == 1) {
                ToastUtils.show(this, "该约赛已结束！");
            } else if (Double.parseDouble(orderList.get(position - 1).getTime() + "000") <= System.currentTimeMillis()) {
                ToastUtils.show(this, "该约赛记录已过期！");
            } else {
                Intent intent = new Intent(this, AcceptPersonalActivity.class);
                // Only a logged-in user with an open, unexpired order reaches the accept page,
                // which receives the order id.
                intent.putExtra("id", orderList.get(position - 1).getId());
                startIntent(intent);
            }
        }
    }

    /**
     * 接受约战邀请
     *
     * @param id
     */
    private void acceptOrder(String id) {
        // Triggered by handler message 2. The progress dialog stays open until an accept result or
        // an error event arrives.
        showProgressDialog("正在应战，让子弹飞会···");
        Map<String, String> params = new HashMap<String, String>();
        params.put("pk_id", id);
        params.put("token", AppPreferences.getInstance(this).getToken());
        requestManager.request(RequestData.DataEnum.CityPersonalAccept, 0, params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityPersonalAcceptEvent event) {
        dismissProgressDialog();
        // The server message is shown whatever the status; the list is not reloaded here.
        ToastUtils.show(this, event.getInfo());
    }

    /**
     * 刷新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(OrderRefreshEvent event) {
        // Only non-team refresh events reload this list, again from the first page.
        if (event != null && !event.isTeam()) {
            refreshListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
            refreshListView.setRefreshing(true);
        }
    }
}
