/*
 * Collects and submits a points-redemption order for one item. The launching intent's extras
 * supply the item as a serialized PointBean under "bean" and the user's coin balance as an int
 * under "myGold". initData writes into views bound in initViews, so it relies on initViews having
 * run first. A radio group switches between mail delivery and self-pickup and animates the
 * member-info block and the pickup-address block. submitExchange validates the input, shows a
 * progress dialog and sends the request; the reply arrives as a MyPointExchangedEvent or through
 * errorResult, and either one closes the dialog.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.PointBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyPointExchangedEvent;
import com.brarenor.event.PointExchangeSuccessEvent;
import com.brarenor.utils.AnimatorUtils;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**积分兑换
 */
public class MyPointExchangedActivity extends BaseActivity{

    /**
     * memberInfoHeight holds 0 until the member-info block is first measured, which happens when
     * self-pickup is chosen; after that it is the target height when mail is chosen again.
     */
    private LinearLayout memberInfoLayout;
    private int memberInfoHeight = 0;

    private TextView titleText, goodNameText, stockText, myGoldText, selfAddrText;
    private LinearLayout selfAddrLayout;
    private EditText nameEdit, addrEdit, phoneEdit, numEdit;
    private RadioGroup giftTypeGroup;

    private PointBean pointBean;

    /**
     * These values are sent as the "type" parameter; mail delivery (1) is the default until the
     * radio group changes it.
     */
    private int TYPE_EMS = 1;
    private int TYPE_SELF = 2;
    private int exchangeType = TYPE_EMS;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_point_exchanged;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // If no bean is present, the labels keep the placeholder text set in initViews, and
        // submitExchange refuses to send.
        pointBean = (PointBean) getIntent().getExtras().getSerializable("bean");
        if(pointBean != null){
            goodNameText.setText("商品名称："+pointBean.getName());
            myGoldText.setText("我的运动币：" + getIntent().getExtras().getInt("myGold"));
            // Remaining stock is getC_num minus getY_num, so 50 and 12 show 38; submitExchange
            // checks the quantity against the same difference.
            stockText.setText("(库存"+(pointBean.getC_num()-pointBean.getY_num())+"件)");
            selfAddrText.setText(pointBean.getAdress());
        }
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        goodNameText = (TextView) findViewById(R.id.my_point_exchanged_good_name);
        numEdit = (EditText) findViewById(R.id.my_point_exchanged_num);

        nameEdit = (EditText) findViewById(R.id.my_point_exchanged_name);
        addrEdit = (EditText) findViewById(R.id.my_point_exchanged_addr);
        phoneEdit = (EditText) findViewById(R.id.my_point_exchanged_phone);

        giftTypeGroup = (RadioGroup) findViewById(R.id.my_point_exchanged_gettype);
        memberInfoLayout = (LinearLayout) findViewById(R.id.my_point_exchanged_member_info);
        selfAddrLayout = (LinearLayout) findViewById(R.id.my_point_exchanged_getself_addr_layout);
        myGoldText = (TextView) findViewById(R.id.my_point_exchanged_my_gold);
        stockText = (TextView) findViewById(R.id.my_point_exchanged_all_num);
        selfAddrText = (TextView) findViewById(R.id.my_point_exchanged_getself_addr);
        titleText.setText("兑换信息");
        goodNameText.setText("商品名称：");
        myGoldText.setText("我的运动币：");
        stockText.setText("(库存"+0+"件)");

        // The pickup-address block starts fully transparent because mail delivery is the default
        // choice.
        selfAddrLayout.setAlpha(0);

