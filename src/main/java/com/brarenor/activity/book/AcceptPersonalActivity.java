/*
 * Shows a personal challenge and lets the user accept it. initData asks for the order detail with
 * the token and the intent's "id"; the CityPersonalOrderDescEvent handler then fills the upper
 * personal views from getYingzhanren, the team-labelled views from getFaqiren and the match views
 * from getPk_info. The accept button sends CityPersonalAccept with the same id as pk_id, and a
 * status of 1 in the reply closes the screen. A progress dialog is shown before each request and
 * dismissed by whichever result or error event arrives.
 */
package com.brarenor.activity.book;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.AccountBean;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.bean.OrderBean;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CityPersonalAcceptEvent;
import com.brarenor.event.CityPersonalOrderDescEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.DateUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人应战
 *
 */
public class AcceptPersonalActivity extends BaseActivity {

    private TextView titleText;
    // 应战人信息
    private CircleImageView personalHeader;
    private TextView personalNickname;
    private TextView personalLevel;
    private TextView personalAreaRanking;
    private TextView personalAllRanking;
    private TextView personalGameCount;
    private TextView personalGameWin;
    private TextView personalXyd;
    private TextView jyzgsText;
    private TextView hintText;
    // 个人信息
    private CircleImageView teamHeader;
    private TextView teamName;
    private TextView teamLevel;
    private TextView teamAreaRanking;
    private TextView teamAllRanking;
    private TextView teamGameCount;
    private TextView teamGameWin;
    private TextView teamXyd;
    // 约赛信息
    private TextView dayText;
    private TextView timeText;
    private TextView venueText;
    private TextView payTypeText;
    private TextView gameTypeText;

    /**
     * 绑定应战人数据
     */
    private void bindPersonal(AccountBean account) {
        // A photo beginning with "http" is loaded as is; any other value has its first character
        // dropped and is appended to Config.serverHost, so "/img/a.png" loads serverHost +
        // "img/a.png", and an empty photo loads serverHost alone, leaving the placeholder or error
        // image in place if that fails.
        if (account != null) {
            if (account.getPhoto().startsWith("http"))
                Picasso.with(this).load(account.getPhoto()).placeholder(R.mipmap.default_header_people).error(R.mipmap.default_header_people).into(personalHeader);
            else {
                Picasso.with(this).load(Config.serverHost + (TextUtils.isEmpty(account.getPhoto()) ? "" : account.getPhoto().substring(1))).placeholder(R.mipmap.default_header_people).error(R.mipmap.default_header_people).into(personalHeader);
            }

            personalNickname.setText(String.format(getResources().getString(R.string.nickname), account.getCname()));
            // Unlike bindTeamAccount, the level is shown as returned, with no "0" default for an
            // empty value.
            personalLevel.setText(String.format(getResources().getString(R.string.level), account.getDengji()));
            personalAreaRanking.setText(String.format(getResources().getString(R.string.area_ranking), account.getPknum()));
            // The all-ranking line is built from getPk_win, not a ranking field, with "%" appended
            // after formatting.
            personalAllRanking.setText(String.format(getResources().getString(R.string.all_ranking), account.getPk_win()) + "%");
            personalGameCount.setText(getResources().getString(R.string.pk_win) + account.getWin());
            personalGameWin.setText(getResources().getString(R.string.pk_lost) + account.getLost());
            personalXyd.setText(getResources().getString(R.string.member_xyd) + account.getXinyong() + "%");
            // The value formatted into this text is the constant 10, not a field of the account.
            jyzgsText.setText(String.format(getResources().getString(R.string.order_personal_jyzgs), 10));
        }
    }

