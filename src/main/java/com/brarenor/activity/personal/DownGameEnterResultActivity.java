/*
 * Lets a user record the result of a match identified by the pk_id intent extra. It fetches match
 * details, both team rosters and a referee list, and shows them. It then gathers each team's
 * starters, goals, yellow and red cards, own goals and penalties, plus three assistant officials,
 * through dialogs that are built once and reused. Each confirm callback rebuilds its own
 * comma-terminated StringBuffers of player ids and times and, for scoring events, a counter that
 * refreshScore turns into the score label. Network replies arrive as EventBus events on the main
 * thread, and submitting packs every buffer into one request map.
 */
package com.brarenor.activity.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.DownGameOverBean;
import com.brarenor.bean.DownGameTeamMemberBean;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.RequestData;
import com.brarenor.event.DownGamePkInfoEvent;
import com.brarenor.event.DownGamePkSubmitEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.DateUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.CheckBoxDialog;
import com.brarenor.view.CheckDialog;
import com.brarenor.view.MemberTimeDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 录入比赛结果
public class DownGameEnterResultActivity extends BaseActivity {

    /**
     * Header views for both teams; the tag images mark which team's detail panel is open.
     */
    private ImageView team1LogoView, team2LogoView, team1TagView, team2TagView;
    private TextView team1NameText, team2NameText, timeText, addrText, scoreText;
    private TextView team1StarterText, team2StarterText, team1GoalMemberText, team2GoalMemberText,
            team1YellowCardText, team2YellowCardText, team1RedCardText, team2RedCardText, mainRefereeText,
            oneRefereeText, twoRefereeText, fourRefereeText, team1WulongText, team1DianqiuText, team2WulongText,
            team2DianqiuText;
    /**
     * Per-team detail panels holding the event fields; setTeamVisibility shows one and hides the
     * other.
     */
    private LinearLayout team1Layout, team2Layout;

    private List<DownGameTeamMemberBean> team1Members, team2Members;  // 两队成员，用于获取首发时的选择
    /**
     * Built on first click and reused afterwards; each receives the member list that team1Members
     * or team2Members references at the moment it is built.
     */
    private CheckBoxDialog team1StarterDialog, team2StarterDialog;
    /**
     * Each entry is followed by a comma, e.g. ids "3,8,"; the final comma is cut off before the
     * value is shown or submitted.
     */
    private StringBuffer team1StarterNames, team1StarterIds, team2StarterNames, team2StarterIds; // 首发名字和id

    private MemberTimeDialog team1GoalDialog, team2GoalDialog, team1RedCardDialog, team1YellowCardDialog,
            team2RedCardDialog, team2YellowCardDialog; // 进球/黄牌/红牌人员和时间选择
    /**
     * Ids and times are kept in step: a player with two times contributes his id twice, so the
     * n-th id pairs with the n-th time.
     */
    private StringBuffer team1GoalIds, team1RedCardIds, team1YellowCardIds, team1GoalTimes, team1RedCardTimes,
            team1YellowCardTimes; // 进球/黄牌/红牌人员及其时间
    private StringBuffer team2GoalIds, team2RedCardIds, team2YellowCardIds, team2GoalTimes, team2RedCardTimes,
            team2YellowCardTimes; // 进球/黄牌/红牌人员及其时间
    /**
     * Counts goal entries, one per time string rather than one per player, and feeds both the
     * displayed score and vs1_fen/vs2_fen.
     */
    private int team1GoalCount, team2GoalCount; // 进球数

    /**
     * The penalty dialogs are built with true as the last argument, and their handlers read no
     * times.
     */
    private MemberTimeDialog team1WulongDialog, team1DianqiuDialog, team2WulongDialog, team2DianqiuDialog; // 乌龙球，点球人员和时间选择
    private StringBuffer team1WulongIds, team1DianqiuIds, team1WulongTimes, team1DianqiuTimes; // 乌龙球，点球人员及其时间
    private StringBuffer team2WulongIds, team2DianqiuIds, team2WulongTimes, team2DianqiuTimes;
    /**
     * Own goals are added to the opponent's displayed score and penalties to the player's own
     * team's score.
     */
    private int team1WulongCount, team1DianqiuCount;  // 球员乌龙和点球的个数
    private int team2WulongCount, team2DianqiuCount;

