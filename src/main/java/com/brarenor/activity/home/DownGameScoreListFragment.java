/*
 * Shows a sectioned score table for the event whose id comes in the fragment arguments under "id".
 * initData builds an empty list and adapter, wires row clicks and sends the request behind a
 * progress dialog. The subscribed result turns each returned group into a one-entry map keyed by
 * its group text and appends it to the shared scoreList that the adapter reads. Success, failure
 * and transport errors all end by posting message 7, whose handler closes the dialog, attaches the
 * empty view and redraws. A row click opens the team page for that event and team.
 */
package com.brarenor.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.adapter.ScoreListAdapter;
import com.brarenor.bean.DownGameScoreBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.DownGameScoreListEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赛事得分榜，按组分段显示
 */
public class DownGameScoreListFragment extends BaseFragment
{
	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_down_game_score_list;
	}
	
	private PinnedHeaderListView pinnedListView;
	
	private TextView emptyView;
	
	private ScoreListAdapter adapter;
	
	/**
	 * Each element is one section: a map with a single entry from the group label to that group's
	 * rows. The adapter was built on this same list object, so it is filled in place and never
	 * replaced.
	 */
	private List<Map<String, List<DownGameScoreBean>>> scoreList;

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		scoreList = new ArrayList<Map<String,List<DownGameScoreBean>>>();
		adapter = new ScoreListAdapter(getActivity(), scoreList);
		// pinnedListView must already be bound by initWidgets when initData runs, or this call
		// fails.
		pinnedListView.setAdapter(adapter);
		pinnedListView.setOnItemClickListener(new PinnedHeaderListView.PinnedHeaderAdapter()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id)
			{
				// section indexes scoreList directly. The loop keeps the value of the last entry,
				// which for maps built in result is the only one.
				Map<String, List<DownGameScoreBean>> sectionMap = scoreList.get(section);
				List<DownGameScoreBean> list = null;
				for(Map.Entry<String, List<DownGameScoreBean>> entry : sectionMap.entrySet())
				{
					list = entry.getValue();
				}
				
				if(list != null)
				{
					// Guards against a position past the section's rows; a section of 3 rows
					// accepts positions 0 to 2 only.
					if(list.size() > position)
					{
						Intent intent = new Intent(DownGameScoreListFragment.this.getContext(), DownGameTeamInfoActivity.class);
						intent.putExtra("s_id", getArguments().getString("id", ""));
						intent.putExtra("corps_id", list.get(position).getId());
						startIntent(intent);
					}
				}
			}
			
			@Override
			public void onHeaderClick(AdapterView<?> parent, View view, int section, long id)
			{
				
			}
		});
		showProgressDialog(null);
		requestScoreList();
	}

	@Override
	public void initViews(View view)
	{
	}

	@Override
	protected void initWidgets(View view, Bundle savedInstanceState)
	{
		pinnedListView = (PinnedHeaderListView) view.findViewById(R.id.down_game_score_list_pinnedheaderlistview);
		emptyView = (TextView) view.findViewById(R.id.down_game_score_list__empty);
	}

	private void requestScoreList()
	{
		Map<String, String> params = new HashMap<String, String>();
		// Falls back to "0" when the arguments carry no id.
		params.put("s_id", getArguments().getString("id", "0"));
		requestManager.request(RequestData.DataEnum.DownGameScoreListNew, 0, params);
	}
	
	@Override
	public void errorResult(ErrorEvent event)
	{
		super.errorResult(event);
		// Errors go through the same message 7 as results, so the progress dialog opened in
		// initData is closed either way.
		handler.sendEmptyMessage(7);
	}
	
	@Subscribe(threadMode=ThreadMode.MAIN)
	public void result(DownGameScoreListEvent event)
	{
		// Status 1 is treated as success. Groups are appended without clearing earlier ones, so a
		// second successful result adds its sections after the first.
		if(event.getStatus() == 1)
		{
			for(DownGameScoreListEvent.DownGameScoreInfoBean bean : event.getData())
			{
				Map<String, List<DownGameScoreBean>> map = new HashMap<String, List<DownGameScoreBean>>();
				map.put(bean.getZhu_msg(), bean.getList());
				scoreList.add(map);
			}
		}
		else
		{
			ToastUtils.show(getActivity(), event.getInfo());
		}
		handler.sendEmptyMessage(7);
	}
	
	/**
	 * Binds to the looper of the thread that creates the fragment and gives results and
	 * errorResult one shared finishing path.
	 */
	private Handler handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case 7:
		        dismissProgressDialog();
		    	// The empty view is attached only here, after the first reply, so an empty list
		    	// shows nothing rather than the empty text while loading.
		    	pinnedListView.setEmptyView(emptyView);
				adapter.notifyDataSetChanged();
				break;
			}
			return true;
		}
	});
	
}
