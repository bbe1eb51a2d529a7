package com.brarenor.utils;

import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.interfaces.IPullToRefresh;

public class PullToRefreshHelper {

	public static void setupGridRefresh(PullToRefreshGridView mPullToRefreshView, final IPullToRefresh callback) {
		mPullToRefreshView.a(true, false).setPullLabel("下拉刷新");
		mPullToRefreshView.a(true, false).setReleaseLabel("松开立即刷新");
		mPullToRefreshView.a(true, false).setLastUpdatedLabel("最后更新：" + DateUtils.getCurrentHour() + ":" + DateUtils.getCurrentMinute());

		mPullToRefreshView.a(false, true).setPullLabel("上拉刷新");
		mPullToRefreshView.a(false, true).setReleaseLabel("松开立即刷新");
		mPullToRefreshView.a(false, true).setRefreshingLabel("正在加载更多数据");

		mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.d<GridView>() {
			@Override
			public void a(PullToRefreshBase<GridView> refreshView) {
				callback.loadRefresh();
			}

			@Override
			public void b(PullToRefreshBase<GridView> refreshView) {
				callback.loadMore();
			}
		});
	}

	public static void setupListRefresh(PullToRefreshListView mPullToRefreshView, final IPullToRefresh callback) {
		mPullToRefreshView.a(true, false).setPullLabel("下拉刷新");
		mPullToRefreshView.a(true, false).setReleaseLabel("松开立即刷新");
		mPullToRefreshView.a(true, false).setLastUpdatedLabel("最后更新：" + DateUtils.getCurrentHour() + ":" + DateUtils.getCurrentMinute());

		mPullToRefreshView.a(false, true).setPullLabel("上拉刷新");
		mPullToRefreshView.a(false, true).setReleaseLabel("松开立即刷新");
		mPullToRefreshView.a(false, true).setRefreshingLabel("正在加载更多数据");

		mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.d<ListView>() {
			@Override
			public void a(PullToRefreshBase<ListView> refreshView) {
				callback.loadRefresh();
			}

			@Override
			public void b(PullToRefreshBase<ListView> refreshView) {
				callback.loadMore();
			}
		});
	}
}