    /**
     * All three lists are filled with the same KeyValueBean objects from one referee reply, so
     * each assistant slot offers the same choices.
     */
    private List<KeyValueBean> oneRefereeList, twoRefereeList, fourRefereeList; // 三个裁判选择
    private CheckDialog oneRefereeDialog, twoRefereeDialog, fourRefereeDialog;
    /**
     * Stay null until picked; submit refuses to send without oneRefereeUid and sends "" for the
     * other two when they are still null.
     */
    private String oneRefereeUid, twoRefereeUid, fourRefereeUid;
    /**
     * These are final fields with constant initialisers, which lets them serve as case labels in
     * the referee handler's switch; changing them to non-constant values would break that switch.
     */
    private final int refereeOneMode = 1;
    private final int refereeTwoMode = 2;
    private final int refereeFourMode = 4;
    /**
     * 0 means no referee dialog has been opened yet; a selection message in that state matches no
     * case and is dropped.
     */
    private int refereeSelectMode = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_down_game_enter_result;
    }

    /**
     * Binds every view once, then starts with the team1 panel visible and the team2 panel hidden.
     */
    @Override
    protected void initViews() {
        team1LogoView = (ImageView) findViewById(R.id.down_game_enter_team1_logo);
        team2LogoView = (ImageView) findViewById(R.id.down_game_enter_team2_logo);
        team1TagView = (ImageView) findViewById(R.id.down_game_enter_team1_tag);
        team2TagView = (ImageView) findViewById(R.id.down_game_enter_team2_tag);
        team1NameText = (TextView) findViewById(R.id.down_game_enter_team1_name);
        team2NameText = (TextView) findViewById(R.id.down_game_enter_team2_name);
        timeText = (TextView) findViewById(R.id.down_game_enter_time);
        addrText = (TextView) findViewById(R.id.down_game_enter_addr);
        scoreText = (TextView) findViewById(R.id.down_game_enter_score);

        team1StarterText = (TextView) findViewById(R.id.down_game_enter_team1_shoufa);
        team2StarterText = (TextView) findViewById(R.id.down_game_enter_team2_shoufa);
        team1GoalMemberText = (TextView) findViewById(R.id.down_game_enter_team1_goal_member);
        team2GoalMemberText = (TextView) findViewById(R.id.down_game_enter_team2_goal_member);
        team1YellowCardText = (TextView) findViewById(R.id.down_game_enter_team1_huangpai);
        team2YellowCardText = (TextView) findViewById(R.id.down_game_enter_team2_huangpai);
        team1RedCardText = (TextView) findViewById(R.id.down_game_enter_team1_hongpai);
        team2RedCardText = (TextView) findViewById(R.id.down_game_enter_team2_hongpai);
        mainRefereeText = (TextView) findViewById(R.id.down_game_enter_main_referee);
        oneRefereeText = (TextView) findViewById(R.id.down_game_enter_one_referee);
        twoRefereeText = (TextView) findViewById(R.id.down_game_enter_two_referee);
        fourRefereeText = (TextView) findViewById(R.id.down_game_enter_four_referee);

        team1Layout = (LinearLayout) findViewById(R.id.down_game_enter_team1);
        team2Layout = (LinearLayout) findViewById(R.id.down_game_enter_team2);

        team1WulongText = (TextView) findViewById(R.id.down_game_enter_team1_wulong);
        team1DianqiuText = (TextView) findViewById(R.id.down_game_enter_team1_dianqiu);
        team2WulongText = (TextView) findViewById(R.id.down_game_enter_team2_wulong);
        team2DianqiuText = (TextView) findViewById(R.id.down_game_enter_team2_dianqiu);

        setTeamVisibility(true, false);
    }

    /**
     * Creates every buffer and list before calling requestPkInfo, so dialog callbacks and
     * submitPkResult find them ready.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        team1StarterNames = new StringBuffer();
        team1StarterIds = new StringBuffer();
        team2StarterNames = new StringBuffer();
        team2StarterIds = new StringBuffer();

        // Empty until DownGamePkInfoEvent swaps in the server rosters; a member dialog opened
        // before that reply is built on these empty lists.
        team1Members = new ArrayList<>();
        team2Members = new ArrayList<>();
        oneRefereeList = new ArrayList<>();
        twoRefereeList = new ArrayList<>();
        fourRefereeList = new ArrayList<>();

        team1GoalIds = new StringBuffer();
        team1RedCardIds = new StringBuffer();
        team1YellowCardIds = new StringBuffer();
        team1GoalTimes = new StringBuffer();
        team1RedCardTimes = new StringBuffer();
        team1YellowCardTimes = new StringBuffer();

        team2GoalIds = new StringBuffer();
        team2RedCardIds = new StringBuffer();
        team2YellowCardIds = new StringBuffer();
        team2YellowCardTimes = new StringBuffer();
        team2GoalTimes = new StringBuffer();
        team2RedCardTimes = new StringBuffer();

        team1WulongIds = new StringBuffer();
        team1WulongTimes = new StringBuffer();
        team1DianqiuIds = new StringBuffer();
        team1DianqiuTimes = new StringBuffer();
        team2WulongIds = new StringBuffer();
        team2WulongTimes = new StringBuffer();
        team2DianqiuIds = new StringBuffer();
        team2DianqiuTimes = new StringBuffer();

        // The reply is handled in result(DownGamePkInfoEvent), which fills the rosters, the header
        // and the referee lists.
        requestPkInfo();
    }

    /**
     * Fills the header from the match details; a null info leaves the header untouched and skips
     * the score refresh.
     */
    private void showGameInfo(DownGameOverBean info) {
        if (info != null) {
            // Absolute URLs load as they are. Anything else is treated as a server-relative path
            // whose first character is dropped before joining, e.g. "/img/a.png" becomes
            // serverHost + "img/a.png". A null or empty value loads serverHost alone. default_img
            // serves as both placeholder and error image.
            if (info.getVs1_logo() != null && info.getVs1_logo().startsWith("http")) {
                Picasso.with(this)
                        .load(info.getVs1_logo())
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .into(team1LogoView);
            } else {
                Picasso.with(this)
                        .load(Config.serverHost + (TextUtils.isEmpty(info.getVs1_logo()) ? "" : info.getVs1_logo().substring(1)))
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .into(team1LogoView);
            }

            // Same rule as the team1 logo, applied to the second team.
            if (info.getVs2_logo() != null && info.getVs2_logo().startsWith("http")) {
                Picasso.with(this)
                        .load(info.getVs2_logo())
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .into(team2LogoView);
            } else {
                Picasso.with(this)
                        .load(Config.serverHost + (TextUtils.isEmpty(info.getVs2_logo()) ? "" : info.getVs2_logo().substring(1)))
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .into(team2LogoView);
            }

            team1NameText.setText(info.getVs1_title());
            team2NameText.setText(info.getVs2_title());
            timeText.setText(DateUtils.formatDate(info.getTime(), "yyyy-MM-dd HH:mm"));
            addrText.setText(CommonUtils.getGroupName(info.getZhu()));

            // Redraws the score from the counters as they stand when the details arrive.
            refreshScore();
        }
    }

    /**
     * 设置两队成员选择和人员详情
     */
    private void setTeamVisibility(boolean team1, boolean team2) {
        // GONE removes a panel from the layout, while INVISIBLE keeps the tag's space so the
        // header does not shift when the user switches teams.
        team1Layout.setVisibility(team1 ? View.VISIBLE : View.GONE);
        team1TagView.setVisibility(team1 ? View.VISIBLE : View.INVISIBLE);
        team2Layout.setVisibility(team2 ? View.VISIBLE : View.GONE);
        team2TagView.setVisibility(team2 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Receives picks from all three referee dialogs. what 1 carries the chosen index in arg1, and
     * refereeSelectMode decides which slot it fills. It is created with the no-argument
     * constructor during activity construction, so it processes messages on that thread's looper.
     */
    private Handler refereeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    switch (refereeSelectMode) {
                        case refereeOneMode:
                            // arg1 must be a valid index into the list for the current mode. The
                            // key becomes the uid sent on submit, and the value becomes the label
                            // text.
                            oneRefereeUid = oneRefereeList.get(msg.arg1).getKey();
                            oneRefereeText.setText(oneRefereeList.get(msg.arg1).getValue());
                            break;
                        case refereeTwoMode:
                            twoRefereeUid = twoRefereeList.get(msg.arg1).getKey();
                            twoRefereeText.setText(twoRefereeList.get(msg.arg1).getValue());
                            break;
                        case refereeFourMode:
                            fourRefereeUid = fourRefereeList.get(msg.arg1).getKey();
                            fourRefereeText.setText(fourRefereeList.get(msg.arg1).getValue());
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.down_game_enter_team1_head:
            case R.id.down_game_enter_team1_logo:
                // Tapping a team's header or logo shows that team's panel and tag and hides the
                // other team's.
                setTeamVisibility(true, false);
                break;
            case R.id.down_game_enter_team2_head:
            case R.id.down_game_enter_team2_logo:
                setTeamVisibility(false, true);
                break;

            case R.id.down_game_enter_team1_shoufa:
                // Built once. The listener rewrites both starter buffers from scratch on every
                // confirm, so the label always reflects the latest selection.
                if (team1StarterDialog == null) {
                    team1StarterDialog = new CheckBoxDialog(this, "首发队员选择", team1Members);
                    team1StarterDialog.setConfirmListener(new CheckBoxDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(List<DownGameTeamMemberBean> list) {
                            // Clearing first makes each confirm replace the previous choice
                            // instead of appending to it.
                            team1StarterNames.delete(0, team1StarterNames.length());
                            team1StarterIds.delete(0, team1StarterIds.length());

                            // A null list skips the loop and leaves both buffers empty.
                            for (int i = 0; list != null && i < list.size(); i++) {
                                // 被选中的队员
                                if (list.get(i).isSelected()) {
                                    team1StarterNames.append(list.get(i).getName()).append(",");
                                    team1StarterIds.append(list.get(i).getId()).append(",");
                                }
                            }

                            // When nobody is selected the ids buffer is emptied and the label
                            // is cleared.
                            if (team1StarterNames.length() > 0) {
                                // Drops the trailing comma, e.g. "Li,Wang," is shown as "Li,Wang".
                                team1StarterText.setText(team1StarterNames.toString().substring(0, team1StarterNames.length() - 1));
                            } else {
                                team1StarterText.setText("");
                            }
                        }
                    });
                }
                // show() runs on every click, so the same dialog instance reopens each time.
                team1StarterDialog.show();
                break;
            case R.id.down_game_enter_team1_goal_member:
                if (team1GoalDialog == null) {
                    team1GoalDialog = new MemberTimeDialog(this, "进球人员及时间", team1Members, false);
                    team1GoalDialog.setConfirmListener(new MemberTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(List<DownGameTeamMemberBean> list) {
                            // names is built with a leading comma, which substring(1) removes at
                            // the end.
                            String names = "";
                            // Reset together with the buffers, so confirming again does not double
                            // the goals.
                            team1GoalCount = 0;
                            team1GoalIds.delete(0, team1GoalIds.length());
                            team1GoalTimes.delete(0, team1GoalTimes.length());
                            // Unlike the starter handler, this loop has no null check, so list
                            // must be non-null. Each selected player's getGoal_time() must also be
                            // non-null, because contains is called on it.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isSelected()) {
                                    names += "," + list.get(i).getName();
                                    String[] times;
                                    // Times may be separated by an ASCII comma or a full-width
                                    // comma. The ASCII comma wins when both occur, so "12，45,60"
                                    // splits into "12，45" and "60". A string with neither comma,
                                    // including an empty one, counts as a single time.
                                    if (list.get(i).getGoal_time().contains(",")) {
                                        times = list.get(i).getGoal_time().split(",");
                                    } else if (list.get(i).getGoal_time().contains("，")) {
                                        times = list.get(i).getGoal_time().split("，");
                                    } else {
                                        times = new String[]{list.get(i).getGoal_time()};
                                    }
                                    // Each time entry adds one id, one time and one goal. Example:
                                    // player 7 with "12,45" adds "7,7," to the ids, "12,45," to
                                    // the times and 2 to the count. String.split drops trailing
                                    // empty pieces, so "12," counts once.
                                    for (int j = 0; j < times.length; j++) {
                                        team1GoalIds.append(list.get(i).getId()).append(",");
                                        team1GoalTimes.append(times[j]).append(",");
                                        team1GoalCount++;
                                    }
                                }
                            }
                            // If one selected player has an empty name, names is just ",", and the
                            // label is cleared.
                            team1GoalMemberText.setText(names.length() > 1 ? names.substring(1) : "");
                            // Own goals and penalties are added to the score inside refreshScore,
                            // not here.
                            refreshScore();
                        }
                    });
                }
                team1GoalDialog.show();
                break;
            case R.id.down_game_enter_team1_huangpai:
                // Yellow cards use the same time parsing as goals, but keep no counter and leave
                // the score alone.
                if (team1YellowCardDialog == null) {
                    team1YellowCardDialog = new MemberTimeDialog(this, "黄牌人员及时间", team1Members, false);
                    team1YellowCardDialog.setConfirmListener(new MemberTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(List<DownGameTeamMemberBean> list) {
                            String names = "";
                            team1YellowCardIds.delete(0, team1YellowCardIds.length());
                            team1YellowCardTimes.delete(0, team1YellowCardTimes.length());
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isSelected()) {
                                    names += "," + list.get(i).getName();
                                    String[] times;
                                    if (list.get(i).getGoal_time().contains(",")) {
                                        times = list.get(i).getGoal_time().split(",");
                                    } else if (list.get(i).getGoal_time().contains("，")) {
                                        times = list.get(i).getGoal_time().split("，");
                                    } else {
                                        times = new String[]{list.get(i).getGoal_time()};
                                    }
                                    for (int j = 0; j < times.length; j++) {
                                        team1YellowCardIds.append(list.get(i).getId()).append(",");
                                        team1YellowCardTimes.append(times[j]).append(",");
                                    }
                                }
                            }
                            team1YellowCardText.setText(names.length() > 1 ? names.substring(1) : "");
                        }
                    });
                }
                team1YellowCardDialog.show();
                break;
            case R.id.down_game_enter_team1_hongpai:
                // Red cards are handled exactly like yellow cards, writing to the red-card buffers
                // and label.
                if (team1RedCardDialog == null) {
                    team1RedCardDialog = new MemberTimeDialog(this, "红牌人员及时间", team1Members, false);
                    team1RedCardDialog.setConfirmListener(new MemberTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(List<DownGameTeamMemberBean> list) {
                            String names = "";
                            team1RedCardIds.delete(0, team1RedCardIds.length());
                            team1RedCardTimes.delete(0, team1RedCardTimes.length());
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isSelected()) {
                                    names += "," + list.get(i).getName();
                                    String[] times;
                                    if (list.get(i).getGoal_time().contains(",")) {
                                        times = list.get(i).getGoal_time().split(",");
                                    } else if (list.get(i).getGoal_time().contains("，")) {
                                        times = list.get(i).getGoal_time().split("，");
                                    } else {
                                        times = new String[]{list.get(i).getGoal_time()};
                                    }
                                    for (int j = 0; j < times.length; j++) {
                                        team1RedCardIds.append(list.get(i).getId()).append(",");
                                        team1RedCardTimes.append(times[j]).append(",");
                                    }
                                }
                            }
                            team1RedCardText.setText(names.length() > 1 ? names.substring(1) : "");
                        }
                    });
                }
                team1RedCardDialog.show();
                break;
            case R.id.down_game_enter_team1_wulong:
                // Own goals are parsed like goals; their count lands on the other team's side of
                // the score.
                if (team1WulongDialog == null) {
                    team1WulongDialog = new MemberTimeDialog(this, "乌龙球", team1Members, false);
                    team1WulongDialog.setConfirmListener(new MemberTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(List<DownGameTeamMemberBean> list) {
                            String names = "";
                            team1WulongCount = 0;       // 这里如果不变成0，会重复累计
                            team1WulongIds.delete(0, team1WulongIds.length());
                            team1WulongTimes.delete(0, team1WulongTimes.length());
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isSelected()) {
                                    names += "," + list.get(i).getName();
                                    String[] times;
                                    if (list.get(i).getGoal_time().contains(",")) {
                                        times = list.get(i).getGoal_time().split(",");
                                    } else if (list.get(i).getGoal_time().contains("，")) {
                                        times = list.get(i).getGoal_time().split("，");
                                    } else {
                                        times = new String[]{list.get(i).getGoal_time()};
                                    }
                                    for (int j = 0; j < times.length; j++) {
                                        team1WulongIds.append(list.get(i).getId()).append(",");
                                        team1WulongTimes.append(times[j]).append(",");
                                        team1WulongCount++;
                                    }
                                }
                            }
                            team1WulongText.setText(names.length() > 1 ? names.substring(1) : "");
                            refreshScore();
                        }
                    });
                }
                team1WulongDialog.show();
                break;
            case R.id.down_game_enter_team1_dianqiu:
                // Penalties store one id per selected player and never parse getGoal_time(), so
                // nothing is written to the penalty time buffers.
                if (team1DianqiuDialog == null) {
                    team1DianqiuDialog = new MemberTimeDialog(this, "点球", team1Members, true);
                    team1DianqiuDialog.setConfirmListener(new MemberTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(List<DownGameTeamMemberBean> list) {
                            String names = "";
                            team1DianqiuCount = 0;
                            team1DianqiuIds.delete(0, team1DianqiuIds.length());
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isSelected()) {
                                    names += "," + list.get(i).getName();
                                    team1DianqiuIds.append(list.get(i).getId()).append(",");
                                    // Each selected player adds exactly one to the count, whatever
                                    // times the dialog holds for him.
                                    team1DianqiuCount++;
                                }
                            }
                            team1DianqiuText.setText(names.length() > 1 ? names.substring(1) : "");
                            // The penalty count is added to this team's own score.
                            refreshScore();
                        }
                    });
                }
                team1DianqiuDialog.show();
                break;

            // The team2 cases mirror the team1 ones field for field, using team2Members and the
            // team2 buffers and counters.
            case R.id.down_game_enter_team2_shoufa:
                if (team2StarterDialog == null) {
                    team2StarterDialog = new CheckBoxDialog(this, "首发队员选择", team2Members);
                    team2StarterDialog.setConfirmListener(new CheckBoxDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(List<DownGameTeamMemberBean> list) {
                            team2StarterNames.delete(0, team2StarterNames.length());
                            team2StarterIds.delete(0, team2StarterIds.length());

                            for (int i = 0; list != null && i < list.size(); i++) {
                                // 被选中的队员
                                if (list.get(i).isSelected()) {
                                    team2StarterNames.append(list.get(i).getName()).append(",");
                                    team2StarterIds.append(list.get(i).getId()).append(",");
                                }
                            }

                            if (team2StarterNames.length() > 0) {
                                team2StarterText.setText(team2StarterNames.toString().substring(0, team2StarterNames.length() - 1));
                            } else {
                                team2StarterText.setText("");
                            }
                        }
                    });
                }
                team2StarterDialog.show();
                break;
            case R.id.down_game_enter_team2_goal_member:
                if (team2GoalDialog == null) {
                    team2GoalDialog = new MemberTimeDialog(this, "进球人员及时间", team2Members, false);
                    team2GoalDialog.setConfirmListener(new MemberTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(List<DownGameTeamMemberBean> list) {
                            String names = "";
                            team2GoalCount = 0;
                            team2GoalIds.delete(0, team2GoalIds.length());
                            team2GoalTimes.delete(0, team2GoalTimes.length());
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isSelected()) {
                                    names += "," + list.get(i).getName();
                                    String[] times;
                                    if (list.get(i).getGoal_time().contains(",")) {
                                        times = list.get(i).getGoal_time().split(",");
                                    } else if (list.get(i).getGoal_time().contains("，")) {
                                        times = list.get(i).getGoal_time().split("，");
                                    } else {
                                        times = new String[]{list.get(i).getGoal_time()};
                                    }
                                    for (int j = 0; j < times.length; j++) {
                                        team2GoalIds.append(list.get(i).getId()).append(",");
                                        team2GoalTimes.append(times[j]).append(",");
                                        team2GoalCount++;
                                    }
                                }
                            }
                            team2GoalMemberText.setText(names.length() > 1 ? names.substring(1) : "");
                            refreshScore();
                        }
                    });
                }
                team2GoalDialog.show();
                break;
            case R.id.down_game_enter_team2_huangpai:
                if (team2YellowCardDialog == null) {
                    team2YellowCardDialog = new MemberTimeDialog(this, "黄牌人员及时间", team2Members, false);
                    team2YellowCardDialog.setConfirmListener(new MemberTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(List<DownGameTeamMemberBean> list) {
                            String names = "";
                            team2YellowCardIds.delete(0, team2YellowCardIds.length());
                            team2YellowCardTimes.delete(0, team2YellowCardTimes.length());
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isSelected()) {
                                    names += "," + list.get(i).getName();
                                    String[] times;
                                    if (list.get(i).getGoal_time().contains(",")) {
                                        times = list.get(i).getGoal_time().split(",");
                                    } else if (list.get(i).getGoal_time().contains("，")) {
                                        times = list.get(i).getGoal_time().split("，");
                                    } else {
                                        times = new String[]{list.get(i).getGoal_time()};
                                    }
                                    for (int j = 0; j < times.length; j++) {
                                        team2YellowCardIds.append(list.get(i).getId()).append(",");
                                        team2YellowCardTimes.append(times[j]).append(",");
                                    }
                                }
                            }
                            team2YellowCardText.setText(names.length() > 1 ? names.substring(1) : "");
                        }
                    });
                }
                team2YellowCardDialog.show();
                break;
            case R.id.down_game_enter_team2_hongpai:
                if (team2RedCardDialog == null) {
                    team2RedCardDialog = new MemberTimeDialog(this, "红牌人员及时间", team2Members, false);
                    team2RedCardDialog.setConfirmListener(new MemberTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(List<DownGameTeamMemberBean> list) {
                            String names = "";
                            team2RedCardIds.delete(0, team2RedCardIds.length());
                            team2RedCardTimes.delete(0, team2RedCardTimes.length());
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isSelected()) {
                                    names += "," + list.get(i).getName();
                                    String[] times;
                                    if (list.get(i).getGoal_time().contains(",")) {
                                        times = list.get(i).getGoal_time().split(",");
                                    } else if (list.get(i).getGoal_time().contains("，")) {
                                        times = list.get(i).getGoal_time().split("，");
                                    } else {
                                        times = new String[]{list.get(i).getGoal_time()};
                                    }
                                    for (int j = 0; j < times.length; j++) {
                                        team2RedCardIds.append(list.get(i).getId()).append(",");
                                        team2RedCardTimes.append(times[j]).append(",");
                                    }
                                }
                            }
                            team2RedCardText.setText(names.length() > 1 ? names.substring(1) : "");
                        }
                    });
                }
                team2RedCardDialog.show();
                break;
            case R.id.down_game_enter_team2_wulong:
                if (team2WulongDialog == null) {
                    // A team2 own goal raises team1's displayed score.
                    team2WulongDialog = new MemberTimeDialog(this, "乌龙球", team2Members, false);
                    team2WulongDialog.setConfirmListener(new MemberTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(List<DownGameTeamMemberBean> list) {
                            String names = "";
                            team2WulongCount = 0;
                            team2WulongIds.delete(0, team2WulongIds.length());
                            team2WulongTimes.delete(0, team2WulongTimes.length());
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isSelected()) {
                                    names += "," + list.get(i).getName();
                                    String[] times;
                                    if (list.get(i).getGoal_time().contains(",")) {
                                        times = list.get(i).getGoal_time().split(",");
                                    } else if (list.get(i).getGoal_time().contains("，")) {
                                        times = list.get(i).getGoal_time().split("，");
                                    } else {
                                        times = new String[]{list.get(i).getGoal_time()};
                                    }
                                    for (int j = 0; j < times.length; j++) {
                                        team2WulongIds.append(list.get(i).getId()).append(",");
                                        team2WulongTimes.append(times[j]).append(",");
                                        team2WulongCount++;
                                    }
                                }
                            }
                            team2WulongText.setText(names.length() > 1 ? names.substring(1) : "");
                            refreshScore();
                        }
                    });
                }
                team2WulongDialog.show();
                break;
            case R.id.down_game_enter_team2_dianqiu:
                if (team2DianqiuDialog == null) {
                    // As with team1, the penalty dialog gets true as its last argument and
                    // collects ids only.
                    team2DianqiuDialog = new MemberTimeDialog(this, "点球", team2Members, true);
                    team2DianqiuDialog.setConfirmListener(new MemberTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(List<DownGameTeamMemberBean> list) {
                            String names = "";
                            team2DianqiuCount = 0;
                            team2DianqiuIds.delete(0, team2DianqiuIds.length());
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isSelected()) {
                                    names += "," + list.get(i).getName();
                                    team2DianqiuIds.append(list.get(i).getId()).append(",");
                                    team2DianqiuCount++;
                                }
                            }
                            team2DianqiuText.setText(names.length() > 1 ? names.substring(1) : "");
                            refreshScore();
                        }
                    });
                }
                team2DianqiuDialog.show();
                break;

            // Each referee dialog is built once and handed its own list, -1 as the second setData
            // argument and the shared refereeHandler.
            case R.id.down_game_enter_one_referee:
                if (oneRefereeDialog == null) {
                    oneRefereeDialog = new CheckDialog(this, "第一助理裁判");
                    oneRefereeDialog.setData(oneRefereeList, -1, refereeHandler);
                }
                oneRefereeDialog.show();
                // Setting the mode on every open points the next selection message at the
                // first-assistant slot; whichever referee dialog was opened last decides where a
                // pick goes.
                refereeSelectMode = refereeOneMode;
                break;
            case R.id.down_game_enter_two_referee:
                if (twoRefereeDialog == null) {
                    twoRefereeDialog = new CheckDialog(this, "第二助理裁判");
                    twoRefereeDialog.setData(twoRefereeList, -1, refereeHandler);
                }
                twoRefereeDialog.show();
                // Points the next selection message at the second-assistant slot.
                refereeSelectMode = refereeTwoMode;
                break;
            case R.id.down_game_enter_four_referee:
                if (fourRefereeDialog == null) {
                    fourRefereeDialog = new CheckDialog(this, "第四官员");
                    fourRefereeDialog.setData(fourRefereeList, -1, refereeHandler);
                }
                fourRefereeDialog.show();
                // Points the next selection message at the fourth-official slot.
                refereeSelectMode = refereeFourMode;
                break;

            case R.id.down_game_enter_submit:
                submitPkResult();
                break;
            case R.id.base_title_back:
                removeActivity(this);
                break;
        }
    }

    /**
     * 请求比赛信息
     */
    private void requestPkInfo() {
        // The progress dialog is closed by either result handler or by errorResult.
        showProgressDialog("");

        Map<String, String> map = new HashMap<>();
        map.put("token", AppPreferences.getInstance(this).getToken());
        // getExtras() must be non-null here; a missing pk_id is sent as an empty string.
        map.put("pk_id", getIntent().getExtras().getString("pk_id", ""));

        requestManager.request(RequestData.DataEnum.DownGamePkInfo, 0, map);
    }

    /**
     * Checks the one required field, then sends the contents of every buffer and counter in a
     * single request map.
     */
    private void submitPkResult() {
        // Only the first assistant referee is mandatory. When it is missing, a toast is shown, and
        // no request or progress dialog follows.
        if(TextUtils.isEmpty(oneRefereeUid)) {
            ToastUtils.showToast(this, "请选择第一助理裁判");
        } else {
            showProgressDialog("正在提交···");
            Map<String, String> map = new HashMap<>();
            map.put("token", AppPreferences.getInstance(this).getToken());
            map.put("pk_id", getIntent().getExtras().getString("pk_id", ""));
            // The score fields carry only the goal counts; own goals and penalties reach the
            // server through their own keys below, while the on-screen score combines all three.
            map.put("vs1_fen", team1GoalCount + "");    //队伍1进球
            map.put("vs2_fen", team2GoalCount + "");
            // Each buffer loses its trailing comma, e.g. "3,8," becomes "3,8"; an empty buffer is
            // sent as an empty string.
            map.put("vs1_soufa", team1StarterIds.length() <= 0 ? "" : team1StarterIds.substring(0, team1StarterIds.length() - 1));
            map.put("vs1_jin", team1GoalIds.length() <= 0 ? "" : team1GoalIds.substring(0, team1GoalIds.length() - 1));
            map.put("vs1_jin_time", team1GoalTimes.length() <= 0 ? "" : team1GoalTimes.substring(0, team1GoalTimes.length() - 1));
            map.put("vs1_huang", team1YellowCardIds.length() <= 0 ? "" : team1YellowCardIds.substring(0, team1YellowCardIds.length() - 1));
            map.put("vs1_hong", team1RedCardIds.length() <= 0 ? "" : team1RedCardIds.substring(0, team1RedCardIds.length() - 1));
            // 队伍2的
            map.put("vs2_soufa", team2StarterIds.length() <= 0 ? "" : team2StarterIds.substring(0, team2StarterIds.length() - 1));
            map.put("vs2_jin", team2GoalIds.length() <= 0 ? "" : team2GoalIds.substring(0, team2GoalIds.length() - 1));
            map.put("vs2_jin_time", team2GoalTimes.length() <= 0 ? "" : team2GoalTimes.substring(0, team2GoalTimes.length() - 1));
            map.put("vs2_huang", team2YellowCardIds.length() <= 0 ? "" : team2YellowCardIds.substring(0, team2YellowCardIds.length() - 1));
            map.put("vs2_hong", team2RedCardIds.length() <= 0 ? "" : team2RedCardIds.substring(0, team2RedCardIds.length() - 1));
            // 乌龙球和点球
            map.put("vs1_wulong", team1WulongIds.length() <= 0 ? "" : team1WulongIds.substring(0, team1WulongIds.length() - 1));
            map.put("vs1_wulong_time", team1WulongTimes.length() <= 0 ? "" : team1WulongTimes.substring(0, team1WulongTimes.length() - 1));
            // The penalty keys carry player ids only, one per scoring player.
            map.put("vs1_dian_fen", team1DianqiuIds.length() <= 0 ? "" : team1DianqiuIds.substring(0, team1DianqiuIds.length() - 1));
            map.put("vs2_wulong", team2WulongIds.length() <= 0 ? "" : team2WulongIds.substring(0, team2WulongIds.length() - 1));
            map.put("vs2_wulong_time", team2WulongTimes.length() <= 0 ? "" : team2WulongTimes.substring(0, team2WulongTimes.length() - 1));
            map.put("vs2_dian_fen", team2DianqiuIds.length() <= 0 ? "" : team2DianqiuIds.substring(0, team2DianqiuIds.length() - 1));
            // 裁判
            map.put("caipan1", oneRefereeUid);
            map.put("caipan2", twoRefereeUid == null ? "" : twoRefereeUid);
            map.put("caipan3", fourRefereeUid == null ? "" : fourRefereeUid);

            requestManager.request(RequestData.DataEnum.DownGamePkSubmit, 1, map);
        }
    }

    // 对方的乌龙球计入本队得分
    private void refreshScore() {
        // Each side's score is its goals plus its penalties plus the other side's own goals.
        // Example: team1 has 2 goals and 0 penalties and team2 has 1 own goal, against team2's 1
        // goal, giving "3  VS  1".
        String str = (team1GoalCount + team2WulongCount + team1DianqiuCount) +
                "  VS  " + (team2GoalCount + team1WulongCount + team2DianqiuCount);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);

        // In that example indexOf("VS") is 3, so red covers "3  " and, from index 5, "  1",
        // leaving "VS" in the default colour; multi-digit scores only shift the index.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED),
                0, str.indexOf("VS"), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED),
                str.indexOf("VS") + 2, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        scoreText.setText(spannableStringBuilder);
    }

    //===================================for ERROR===========================================//

    @Override
    public void errorResult(ErrorEvent event) {
        // After the base handling, closes whichever progress dialog the failed request opened.
        super.errorResult(event);
        dismissProgressDialog();
    }

    //===================================for RESULT===========================================//

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(DownGamePkInfoEvent event) {
        // Runs on the main thread as the subscription requests. Status 1 means success; any other
        // status shows the server's message.
        dismissProgressDialog();
        if (event.getStatus() == 1) {
            if (event.getData() != null) {
                // Replacing the references means dialogs that are already built keep the lists
                // they were given, and dialogs opened from now on get the server rosters.
                team1Members = event.getData().getVs1_users();
                team2Members = event.getData().getVs2_users();

                showGameInfo(event.getData().getDetail());

                // getCaipan() must be non-null here. Each referee is wrapped once, and the same
                // object goes into all three lists. The lists are appended to, not cleared, so a
                // second reply would add the referees again.
                for(int i = 0; i < event.getData().getCaipan().size(); i++){
                    KeyValueBean keyValueBean = new KeyValueBean();
                    keyValueBean.setKey(event.getData().getCaipan().get(i).getUid());
                    keyValueBean.setValue(event.getData().getCaipan().get(i).getName());
                    oneRefereeList.add(keyValueBean);
                    twoRefereeList.add(keyValueBean);
                    fourRefereeList.add(keyValueBean);
                }
                // Shows the requester's own name as main referee when present; this label is
                // display only and is not part of the submitted map.
                if(event.getData().getMyinfo() != null){
                    mainRefereeText.setText(event.getData().getMyinfo().getName());
                }
            }
        } else {
            ToastUtils.showToast(this, event.getInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(DownGamePkSubmitEvent event) {
        // Status 1 returns RESULT_OK to the caller and closes the screen; the server's message is
        // shown in every case.
        dismissProgressDialog();
        if (event.getStatus() == 1) {
            setResult(RESULT_OK);
            removeActivity(this);
        }
        ToastUtils.showToast(this, event.getInfo());
    }
}
