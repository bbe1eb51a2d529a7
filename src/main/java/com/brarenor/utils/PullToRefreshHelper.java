/*
 * Sets up pull-to-refresh on a grid or a list the same way; the two methods differ only in the
 * widget type. The header proxy (true, false) gets pull, release and last-updated labels, the
 * footer proxy (false, true) gets pull, release and refreshing labels, and OnRefreshListener2 then
 * sends a pull down to callback.loadRefresh and a pull up to callback.loadMore.
 */
package com.brarenor.utils;

import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.interfaces.IPullToRefresh;

public class PullToRefreshHelper {

	public static void setupGridRefresh(PullToRefreshGridView mPullToRefreshView, final IPullToRefresh callback) {
		mPullToRefreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		mPullToRefreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新");
		// The last-updated time is read once here at setup and is not renewed by later pulls; it
		// is unpadded, e.g. "最后更新：9:5" for 9:05.
		mPullToRefreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新：" + DateUtils.getCurrentHour() + ":" + DateUtils.getCurrentMinute());

		mPullToRefreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");
		mPullToRefreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即刷新");
		mPullToRefreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载更多数据");

		mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				callback.loadRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				callback.loadMore();
			}
		});
	}

	public static void setupListRefresh(PullToRefreshListView mPullToRefreshView, final IPullToRefresh callback) {
		mPullToRefreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		mPullToRefreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新");
		mPullToRefreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新：" + DateUtils.getCurrentHour() + ":" + DateUtils.getCurrentMinute());

		mPullToRefreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");
		mPullToRefreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即刷新");
		mPullToRefreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载更多数据");

		// callback is invoked on every pull, so it must not be null.
		mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				callback.loadRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				callback.loadMore();
			}
		});
	}
}
