/*
 * Order payment screen that receives the bundle built by EquipmentDescActivity, shows pay_price
 * and seller details, collects a shipping address and submits an order for WeChat or Alipay
 * payment. The address lives in AppPreferences under addr_name, addr_phone and addr_desc. It is
 * prefilled from there and overwritten when AddrManagerActivity returns. Tapping a pay option sets
 * payType and calls submitOrder, which sends the request through requestManager. Responses come
 * back as EventBus events on the main thread: the Alipay event hands its order string to
 * PayHelper, whose result returns through payHandler, and the WeChat event builds a PayReq and
 * sends it through wxApi. Each event and each error closes the progress dialog opened in
 * submitOrder.
 */
package com.brarenor.activity.home;

import android.content.Intent;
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

/**
 * 订单支付
 */
public class EquipmentPayActivity extends BaseActivity {
    private TextView titleView;

    private TextView nameText;
    private TextView addrText;
    private TextView priceText;
    private TextView sellerNameText;
    private TextView sellerPhoneText;

    /**
     * Sent with the AddrManagerActivity request and checked again in onActivityResult.
     */
    private int addrRequestCode = 1;
    /**
     * Set just before submitOrder. "1" selects the WeChat request and "2" the Alipay request.
     */
    private String payType;                 //支付类型；1：微信 2：支付宝

    /**
     * Extras of the launching intent, holding type, id, num, msg, price, gold, pay_price,
     * shoper_title and shoper_phone.
     */
    private Bundle orderBundle;              //订单信息

    /**
     * 微信支付
     */
    private IWXAPI wxApi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_pay;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        nameText = (TextView) findViewById(R.id.equipment_pay_name);
        addrText = (TextView) findViewById(R.id.equipment_pay_addr);
        priceText = (TextView) findViewById(R.id.equipment_pay_price);
        sellerNameText = (TextView) findViewById(R.id.equipment_pay_seller_name);
        sellerPhoneText = (TextView) findViewById(R.id.equipment_pay_seller_phone);


        titleView.setText("订单支付");

        // Stays hidden when no saved address exists.
        nameText.setVisibility(View.GONE);             //默认隐藏用户姓名（有地址数据时显示）
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        /**
         * 注意：这里需要判断是本地是否有地址数据
         */
        if (!TextUtils.isEmpty(AppPreferences.getInstance(EquipmentPayActivity.this).getString("addr_name", ""))) {         //存在地址数据
            nameText.setText(AppPreferences.getInstance(EquipmentPayActivity.this).getString("addr_name", "") + "  " + AppPreferences.getInstance(EquipmentPayActivity.this).getString("addr_phone", ""));
            addrText.setText(AppPreferences.getInstance(EquipmentPayActivity.this).getString("addr_desc", ""));
            nameText.setVisibility(View.VISIBLE);
        }

        if (getIntent().getExtras() != null) {
            // Created without an app id. The id from the server response is registered just before
            // sending.
            wxApi = WXAPIFactory.createWXAPI(EquipmentPayActivity.this, null);
            orderBundle = getIntent().getExtras();
            // Shows the label, then the pay_price string, then "元", for example "89.0元".
            priceText.setText(getResources().getString(R.string.member_recharge_money) + orderBundle.getString("pay_price") + "元");
            //卖家信息
            sellerNameText.setText(getResources().getString(R.string.seller_title) + orderBundle.getString("shoper_title", ""));
            sellerPhoneText.setText(getResources().getString(R.string.seller_phone) + orderBundle.getString("shoper_phone", ""));
        } else {
            ToastUtils.show(EquipmentPayActivity.this, "获取商品信息异常！");
            removeActivity(EquipmentPayActivity.this);
        }
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:                  //返回键
                removeActivity(EquipmentPayActivity.this);
                break;

            case R.id.equipment_pay_user_layout:                //用户信息
                openActivityForResult(addrRequestCode, AddrManagerActivity.class);
                break;

            case R.id.equipment_pay_weixin:
                payType = "1";
                submitOrder();
                break;

