/*
 * Screen where a referee enters a match result. initData reads a QcssRefereeOrderBean from the
 * "bean" extra, and fillRefereeInfo shows both teams' logos and names, the date, the time and the
 * address. Confirm checks that both score fields are filled and sends them with the order id as a
 * MyCustomerSglr request. The SglrEvent reply is always shown as a toast, and on status 1 the
 * screen returns RESULT_OK to its caller and closes.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.QcssRefereeOrderBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.SglrEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.DateUtils;
import com.brarenor.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class SglrActivity extends BaseActivity {
    private TextView titleText;
    private ImageView team1Logo;
    private ImageView team2Logo;
    private TextView team1NameText;
    private TextView team2NameText;
    private TextView dayText;
    private TextView timeText;
    private TextView addrText;
    private EditText team1ScoreInput;
    private EditText team2ScoreInput;

    /**
     * Stays null if the intent has no "bean" extra. fillRefereeInfo then does nothing, but
     * submitResult needs this to be non-null.
     */
    private QcssRefereeOrderBean refereeOrder;

    private void fillRefereeInfo() {
        if (null != refereeOrder) {
            // A logo starting with "http:" or "https:" is loaded as is. Otherwise its first character is
            // dropped and the rest is appended to Config.serverHost; an empty logo loads
            // serverHost. Logos must not be null.
            if (refereeOrder.getCorps_logo().startsWith("http:") || refereeOrder.getCorps_logo().startsWith("https:")) {
                Picasso.with(this).load(refereeOrder.getCorps_logo()).placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team).into(team1Logo);
            } else {
                Picasso.with(this).load(Config.serverHost + (TextUtils.isEmpty(refereeOrder.getCorps_logo()) ? refereeOrder.getCorps_logo() : refereeOrder.getCorps_logo().substring(1))).placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team).into(team1Logo);
            }
            if (refereeOrder.getPk_corps_logo().startsWith("http:") || refereeOrder.getPk_corps_logo().startsWith("https:")) {
                Picasso.with(this).load(refereeOrder.getPk_corps_logo()).placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team).into(team2Logo);
            } else {
                Picasso.with(this).load(Config.serverHost + (TextUtils.isEmpty(refereeOrder.getPk_corps_logo()) ? refereeOrder.getPk_corps_logo() : refereeOrder.getPk_corps_logo().substring(1))).placeholder(R.mipmap.default_header_team).error(R.mipmap.default_header_team).into(team2Logo);
            }
            team1NameText.setText(refereeOrder.getCorps_name());
            team2NameText.setText(refereeOrder.getPk_corps_name());
            // The same timestamp fills two fields: the date as yyyy-MM-dd here and the clock time
            // as HH:mm on the next line.
            dayText.setText(DateUtils.formatTimestampString("yyyy-MM-dd", refereeOrder.getTime()));
            timeText.setText(DateUtils.formatTimestampString("HH:mm", refereeOrder.getTime()));
            addrText.setText(refereeOrder.getAdress());
        }
    }

    private void submitResult() {
        // The input is trimmed, so a field with only spaces counts as empty. The values are not
        // checked as numbers before they are sent.
        if (TextUtils.isEmpty(team1ScoreInput.getText().toString().trim())) {
            ToastUtils.show(this, "请输入发起方数据");
        } else if (TextUtils.isEmpty(team2ScoreInput.getText().toString().trim())) {
            ToastUtils.show(this, "请输入应战方数据");
        } else {
            showProgressDialog("赛果提交中···");
            Map<String, String> queryMap = new HashMap<>();
            queryMap.put("token", AppPreferences.getInstance(this).getToken());
            // pk_id comes from the order passed in, so this needs refereeOrder to be set. over1 is
            // the first team's score and over2 is the second team's.
            queryMap.put("pk_id", refereeOrder.getId());
            queryMap.put("over1", team1ScoreInput.getText().toString().trim());
            queryMap.put("over2", team2ScoreInput.getText().toString().trim());
            requestManager.request(RequestData.DataEnum.MyCustomerSglr, 1, queryMap);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This check keeps a missing extras bundle or a missing "bean" key from throwing. In that
        // case the views keep their layout defaults.
        if (null != getIntent().getExtras() && getIntent().getExtras().containsKey("bean")) {
            refereeOrder = getIntent().getExtras().getParcelable("bean");
            fillRefereeInfo();
        }
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
            case R.id.sglr_confirm:
                submitResult();
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // Closes the submit progress dialog when the request fails.
        dismissProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sglr;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        team1Logo = (ImageView) findViewById(R.id.sglr_team1_logo);
        team2Logo = (ImageView) findViewById(R.id.sglr_team2_logo);
        team1NameText = (TextView) findViewById(R.id.sglr_team1_name);
        team2NameText = (TextView) findViewById(R.id.sglr_team2_name);
        dayText = (TextView) findViewById(R.id.sglr_day);
        timeText = (TextView) findViewById(R.id.sglr_time);
        addrText = (TextView) findViewById(R.id.sglr_addr);
        team1ScoreInput = (EditText) findViewById(R.id.sglr_team1_score);
        team2ScoreInput = (EditText) findViewById(R.id.sglr_team2_score);

        titleText.setText("裁判赛果录入");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(SglrEvent event) {
        dismissProgressDialog();
        // The server's message is shown for both success and failure. Only status 1 closes the
        // screen.
        ToastUtils.show(this, event.getInfo());
        if (event.getStatus() == 1) {
            // -1 is Activity.RESULT_OK. No result intent is attached, so the caller learns only
            // that a result was entered.
            setResult(-1, null);
            removeActivity(this);
        }
    }
}
