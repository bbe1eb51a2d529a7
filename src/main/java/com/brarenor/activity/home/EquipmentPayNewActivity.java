/*
 * Runs the order-and-pay screen for the single equipment item passed in as the serialized "bean"
 * extra. The colour and size dialog, the quantity buttons and the gold-deduction radio group each
 * update shared fields, and updatePrice recomputes payTotal from them after every change. The
 * delivery address is read from preferences, or from the address screen's result, which is written
 * back to preferences. Tapping Alipay or WeChat sets payType and calls submitOrder, which
 * validates and sends the order request. The reply reaches one of the two result subscribers,
 * which start the matching payment SDK. Alipay's outcome then returns through payHandler.
 */
package com.brarenor.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.EquipmentBean;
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
import com.brarenor.view.SpecSelectDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 装备购买
 */

public class EquipmentPayNewActivity extends BaseActivity {
    private TextView titleView, colorSizeView, quantityView, freightView, goldHintView, addressNameView, addressDetailView, priceView, sellerNameView, sellerPhoneView;
    private LinearLayout goldLayout;
    private RadioGroup payRadioGroup;
    private RadioButton goldRadio;

    private SpecSelectDialog colorSizeDialog;

    private IWXAPI wxApi;

    /**
     * Kept between 1 and stock by the minus and plus buttons, or 0 when stock is 0. The minus button never takes it
     * below 1.
     */
    private int quantity = 1;// 购买数量
    private int stock = 0;// 库存

    /**
     * Set only by the radio group listener. updatePrice reads it to decide whether d_price is
     * subtracted.
     */
    private boolean useGold = false;// 是否使用金币抵扣
    /**
     * Written only by updatePrice and sent unchanged as pay_price. It therefore reflects the state
     * at the last recompute.
     */
    private double payTotal;// 实际的支付总额

    /**
     * Both stay empty until the spec dialog reports a choice. submitOrder joins whichever are
     * non-empty into the "msg" field.
     */
    private String color = "";// 已选中的颜色
    private String size = "";// 已选中的尺寸

    /**
     * "1" selects the WeChat request and "2" the Alipay one. It is set just before each
     * submitOrder call, and any other value sends nothing.
     */
    private String payType;

    private EquipmentBean equipmentBean;

    /**
     * Matched in onActivityResult together with the result code 1121.
     */
    private int addressRequestCode = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_pay_new;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        colorSizeView = (TextView) findViewById(R.id.equipment_pay_new_color_and_size);
        quantityView = (TextView) findViewById(R.id.equipment_pay_new_num);
        freightView = (TextView) findViewById(R.id.equipment_pay_new_yf);
        goldLayout = (LinearLayout) findViewById(R.id.equipment_pay_new_dyq_layout);
        payRadioGroup = (RadioGroup) findViewById(R.id.equipment_pay_new_radiogroup);
        goldRadio = (RadioButton) findViewById(R.id.equipment_pay_new_yes);
        addressNameView = (TextView) findViewById(R.id.equipment_pay_new_name);
        addressDetailView = (TextView) findViewById(R.id.equipment_pay_new_addr);
        priceView = (TextView) findViewById(R.id.equipment_pay_new_price);
        sellerNameView = (TextView) findViewById(R.id.equipment_pay_new_seller_name);
        sellerPhoneView = (TextView) findViewById(R.id.equipment_pay_new_seller_phone);
        goldHintView = (TextView) findViewById(R.id.equipment_pay_new_dyq_hint);

        titleView.setText("订单支付");
        addressNameView.setVisibility(View.GONE);
        // Starts at 1. initData overwrites it with 0 when the item has no stock.
        quantityView.setText(quantity + "");

