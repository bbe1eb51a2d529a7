/*
 * Lets a player confirm the result of a booked match. It shows both sides, the time, the venue and
 * the current score from the OrderBean passed under "bean", collects scores, two appraisal choices
 * and a free-text suggestion, and submits them. When is_my is 1 the user types the scores.
 * Otherwise the score fields are locked, and a radio group decides whether the shown score is
 * accepted or rejected (both sent as -1). The two CheckDialogs report picks through the handler,
 * and pickTarget records which dialog was opened last so the pick lands in the right field. On
 * success the screen closes and posts BookChangeEvent so the booking list reloads.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.bean.OrderBean;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.BookChangeEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyBookConfirmEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.DateUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.CheckDialog;
import com.brarenor.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预约结果确认
 */
public class MyBookConfirmActivity extends BaseActivity {

    private TextView titleText, vs1NameText, vs2NameText, dayText, timeText, venueText;
    private TextView matchPeopleText, matchGameText, confirmButton, typeText;
    private CircleImageView vs1Logo, vs2Logo;
    private EditText vs1Score, vs2Score, suggestEdit;
    private LinearLayout radioLayout;
    private RadioGroup gradeGroup;

    /**
     * Null when no "bean" extra was passed. In that case the confirm button is disabled.
     */
    private OrderBean order;
    /**
     * Each dialog is created on its first tap and reused afterwards, so it keeps its own list and
     * handler.
     */
    private CheckDialog peopleDialog, gameDialog;

