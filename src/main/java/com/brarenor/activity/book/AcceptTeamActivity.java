/*
 * Shows a team challenge and lets the user accept it on behalf of their own team. initData
 * requests the order detail by the intent's "id"; the CityTeamOrderDescEvent handler puts
 * getFaqiren into the lower team views, getYingzhanren into the upper personal-labelled views, and
 * the order into the match views. When no getYingzhanren team exists yet and the user is logged
 * in, requestOwnTeam fetches the user's team for this sport, and its reply refills the upper views
 * or disables the accept button. Accepting goes through userManager as CityTeamAccept, and status
 * 1 closes the screen.
 */
package com.brarenor.activity.book;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.bean.OrderBean;
import com.brarenor.bean.TeamBean;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CityTeamAcceptEvent;
import com.brarenor.event.CityTeamOrderBaseEvent;
import com.brarenor.event.CityTeamOrderDescEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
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
 * 球队应战
 *
 */
public class AcceptTeamActivity extends BaseActivity {

    private TextView titleText;
    // 应战球队信息
    private CircleImageView personalHeader;
    /**
     * Despite the personal names, these upper views show a team here, filled by bindTeamSummary.
     */
    private TextView personalNickname;
    private TextView personalAreaRanking;
    private TextView personalAllRanking;
    private TextView personalGameCount;
    private TextView personalGameWin;
    private TextView personalXyd;
    private TextView jyzgsText;
    private TextView hintText;
    private TextView teamName;
    // 球队信息
    private CircleImageView teamHeader;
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
     * Enabled or disabled by bindOrder's time check, and disabled whenever the order or the user's
     * own team cannot be loaded.
     */
    private LinearLayout acceptButton;

    /**
     * 绑定订单详情
     */
    private void bindOrder(OrderBean order) {
        if (order != null) {
            // Unlike the personal screen, the title uses the sport name for every sport, with no
            // sub-type case; with no match it stays as set in initViews.
            for (VenueSportBean bean : NormalData.getVenueSports()) {
                if (bean.getId().equals(order.getType())) {
                    titleText.setText(bean.getName() + "·" + getResources().getString(R.string.accept));
                    break;
                }
            }

            // This pattern puts a space only between the date part and the time, so st[0] is the
            // date part and st[1] the hour:minute.
            String[] st=DateUtils.formatTimestampString("yyyy年MM月dd日 HH:mm", order.getTime()).split(" ");

            dayText.setText(String.format(getResources().getString(R.string.city_order_game_day), st[0]));
            timeText.setText(String.format(getResources().getString(R.string.city_order_game_time),st[1]));
            venueText.setText(getResources().getString(R.string.venue) + order.getAdress());

            // The pay type is read from getCptype here, not getMtype as on the personal screen;
            // unknown keys leave the text unchanged.
            if (NormalData.Status.PAY_TYPE_1.getKey().equals(order.getCptype())) {
                payTypeText.setText(getResources().getString(R.string.pay_type) + NormalData.Status.PAY_TYPE_1.getValue());
            } else if (NormalData.Status.PAY_TYPE_2.getKey().equals(order.getCptype())) {
                payTypeText.setText(getResources().getString(R.string.pay_type) + NormalData.Status.PAY_TYPE_2.getValue());
            } else if (NormalData.Status.PAY_TYPE_3.getKey().equals(order.getCptype())) {
                payTypeText.setText(getResources().getString(R.string.pay_type) + NormalData.Status.PAY_TYPE_3.getValue());
            }

            List<KeyValueBean> list = NormalData.getMatchTypes(order.getType(), order.getSmall_type(), order.getPk_type());
            // Same labelling as the personal screen: with no match types only GAME_TYPE_1 is
            // shown, otherwise yd_type "2" selects list.get(1) after the type label or
            // huodong_title.
            if (list == null || list.size() == 0) {
                gameTypeText.setText(getResources().getString(R.string.game_type) + NormalData.Status.GAME_TYPE_1.getValue());
            } else {
                if (NormalData.Status.GAME_TYPE_1.getKey().equals(order.getPk_type())) {
                    gameTypeText.setText(getResources().getString(R.string.game_type) + NormalData.Status.GAME_TYPE_1.getValue() + "    " + list.get(Integer.parseInt(order.getYd_type()) - 1).getValue());
                } else {
                    gameTypeText.setText(getResources().getString(R.string.game_type) + order.getHuodong_title() + "    " + list.get(Integer.parseInt(order.getYd_type()) - 1).getValue());
                }
            }
            // getTime holds seconds, and appending "000" turns it into milliseconds, so "100"
            // becomes 100000; once that moment is at or before now the button is disabled, and an
            // empty time leaves it enabled.
            if (!TextUtils.isEmpty(order.getTime()) && Long.parseLong(order.getTime() + "000") <= System.currentTimeMillis()) {
            	acceptButton.setEnabled(false);
            } else {
            	acceptButton.setEnabled(true);
			}
        }
    }