        // Each switch runs two 500 ms animations at once: height on the member-info block and
        // alpha on the pickup-address block.
        giftTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.my_point_exchanged_gettype_ems){
                    exchangeType = TYPE_EMS;
                    // With no height captured yet, the user has never collapsed the block, so it
                    // is still at natural size and only the fade runs.
                    if(memberInfoHeight != 0){
                        AnimatorUtils.changeAttrByObject(memberInfoLayout, "height", 500L, 0, memberInfoHeight);
                    }
                    AnimatorUtils.changeAttrFloat(selfAddrLayout, "alpha", 500L, 1f, 0f);
                }else if(checkedId == R.id.my_point_exchanged_gettype_self){
                    exchangeType = TYPE_SELF;
                    // The height is read only on the first switch to self-pickup, while the block
                    // is still full size; later switches reuse that value instead of reading the
                    // collapsed size.
                    if(memberInfoHeight == 0){
                        memberInfoHeight = memberInfoLayout.getHeight();
                    }
                    AnimatorUtils.changeAttrByObject(memberInfoLayout, "height", 500L, memberInfoHeight, 0);
                    AnimatorUtils.changeAttrFloat(selfAddrLayout, "alpha", 500L, 0f, 1f);
                }
            }
        });
    }

    @Override
    public void errorResult(ErrorEvent event) {
        // The dialog opened in submitExchange is closed here too, so a failed request does not
        // leave it on screen.
        super.errorResult(event);
        dismissProgressDialog();
    }


    /**
     * Status 1 means success; the server's info text is shown in both cases, but the screen closes
     * only on success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(MyPointExchangedEvent event) {
        dismissProgressDialog();
        ToastUtils.showToast(this, event.getInfo());
        if (1 == event.getStatus()) {
            removeActivity(this);
            // The quantity is parsed again from numEdit, so the field must still hold the
            // submitted number; the event carries it with the per-unit cost from getGold.
            EventBus.getDefault().post(new PointExchangeSuccessEvent(
                    Integer.parseInt(numEdit.getText().toString().trim()), pointBean.getGold()));
        }
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {

            case R.id.base_title_back:
                removeActivity(this);
                break;

            case R.id.my_point_exchanged_submit:
                submitExchange();
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and the first one that fails shows a toast and sends nothing:
     * bean present, quantity entered, quantity within stock, balance covers the cost, name, phone
     * present, phone format, and an address for mail only. Example: stock 38, quantity 5 and
     * getGold 100 cost 500, so a "myGold" of 480 stops at the balance check.
     */
    private void submitExchange(){
        if(pointBean == null){
            ToastUtils.showToast(this, "数据异常,无法兑换");
            return;
        }
        String numText = numEdit.getText().toString().trim();
        if(TextUtils.isEmpty(numText)){
            ToastUtils.showToast(this, getResources().getString(R.string.hint_my_point_exchange_num));
        }else if(pointBean.getC_num()-pointBean.getY_num() <
                Integer.parseInt(numText)){
            ToastUtils.showToast(this, "兑换数量已超过最大库存，无法兑换!");
        }
        else if(getIntent().getExtras().getInt("myGold") < Integer.parseInt(numText) * pointBean.getGold()){
            ToastUtils.showToast(this, "亲，您兜里的余额不足以兑换哟，请继续努力或及时充值哦!");
        }
        else if(TextUtils.isEmpty(nameEdit.getText().toString().trim())){
            ToastUtils.showToast(this, getResources().getString(R.string.hint_my_point_exchange_name));
        }else if(TextUtils.isEmpty(phoneEdit.getText().toString().trim())){
            ToastUtils.showToast(this, getResources().getString(R.string.hint_my_point_exchange_phone));
        }else if(!CommonUtils.isValidPhone(phoneEdit.getText().toString().trim())){
            ToastUtils.showToast(this, "输入的电话号码格式不对");
        }else if(exchangeType == TYPE_EMS && TextUtils.isEmpty(addrEdit.getText().toString().trim())){
            ToastUtils.showToast(this, getResources().getString(R.string.hint_my_point_exchange_addr));
        }else{
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", AppPreferences.getInstance(this).getToken());
            map.put("id", pointBean.getId()+"");
            map.put("num", numText);
            map.put("type", exchangeType+"");
            map.put("name", nameEdit.getText().toString().trim());
            // The address field is sent even for self-pickup, where it may be empty.
            map.put("adress", addrEdit.getText().toString().trim());
            map.put("phone", phoneEdit.getText().toString().trim());
            showProgressDialog("正在玩命兑换···");
            // The request uses method code 1; its reply reaches result, and a failure reaches
            // errorResult.
            requestManager.request(RequestData.DataEnum.PointExchangeSubmit, 1, map);
        }
    }
}
