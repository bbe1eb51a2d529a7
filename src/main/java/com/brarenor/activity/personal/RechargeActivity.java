/*
 * Tops up the user's balance with one of four fixed amounts through WeChat or Alipay. Tapping a
 * pay button sets payType, and submitRecharge then reads the checked amount radio button and sends
 * the order request. The reply arrives as a WeixinPayEvent, which builds a PayReq and launches
 * WeChat, or as an AliPayEvent, whose order string goes to PayHelper. The Alipay outcome comes
 * back to the handler with what 111 and is only shown as a toast; no event is posted.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.PayResult;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.AliPayEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.WeixinPayEvent;
import com.brarenor.helper.PayHelper;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.LogUtil;
import com.brarenor.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class RechargeActivity extends BaseActivity {

    /**
     * Set by btnClik right before submitRecharge reads it: "1" is WeChat and "2" is Alipay.
     */
    private String payType;
    private TextView titleText;
    private RadioGroup moneyGroup;

    private IWXAPI wxApi;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Only the Alipay result is handled here. The status codes are the same as on the
                // other pay screens, but the result is only shown to the user.
                case 111:

                    PayResult mealPayResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = mealPayResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show(RechargeActivity.this, "支付成功");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.show(RechargeActivity.this, "支付结果确认中");

                    } else {
                        // 其他值就可以判断为支付失败
                        ToastUtils.show(RechargeActivity.this, "支付失败");
                    }

                    break;
            }
            return true;
        }
    });

    /**
     * Maps the checked radio button to an amount: for example, recharge_50 gives pay_price "50".
     * If no button is checked, moneyStr stays "0". id is fixed at "0" and price at "1"; only
     * pay_price carries the chosen amount.
     */
    private void submitRecharge() {
        String moneyStr = "0";
        switch (moneyGroup.getCheckedRadioButtonId()) {
            case R.id.recharge_1:
                moneyStr = "1";
                break;
            case R.id.recharge_10:
                moneyStr = "10";
                break;
            case R.id.recharge_50:
                moneyStr = "50";
                break;
            case R.id.recharge_100:
                moneyStr = "100";
                break;
        }
        if (TextUtils.isEmpty(moneyStr)) {
            ToastUtils.show(this, "请输入充值金额");
        } else {
            Map<String, String> parMap = new HashMap<>();
            parMap.put("token", AppPreferences.getInstance(this).getToken());
            parMap.put("type", NormalData.Status.MODEL_RECHARGE.getKey());
            parMap.put("id", "0");
            parMap.put("pay_type", payType);
            parMap.put("num", "1");
            parMap.put("msg", "");
            parMap.put("price", "1");
            parMap.put("gold", "0");
            parMap.put("pay_price", moneyStr);
            parMap.put("addr", "1");
            // payType is always "1" or "2" here because only the two pay buttons call this method.
            if ("1".equals(payType)) {
                requestManager.request(RequestData.DataEnum.WeiXinPay, 1, parMap);
            } else if ("2".equals(payType)) {
                requestManager.request(RequestData.DataEnum.AliPay, 1, parMap);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created with a null app id. The WeixinPayEvent handler registers the server-supplied app
        // id before sending.
        wxApi = WXAPIFactory.createWXAPI(this, null);
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.recharge_weixin:
                // payType must be set before submitRecharge, because it chooses both the pay_type
                // field and the endpoint.
                payType = "1";
                submitRecharge();
                break;
            case R.id.recharge_alipay:
                payType = "2";
                submitRecharge();
                break;
            case R.id.base_title_back:
                removeActivity(this);
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // Closes any progress dialog after the base class has handled the error.
        dismissProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        moneyGroup = (RadioGroup) findViewById(R.id.recharge_money_group);

        titleText.setText(getResources().getString(R.string.member_recharge));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(AliPayEvent event) {
        dismissProgressDialog();
        if (event.getStatus() == 1) {
            // Html.fromHtml turns entities in the server's order string back into characters
            // before PayHelper passes it to Alipay.
            PayHelper.create(this, handler).pay(Html.fromHtml(event.getData()).toString());
        } else {
            ToastUtils.show(this, event.getInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(WeixinPayEvent event) {
        dismissProgressDialog();
        if (event.getStatus() == 1) {
            LogUtil.log("充值id：" + event.getOrder_id());
            // The recharge order id is saved under "order_id" before WeChat opens.
            AppPreferences.getInstance(this).putString2("order_id", event.getOrder_id());

            WeixinPayEvent.WeixinPayBean weixinPayBean = event.getData();
            if (null == weixinPayBean) {
                ToastUtils.show(this, "获取支付信息异常，无法支付！");
            } else {
                PayReq request = new PayReq();
                request.appId = weixinPayBean.getAppid();
                request.partnerId = weixinPayBean.getPartnerid();
                request.prepayId = weixinPayBean.getPrepayid();
                request.nonceStr = weixinPayBean.getNoncestr();
                request.timeStamp = weixinPayBean.getTimestamp();
                // The WeChat app-pay API expects this fixed package value. extData carries
                // Config.defaultPassword.
                request.packageValue = "Sign=WXPay";
                request.sign = weixinPayBean.getSign();
                request.extData = Config.defaultPassword;
                // Records "RechargeActivity" as the source of this payment.
                AppPreferences.getInstance(this).setPayFrom(getClass().getSimpleName());
                wxApi.registerApp(weixinPayBean.getAppid());
                // Only the boolean returned by sendReq is logged. The payment outcome is not
                // handled in this class.
                LogUtil.log("调用返回结果：" + wxApi.sendReq(request));
            }
        } else {
            ToastUtils.show(this, event.getInfo());
        }
    }
}
