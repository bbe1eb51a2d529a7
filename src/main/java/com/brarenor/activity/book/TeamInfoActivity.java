/*
 * Shows a team's home page: it loads the team and its members by the "id" extra, fills the header
 * texts and lays out one avatar row per member. A phone button calls the team's number when it
 * passes a validity check and CALL_PHONE is granted, and a join button sends a join request, or
 * opens login first when not logged in. Requests go out through requestManager or userManager, and
 * replies come back as CityTeamInfoEvent and CityTeamJoinEvent on the main thread. The phone
 * number from the info reply is kept in phoneNumber for the call button.
 */
package com.brarenor.activity.book;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.account.CityDao;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.bean.CityBean;
import com.brarenor.bean.TeamBean;
import com.brarenor.bean.TeamMemberBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CityTeamInfoEvent;
import com.brarenor.event.CityTeamJoinEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.DateUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.FlowLayout;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 球队主页
 */

public class TeamInfoActivity extends BaseActivity {

    private TextView titleText, memberNumText, timeText, gameCountText, gameWinText;
    private TextView nameText, phoneText, areaText, statusText, declarationText;
    private TextView memberNameText;
    private FlowLayout memberLayout;
    /**
     * Reused for each member in the loop; after a reply they hold only the last row's views.
     */
    private View memberItemView;
    private ImageView memberHeaderImage;

    /**
     * Filled from the team info reply; the call button reads it.
     */
    private String phoneNumber = "";