            case R.id.equipment_pay_ali:
                payType = "2";
                submitOrder();
                break;
        }
    }

    private void submitOrder() {
        //收货人信息不能为空
        if (TextUtils.isEmpty(nameText.getText().toString().trim())) {
            ToastUtils.show(EquipmentPayActivity.this, "收货人信息不能为空");
            return;
        }

        //收货人地址不能为空
        if (TextUtils.isEmpty(addrText.getText().toString().trim())) {
            ToastUtils.show(EquipmentPayActivity.this, "收货人信息不能为空");
            return;
        }

        if (orderBundle != null) {
            showProgressDialog("正在生成订单···");
            // Order fields are copied from the bundle, token and pay_type are added, consignee
            // fields come from preferences, and "addr" is always "1".
            Map<String, String> map = new HashMap<>();
            map.put("token", AppPreferences.getInstance(EquipmentPayActivity.this).getToken());
            map.put("type", orderBundle.getString("type"));
            map.put("id", orderBundle.getString("id"));
            map.put("pay_type", payType);
            map.put("num", orderBundle.getString("num"));
            map.put("msg", orderBundle.getString("msg"));
            map.put("price", orderBundle.getString("price"));
            map.put("gold", orderBundle.getString("gold"));
            map.put("pay_price", orderBundle.getString("pay_price"));
            map.put("addr", "1");       //默认写死为1
            map.put("p_name", AppPreferences.getInstance(EquipmentPayActivity.this).getString("addr_name", ""));
            map.put("p_adress", AppPreferences.getInstance(EquipmentPayActivity.this).getString("addr_desc", ""));
            map.put("p_phone", AppPreferences.getInstance(EquipmentPayActivity.this).getString("addr_phone", ""));

            // payType picks the request type. Any other value sends nothing, leaving the progress
            // dialog open.
            if ("1".equals(payType))            //微信支付
                requestManager.request(RequestData.DataEnum.WeiXinPay, 1, map);
            else if ("2".equals(payType))      //支付宝支付
                requestManager.request(RequestData.DataEnum.AliPay, 1, map);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1121 from the address request is handled. The screen is updated, and
        // the same values are saved so the next order starts prefilled.
        if (resultCode == 1121 && requestCode == addrRequestCode) {    //收货地址回调
            nameText.setText(data.getExtras().getString("name") + "  " + data.getExtras().getString("phone"));
            addrText.setText(data.getExtras().getString("addr"));
            nameText.setVisibility(View.VISIBLE);

            //存储当前订单的收货地址信息
            AppPreferences.getInstance(EquipmentPayActivity.this).putString2("addr_name", data.getExtras().getString("name"));
            AppPreferences.getInstance(EquipmentPayActivity.this).putString2("addr_phone", data.getExtras().getString("phone"));
            AppPreferences.getInstance(EquipmentPayActivity.this).putString2("addr_desc", data.getExtras().getString("addr"));
        }
    }

    /**
     * EventBus回调
     */
    @Override
    public void errorResult(ErrorEvent event) {
        // Closes the progress dialog opened in submitOrder when the request fails.
        super.errorResult(event);

        //关闭Dialog
        dismissProgressDialog();
    }

    /**
     * 支付宝回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(AliPayEvent event) {
        dismissProgressDialog();                //调用完数据，关闭Dialog

        // Status 1 carries the order string. Html.fromHtml turns HTML entities back into plain
        // characters (for example "&amp;" becomes "&") before PayHelper receives it.
        if (event.getStatus() == 1) {           //成功

            PayHelper.create(EquipmentPayActivity.this, payHandler).pay(Html.fromHtml(event.getData()).toString());
        } else {
            // Any other status shows the server's info message and stops.
            ToastUtils.show(EquipmentPayActivity.this, event.getInfo());
        }
    }

    /**
     * 微信回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(WeixinPayEvent event) {
        dismissProgressDialog();                //调用完数据，关闭Dialog

        if (event.getStatus() == 1) {           //成功
            WeixinPayEvent.WeixinPayBean bean = event.getData();
            if (bean == null) {
                ToastUtils.show(EquipmentPayActivity.this, "获取支付信息异常，无法支付！");
            } else {
                // Each field comes from the server response except packageValue, which is fixed to
                // "Sign=WXPay", and extData.
                PayReq request = new PayReq();
                request.appId = bean.getAppid();
                request.partnerId = bean.getPartnerid();
                request.prepayId = bean.getPrepayid();
                request.nonceStr = bean.getNoncestr();
                request.timeStamp = bean.getTimestamp();
                request.packageValue = "Sign=WXPay";
                request.sign = bean.getSign();
                request.extData = Config.defaultPassword;
                // The payer class name and the order id are saved to preferences before the
                // request is sent.
                AppPreferences.getInstance(EquipmentPayActivity.this).setPayFrom(getClass().getSimpleName());
                AppPreferences.getInstance(EquipmentPayActivity.this).putString2("order_id", event.getOrder_id());
                // The app id is registered before sendReq, and the result of sendReq is only
                // logged.
                wxApi.registerApp(bean.getAppid());
                LogUtil.d("调用返回结果：" + wxApi.sendReq(request));
            }
        } else {
            ToastUtils.show(EquipmentPayActivity.this, event.getInfo());
        }
    }

    /**
     * Built on the thread that creates the activity, so PayHelper's result message is handled on
     * that thread.
     */
    private Handler payHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 111:               //支付宝支付结果
                    // The message object is cast to a String map and wrapped in PayResult to read
                    // the status, result and memo.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    LogUtil.d("支付宝支付：" + payResult.getResultStatus() + "---" + payResult.getResult() + "---" + payResult.getMemo());
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show(EquipmentPayActivity.this, "支付成功");
                        removeActivity(EquipmentPayActivity.this);          //支付成功，关闭页面
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.show(EquipmentPayActivity.this, "支付结果确认中");
                    } else {
                        ToastUtils.show(EquipmentPayActivity.this, "支付失败");
                    }
                    break;
                default:
                    break;
            }
            // Returns true for every message, so the Handler never falls back to its own
            // handleMessage.
            return true;
        }
    });
}
