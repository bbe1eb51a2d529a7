/*
 * Shows the user's students in a paged pull-to-refresh list and, on Android M and above, asks for
 * the call-phone permission at launch. A pull from the top calls loadRefresh and a pull from the
 * bottom calls loadMore; both set the page and call requestStudents, which sends the token, type
 * "1" and the page. The reply arrives on the main thread as a MyStudentEvent. Every path, whether
 * success, failure, error or no further pages, ends with handler message 7, which stops the
 * indicator and redraws the list. The students list is the same object the adapter holds, so rows
 * change only by editing it in place.
 */
package com.brarenor.activity.personal;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.StudentAdapter;
import com.brarenor.bean.StudentBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyStudentEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学生管理
 */
public class MyStudentActivity extends BaseActivity implements
		IPullToRefresh {

	private PullToRefreshListView listView;
	private TextView titleText, emptyView;

	private StudentAdapter adapter;
	/**
	 * The adapter holds this same list instance, so it must be cleared and filled in place, never
	 * reassigned.
	 */
	private List<StudentBean> students;

	/**
	 * page counts from 1. totalPages stays 0 until the first successful reply, so an earlier
	 * loadMore sends nothing. refreshing marks the pending request as a refresh so its reply
	 * replaces the rows rather than appending.
	 */
	private int page = 1;
	private int totalPages = 0;
	private boolean refreshing = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_student;
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.base_title_text);
		emptyView = (TextView) findViewById(R.id.listview_empty);
		listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
		titleText.setText(getResources().getString(R.string.my_student));
		PullToRefreshHelper.setupListRefresh(listView, this);
		((ListView) listView.getRefreshableView()).setDivider(ContextCompat.getDrawable(this,
				R.color.main_bg));
		((ListView) listView.getRefreshableView())
				.setDividerHeight(getResources().getDimensionPixelOffset(
						R.dimen.drawablePadding_5));
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		students = new ArrayList<StudentBean>();
		adapter = new StudentAdapter(this, students);
		listView.setAdapter(adapter);

		// 人为造成下拉刷新
		listView.setRefreshing(true);
		requestCallPermission();
	}

	@Override
	public void loadRefresh() {
		page = 1;
		refreshing = true;
		requestStudents();
	}

	@Override
	public void loadMore() {
		// The page is raised first and lowered again when it passes the last page. For example,
		// with totalPages 3 and page 3 it becomes 4, then goes back to 3 and only the indicator
		// stops.
		page++;
		if (page <= totalPages) {
			requestStudents();
		} else {
			page--;
			handler.sendEmptyMessage(7);
		}
	}

	private void requestStudents() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", AppPreferences.getInstance(this).getToken());
		map.put("type", "1");
		map.put("p", page + "");
		// 发送请求
		requestManager.request(RequestData.DataEnum.MyStudent, 0, map);
	}

	@Override
	public void errorResult(ErrorEvent event) {
		super.errorResult(event);
		// Clearing the flag here stops a later load-more reply from wiping the existing rows.
		refreshing = false;
		handler.sendEmptyMessage(7);
	}

	/**
	 * The handler has no explicit Looper, so it is bound to the thread that creates the activity,
	 * and message 7 is its only case.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				listView.onRefreshComplete();
				// The empty view is attached only after a load completes, so the empty text does
				// not appear while the first load is still running.
				listView.setEmptyView(emptyView);
				adapter.notifyDataSetChanged();
				break;
			}
			return true;
		}
	});

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(MyStudentEvent e) {
		if (1 == e.getStatus()) {
			if (refreshing) {
				refreshing = false;
				// Rows are cleared only when a refresh succeeds. A failed refresh keeps the old
				// rows and clears the flag.
				students.clear();
			}
			// Each successful reply replaces totalPages, so the page limit follows the latest
			// server count.
			totalPages = e.getCount_page();
			students.addAll(e.getData());
		} else {
			refreshing = false;
			ToastUtils.showToast(this, e.getInfo());
		}
		handler.sendEmptyMessage(7);
	}

	@Override
	public void btnClik(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			removeActivity(this);
			break;
		}
	}

	/**动态申请电话权限
	 */
	private void requestCallPermission(){
		int currentapiVersion = Build.VERSION.SDK_INT;
		// Below Android M, permissions are granted at install, so no runtime request is needed.
		if (currentapiVersion >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(android.Manifest.permission.CALL_PHONE)
					!= PackageManager.PERMISSION_GRANTED) {
				// Request code 127 is matched in onRequestPermissionsResult.
				requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 127);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 127:
				// Permissions and results are read in parallel by index, and only denied entries
				// produce a toast naming the permission.
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						ToastUtils.showToast(this, permissions[i] + "权限被拒绝，您将无法联系教练");
					}
				}
				break;
			default:
				// Request codes other than 127 are passed on to the superclass.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

}