    /**
     * 绑定订单信息
     */
    private void bindOrder(OrderBean order) {
        if (order != null) {
            // Finds the sport whose id equals the order's type and stops at the first match; if
            // none matches, the title keeps the plain accept text set in initViews.
            for (VenueSportBean bean : NormalData.getVenueSports()) {
                if (bean.getId().equals(order.getType())) {
                    // Two sports get a sub-type title: a small_type of "1" picks the first string
                    // and any other value the second, each with "约赛" removed before "·" and the
                    // accept text are appended. Other sports use the sport name.
                    if (bean.getId().equals(NormalData.Status.SPORT_QP.getKey())) {
                        if (order.getSmall_type().equals("1")) {
                            titleText.setText(getResources().getString(R.string.order_qipai_wq).replace("约赛", "") + "·" + getResources().getString(R.string.accept));
                        } else {
                            titleText.setText(getResources().getString(R.string.order_qipai_xq).replace("约赛", "") + "·" + getResources().getString(R.string.accept));
                        }
                    } else if (bean.getId().equals(NormalData.Status.SPORT_ZHQ.getKey())) {
                        if (order.getSmall_type().equals("1")) {
                            titleText.setText(getResources().getString(R.string.order_zhuoqiu_ms).replace("约赛", "") + "·" + getResources().getString(R.string.accept));
                        } else {
                            titleText.setText(getResources().getString(R.string.order_zhuoqiu_snk).replace("约赛", "") + "·" + getResources().getString(R.string.accept));
                        }
                    } else {
                        titleText.setText(bean.getName() + "·" + getResources().getString(R.string.accept));
                    }
                    break;
                }
            }

            // The timestamp is formatted as day and time separated by one space, so splitting on
            // the space puts the day in st[0] and the hour:minute in st[1].
            String[] st=DateUtils.formatTimestampString("yyyy-MM-dd HH:mm", order.getTime()).split(" ");

            dayText.setText(String.format(getResources().getString(R.string.city_order_game_day), st[0]));
            timeText.setText(String.format(getResources().getString(R.string.city_order_game_time),st[1]));
            venueText.setText(getResources().getString(R.string.venue) + order.getAdress());

            // Only the three known pay-type keys set this text; any other mtype leaves whatever
            // the view already holds.
            if (NormalData.Status.PAY_TYPE_1.getKey().equals(order.getMtype())) {
                payTypeText.setText(getResources().getString(R.string.pay_type) + NormalData.Status.PAY_TYPE_1.getValue());
            } else if (NormalData.Status.PAY_TYPE_2.getKey().equals(order.getMtype())) {
                payTypeText.setText(getResources().getString(R.string.pay_type) + NormalData.Status.PAY_TYPE_2.getValue());
            } else if (NormalData.Status.PAY_TYPE_3.getKey().equals(order.getMtype())) {
                payTypeText.setText(getResources().getString(R.string.pay_type) + NormalData.Status.PAY_TYPE_3.getValue());
            }

            List<KeyValueBean> list = NormalData.getMatchTypes(order.getType(), order.getSmall_type(), order.getPk_type());
            // When no match types exist for this type, sub-type and pk type, only the GAME_TYPE_1
            // label is shown and the yd_type lookup below is skipped.
            if (list == null || list.size() == 0) {
                gameTypeText.setText(getResources().getString(R.string.game_type) + NormalData.Status.GAME_TYPE_1.getValue());
                return;
            }
            // yd_type is a 1-based position in the list: "1" reads list.get(0), "3" reads
            // list.get(2). GAME_TYPE_1 orders are labelled with that type's name, all others with
            // the order's huodong_title.
            if (NormalData.Status.GAME_TYPE_1.getKey().equals(order.getPk_type())) {
                gameTypeText.setText(getResources().getString(R.string.game_type) + NormalData.Status.GAME_TYPE_1.getValue() + "    " + list.get(Integer.parseInt(order.getYd_type()) - 1).getValue());
            } else {
                gameTypeText.setText(getResources().getString(R.string.game_type) + order.getHuodong_title() + "    " + list.get(Integer.parseInt(order.getYd_type()) - 1).getValue());
            }
        }
    }

    /**
     * 绑定个人数据
     */
    private void bindTeamAccount(AccountBean account) {
        if (account != null) {
            // Same photo rule as bindPersonal, drawn into the team-labelled header.
            if (account.getPhoto().startsWith("http"))
                Picasso.with(this).load(account.getPhoto()).placeholder(R.mipmap.default_header_people).error(R.mipmap.default_header_people).into(teamHeader);
            else {
                Picasso.with(this).load(Config.serverHost + (TextUtils.isEmpty(account.getPhoto()) ? "" : account.getPhoto().substring(1))).placeholder(R.mipmap.default_header_people).error(R.mipmap.default_header_people).into(teamHeader);
            }

            // The hint line shows the name of this account, the one taken from getFaqiren.
            hintText.setText(account.getCname());
            teamName.setText(String.format(getResources().getString(R.string.nickname), account.getCname()));
            teamLevel.setText(String.format(getResources().getString(R.string.level), TextUtils.isEmpty(account.getDengji()) ? "0" : account.getDengji()));
            teamAreaRanking.setText(String.format(getResources().getString(R.string.area_ranking), account.getPknum()));
            teamAllRanking.setText(String.format(getResources().getString(R.string.all_ranking), account.getPk_win()) + "%");
            teamGameCount.setText(getResources().getString(R.string.pk_win) + account.getWin());
            teamGameWin.setText(getResources().getString(R.string.pk_lost) + account.getLost());
            teamXyd.setText(getResources().getString(R.string.member_xyd) + account.getXinyong() + "%");
        }
    }