        // Every change of the checked button flips useGold first and then recomputes the total, so
        // the price text always matches the selection.
        payRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.equipment_pay_new_yes) {
                    useGold = true;
                } else if (checkedId == R.id.equipment_pay_new_no) {
                    useGold = false;
                }
                updatePrice();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // These three preference keys are the ones onActivityResult writes. The name line stays
        // hidden, as initViews left it, unless a name was saved earlier.
        if (!TextUtils.isEmpty(AppPreferences.getInstance(this).getString("addr_name", ""))) {
            addressNameView.setText(AppPreferences.getInstance(this).getString("addr_name", "") + "  " + AppPreferences.getInstance(this).getString("addr_phone", ""));
            addressDetailView.setText(AppPreferences.getInstance(this).getString("addr_desc", ""));
            addressNameView.setVisibility(View.VISIBLE);
        }
        if (getIntent().getExtras() != null) {
            // Created without an app id. The id from the server is registered later, just before
            // each WeChat request is sent.
            wxApi = WXAPIFactory.createWXAPI(this, null);// 实例化微信支付接口
            equipmentBean = (EquipmentBean) getIntent().getExtras().getSerializable("bean");
            sellerNameView.setText(getResources().getString(R.string.seller_title) +
                    (TextUtils.isEmpty(equipmentBean.getShoper_title()) ? "" : equipmentBean.getShoper_title()));
            sellerPhoneView.setText(getResources().getString(R.string.seller_phone) +
                    (TextUtils.isEmpty(equipmentBean.getShoper_phone()) ? "" : equipmentBean.getShoper_phone()));
            // With no gold value the deduction choice is hidden, so the radio group cannot be used
            // and useGold stays false.
            if (equipmentBean.getGold() == 0) {
                goldLayout.setVisibility(View.GONE);
            } else {
                goldHintView.setText(String.format(getResources().getString(R.string.gold_price), equipmentBean.getGold(), equipmentBean.getD_price()));
                goldLayout.setVisibility(View.VISIBLE);
            }
            stock = equipmentBean.getNum();
            // Both the displayed count and quantity become 0.
            if (stock == 0) {
                quantity = 0;
                quantityView.setText("0");
            }
            // youfei is the item count needed for free shipping. At 0 shipping is always free; a
            // negative value leaves the label untouched. The same threshold drives the freight
            // charge in updatePrice.
            if (equipmentBean.getYoufei() == 0) {
                freightView.setText("包邮");
            } else if (equipmentBean.getYoufei() > 0) {
                freightView.setText("购买数量满" + equipmentBean.getYoufei()
                        + "件包邮，否则自付邮费" + equipmentBean.getYf_price() + "元");
            }
            updatePrice();
        } else {
            // Without extras there is no item to price, so the screen reports the failure and
            // closes.
            ToastUtils.show(this, "获取商品信息异常！");
            removeActivity(this);
        }
    }

    /**
     * Deducts d_price when gold is used and adds yf_price while quantity is below the
     * free-shipping count. For example, price 50, quantity 2, gold on, d_price 10, youfei 3 and
     * yf_price 8 gives 100 − 10 = 90, then 2 < 3 adds 8, for 98.
     */
    private void updatePrice() {
        if (useGold) {
            payTotal = equipmentBean.getPrice() * quantity - equipmentBean.getD_price();
        } else {
            payTotal = equipmentBean.getPrice() * quantity;
        }
        if (quantity < equipmentBean.getYoufei()) {
            payTotal += equipmentBean.getYf_price();
        }
        // The first figure is the undiscounted goods total. The second includes the deduction and
        // the freight.
        priceView.setText("商品总金额：" + equipmentBean.getPrice() * quantity + "    待支付金额：" + payTotal);
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.equipment_pay_new_color_and_size:// 款式与尺寸
                // The dialog is built once and reused. Its listener writes the chosen values back
                // to the activity fields and to the label.
                if (colorSizeDialog == null) {
                    colorSizeDialog = new SpecSelectDialog(this);
                    colorSizeDialog.setEquipment(equipmentBean);
                    colorSizeDialog.setListener(new SpecSelectDialog.SpecSelectListener() {
                        @Override
                        public void onSelected(String color, String size) {
                            EquipmentPayNewActivity.this.color = color;
                            EquipmentPayNewActivity.this.size = size;
                            colorSizeView.setText(getResources().getString(R.string.select_color_size) + "：" + EquipmentPayNewActivity.this.color + "   " + EquipmentPayNewActivity.this.size);
                        }
                    });
                }
                // Restores the last chosen colour and size each time the dialog reopens.
                colorSizeDialog.setSelection(color, size);
                colorSizeDialog.show();
                break;
            case R.id.equipment_pay_new_del:// 数量减少
                // The price is recomputed even when the count does not change.
                if (quantity > 1) {
                    quantity--;
                    quantityView.setText(quantity + "");
                }
                updatePrice();
                break;
            case R.id.equipment_pay_new_add:// 数量增加
                // The upper bound is the stock from the bean. With stock 0, quantity stays 0 and
                // cannot be raised.
                if (quantity < stock) {
                    quantity++;
                    quantityView.setText(quantity + "");
                }
                updatePrice();
                break;
            case R.id.equipment_pay_new_user_layout:// 收货地址
                // The chosen address comes back through onActivityResult.
                openActivityForResult(addressRequestCode, AddrManagerActivity.class);
                break;
            case R.id.equipment_pay_new_ali:
                payType = "2";
                submitOrder();
                break;
            case R.id.equipment_pay_new_weixin:
                payType = "1";
                submitOrder();
                break;
            case R.id.equipment_pay_new_seller_layout:// 商家信息
                Intent intent = new Intent(this, EquipmentShopInfoActivity.class);
                intent.putExtra("id", equipmentBean.getId());
                startIntent(intent);
                break;
            case R.id.base_title_back:
                removeActivity(this);
                break;
        }
    }

    /**
     * The checks run in order: stock first, then the receiver line, then the address text. The
     * view text checked here and the preference values sent below are always set together, in
     * initData and in onActivityResult.
     */
    private void submitOrder() {
        if (quantity < 1) {
            ToastUtils.show(this, "库存不足");
        } else if (TextUtils.isEmpty(addressNameView.getText().toString().trim())) {
            ToastUtils.show(this, "收货人信息不能为空");
        } else if (TextUtils.isEmpty(addressDetailView.getText().toString().trim())) {
            ToastUtils.show(this, "收货人信息不能为空");
        } else {
            // The dialog is closed by whichever result subscriber handles the reply, or by
            // errorResult.
            showProgressDialog("正在生成订单···");

            Map<String, String> map = new HashMap<>();
            map.put("token", AppPreferences.getInstance(this).getToken());
            map.put("type", NormalData.Status.MODEL_EQUIPMENT.getKey());
            map.put("id", equipmentBean.getId());
            map.put("pay_type", payType);
            map.put("num", quantity + "");
            // Examples: colour "Red" with size "L" gives "Red,L", only size "L" gives "L", and
            // neither gives "".
            String messageTemp = "";
            if (!TextUtils.isEmpty(color)) {
                messageTemp = color;
            }
            if (!TextUtils.isEmpty(size)) {
                if ("".equals(messageTemp)) {
                    messageTemp = size;
                } else {
                    messageTemp = messageTemp + "," + size;
                }
            }
            map.put("msg", messageTemp);
            // Goods total before deduction and freight. The amount actually charged goes in
            // pay_price.
            map.put("price", equipmentBean.getPrice() * quantity + "");
            // Reads the radio group directly. This matches useGold, because the listener keeps the
            // two in step.
            if (payRadioGroup.getCheckedRadioButtonId() == R.id.equipment_pay_new_yes) {
                map.put("gold", equipmentBean.getGold() + "");
            } else {
                map.put("gold", "0");
            }
            map.put("pay_price", payTotal + "");
            map.put("addr", "1");
            map.put("p_name", AppPreferences.getInstance(this).getString("addr_name", ""));// 收货人信息
            map.put("p_adress", AppPreferences.getInstance(this).getString("addr_desc", ""));// 收货人地址
            map.put("p_phone", AppPreferences.getInstance(this).getString("addr_phone", ""));// 收货人电话
            if ("1".equals(payType)) {
                requestManager.request(RequestData.DataEnum.WeiXinPay, 1, map);
            } else if ("2".equals(payType)) {
                requestManager.request(RequestData.DataEnum.AliPay, 1, map);
            }
        }
    }

    @Override
    public void errorResult(ErrorEvent errorEvent) {
        super.errorResult(errorEvent);
        dismissProgressDialog();
    }

    /**
     * Receives Alipay's result from PayHelper as message 111, carrying a result map. Status 9000
     * reports success and closes the screen, 8000 leaves it open as pending, and any other status
     * reports failure. Other message codes are consumed and ignored.
     */
    private Handler payHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 111:// 支付宝支付结果
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    LogUtil.log("支付宝支付：" + payResult.getResultStatus() + "---" + payResult.getResult() + "---" + payResult.getMemo());
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show(EquipmentPayNewActivity.this, "支付成功");
                        removeActivity(EquipmentPayNewActivity.this);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.show(EquipmentPayNewActivity.this, "支付结果确认中");
                    } else {
                        ToastUtils.show(EquipmentPayNewActivity.this, "支付失败");
                    }
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address screen's result code 1121 is accepted. The address is shown and also
        // saved, so the next order screen is prefilled.
        if (resultCode == 1121 && requestCode == addressRequestCode) {
            addressNameView.setText(data.getExtras().getString("name") + "  " + data.getExtras().getString("phone"));
            addressDetailView.setText(data.getExtras().getString("addr"));
            addressNameView.setVisibility(View.VISIBLE);
            AppPreferences.getInstance(this).putString2("addr_name", data.getExtras().getString("name"));
            AppPreferences.getInstance(this).putString2("addr_phone", data.getExtras().getString("phone"));
            AppPreferences.getInstance(this).putString2("addr_desc", data.getExtras().getString("addr"));
        }
    }

    /**
     * A status of 1 means the server built the order. Its data is HTML-decoded with Html.fromHtml
     * before being handed to PayHelper; otherwise the server's message is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(AliPayEvent aliPayEvent) {
        dismissProgressDialog();
        if (aliPayEvent.getStatus() == 1) {
            PayHelper.create(this, payHandler).pay(Html.fromHtml(aliPayEvent.getData()).toString());
        } else {
            ToastUtils.show(this, aliPayEvent.getInfo());
        }
    }

    /**
     * Builds the WeChat PayReq from the server's prepay fields. packageValue is the fixed string
     * the SDK expects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(WeixinPayEvent weixinPayEvent) {
        dismissProgressDialog();
        if (weixinPayEvent.getStatus() == 1) {
            WeixinPayEvent.WeixinPayBean weixinPayBean = weixinPayEvent.getData();
            if (weixinPayBean == null) {
                ToastUtils.show(this, "获取支付信息异常，无法支付！");
            } else {
                PayReq request = new PayReq();
                request.appId = weixinPayBean.getAppid();
                request.partnerId = weixinPayBean.getPartnerid();
                request.prepayId = weixinPayBean.getPrepayid();
                request.nonceStr = weixinPayBean.getNoncestr();
                request.timeStamp = weixinPayBean.getTimestamp();
                request.packageValue = "Sign=WXPay";// 固定值
                request.sign = weixinPayBean.getSign();
                request.extData = Config.defaultPassword;// optional
                AppPreferences.getInstance(this).setPayFrom(getClass().getSimpleName());// 保存当前界面，并用于处理回调结果
                // Kept in preferences beside the saved screen name, so it outlives this call.
                AppPreferences.getInstance(this).putString2("order_id", weixinPayEvent.getOrder_id());
                wxApi.registerApp(weixinPayBean.getAppid());// 将该app注册到微信
                // sendReq only tells whether the request was passed to WeChat. Its value is
                // logged, and no payment outcome is handled in this class.
                boolean result = wxApi.sendReq(request);
                LogUtil.log("调用返回结果：" + result);
            }
        } else {
            ToastUtils.show(this, weixinPayEvent.getInfo());
        }
    }
}
