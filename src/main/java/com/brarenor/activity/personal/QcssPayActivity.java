/*
 * Loads the payment details for the item whose id comes in the "id" intent extra, shows them, and
 * lets the user pay with Alipay or WeChat. initData sends the QcssPayInfo request and builds the
 * two-entry payTypes list. The QcssPayEvent reply fills the views through bindPayInfo and enables
 * the confirm button. Confirm sends an order request whose reply arrives as an AliPayEvent or a
 * WeixinPayEvent. The Alipay path passes the order string to PayHelper and gets the outcome back
 * through the handler with what 111, which posts a QcssPayResultEvent; the pay-type dialog reports
 * its choice through the same handler with what 1.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.bean.PayResult;
import com.brarenor.bean.QcssPayBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.AliPayEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.QcssPayEvent;
import com.brarenor.event.QcssPayResultEvent;
import com.brarenor.event.WeixinPayEvent;
import com.brarenor.helper.PayHelper;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.LogUtil;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.CheckDialog;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QcssPayActivity extends BaseActivity {
    private TextView titleText;
    private ImageView headerImage;
    private TextView nameText;
    private TextView rankingText;
    private TextView countText;
    private TextView jifenText;
    private TextView tipsText;
    private TextView moneyText;
    private TextView payTypeView;
    private LinearLayout confirmView;

    /**
     * Whole amount taken from getPay_num in bindPayInfo and sent as both price and pay_price. It
     * stays 0 until the info arrives, and the confirm button stays disabled until then.
     */
    private int payPrice;

    /**
     * Key of the chosen payment method: "2" is Alipay and "1" is WeChat, matching the payTypes
     * entries. submitPay sends a request only for these two values.
     */
    private String payType;
    private List<KeyValueBean> payTypes;
    private CheckDialog payTypeDialog;

    private IWXAPI wxApi;

    /**
     * Created while the activity is constructed on the main thread, so both the Alipay result and
     * the dialog selection are handled on the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 111:

                    // msg.obj must be the Map<String, String> result that the Alipay SDK returns,
                    // and PayResult reads resultStatus from it.
                    PayResult mealPayResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = mealPayResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show(QcssPayActivity.this, "支付成功");
                        EventBus.getDefault().post(new QcssPayResultEvent(true));
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // The pending status posts no QcssPayResultEvent, so subscribers hear
                        // nothing for this outcome.
                        ToastUtils.show(QcssPayActivity.this, "支付结果确认中");

                    } else {
                        // 其他值就可以判断为支付失败
                        ToastUtils.show(QcssPayActivity.this, "支付失败");
                        // Any other status, including a missing one, is reported to subscribers as
                        // a failure.
                        EventBus.getDefault().post(new QcssPayResultEvent(false));
                    }

                    break;
                // Sent by the CheckDialog that btnClik gives this handler, with msg.obj set to the
                // chosen payTypes entry.
                case 1:
                    // 支付方式选择回调
                    payTypeView.setText(((KeyValueBean) msg.obj).getValue());
                    payType = ((KeyValueBean) msg.obj).getKey();
                    break;
            }
            return true;
        }
    });

    /**
     * Runs on each successful QcssPayEvent. It stores the price and resets the payment choice to
     * the first entry, so a user who picked WeChat before the info arrived is moved back to
     * Alipay. For example, pay_num 30 shows "30元" and sets payPrice to 30.
     */
    private void bindPayInfo(final QcssPayBean payBean) {
        // A logo starting with "http:" or "https:" is loaded as is. Otherwise its first character is dropped
        // and the rest is appended to Config.serverHost, e.g. "/upload/a.png" gives serverHost +
        // "upload/a.png". An empty logo loads serverHost itself. getNow_logo() must not be null.
        if (payBean.getNow_logo().startsWith("http:") || payBean.getNow_logo().startsWith("https:")) {
            Picasso.with(this).load(payBean.getNow_logo()).placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team).into(headerImage);
        } else {
            Picasso.with(this).load(Config.serverHost + (TextUtils.isEmpty(payBean.getNow_logo()) ? payBean.getNow_logo() : payBean.getNow_logo().substring(1))).placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team).into(headerImage);
        }
        nameText.setText(payBean.getNow_title());
        rankingText.setText("当前排名：" + payBean.getNow_pk_paiming());
        countText.setText(String.format(getResources().getString(R.string.order_game), "" + payBean.getNow_pk_num()));
        jifenText.setText(getResources().getString(R.string.qcss_7) + payBean.getNow_pk_jifen());
        tipsText.setText(String.format(getResources().getString(R.string.qcss_pay_tips), payBean.getTo_title(), payBean.getPay_num()));
        moneyText.setText(payBean.getPay_num() + "元");
        payPrice = payBean.getPay_num();

        // payTypes must already be built by initData. Entry 0 is Alipay with key "2".
        payTypeView.setText(payTypes.get(0).getValue());
        payType = payTypes.get(0).getKey();
    }

    /**
     * Builds an order for this item. num, gold, msg and addr are fixed values. With payPrice 30,
     * both price and pay_price are sent as "30". payType picks the AliPay or WeiXinPay endpoint.
     */
    private void submitPay() {
        showProgressDialog("支付中···");
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("token", AppPreferences.getInstance(this).getToken());
        queryMap.put("type", NormalData.Status.MODEL_QCSS.getKey());
        // getExtras() must not be null. This is the same "id" extra that initData sends as pk_id.
        queryMap.put("id", getIntent().getExtras().getString("id", ""));
        queryMap.put("pay_type", payType);
        queryMap.put("num", "1");
        queryMap.put("msg", "");
        queryMap.put("price", payPrice + "");
        queryMap.put("gold", "0");
        queryMap.put("pay_price", payPrice + "");
        queryMap.put("addr", "1");
        if ("2".equals(payType)) {
            requestManager.request(RequestData.DataEnum.AliPay, 1, queryMap);
        } else if ("1".equals(payType)) {
            requestManager.request(RequestData.DataEnum.WeiXinPay, 1, queryMap);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The progress dialog is closed by the QcssPayEvent handler or by errorResult, and by the
        // catch block if building the request throws.
        showProgressDialog("");
        try {
            Map<String, String> queryMap = new HashMap<>();
            queryMap.put("token", AppPreferences.getInstance(this).getToken());
            queryMap.put("pk_id", getIntent().getExtras().getString("id", ""));
            requestManager.request(RequestData.DataEnum.QcssPayInfo, 0, queryMap);

            payTypes = new ArrayList<>();
            KeyValueBean bean1 = new KeyValueBean();
            bean1.setKey("2");
            bean1.setValue("支付宝");
            payTypes.add(bean1);
            KeyValueBean bean2 = new KeyValueBean();
            bean2.setKey("1");
            bean2.setValue("微信");
            payTypes.add(bean2);

            // Created with a null app id. The real app id is registered in the WeixinPayEvent
            // handler just before sendReq.
            wxApi = WXAPIFactory.createWXAPI(this, null);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.qcss_pay_type:
                // The dialog is built once and reused, so it keeps this handler and the payTypes
                // list, and starts with index 0 checked.
                if (null == payTypeDialog) {
                    payTypeDialog = new CheckDialog(QcssPayActivity.this, "");
                    payTypeDialog.setData(payTypes, 0, handler);
                }
                payTypeDialog.show();
                break;
            case R.id.qcss_pay_confirm:
                submitPay();
                break;
            case R.id.base_title_back:
                removeActivity(this);
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // Request failures go through here, so it closes whichever progress dialog is open.
        dismissProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qcss_pay;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        headerImage = (ImageView) findViewById(R.id.qcss_pay_header);
        nameText = (TextView) findViewById(R.id.qcss_pay_name);
        rankingText = (TextView) findViewById(R.id.qcss_pay_ranking);
        countText = (TextView) findViewById(R.id.qcss_pay_count);
        jifenText = (TextView) findViewById(R.id.qcss_pay_jifen);
        tipsText = (TextView) findViewById(R.id.qcss_pay_tips);
        moneyText = (TextView) findViewById(R.id.qcss_pay_money);
        payTypeView = (TextView) findViewById(R.id.qcss_pay_type);
        confirmView = (LinearLayout) findViewById(R.id.qcss_pay_confirm);
        titleText.setText("约赛付费");
        // Enabled only after a successful QcssPayEvent, so submitPay never runs before payPrice
        // and payType are set.
        confirmView.setEnabled(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(AliPayEvent event) {
        dismissProgressDialog();
        // On status 1, getData() holds the signed order string for the Alipay SDK. Otherwise the
        // server's info message is shown.
        if (event.getStatus() == 1) {
            // Html.fromHtml turns entities in the order string back into characters, e.g. "&amp;"
            // into "&". The handler's what 111 case reads the outcome.
            PayHelper.create(this, handler).pay(Html.fromHtml(event.getData()).toString());
        } else {
            ToastUtils.show(this, event.getInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(QcssPayEvent event) {
        dismissProgressDialog();
        // Any other status only closes the dialog and leaves confirm disabled.
        if (null != event && event.getStatus() == 1) {
            confirmView.setEnabled(true);
            bindPayInfo(event.getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(WeixinPayEvent event) {
        dismissProgressDialog();
        if (event.getStatus() == 1) {
            LogUtil.log("全城赛事裁判支付订单id：" + event.getOrder_id());
            // The order id is saved under "order_id" before WeChat is launched.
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
                // The WeChat app-pay API expects this fixed package value. The other fields come
                // from the server's prepay data.
                request.packageValue = "Sign=WXPay";
                request.sign = weixinPayBean.getSign();
                request.extData = Config.defaultPassword;
                // Records "QcssPayActivity" as the source of this payment in preferences.
                AppPreferences.getInstance(this).setPayFrom(getClass().getSimpleName());
                wxApi.registerApp(weixinPayBean.getAppid());
                // sendReq returns whether the request was handed to WeChat. The value is only
                // logged here.
                LogUtil.log("调用返回结果：" + wxApi.sendReq(request));
            }
        } else {
            ToastUtils.show(this, event.getInfo());
        }
    }

}