    /**
     * 提交应战申请
     */
    private void submitAccept() {
        // The reply arrives as CityPersonalAcceptEvent, whose handler dismisses this dialog.
        showProgressDialog("正在应战，让子弹飞会···");
        Map<String, String> map = new HashMap<>();
        // The order id comes from the launching intent's "id" extra, defaulting to an empty
        // string; the extras bundle itself must be present.
        map.put("pk_id", getIntent().getExtras().getString("id", ""));
        map.put("token", AppPreferences.getInstance(this).getToken());
        requestManager.request(RequestData.DataEnum.CityPersonalAccept, 0, map);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 订单详情
        showProgressDialog(null);
        // Sent with request method 0; its reply is handled by result(CityPersonalOrderDescEvent),
        // which binds every section.
        Map<String, String> map = new HashMap<>();
        map.put("token", AppPreferences.getInstance(this).getToken());
        map.put("id", getIntent().getExtras().getString("id", ""));
        requestManager.request(RequestData.DataEnum.CityPersonalOrderDesc, 0, map);
    }

    @Override
    public void btnClik(View view) {
        // This screen sends the accept request without checking login first, only with the stored
        // token.
        switch (view.getId()) {
            case R.id.base_title_back:
                this.removeActivity(this);
                break;
            case R.id.accept_personal_do:// 应战
                this.submitAccept();
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        // Dismissing after the base handling keeps a failed request from leaving the progress
        // dialog on screen.
        super.errorResult(event);
        this.dismissProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accept_personal;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        // 应战人信息
        personalHeader = (CircleImageView) findViewById(R.id.info_personal_header);
        personalNickname = (TextView) findViewById(R.id.info_personal_nickname);
        personalLevel = (TextView) findViewById(R.id.info_personal_level);
        personalAreaRanking = (TextView) findViewById(R.id.info_personal_area_ranking);
        personalAllRanking = (TextView) findViewById(R.id.info_personal_all_ranking);
        personalGameCount = (TextView) findViewById(R.id.info_personal_game_count);
        personalGameWin = (TextView) findViewById(R.id.info_personal_game_win);
        personalXyd = (TextView) findViewById(R.id.info_personal_xyd);
        jyzgsText = (TextView) findViewById(R.id.accept_personal_jyzgs);
        hintText = (TextView) findViewById(R.id.accept_personal_hint);
        // 个人信息
        teamHeader = (CircleImageView) findViewById(R.id.info_team_header);
        teamName = (TextView) findViewById(R.id.info_team_name);
        teamLevel = (TextView) findViewById(R.id.info_team_level);
        teamAreaRanking = (TextView) findViewById(R.id.info_team_area_ranking);
        teamAllRanking = (TextView) findViewById(R.id.info_team_all_ranking);
        teamGameCount = (TextView) findViewById(R.id.info_team_game_count);
        teamGameWin = (TextView) findViewById(R.id.info_team_game_win);
        teamXyd = (TextView) findViewById(R.id.info_team_xyd);
        // 比赛信息
        dayText = (TextView) findViewById(R.id.accept_personal_day);
        timeText = (TextView) findViewById(R.id.accept_personal_time);
        venueText = (TextView) findViewById(R.id.accept_personal_venue);
        payTypeText = (TextView) findViewById(R.id.accept_personal_pay_type);
        gameTypeText = (TextView) findViewById(R.id.accept_personal_game_type);
        // The plain accept title is a default until bindOrder replaces it with the sport-specific
        // one.
        titleText.setText(getResources().getString(R.string.accept));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityPersonalAcceptEvent event) {
        this.dismissProgressDialog();
        // The server's message is shown for success and failure alike; only status 1 closes the
        // screen, so on failure the user stays here and can try again.
        ToastUtils.show(this, event.getInfo());
        if (1 == event.getStatus()) {
            this.removeActivity(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityPersonalOrderDescEvent event) {
        this.dismissProgressDialog();
        // On status 1 with data, the three sections are bound in turn; on status 1 without data
        // nothing is bound, and on any other status only the server message is shown.
        if (1 == event.getStatus()) {
            if (event.getData() != null) {
                bindPersonal(event.getData().getYingzhanren());
                bindTeamAccount(event.getData().getFaqiren());
                bindOrder(event.getData().getPk_info());
            }
        } else {
            ToastUtils.show(this, event.getInfo());
        }
    }
}
