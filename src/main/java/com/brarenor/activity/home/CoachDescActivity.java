/*
 * Shows one coach or referee passed in as a Serializable "bean" extra, with the "type" extra (教练
 * or 裁判) choosing the title, the role label, the praise type and the booking type. bindData fills
 * the views and loads the first of the comma-separated images and the photo from Config.serverHost
 * with Picasso. The page can call the coach once CALL_PHONE is granted, copy the address to the
 * clipboard, open VenuePayActivity to book, and send a praise request. A CoachPraiseEvent then
 * bumps the local count and posts a ZanUpdateEvent.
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
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.bean.CoachBean;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CoachPraiseEvent;
import com.brarenor.event.ZanUpdateEvent;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.RadiusImageView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 教练详情
 *
 */
public class CoachDescActivity extends BaseActivity {


    private TextView titleText;
    private ImageView bannerImage;//banner
    private ImageView sexImage;//教练性别
    private RadiusImageView headerImage;//教练头像
    private TextView nameText;//教练姓名
    private TextView roleText;//身份类型
    private TextView typeText;//运动类型
    private TextView praiseText;//赞的数量
    private TextView priceText;//价格
    private TextView addrText;//常驻场地
    private TextView phoneText;//联系号码
    private TextView infoText;//个人说明
    private TextView ageText;//教龄
    /**
     * Taken from the bean extra in initData; bindData and the click handlers read it.
     */
    private CoachBean coach;
    /**
     * Raw "type" extra, "" when absent; compared against 教练 and 裁判 and shown as the role label.
     */
    private String coachType;//类型
    /**
     * Copied from the coach by bindData; dialing only proceeds when CommonUtils.isValidPhone
     * accepts it.
     */
    private String phone;//电话
    /**
     * Seeded from the coach's zan count and raised by one on each praise result.
     */
    private int praiseCount = 0;//赞数量
    /**
     * Kept only in this activity instance and set by result().
     */
    private boolean praised = false;//是否已点赞