    /**
     * 申请获取拨打电话权限
     */
    private void requestCallPermission() {
        // Runtime permission checks apply only from Android 6.0; on older versions nothing is
        // asked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks only when not already granted; 127 is the request code matched in
            // onRequestPermissionsResult.
            if (checkSelfPermission(android.Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED)//没有权限
                requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 127);
        }
    }

    /**
     * 申请加入球队
     */
    private void joinTeam() {
        showProgressDialog("努力申请中···");
        Map<String, String> map = new HashMap<>();
        // Sends the team id from the starting intent; the extras must hold "id".
        map.put("id", getIntent().getExtras().getString("id"));
        RequestEvent mRequestEvent = new RequestEvent();
        // Method 0 with the CityTeamJoin kind; the answer arrives in the CityTeamJoinEvent
        // subscriber below.
        mRequestEvent.setMethod(0);
        mRequestEvent.setMap(map);
        mRequestEvent.setDataEnum(RequestData.DataEnum.CityTeamJoin);
        userManager.request(mRequestEvent);
    }

    @Override
    protected void initData(Bundle bundle) {
        // The permission is asked as the page opens, before any tap on the call button.
        requestCallPermission();
        showProgressDialog("云同步中···");
        Map<String, String> map = new HashMap<>();
        map.put("id", getIntent().getExtras().getString("id"));
        // Loads team info by id with method 0; the reply fills the page in
        // result(CityTeamInfoEvent).
        requestManager.request(RequestData.DataEnum.CityTeamInfo, 0, map);
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.base_title_back:
                removeActivity(TeamInfoActivity.this);
                break;
            case R.id.team_info_phone_call://打电话
                // Nothing happens when the number fails the check or the permission is missing; no
                // prompt is shown at tap time.
                if (CommonUtils.isValidPhone(phoneNumber)) {//要拨打的号码合法
                    if (ActivityCompat.checkSelfPermission(TeamInfoActivity.this,
                            android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                        startIntent(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
                }
                break;
            case R.id.team_info_join://加入
                // A logged-out user is sent to login and the join is not sent for that tap.
                if (CommonUtils.isLoggedIn(TeamInfoActivity.this)) {
                    joinTeam();
                } else openActivity(LoginActivity.class);
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // Hides whichever progress dialog is showing, from the info load or the join.
        dismissProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_info;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        memberNumText = (TextView) findViewById(R.id.team_info_member_num);
        memberLayout = (FlowLayout) findViewById(R.id.team_info_member);
        statusText = (TextView) findViewById(R.id.team_info_status);
        nameText = (TextView) findViewById(R.id.team_info_name);
        phoneText = (TextView) findViewById(R.id.team_info_phone);
        areaText = (TextView) findViewById(R.id.team_info_area);
        timeText = (TextView) findViewById(R.id.team_info_time);
        declarationText = (TextView) findViewById(R.id.team_info_team_declaration);
        gameCountText = (TextView) findViewById(R.id.team_info_game_count);
        gameWinText = (TextView) findViewById(R.id.team_info_game_win);

        titleText.setText(getResources().getString(R.string.team_info));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 127:
                // Walks the permissions and results in parallel; each denied one shows its own
                // toast naming the permission.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        //用户同意使用,可以在这里执行该操作
                    } else
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                            ToastUtils.showToast(TeamInfoActivity.this, permissions[i] + "权限被拒绝，您将无法联系教练");
                }
                break;
            default:
                // Other request codes go to the base handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    //球队详情返回回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityTeamInfoEvent event) {
        dismissProgressDialog();
        if (event.getStatus() == 1) {
            TeamBean team = event.getData().getBase();
            // Kept for the call button, and shown after the phone label.
            phoneNumber = team.getUid_phone();
            phoneText.setText(getResources().getString(R.string.phone) + phoneNumber);
            nameText.setText(getResources().getString(R.string.team_name) +
                    team.getTitle());
            // A status matching TEAM_STATUS_0's key shows that text; any other value, null
            // included, shows TEAM_STATUS_1.
            if (NormalData.Status.TEAM_STATUS_0.getKey().equals(team.getStatus()))
                statusText.setText(NormalData.Status.TEAM_STATUS_0.getValue());
            else statusText.setText(NormalData.Status.TEAM_STATUS_1.getValue());
            // addtime is formatted as year-month-day inside the create_time string.
            timeText.setText(String.format(getResources().getString(R.string.create_time),
                    DateUtils.formatTimestampString("yyyy-MM-dd", team.getAddtime())));
            declarationText.setText(team.getMsg());
            // The area name comes from the local city table by area_id; an unknown id leaves the
            // area text as it was.
            CityBean cityBean = CityDao.getInstance().findById(team.getArea_id());
            if (cityBean != null)
                areaText.setText(getResources().getString(R.string.team_area3) +
                        cityBean.getName());
            gameCountText.setText(String.format(getResources().getString(R.string.order_game), team.getNum()));
            // The win rate is formatted first and a percent sign appended after, so the "%" never
            // passes through the format string.
            gameWinText.setText(String.format(getResources().getString(
                    R.string.city_order_game_win), team.getBili()) + "%");
            // A null user list counts as 0 members.
            memberNumText.setText(String.format(getResources().getString(R.string.team_member_num),
                    event.getData().getUsers() == null ? 0 : event.getData().getUsers().size()));
            // The null check sits in the loop condition, so a null list ends the loop before any
            // row is built.
            for (int i = 0; event.getData().getUsers() != null && i < event.getData().getUsers().size(); i++) {//成员头像显示
                // Each member gets a fresh row inflated with no parent, which is then added to
                // memberLayout at the end of the pass.
                memberItemView = LayoutInflater.from(TeamInfoActivity.this).
                        inflate(R.layout.team_member_item, null);
                memberItemView.setBackgroundColor(ContextCompat.getColor(TeamInfoActivity.this,
                        R.color.all_alpha_color));
                memberHeaderImage = (ImageView) memberItemView.
                        findViewById(R.id.team_member_item_header);
                memberNameText = (TextView) memberItemView.
                        findViewById(R.id.team_member_item_name);

                // The listener captures this member's name and uid at creation, so each avatar
                // opens its own member page.
                memberHeaderImage.setOnClickListener(new MemberClickListener(
                        event.getData().getUsers().get(i).getCname(),
                        event.getData().getUsers().get(i).getUid()));
                // Photos starting with "http" load as given; anything else is a server path with
                // its first character dropped and put after Config.serverHost, so "/upload/a.jpg"
                // loads serverHost + "upload/a.jpg", and an empty or null photo loads serverHost
                // alone; the default header shows while loading and on error.
                if (event.getData().getUsers().get(i).getPhoto() != null &&
                        event.getData().getUsers().get(i).getPhoto().startsWith("http")) {
                    Picasso.with(TeamInfoActivity.this).load(event.getData().getUsers().get(i).getPhoto())
                            .placeholder(R.mipmap.default_header_people)
                            .error(R.mipmap.default_header_people).into(memberHeaderImage);
                } else Picasso.with(TeamInfoActivity.this).load(Config.serverHost +
                        (TextUtils.isEmpty(event.getData().getUsers().get(i).getPhoto()) ? "" :
                                event.getData().getUsers().get(i).getPhoto().substring(1)))
                        .placeholder(R.mipmap.default_header_people)
                        .error(R.mipmap.default_header_people).into(memberHeaderImage);
                memberNameText.setText(event.getData().getUsers().get(i).getCname());
                memberLayout.addView(memberItemView);
            }
        } else ToastUtils.showToast(TeamInfoActivity.this, event.getInfo());
    }

    /**
     * Opens MemberInfoActivity for one member, passing uid and cname as extras.
     */
    private class MemberClickListener implements View.OnClickListener {
        private String uid, cname;

        /**
         * The constructor takes cname before uid, the reverse of the field order.
         */
        public MemberClickListener(String cname, String uid) {
            this.uid = uid;
            this.cname = cname;
        }

        @Override
        public void onClick(View v) {
            //成员详情
            Intent intent = new Intent(TeamInfoActivity.this, MemberInfoActivity.class);
            intent.putExtra("uid", uid);
            intent.putExtra("cname", cname);
            startIntent(intent);
        }
    }

    //球队加入回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityTeamJoinEvent event) {
        dismissProgressDialog();
        ToastUtils.showToast(TeamInfoActivity.this, event.getInfo());
        // A successful join closes the page; a failure only shows the server message.
        if (event.getStatus() == 1) removeActivity(TeamInfoActivity.this);
    }
}
