/*
 * Takes order details from the launching intent's extras, shows the amount to pay, and submits the
 * order through requestManager once the user picks WeChat ("1") or Alipay ("2"). The reply arrives
 * on the main thread as an AliPayEvent or a WeixinPayEvent. For Alipay, the decoded order string
 * goes to PayHelper, which reports back to handler as message 111; status 9000 closes the
 * activity. For WeChat, a PayReq is built from the reply, the source screen and order id are saved
 * in AppPreferences, and the request is sent through the WeChat SDK, whose outcome is not handled
 * here.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.PayResult;
import com.brarenor.configure.Config;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VenuePayActivity extends BaseActivity {

    private TextView titleText, priceText;
    /**
     * Set by the button just before each submitOrder. It also picks which request is sent.
     */
    private String payType;
    private IWXAPI wxApi;
    /**
     * The launching intent's extras. When null, submitOrder does nothing.
     */
    private Bundle args;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_venue_pay;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        priceText = (TextView) findViewById(R.id.venue_pay_price);

        titleText.setText("订单支付");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (null != getIntent().getExtras()) {
            args = getIntent().getExtras();

            // Falls back to "0" when pay_price is missing, so "12" displays as the label followed
            // by "12元".
            priceText.setText(getResources().getString(R.string.member_recharge_money)+args.getString("pay_price","0")+"元");
        } else {
            ToastUtils.show(this, "获取信息异常！");
            removeActivity(this);
        }
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
            case R.id.venue_pay_weixin:
                payType = "1";
                submitOrder();
                break;
            case R.id.venue_pay_alipay:
                payType = "2";
                submitOrder();
                break;
            default:
                break;
        }
    }

    /**
     * Missing extras are sent as empty strings. The address fields are fixed ("addr" "1" with
     * empty name, address and phone). The progress dialog shown here is closed by whichever result
     * handler or errorResult receives the reply.
     */
    private void submitOrder() {
        if (null != args) {
            showProgressDialog("正在生成订单···");
            Map<String, String> params = new HashMap<>();
            params.put("token", AppPreferences.getInstance(this).getToken());
            params.put("type", args.getString("type", ""));
            params.put("id", args.getString("id", ""));
            params.put("pay_type", payType);
            params.put("num", args.getString("num", ""));

            params.put("msg", args.getString("msg", ""));
            params.put("price", args.getString("price", ""));
            params.put("gold", args.getString("gold", ""));
            params.put("pay_price", args.getString("pay_price", ""));
            params.put("addr", "1");
            params.put("p_name", "");
            params.put("p_adress", "");
            params.put("p_phone", "");
            if ("1".equals(payType)) {
                requestManager.request(RequestData.DataEnum.WeiXinPay, 1, params);
            } else if ("2".equals(payType)) {
                requestManager.request(RequestData.DataEnum.AliPay, 1, params);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(AliPayEvent event) {
        dismissProgressDialog();

        // Only status 1 carries an order string. Any other status just shows the server's message.
        if (event.getStatus() == 1) {
            // The order string is HTML-decoded first, so "&amp;" becomes "&". PayHelper reports
            // back through handler.
            PayHelper.create(this, handler).pay(Html.fromHtml(event.getData()).toString());
        } else {
            ToastUtils.show(this, event.getInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(WeixinPayEvent event) {
        dismissProgressDialog();

        if (event.getStatus() == 1) {
            WeixinPayEvent.WeixinPayBean bean = event.getData();

            // A status-1 reply without pay data shows a toast and sends nothing to WeChat.
            if (null == bean) {
                ToastUtils.show(this, "获取支付信息异常，无法支付！");
                return;
            }

            PayReq wxParam = new PayReq();
            wxParam.appId = bean.getAppid();
            wxParam.partnerId = bean.getPartnerid();
            wxParam.prepayId = bean.getPrepayid();
            wxParam.nonceStr = bean.getNoncestr();
            wxParam.timeStamp = bean.getTimestamp();
            // Constant value, not taken from the server reply, unlike the other fields.
            wxParam.packageValue = "Sign=WXPay";
            wxParam.sign = bean.getSign();
            wxParam.extData = Config.defaultPassword;

            // The pay source is saved as this class's simple name, and the order id under
            // "order_id". Both are written before the request leaves the app.
            AppPreferences.getInstance(this).setPayFrom(getClass().getSimpleName());
            AppPreferences.getInstance(this).putString2("order_id", event.getOrder_id());

            // The API is created without an app id and then registered with the one returned by
            // the server. The sendReq result is only logged; this activity stays open either way.
            wxApi = WXAPIFactory.createWXAPI(VenuePayActivity.this, null);
            wxApi.registerApp(bean.getAppid());
            boolean sendFlag = wxApi.sendReq(wxParam);
            LogUtil.log("调用返回结果：" + sendFlag);
        } else {
            ToastUtils.show(this, event.getInfo());
        }
    }

    /**
     * Created while the activity is constructed, so its callback runs on the main thread's looper.
     * Every message is marked handled, but only what 111 is acted on.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Alipay result callback
                case 111:
                    // For message 111, obj is cast to a String-to-String map of the Alipay result
                    // fields.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    LogUtil.log("支付宝支付：" + payResult.getResultStatus() + "---" + payResult.getResult() + "---" + payResult.getMemo());
                    // "9000" means paid and closes the screen. "8000" means pending, and the
                    // screen stays open. Anything else is reported as a failure and also stays
                    // open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show(VenuePayActivity.this, "支付成功");
                        removeActivity(VenuePayActivity.this);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.show(VenuePayActivity.this, "支付结果确认中");
                    } else {
                        ToastUtils.show(VenuePayActivity.this, "支付失败");
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    public void errorResult(ErrorEvent errorEvent) {
        super.errorResult(errorEvent);
        dismissProgressDialog();
    }
}