    /**
     * Android6.0之后需要动态申请电话呼叫权限
     */
    private void requestCallPermission() {
        // Below API 23 CALL_PHONE is granted at install; from 23 on it is requested with code 127,
        // which onRequestPermissionsResult handles.
        if (Build.VERSION.SDK_INT >= 23) {//6.0才用动态权限
            int hasCallPermission = checkSelfPermission(Manifest.permission.CALL_PHONE);
            if (hasCallPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 127);
                return;
            }
        }
    }
    /**
     * 绑定数据
     * */
    private void bindData(){

        if (coach == null){
            return ;
        }
        // imgs may hold several comma-separated paths and only the first becomes the banner, so
        // "/a.jpg,/b.jpg" gives "/a.jpg", which is loaded as serverHost + "a.jpg"; with no images
        // the banner keeps its layout drawable.
        if (!TextUtils.isEmpty(coach.getImgs())){
            String banner = "";
            if (coach.getImgs().contains(",")){
                banner = coach.getImgs().split(",")[0];
            }else {
                banner = coach.getImgs();
            }
            Picasso.with(this)
                    .load(Config.serverHost + (banner.startsWith("/") ? banner.substring(1) : banner))
                    .placeholder(R.mipmap.default_img)
                    .error(R.mipmap.default_img)
                    .into(bannerImage);
        }
        // The photo path gets the same leading-slash trimming; the default image is shown while it
        // loads and on error.
        if (coach.getPhoto() != null){
            Picasso.with(this)
                    .load(Config.serverHost + (coach.getPhoto().startsWith("/") ? coach.getPhoto().substring(1):coach.getPhoto()))
                    .placeholder(R.mipmap.default_img)
                    .error(R.mipmap.default_img)
                    .into(headerImage);
        }
        // Any sex value other than the boy key, including null, shows the girl icon.
        if (NormalData.Status.SEX_BOY.getKey().equals(coach.getSex())){
            sexImage.setImageDrawable(ContextCompat.getDrawable(CoachDescActivity.this, R.mipmap.icon_sex_boy));
        }else {
            sexImage.setImageDrawable(ContextCompat.getDrawable(CoachDescActivity.this, R.mipmap.icon_sex_girl));
        }
        nameText.setText(coach.getCname());
        // The sport name is looked up by id; if no entry matches, typeText keeps whatever the
        // layout set.
        for (VenueSportBean bean : NormalData.getVenueSports()){
            if (bean.getId().equals(coach.getType())){
                typeText.setText(bean.getName());
                break;
            }
        }
        // praiseCount starts at the server count so later increments continue from it, for example
        // 12 shown and 13 after a praise.
        praiseCount = coach.getZan();
        praiseText.setText(""+praiseCount);
        priceText.setText(""+coach.getPrice());
        addrText.setText("常驻场地："+coach.getAdress());
        phoneText.setText("电话："+coach.getPhone());
        // Eight &#160; non-breaking spaces indent the first line. fromHtml also interprets any
        // markup inside msg.
        infoText.setText(Html.fromHtml("&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;"+coach.getMsg()));
        ageText.setText("教龄："+coach.getJage()+"年");
        // Stored for the call button.
        phone = coach.getPhone();
    }
    /**
     * 打开预订支付页面
     * */
    private void openBooking(){
        // VenuePayActivity receives the coach's uid as id, a quantity of 1, the price as both
        // pay_price and price, and gold 0.
        Intent intent = new Intent(CoachDescActivity.this,VenuePayActivity.class);
        intent.putExtra("msg","");
        intent.putExtra("pay_price",""+coach.getPrice());
        // The type extra is set only for 教练 or 裁判; any other type sends none.
        if ("教练".equals(coachType)){
            intent.putExtra("type", NormalData.Status.MODEL_COACH.getKey());
        }else if ("裁判".equals(coachType)){
            intent.putExtra("type", NormalData.Status.MODEL_REFEREE.getKey());
        }

        intent.putExtra("id", coach.getUid());
        intent.putExtra("num","1");
        intent.putExtra("price",""+coach.getPrice());
        intent.putExtra("gold","0");
        startIntent(intent);
    }
    /**
     * 点赞
     * */
    private void praise(){

        // Repeat praises are blocked only by the flag that result() sets in this instance.
        if (praised){
            ToastUtils.show(CoachDescActivity.this,"不能重复点赞!");
        }else {
            Map<String, String> params = new HashMap<>();
            // Praise sends the coach record id, while booking sends uid.
            params.put("id",""+coach.getId());
            // Type 1 is sent for 教练 and 2 for every other type, including 裁判 and an empty type.
            if ("教练".equals(coachType)){
                params.put("type","1");
            }else {
                params.put("type","2");
            }
            requestManager.request(RequestData.DataEnum.CoachPraise, 0, params);
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        // Without a bean extra the page has nothing to bind, so it shows a toast and closes.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("bean")){
            coach = (CoachBean) getIntent().getExtras().getSerializable("bean");
            bindData();
        }else {
            ToastUtils.show(this,"获取数据异常！");
            removeActivity(CoachDescActivity.this);
        }

        // The permission is asked for up front so a later tap on call can dial directly.
        requestCallPermission();
    }

    @Override
    public void btnClik(View v) {

        switch (v.getId()){

            case R.id.base_title_back:
                removeActivity(CoachDescActivity.this);
                break;
            case R.id.coach_desc_call://拨号
                // An invalid number or a missing CALL_PHONE grant makes the tap do nothing; the
                // grant is only requested from initData.
                if (CommonUtils.isValidPhone(phone)){
                    int hasCallPermission = ContextCompat.checkSelfPermission(CoachDescActivity.this, Manifest.permission.CALL_PHONE);
                    if (hasCallPermission == PackageManager.PERMISSION_GRANTED) {
                        startIntent(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                    }
                }
                break;
            case R.id.coach_desc_navigation://复制地址用于导航
                // The address is copied for pasting into a navigation app, and an empty address is
                // refused with a toast.
                if (TextUtils.isEmpty(coach.getAdress())){
                    ToastUtils.show(CoachDescActivity.this,"地址异常，无法复制!");
                    return;
                }
                ClipboardManager cm = (ClipboardManager ) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("label", coach.getAdress());
                cm.setPrimaryClip(mClipData);
                ToastUtils.show(CoachDescActivity.this,"复制成功，请导航前往目的地");
                break;
            case R.id.coach_desc_book://通过教练预订
                // Booking needs a login; the pay page opens only for a logged-in user.
                if (!CommonUtils.isLoggedIn(this)){
                    openActivity(LoginActivity.class);
                    return;
                }
                openBooking();
                break;
            case R.id.coach_desc_praise://点赞
                praise();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coach_desc;
    }

    @Override
    protected void initViews() {

        titleText = (TextView) findViewById(R.id.base_title_text);
        bannerImage = (ImageView) findViewById(R.id.coach_desc_banner);
        sexImage = (ImageView) findViewById(R.id.coach_desc_sex);
        headerImage = (RadiusImageView) findViewById(R.id.coach_desc_header);
        nameText = (TextView) findViewById(R.id.coach_desc_name);
        typeText = (TextView) findViewById(R.id.coach_desc_type);
        praiseText = (TextView) findViewById(R.id.coach_desc_praise);
        priceText = (TextView) findViewById(R.id.coach_desc_price);
        addrText = (TextView) findViewById(R.id.coach_desc_addr);
        phoneText = (TextView) findViewById(R.id.coach_desc_phone);
        infoText = (TextView) findViewById(R.id.coach_desc_info);
        ageText = (TextView) findViewById(R.id.coach_desc_age);
        roleText = (TextView) findViewById(R.id.coach_desc_zw);
        // Read here, which needs the intent extras to be present; the same string becomes the role
        // label.
        coachType = getIntent().getExtras().getString("type","");
        if ("教练".equals(coachType)){
            titleText.setText(getResources().getString(R.string.coach_desc));
        }else if ("裁判".equals(coachType)) {
            titleText.setText("裁判详情");
        }else {
            titleText.setText(getResources().getString(R.string.desc));
        }
        roleText.setText(coachType);
    }

    /**
     * Android6.0之后需要动态申请电话呼叫权限
     *
     * @param requestCode  请求码
     * @param permissions  权限码
     * @param grantResults 允许状态
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 127:
                // Each denied permission gets a toast naming it; a grant needs no action, since
                // dialing checks the permission again at tap time.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        //用户同意授权
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        //用户拒绝授权
                        ToastUtils.show(CoachDescActivity.this, permissions[i] + "权限被拒绝，您将无法联系教练");
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 点赞结果
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CoachPraiseEvent event){
        // Any CoachPraiseEvent counts as one more praise and blocks further praises on this page.
        praiseCount ++;
        praiseText.setText(""+praiseCount);
        praised = true;
        // Subscribers get the new count, coachType and the pos extra (0 when absent).
        EventBus.getDefault().post(new ZanUpdateEvent(praiseCount,coachType,getIntent().getExtras().getInt("pos",0)));
    }

}
