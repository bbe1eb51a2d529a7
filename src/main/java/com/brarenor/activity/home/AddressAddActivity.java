/*
 * Collects a contact name, phone, region and street address, and saves them as an `AddressBean`
 * under the logged-in account. The region comes from `AreaSelectActivity` through
 * `onActivityResult`, not from typing. `submit` checks the fields in a fixed order and stops at
 * the first bad one. On a successful save it posts `AddrEvent` so the address list reloads, then
 * closes.
 */
package com.brarenor.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.account.AddressDao;
import com.brarenor.activity.personal.AreaSelectActivity;
import com.brarenor.bean.AccountBean;
import com.brarenor.bean.AddressBean;
import com.brarenor.event.AddrEvent;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增联系人地址
 */
public class AddressAddActivity extends BaseActivity {

	private TextView titleText, rightTitleText, districtText;

	private EditText nameEdit, phoneEdit, addrEdit;

	/**
	 * The area request bundle is built on the first region tap and reused for later taps; level 3
	 * and its title are passed to `AreaSelectActivity`.
	 */
	private Bundle areaBundle = null;
	private final int areaRequestCode = 100;

	/**
	 * 提交
	 */
	private void submit() {
		// Checks run name, phone present, phone format, region, street, and only the first failure
		// is toasted. For example, an empty phone shows the phone hint, not the format error.
		if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
			ToastUtils.show(this, getResources().getString(R.string.hint_my_point_exchange_name));
		} else if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
			ToastUtils.show(this, getResources().getString(R.string.hint_my_point_exchange_phone));
		} else if (!CommonUtils.isValidPhone(phoneEdit.getText().toString().trim())) {
			ToastUtils.show(this, "电话号码格式有误！");
		} else if (TextUtils.isEmpty(districtText.getText().toString().trim())) {
			ToastUtils.show(this, getResources().getString(R.string.hint_area));
		} else if (TextUtils.isEmpty(addrEdit.getText().toString().trim())) {
			ToastUtils.show(this, getResources().getString(R.string.hint_my_point_exchange_addr_desc));
		} else {
			showProgressDialog("正在新增地址");
			try {
				// The address is tied to the current account's username, which is the key
				// `AddrManagerActivity` queries by.
				AccountBean account = AccountDao.getInstance().query();
				AddressBean addressBean = new AddressBean();
				addressBean.setAccount(account.getUsername());
				addressBean.setDistrict(districtText.getText().toString().trim());
				addressBean.setAddr(addrEdit.getText().toString().trim());
				addressBean.setName(nameEdit.getText().toString().trim());
				addressBean.setPhone(phoneEdit.getText().toString().trim());

				// `save` returns false for a failed insert, and that case leaves the form open for
				// another try.
				if (AddressDao.getInstance().save(addressBean)) {
					ToastUtils.show(this, "新增成功！");
					EventBus.getDefault().post(new AddrEvent());
					removeActivity(this);
				} else {
					ToastUtils.show(this, "新增地址信息异常！");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached after success, failure, or a caught exception, so the progress dialog is
			// always closed once shown.
			dismissProgressDialog();
		}
	}

	public AddressAddActivity() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	public void btnClik(View v) {
		switch (v.getId()) {
		case R.id.address_add_district:
			if (null == areaBundle) {
				areaBundle = new Bundle();
				areaBundle.putString("title", "收获地址");
				areaBundle.putInt("level", 3);
			}
			openActivityForResult(areaBundle, areaRequestCode, AreaSelectActivity.class);
			break;

		case R.id.base_title_back:
			removeActivity(this);
			break;

		case R.id.base_title_text2:// 提交
			submit();
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_address_add;
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.base_title_text);
		rightTitleText = (TextView) findViewById(R.id.base_title_text2);
		districtText = (TextView) findViewById(R.id.address_add_district);
		nameEdit = (EditText) findViewById(R.id.address_add_name);
		phoneEdit = (EditText) findViewById(R.id.address_add_phone);
		addrEdit = (EditText) findViewById(R.id.address_add_addr_desc);

		titleText.setText("新增地址");
		rightTitleText.setVisibility(View.VISIBLE);
		rightTitleText.setText("完成");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case areaRequestCode:// 地区
			// Only result code 101 fills the field, and the province, city and district names are
			// joined with no separator.
			if (areaRequestCode == requestCode && resultCode == 101) {
				districtText.setText(data.getExtras().getString("provinceName") + data.getExtras().getString("cityName") + data.getExtras().getString("districtName"));
			}
			break;
		}
	}
}
