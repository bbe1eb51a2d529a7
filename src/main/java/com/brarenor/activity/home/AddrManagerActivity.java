/*
 * Lists the current account's saved addresses in a pull-to-refresh list and returns the tapped one
 * to the calling screen. Every reload, whether from a pull, `setRefreshing(true)`, or a delete,
 * runs `loadAddresses`, which refills `addressList` from `AddressDao` and then posts message 7 so
 * the handler ends the refresh and redraws the adapter. A long press confirms and deletes a record
 * by id and then triggers a reload. An `AddrEvent` posted after a new address is saved also
 * triggers a reload.
 */
package com.brarenor.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.account.AddressDao;
import com.brarenor.adapter.AddressAdapter;
import com.brarenor.bean.AddressBean;
import com.brarenor.event.AddrEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的地址
 */
public class AddrManagerActivity extends BaseActivity implements OnItemClickListener, OnItemLongClickListener, IPullToRefresh {

	private TextView titleText, rightTitleText, emptyView;

	private PullToRefreshListView listView;

	private AddressAdapter adapter;

	private List<AddressBean> addressList;

	private String username;

	/**
	 * The handler is built on the activity's thread, so the list view and adapter are only touched
	 * from the callback that `loadAddresses` posts to.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

			// Message 7 is the only code posted: it closes the pull indicator, shows `emptyView`
			// when no rows remain, and redraws the adapter over the already refilled list.
			case 7:
				listView.onRefreshComplete();
				listView.setEmptyView(emptyView);
				adapter.notifyDataSetChanged();
				break;
			}
			return true;
		}
	});

	/**
	 * 加载地址列表
	 */
	private void loadAddresses() {
		// Clearing before `addAll` makes each reload replace the rows instead of appending
		// duplicates.
		if (addressList != null) {
			addressList.clear();
		}
		addressList.addAll(AddressDao.getInstance().queryByAccount(username));
		handler.sendEmptyMessage(7);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		username = AccountDao.getInstance().query().getUsername();
		addressList = new ArrayList<AddressBean>();
		adapter = new AddressAdapter(this, addressList);
		listView.setAdapter(adapter);
		// Starting in the refreshing state is what triggers the first load once the adapter is
		// attached.
		listView.setRefreshing(true);
	}

	@Override
	public void btnClik(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:// 返回
			removeActivity(this);
			break;

		case R.id.base_title_text2:// 新增
			openActivity(AddressAddActivity.class);
			break;

		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_addr_manager;
	}

	@Override
	public void loadMore() {
		// There is no paging: a pull from either end reloads the whole list.
		loadAddresses();
	}

	@Override
	public void loadRefresh() {
		loadAddresses();
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.base_title_text);
		rightTitleText = (TextView) findViewById(R.id.base_title_text2);
		emptyView = (TextView) findViewById(R.id.listview_empty);
		listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
		titleText.setText("选择地址");
		rightTitleText.setText("新增");
		rightTitleText.setVisibility(View.VISIBLE);
		PullToRefreshHelper.setupListRefresh(listView, this);
		((ListView) listView.getRefreshableView()).setOnItemClickListener(this);
		((ListView) listView.getRefreshableView()).setOnItemLongClickListener(this);
		// Only pulling from the top is enabled, so the pull-down refresh is the usual way back
		// into `loadAddresses`.
		listView.setMode(Mode.PULL_FROM_START);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The pull-to-refresh list puts its header row before the data, so tapped position 1 maps
		// to `addressList` index 0.
		intent.putExtra("name", addressList.get(position - 1).getName());
		intent.putExtra("phone", addressList.get(position - 1).getPhone());
		// The returned address is district plus street text joined with no separator, the same
		// fields `AddressAddActivity` saves.
		intent.putExtra("addr", addressList.get(position - 1).getDistrict() + addressList.get(position - 1).getAddr());
		// Result code 1121 plus the "name", "phone" and "addr" extras are what the caller
		// receives.
		setResult(1121, intent);
		removeActivity(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		new ConfirmDialog.AlertDialogBuilder(this).setTitle("是否删除该记录！").setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// After the row is deleted by id, `setRefreshing(true)` reloads from the DAO
				// instead of removing the row from the list directly.
				AddressDao.getInstance().deleteById(addressList.get(position - 1).getId());
				listView.setRefreshing(true);
			}
		}).create().show();
		return true;
	}

	/**
	 * `AddressAddActivity` posts this event after a successful save, so returning here shows the
	 * new address.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(AddrEvent event) {
		listView.setRefreshing(true);
	}
}
