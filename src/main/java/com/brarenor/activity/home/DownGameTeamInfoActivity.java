/*
 * Shows one team of an event: header fields and a member list. The launching Intent must carry
 * extras with "s_id" and "corps_id", as the score list fragment puts them. initData binds an empty
 * member list to the adapter and sends the request behind a progress dialog. On a status-1 result
 * the member rows are replaced and the header is filled from the corps info; every reply or error
 * closes the dialog.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.TeamMemberListAdapter;
import com.brarenor.bean.DownGameTeamInfoBean;
import com.brarenor.bean.DownGameTeamMemberBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.RequestData;
import com.brarenor.event.DownGameTeamInfoEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.ScrollListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赛事——球队信息
 */
public class DownGameTeamInfoActivity extends BaseActivity
{
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_down_game_team_info;
	}
	
	private TextView titleText;
	
	private ImageView logoView;
	private TextView nameText;
	private TextView kouhaoText;
	private TextView introText;
	private ScrollListView listView;
	
	/**
	 * Filled in place so the adapter built on this list sees the new rows.
	 */
	private List<DownGameTeamMemberBean> memberList;
	
	private TeamMemberListAdapter adapter;

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		memberList = new ArrayList<DownGameTeamMemberBean>();
		adapter = new TeamMemberListAdapter(this, memberList);
		listView.setAdapter(adapter);
		// listView must already be bound by initViews when initData runs.
		requestTeamInfo();
	}

	@Override
	public void btnClik(View v)
	{
		switch(v.getId())
		{
		case R.id.base_title_back:
			removeActivity(this);
			break;
		}
	}

	@Override
	public void errorResult(ErrorEvent event)
	{
		super.errorResult(event);
		// Closes the dialog opened in requestTeamInfo when the request fails.
		dismissProgressDialog();
	}

	@Override
	protected void initViews()
	{
		titleText = (TextView) findViewById(R.id.base_title_text);
		logoView = (ImageView) findViewById(R.id.down_game_team_info_logo);
		nameText = (TextView) findViewById(R.id.down_game_team_info_name);
		kouhaoText = (TextView) findViewById(R.id.down_game_team_info_kouhao);
		introText = (TextView) findViewById(R.id.down_game_team_info_intro);
		listView = (ScrollListView) findViewById(R.id.down_game_team_info_listview);
		
		titleText.setText("球队信息");
	}
	
	private void requestTeamInfo()
	{
		showProgressDialog("");
		Map<String, String> params = new HashMap<String, String>();
		// getExtras() is used without a null check, so an Intent started without extras fails
		// here.
		params.put("s_id", getIntent().getExtras().getString("s_id", ""));
		params.put("corps_id", getIntent().getExtras().getString("corps_id", ""));
		requestManager.request(RequestData.DataEnum.DownGameTeamInfo, 0, params);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(DownGameTeamInfoEvent event)
	{
		dismissProgressDialog();
		if(event.getStatus() == 1)
		{
			// Clears before adding so a repeated result replaces the members rather than doubling
			// them.
			memberList.clear();
			memberList.addAll(event.getData());
			adapter.notifyDataSetChanged();
			showTeamInfo(event.getCorps_info());
		}
		else
		{
			ToastUtils.show(this, event.getInfo());
		}
	}
	
	private void showTeamInfo(DownGameTeamInfoBean bean)
	{
		if(bean != null)
		{
			// Absolute URLs, https ones included, load as given. Anything else, null included, is
			// treated as a path on Config.serverHost.
			if(bean.getLogo() != null && bean.getLogo().startsWith("http"))
			{
				Picasso.with(this).load(bean.getLogo())
				.placeholder(R.mipmap.default_img)
				.error(R.mipmap.default_img).into(logoView);
			}
			else
			{
				// Drops the first character of a relative path, so "/logo.png" becomes
				// Config.serverHost + "logo.png". A null or empty logo loads serverHost alone, and
				// the default image shows if that load fails.
				Picasso.with(this).load(Config.serverHost + (TextUtils.isEmpty(bean.getLogo()) ? "" : bean.getLogo().substring(1)))
				.placeholder(R.mipmap.default_img)
				.error(R.mipmap.default_img).into(logoView);
			}
			nameText.setText(bean.getTitle());
			kouhaoText.setText("球队口号：" + bean.getMsg());
			introText.setText("球队介绍：" + bean.getContent());
		}
	}
	
}
