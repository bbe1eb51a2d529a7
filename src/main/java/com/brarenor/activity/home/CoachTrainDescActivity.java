/*
 * Shows one training offer taken from the intent extra "bean" and lets the user like it, book it,
 * copy its address or call its phone. initData reads the bean, fills the views through bindData
 * and then asks for CALL_PHONE on Android 6.0 and later. Booking requires login and passes the
 * price and id to VenuePayActivity. The like count shown is local: it starts from the bean's count
 * and goes up by one for each CoachPraiseEvent received.
 */
package com.brarenor.activity.home;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.bean.CoachTrainBean;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CoachPraiseEvent;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoachTrainDescActivity extends BaseActivity {
	// 标题栏相关参数
	private TextView titleText;
	// 界面相关参数
	private ImageView banner;
	private TextView nameText;
	private TextView typeText;
	private TextView praiseText;
	private TextView priceText;
	private TextView addressText;
	private TextView phoneText;
	private TextView descText;
	// 培训对象
	private CoachTrainBean trainBean;
	// 点赞数量
	private int praiseCount = 0;
	// 电话号码
	private String phone;

	/**
	 * 申请拨打电话权限
	 */
	private void requestCallPermission() {
		// Runtime permission requests exist only from API 23; request code 127 is the one handled
		// in onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 127);
			}
		}
	}
	
	/**
	 * 绑定界面数据
	 */
	private void bindData() {
		if (null != trainBean) {
			// One leading slash is dropped before appending to Config.serverHost, e.g. "/a.jpg"
			// becomes serverHost + "a.jpg". getImg() must be non-null here.
			Picasso.with(CoachTrainDescActivity.this)
					.load(Config.serverHost
							+ (trainBean.getImg().startsWith("/") ? trainBean
									.getImg().substring(1) : trainBean.getImg()))
					.placeholder(R.mipmap.default_img).error(R.mipmap.default_img)
					.into(banner);
			nameText.setText(trainBean.getTitle());
			// The label comes from the sport whose id equals the bean's type; if none matches,
			// typeText keeps its layout text.
			for (VenueSportBean bean : NormalData.getVenueSports()) {
				if (bean.getId().equals(trainBean.getType())) {
					typeText.setText(bean.getName() + "培训");
					break;
				}
			}
			// Seeds the counter that each CoachPraiseEvent later increments.
			praiseCount = trainBean.getZan();
			praiseText.setText(praiseCount + "");
			priceText.setText(trainBean.getPrice() + "");
			addressText.setText("地址：" + trainBean.getAdress());
			phoneText.setText("电话：" + (null == trainBean.getTel() ? ""
					: trainBean.getTel()));
			// Eight non-breaking spaces indent the first line, and the message text is parsed as
			// HTML.
			descText.setText(Html.fromHtml("&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;"
					+ trainBean.getMsg()));
			
			// 多个号码时只取第一个
			if (null != trainBean.getTel() && trainBean.getTel().contains(",")) {
				// For example, a tel of "x,y" gives phone "x". A null tel leaves phone null, so
				// the call button does nothing.
				phone = trainBean.getTel().split(",")[0];
			} else {
				phone = trainBean.getTel();
			}
		}
	}

	/**
	 * 预约训练
	 */
	private void goPay() {
		// trainBean must be non-null. num is fixed at "1", so pay_price and price carry the same
		// value.
		Intent intent = new Intent(CoachTrainDescActivity.this,
				VenuePayActivity.class);
		// 添加支付信息
		intent.putExtra("msg", "");
		intent.putExtra("pay_price", trainBean.getPrice() + "");
		intent.putExtra("type", NormalData.Status.MODEL_TRAIN.getKey());
		intent.putExtra("id", trainBean.getId() + "");
		intent.putExtra("num", "1");
		intent.putExtra("price", trainBean.getPrice() + "");
		intent.putExtra("gold", "0");
		// 开启支付界面
		startIntent(intent);
	}

	/**
	 * 赞他
	 */
	private void requestPraise() {
		// Needs a non-null trainBean; the like counter changes only when the reply event arrives.
		Map<String, String> params = new HashMap();
		params.put("id", trainBean.getId() + "");
		params.put("type", "3");
		requestManager.request(RequestData.DataEnum.CoachPraise, 0, params);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Without a "bean" extra the screen shows an error toast and closes; the permission
		// request below runs in both cases.
		if (null != getIntent().getExtras()
				&& getIntent().getExtras().containsKey("bean")) {
			trainBean = (CoachTrainBean) getIntent().getExtras().getSerializable("bean");
			bindData();
		} else {
			ToastUtils.show(this, "获取数据异常！");
			removeActivity(this);
		}
		
		requestCallPermission();
	}

	@Override
	public void btnClik(View v) {
		switch (v.getId()) {
		case R.id.coach_train_desc_praise:
			requestPraise();
			break;
		case R.id.coach_train_desc_book:
			// A user who is not logged in is sent to login and has to tap book again afterwards.
			if (!CommonUtils.isLoggedIn(this)) {
				openActivity(LoginActivity.class);
				return;
			}
			goPay();
			break;
		case R.id.coach_train_desc_navigation:
			if (null != trainBean
					&& TextUtils.isEmpty(trainBean.getAdress())) {
				ToastUtils.show(this, "地址异常，无法复制!");
			} else {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the address as plain text with the clip label "label".
				cmb.setPrimaryClip(ClipData.newPlainText("label",
						trainBean.getAdress()));
				ToastUtils.show(this, "复制成功，请导航前往目的地!");
			}
			break;
		case R.id.coach_train_desc_call:
			// The call starts only when phone passes the validity check and CALL_PHONE is granted
			// at that moment; otherwise the tap does nothing. ACTION_CALL dials directly, which is
			// why the permission is needed.
			if (CommonUtils.isValidPhone(phone) && PackageManager.PERMISSION_GRANTED ==
					ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				startIntent(intent);
			}
			break;
		case R.id.base_title_back:
			removeActivity(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_coach_train_desc;
	}

	@Override
	protected void initViews() {
		// 标题栏
		titleText = (TextView) findViewById(R.id.base_title_text);
		banner = (ImageView) findViewById(R.id.coach_train_desc_banner);
		nameText = (TextView) findViewById(R.id.coach_train_desc_name);
		typeText = (TextView) findViewById(R.id.coach_train_desc_type);
		praiseText = (TextView) findViewById(R.id.coach_train_desc_praise);
		priceText = (TextView) findViewById(R.id.coach_train_desc_price);
		addressText = (TextView) findViewById(R.id.coach_train_desc_addr);
		phoneText = (TextView) findViewById(R.id.coach_train_desc_phone);
		descText = (TextView) findViewById(R.id.coach_train_desc_info);
		titleText.setText(getResources().getString(R.string.coach_train_desc));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 127:
				// For request 127, each denied permission gets its own toast. Other request codes
				// go to the superclass.
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						//拒绝相应权限
						ToastUtils.show(this, permissions[i]
								+ "权限被拒绝，您将无法联系教练");
					}
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
		}
	}

	// ================================ EventBus接口
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(CoachPraiseEvent result) {
		// Adds one per event whatever the event contains, so the count shown may differ from the
		// server's count.
		praiseCount++;
		praiseText.setText(praiseCount + "");
	}
}