    /**
     * -1 until a dialog is opened, then peopleType or gameType. The handler reads it to decide
     * which text a pick updates.
     */
    private int pickTarget = -1;
    private final int peopleType = 1, gameType = 2;    //选择匹配度和游戏评价

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_book_confirm;
    }

    @Override
    protected void initViews() {
        titleText = findViewById(R.id.base_title_text);
        vs1NameText = findViewById(R.id.my_book_confirm_vs1_name);
        vs2NameText = findViewById(R.id.my_book_confirm_vs2_name);
        dayText = findViewById(R.id.my_book_confirm_day);
        timeText = findViewById(R.id.my_book_confirm_time);
        venueText = findViewById(R.id.my_book_confirm_venue);
        matchPeopleText = findViewById(R.id.my_book_confirm_match_people);
        matchGameText = findViewById(R.id.my_book_confirm_match_game);
        vs1Logo = findViewById(R.id.my_book_confirm_vs1_logo);
        vs2Logo = findViewById(R.id.my_book_confirm_vs2_logo);
        vs1Score = findViewById(R.id.my_book_confirm_grade_vs1);
        vs2Score = findViewById(R.id.my_book_confirm_grade_vs2);
        confirmButton = findViewById(R.id.my_book_confirm_do);
        typeText = findViewById(R.id.my_book_confirm_type);
        radioLayout = findViewById(R.id.my_book_confirm_radiogroup_layout);
        gradeGroup = findViewById(R.id.my_book_confirm_radiogroup);
        suggestEdit = findViewById(R.id.my_book_confirm_suggest);
        titleText.setText("赛果确认");
    }

    @Override
    protected void initData(Bundle arg0) {
        // Only a non-null Serializable "bean" fills the views. Without one, the confirm button is
        // disabled, so submitResult is never reached with a null order.
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("bean") != null) {
            order = (OrderBean) getIntent().getExtras().getSerializable("bean");
            fillViews();
        } else {
            confirmButton.setEnabled(false);
        }
    }

    /**
     * 填充内容
     */
    private void fillViews() {
        // The loop has no break, so the last matching sport sets the heading. With no match, the
        // heading keeps its layout text.
        for (VenueSportBean venueSportBean : NormalData.getVenueSports()) {
            if (venueSportBean.getId().equals(order.getType())) {
                typeText.setText(String.format(getResources().getString(
                        R.string.hint_team_confirm_result), venueSportBean.getName()));
            }
        }
        // A leading "/" is stripped before the path is appended to serverHost; for example
        // "/a/b.jpg" becomes serverHost + "a/b.jpg". The default image shows while loading and on
        // failure.
        Picasso.with(this)
                .load(Config.serverHost + (order.getUid_photo().startsWith("/") ?
                        order.getUid_photo().substring(1) : order.getUid_photo()))
                .placeholder(R.mipmap.default_img)
                .error(R.mipmap.default_img)
                .into(vs1Logo);
        Picasso.with(this)
                .load(Config.serverHost + (order.getPk_uid_photo().startsWith("/") ?
                        order.getPk_uid_photo().substring(1) : order.getPk_uid_photo()))
                .placeholder(R.mipmap.default_img)
                .error(R.mipmap.default_img)
                .into(vs2Logo);
        vs1NameText.setText(order.getUid_cname());
        vs2NameText.setText(order.getPk_uid_cname());
        // The pattern has one space, so a normal result splits into a day part and an HH:mm part.
        // Any other piece count leaves both labels with empty values.
        String[] time = DateUtils.formatTimestampString("yyyy年MM月dd日 HH:mm", order.getTime()).split(" ");
        if (time.length == 2) {
            dayText.setText(String.format(getResources().getString(R.string.city_order_game_day), time[0]));
            timeText.setText(String.format(getResources().getString(R.string.city_order_game_time), time[1]));
        } else {
            dayText.setText(String.format(getResources().getString(R.string.city_order_game_day), ""));
            timeText.setText(String.format(getResources().getString(R.string.city_order_game_time), ""));
        }
        venueText.setText(getResources().getString(R.string.venue) + order.getAdress());
        // is_my 1 lets this user enter both scores and hides the accept/reject choice. Otherwise
        // the scores are read-only and the radio group decides whether they are accepted.
        if (order.getIs_my() == 1) {
            vs1Score.setEnabled(true);
            vs2Score.setEnabled(true);
            radioLayout.setVisibility(View.GONE);
        } else {
            vs1Score.setEnabled(false);
            vs2Score.setEnabled(false);
            vs1Score.clearFocus();
            vs2Score.clearFocus();
            // Focus moves to the suggestion field because the disabled score fields cannot take
            // input.
            suggestEdit.requestFocus();
            radioLayout.setVisibility(View.VISIBLE);
        }
        // Example: pk_over "3:1" has its colon at index 1, so vs1 gets substring(0,1) = "3" and
        // vs2 gets substring(2) = "1". Without a colon, both fields stay empty.
        if (!TextUtils.isEmpty(order.getPk_over()) && order.getPk_over().contains(":")) {
            vs1Score.setText(order.getPk_over().substring(0, order.getPk_over().indexOf(":")));
            vs2Score.setText(order.getPk_over().substring(order.getPk_over().indexOf(":") + 1));
        }
        // Both appraisal fields default to the entry at index 2, so each appraisal list needs at
        // least three entries.
        matchPeopleText.setText(NormalData.getPeopleAppraises().get(2).getValue());
        matchGameText.setText(NormalData.getGameAppraises().get(2).getValue());
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.my_book_confirm_match_people: {
                if (peopleDialog == null) {
                    peopleDialog = new CheckDialog(this, "");
                    // The dialog reports a pick to the handler as message 1, with a KeyValueBean
                    // in obj.
                    peopleDialog.setData(NormalData.getPeopleAppraises(), 2, handler);
                }
                peopleDialog.show();
                // Set after show(). The pick arrives later through the main-thread handler, so the
                // target is already recorded when it is read.
                pickTarget = peopleType;
                break;
            }
            case R.id.my_book_confirm_match_game: {
                if (gameDialog == null) {
                    gameDialog = new CheckDialog(this, "");
                    gameDialog.setData(NormalData.getGameAppraises(), 2, handler);
                }
                gameDialog.show();
                pickTarget = gameType;
                break;
            }
            case R.id.my_book_confirm_do: {
                submitResult();
                break;
            }
            case R.id.base_title_back: {
                removeActivity(this);
                break;
            }
        }
    }

    /**
     * 提交确认结果
     */
    private void submitResult() {
        // Both score fields must be non-blank before anything is sent. This applies even when they
        // are disabled, in which case their text comes only from pk_over.
        if (TextUtils.isEmpty(vs1Score.getText().toString().trim())) {
            ToastUtils.show(this, getResources().getString(R.string.hint_team_result_vs1));
        } else if (TextUtils.isEmpty(vs2Score.getText().toString().trim())) {
            ToastUtils.show(this, getResources().getString(R.string.hint_team_result_vs2));
        } else {
            showProgressDialog("结果确认中···");
            Map<String, String> map = new HashMap<>();
            map.put("token", AppPreferences.getInstance(this).getToken());
            // pk_id carries the booking's id.
            map.put("pk_id", order.getId());
            if (order.getIs_my() == 1) {
                map.put("vs1", vs1Score.getText().toString().trim());
                map.put("vs2", vs2Score.getText().toString().trim());
            } else {
                // Only the "yes" button sends the shown scores. Any other state, including no
                // button checked, sends -1 for both sides.
                if (gradeGroup.getCheckedRadioButtonId() == R.id.my_book_confirm_grade_yes) {
                    map.put("vs1", vs1Score.getText().toString().trim());
                    map.put("vs2", vs2Score.getText().toString().trim());
                } else {
                    map.put("vs1", "-1");
                    map.put("vs2", "-1");
                }
            }
            // The three fields carry displayed text, not keys: comment holds the people appraisal,
            // msg the game appraisal, and fk the suggestion.
            map.put("comment", matchPeopleText.getText().toString().trim());
            map.put("msg", matchGameText.getText().toString().trim());
            map.put("fk", suggestEdit.getText().toString().trim());
            requestManager.request(RequestData.DataEnum.MyBookConfirm, 1, map);
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only message 1 is handled. A pick arriving while pickTarget is still -1 changes
            // nothing.
            if (msg.what == 1) {
                if (peopleType == pickTarget) {
                    matchPeopleText.setText(((KeyValueBean) msg.obj).getValue());
                } else if (gameType == pickTarget) {
                    matchGameText.setText(((KeyValueBean) msg.obj).getValue());
                }
            }
            return true;
        }
    });


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(MyBookConfirmEvent event) {
        dismissProgressDialog();
        ToastUtils.show(this, event.getInfo());
        // Status 1 closes the screen and posts BookChangeEvent, which makes MyBookActivity reload
        // from page 1. On other statuses the user stays and can retry.
        if (1 == event.getStatus()) {
            removeActivity(this);
            EventBus.getDefault().post(new BookChangeEvent());
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        // On a request error only the progress dialog is dismissed, so the form stays filled for
        // another attempt.
        super.errorResult(event);
        dismissProgressDialog();
    }

}
