/*
 * Lists sports equipment page by page under a row of sport filters. initViews reads an optional
 * preselected "sport_id" from the Intent and builds one checkbox per venue sport, skipping two
 * sports; the checkboxes act as a single-choice filter whose id becomes the request's type.
 * loadRefresh restarts at page 1, and loadMore asks for the next page up to the count the server
 * last reported. result replaces or appends rows, and every path ends with handler message 7,
 * which closes the refresh state and redraws. Failed page loads roll the page number back so the
 * same page is asked for again.
 */
package com.brarenor.activity.home;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.EquipmentListAdapter;
import com.brarenor.bean.EquipmentBean;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.EquipmentListEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.LogUtil;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 装备
 */
public class EquipmentActivity extends BaseActivity implements IPullToRefresh
{
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_equipment;
	}
	
	private TextView titleText;
	private LinearLayout sportLayout;
	private TextView emptyView;
	
	private PullToRefreshListView refreshListView;
	
	private List<EquipmentBean> equipmentList;
	
	private EquipmentListAdapter adapter;
	
	private List<CheckBox> checkBoxes;
	
	/**
	 * Empty means no sport filter is chosen; otherwise it holds the selected checkbox id as a
	 * string.
	 */
	private String sportId ="";
	
	/**
	 * page is the page last requested. totalPage stays 0 until a successful response sets it, so
	 * no load-more request goes out before then.
	 */
	private int page = 1;
	private int totalPage = 0;
	
	private boolean isRefreshing = false;

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		equipmentList = new ArrayList<EquipmentBean>();
		
		adapter = new EquipmentListAdapter(this, equipmentList);
		refreshListView.setAdapter(adapter);
		// Starts the list in its refreshing state once the adapter is in place.
		refreshListView.setRefreshing(true);
	}

	@Override
	public void btnClik(View v)
	{
		switch(v.getId())
		{
		case R.id.base_title_back:
			removeActivity(this);
			break;
		case R.id.equipment_search://搜索
			openActivity(EquipmentSearchActivity.class);
			break;
		}
	}

	@Override
	public void errorResult(ErrorEvent event)
	{
		super.errorResult(event);
		// Undoes the increment from loadMore: a failed page 3 leaves page at 2, so the next
		// load-more asks for 3 again, while page 1 is kept as is.
		if(page > 1)
			page --;
		handler.sendEmptyMessage(7);
	}

	@Override
	protected void initViews()
	{
		titleText = (TextView) findViewById(R.id.base_title_text);
		sportLayout = (LinearLayout) findViewById(R.id.equipment_sport_layout);
		emptyView = (TextView) findViewById(R.id.listview_empty);
		refreshListView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
		
		titleText.setText(getResources().getString(R.string.sport_equipment));
		
		PullToRefreshHelper.setupListRefresh(refreshListView, this);
		((ListView)refreshListView.getRefreshableView()).setDivider(ContextCompat.getDrawable(this, R.color.main_bg));
		((ListView)refreshListView.getRefreshableView()).setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));

		if(getIntent().getExtras() != null)
		{
			if(getIntent().getExtras().containsKey("sport_id"))
			{
				sportId = getIntent().getExtras().getString("sport_id");
			}
		}
		checkBoxes = new ArrayList<CheckBox>();
		
		List<VenueSportBean> list = NormalData.getVenueSports();
		for(int i=0;i<list.size();i++)
		{
			VenueSportBean bean = list.get(i);
			// These two sports from NormalData get no filter checkbox.
			if(bean.getId().equals(NormalData.Status.SPORT_ZHQ.getKey()))
				continue;
			
			if(bean.getId().equals(NormalData.Status.SPORT_QP.getKey()))
				continue;
			
			CheckBox checkBox = new CheckBox(this);
			// The view id doubles as the sport id and is read back in the click handler, so bean
			// ids must be numeric strings or parseInt throws.
			checkBox.setId(Integer.parseInt(bean.getId()));
			// Pre-checks the box matching the sport_id from the Intent, if one was given.
			if(!TextUtils.isEmpty(sportId) && bean.getId().equals(sportId))
			{
				checkBox.setChecked(true);
			}
			else
			{
				checkBox.setChecked(false);
			}
			// A transparent drawable hides the check mark, so only the selector background and the
			// icon show the state.
			checkBox.setButtonDrawable(new ColorDrawable(0));
			checkBox.setBackgroundResource(R.drawable.venue_sport_item_selector);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.topMargin = getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5);
			params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5);
			checkBox.setLayoutParams(params);
			Drawable drawable = ContextCompat.getDrawable(this, bean.getLocalUrl());
			// setCompoundDrawables draws with the bounds already set on the drawable, so they are
			// sized here from its minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			checkBox.setCompoundDrawables(null, drawable, null, null);
			checkBox.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_2));
			checkBox.setGravity(Gravity.CENTER_HORIZONTAL);
			checkBox.setText(bean.getName());
			checkBox.setTextColor(ContextCompat.getColor(this, R.color.context_text_color));
			checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_12));
			checkBox.setPadding(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_8), getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5), getResources().getDimensionPixelOffset(R.dimen.drawablePadding_8), getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
			checkBox.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					LogUtil.log("控件点击···");
					// Makes the boxes behave as a single choice: every other box is unchecked, and
					// tapping the checked box again clears the filter to an empty sportId.
					for(CheckBox cb : checkBoxes)
					{
						if(cb == v)
						{
							if(cb.isChecked())
							{
								sportId = "" + cb.getId();
							}
							else
							{
								sportId = "";
							}
						}
						else
						{
							cb.setChecked(false);
						}
					}
					// Forces the pull-from-start mode before starting the refresh, so a filter
					// change reloads from page 1.
					refreshListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
					refreshListView.setRefreshing(true);
				}
			});
			checkBoxes.add(checkBox);
			sportLayout.addView(checkBox);
		}
	}

	private Handler handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case 7:
		        refreshListView.onRefreshComplete();
		    	refreshListView.setEmptyView(emptyView);
				adapter.notifyDataSetChanged();
				break;
			}
		    return true;
		}
	});
	
	@Override
	public void loadMore()
	{
		isRefreshing = false;
		page ++;
		// With totalPage 3 and page 3, page becomes 4, fails the check, goes back to 3, and the
		// user is told everything is loaded.
		if(page <= totalPage)
		{
			requestEquipmentList();
		}
		else
		{
			page --;
			handler.sendEmptyMessage(7);
			ToastUtils.show(this, "已加载所有运动装备！");
		}
	}

	@Override
	public void loadRefresh()
	{
		page = 1;
		isRefreshing = true;
		requestEquipmentList();
	}
	
	/**
	 * 请求装备数据
	 */
	private void requestEquipmentList()
	{
        Map<String, String> params = new HashMap<String, String>();
        params.put("p", page+"");
        // An empty type is sent when no sport is selected.
        params.put("type", sportId);
        requestManager.request(RequestData.DataEnum.EquipmentList, 0, params);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(EquipmentListEvent event)
	{
		if(1 == event.getStatus())
		{
			// Cleared on the first successful response after a refresh. A failure keeps the flag
			// until a load-more clears it, so the next refresh still replaces the rows.
			if(isRefreshing)
			{
				isRefreshing = false;
				equipmentList.clear();
			}
			// Taken from every successful page, so loadMore checks against the latest count.
			totalPage = event.getCount_page();
			
			equipmentList.addAll(event.getData());
		}
		else
		{
			// Same rollback as errorResult, applied to a failure reported in the response status.
			if(page > 1)
				page --;
			ToastUtils.show(this, event.getInfo());
		}
		handler.sendEmptyMessage(7);
	}
}
