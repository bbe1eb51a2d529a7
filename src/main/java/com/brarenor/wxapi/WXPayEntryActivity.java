/*
 * Shows the outcome of a WeChat payment. initData passes the launch intent to the WeChat API,
 * which calls onResp; a success code does not end the flow but starts a server query for the order
 * saved in preferences. The PayResultEvent answer sets the result text and, for a payment started
 * from QcssPayActivity, posts a QcssPayResultEvent; a failed query posts one with false. Codes -1
 * and -2 show failure directly without a query.
 */
package com.brarenor.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.personal.QcssPayActivity;
import com.brarenor.configure.Config;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.PayResultEvent;
import com.brarenor.event.QcssPayResultEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.LogUtil;
import com.brarenor.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private IWXAPI wxApi;
	private TextView titleView;
	private TextView resultView;

	/**
	 * 查询结果
	 * */
	private void queryPayResult() {
		showProgressDialog("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", AppPreferences.getInstance(this).getToken());
		// Uses an empty id when no order_id was saved, so the query still runs.
		params.put("order_id", AppPreferences.getInstance(this).getString("order_id", ""));
		LogUtil.log("订单id="+AppPreferences.getInstance(this).getString("order_id", ""));
		requestManager.request(RequestData.DataEnum.PayResult, 1, params);
	}


	@Override
	protected void initData(Bundle savedInstanceState) {
		wxApi = WXAPIFactory.createWXAPI(this, Config.wxAppId);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void btnClik(View view) {
		switch (view.getId()) {
			case R.id.base_title_back:
				removeActivity(this);
			break;
			default:
				break;
		}
	}

	@Override
	public void errorResult(ErrorEvent event) {
		super.errorResult(event);
		// Errors from the query replace the result text and close the progress dialog opened by
		// queryPayResult.
		resultView.setText("查询充值结果失败！");
		dismissProgressDialog();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pay_result;
	}

	@Override
	protected void initViews() {
		titleView = (TextView)findViewById(R.id.base_title_text);
		resultView = (TextView) findViewById(R.id.pay_result_content);
		titleView.setText("");
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// A repeated callback is handled in place, and the screen stays open to show its result.
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {

		LogUtil.log("onPayFinish, errCode = " + resp.errCode);
		switch(resp.errCode){
			// Zero is treated as a finished payment, which still needs server confirmation before
			// success is shown.
			case 0:
				queryPayResult();
				break;
			case -1:
				resultView.setText("支付失败！");
				break;
			case -2:
				resultView.setText("支付失败！");
				break;
			default:
				break;
		
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(final PayResultEvent event){
		dismissProgressDialog();
		// Only status 1 counts as paid; any other value shows the server's info text as a toast.
		if(event.getStatus() == 1){
			resultView.setText("支付成功！");
			// The true event is posted only when the saved pay source matches QcssPayActivity's
			// simple name, while the false event is posted for every source.
			if(AppPreferences.getInstance(this).getPayFrom().equals(QcssPayActivity.class.getSimpleName())){
				EventBus.getDefault().post(new QcssPayResultEvent(true));
			}
			
		}else{
			ToastUtils.show(this, event.getInfo());
			resultView.setText("查询充值结果失败！");
			EventBus.getDefault().post(new QcssPayResultEvent(false));
		}
	}
}