    /**
     * 绑定球队详情
     */
    private void bindTeamDetail(TeamBean team) {
        if (team != null) {
            // The hint line shows the name of the team taken from getFaqiren.
            hintText.setText(team.getTitle());

            // The logo path is appended to Config.serverHost as is, with no "http" check and no
            // character dropped, unlike the account photos on the personal screen.
            Picasso.with(this).load(Config.serverHost + team.getLogo()).placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team).into(teamHeader);

            teamName.setText(team.getTitle());
            // Area ranking is filled from getNum and all ranking from getBili with "%" appended.
            teamAreaRanking.setText(String.format(getResources().getString(R.string.area_ranking), team.getNum()));
            teamAllRanking.setText(String.format(getResources().getString(R.string.all_ranking), team.getBili()) + "%");
            teamGameCount.setText(getResources().getString(R.string.pk_win) + team.getWin());
            teamGameWin.setText(getResources().getString(R.string.pk_lost) + team.getLost());
        }
    }

    /**
     * 绑定球队信息
     */
    private void bindTeamSummary(TeamBean team) {
        if (team != null) {
            // Called both for getYingzhanren and for the own-team reply, so whichever arrives
            // later decides what the upper views show.
            Picasso.with(this).load(Config.serverHost + team.getLogo()).placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team).into(personalHeader);

            personalNickname.setText(team.getTitle());
            personalAreaRanking.setText(String.format(getResources().getString(R.string.area_ranking), team.getNum()));
            personalAllRanking.setText(String.format(getResources().getString(R.string.all_ranking), team.getBili()) + "%");
            personalGameCount.setText(getResources().getString(R.string.pk_win) + team.getWin());
            personalGameWin.setText(getResources().getString(R.string.pk_lost) + team.getLost());
        }
    }

    /**
     * 提交应战申请
     */
    private void submitAccept() {
        // A user who is not logged in is sent to LoginActivity and no request is made.
        if (!CommonUtils.isLoggedIn(this)) {
            this.openActivity(LoginActivity.class);
        } else {
            // An empty "id" extra shows an error message and sends nothing.
            if (TextUtils.isEmpty(getIntent().getExtras().getString("id", ""))) {
                ToastUtils.show(this, "约赛信息异常，无法应战！");
            } else {
                showProgressDialog("正在应战···");
                Map<String, String> map = new HashMap<String, String>();
                // Only pk_id is put in the map; no token is added here, unlike the order-detail
                // request in initData.
                map.put("pk_id", getIntent().getExtras().getString("id", ""));
                // This request goes through userManager.request as a RequestEvent with method 0,
                // not through requestManager.
                RequestEvent rEvent = new RequestEvent();
                rEvent.setMethod(0);
                rEvent.setMap(map);
                rEvent.setDataEnum(RequestData.DataEnum.CityTeamAccept);
                userManager.request(rEvent);
            }
        }
    }

    /**
     * 获取自己的球队信息
     */
    private void requestOwnTeam(OrderBean order) {
        // The sport type and is_company come from the loaded order; is_company is turned into a
        // string by concatenation.
        showProgressDialog(null);
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", order.getType());
        map.put("is_company", order.getIs_company() + "");
        RequestEvent rEvent = new RequestEvent();
        rEvent.setMethod(0);
        rEvent.setMap(map);
        rEvent.setDataEnum(RequestData.DataEnum.CityTeamOrderBase);
        // The reply is CityTeamOrderBaseEvent: status 1 binds the team into the upper views,
        // anything else disables accepting.
        userManager.request(rEvent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 订单详情
        showProgressDialog(null);
        // Order detail comes from CityOrderDesc, answered by result(CityTeamOrderDescEvent).
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", AppPreferences.getInstance(this).getToken());
        map.put("id", getIntent().getExtras().getString("id", ""));
        requestManager.request(RequestData.DataEnum.CityOrderDesc, 0, map);
    }

    @Override
    public void btnClik(View view) {
        // Back closes the screen; the accept layout calls submitAccept, which checks login and the
        // id before sending.
        switch (view.getId()) {
            case R.id.base_title_back:
                this.removeActivity(this);
                break;
            case R.id.accept_team_do:// 应战
                this.submitAccept();
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        // Dismisses the dialog so a failed request does not leave it showing.
        super.errorResult(event);
        this.dismissProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accept_team;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        // 应战球队信息
        personalHeader = (CircleImageView) findViewById(R.id.info_personal_header);
        personalNickname = (TextView) findViewById(R.id.info_personal_nickname);
        personalAreaRanking = (TextView) findViewById(R.id.info_personal_area_ranking);
        personalAllRanking = (TextView) findViewById(R.id.info_personal_all_ranking);
        personalGameCount = (TextView) findViewById(R.id.info_personal_game_count);
        personalGameWin = (TextView) findViewById(R.id.info_personal_game_win);
        personalXyd = (TextView) findViewById(R.id.info_personal_xyd);
        jyzgsText = (TextView) findViewById(R.id.accept_team_jyzgs);
        hintText = (TextView) findViewById(R.id.accept_team_hint);
        // 球队信息
        teamHeader = (CircleImageView) findViewById(R.id.info_team_header);
        teamName = (TextView) findViewById(R.id.info_team_name);
        teamAreaRanking = (TextView) findViewById(R.id.info_team_area_ranking);
        teamAllRanking = (TextView) findViewById(R.id.info_team_all_ranking);
        teamGameCount = (TextView) findViewById(R.id.info_team_game_count);
        teamGameWin = (TextView) findViewById(R.id.info_team_game_win);
        teamXyd = (TextView) findViewById(R.id.info_team_xyd);
        // 比赛信息
        dayText = (TextView) findViewById(R.id.accept_team_day);
        timeText = (TextView) findViewById(R.id.accept_team_time);
        venueText = (TextView) findViewById(R.id.accept_team_venue);
        payTypeText = (TextView) findViewById(R.id.accept_team_pay_type);
        gameTypeText = (TextView) findViewById(R.id.accept_team_game_type);

        titleText.setText(getResources().getString(R.string.accept));
        // The challenge text is set once here with the constant 10, and the two credit views are
        // hidden for teams.
        jyzgsText.setText(String.format(getResources().getString(R.string.order_personal_jyzgs), 10));
        personalXyd.setVisibility(View.GONE);
        teamXyd.setVisibility(View.GONE);
        // The setEnabled calls in bindOrder and in the failure branches of the result handlers
        // rely on this assignment.
        acceptButton = (LinearLayout) findViewById(R.id.accept_team_do);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityTeamAcceptEvent event) {
        this.dismissProgressDialog();
        // The message is shown on every reply; only status 1 closes the screen.
        ToastUtils.show(this, event.getInfo());
        if (1 == event.getStatus()) {
            this.removeActivity(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityTeamOrderBaseEvent event) {
        this.dismissProgressDialog();
        // With status 1 and null data, bindTeamSummary does nothing and the upper views keep what
        // they had.
        if (event.getStatus() == 1) {
            bindTeamSummary(event.getData());
        } else {
            ToastUtils.show(this, "您还没有该项目的球队，无法应战");
            acceptButton.setEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityTeamOrderDescEvent event) {
        this.dismissProgressDialog();
        if (event.getStatus() == 1) {
            if (event.getData() != null) {
                bindTeamDetail(event.getData().getFaqiren());
                bindTeamSummary(event.getData().getYingzhanren());
                bindOrder(event.getData().getPk_info());
                // Before anyone accepts, the upper block shows the viewer's own team for this sport.
                if (event.getData().getYingzhanren() == null && event.getData().getPk_info() != null
                        && CommonUtils.isLoggedIn(this)) {
                    // bindOrder may re-enable the button, and this request is sent after it, so a
                    // failed own-team lookup disables the button after the time check has run.
                    requestOwnTeam(event.getData().getPk_info());
                }
            }
        } else {
            ToastUtils.show(this, event.getInfo());
            // A failed detail load disables accepting, so the user cannot accept an order that was
            // not shown.
            acceptButton.setEnabled(false);
        }
    }
}
