/*
 * Form for proposing a match in the event whose id arrives as the intent extra "id". initData
 * requests base data (QcssGameBookBase). The QcssGameBookBaseEvent reply enables the start button,
 * fills the team card and seeds the referee and fee option lists. Date and time pickers and two
 * CheckDialog pickers edit fields held on the activity, and the CheckDialogs are given
 * pickerHandler, which uses pendingPick to tell which picker answered. submitBooking checks the
 * address and fee choice, sends the QcssGameBook request and saves the address. Its
 * QcssGameBookEvent reply closes the screen with RESULT_OK when the status is 1.
 */
package com.brarenor.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.bean.QcssTeamBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.QcssGameBookBaseEvent;
import com.brarenor.event.QcssGameBookEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.DateUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.CalendarFragment;
import com.brarenor.view.CheckDialog;
import com.brarenor.view.TimeSelectDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发起对战
 */

public class QcssGameBookActivity extends BaseActivity {
    private TextView titleText;

    private ImageView teamHeader;

    private TextView teamName, teamRanking;
    private TextView teamCount;

    private TextView teamWin;

    private TextView dayText;
    private TextView timeText;
    private TextView refereeTypeText, payTypeText, gameTypeText;

    private EditText addrEdit;
    private RadioGroup syncGroup;
    private LinearLayout startButton;
    private LinearLayout payTypeLayout;

    private CalendarFragment calendarFragment;
    private Bundle dateArgs;
    /**
     * Millisecond time of the chosen date, passed to CalendarFragment so the picker opens on the
     * current choice.
     */
    private long dateMillis;
    private int year;
    /**
     * Held 1-based (January is 1), converted from Calendar's 0-based month in initData and
     * onDateSelected; showDate and buildGameTime both expect this form.
     */
    private int month;
    private int day;
    private int hour, minute;

    private TimeSelectDialog timeDialog;

    private CheckDialog refereeDialog;
    private CheckDialog payTypeDialog;

    //正在选择,1:裁判;2:费用方式
    private int pendingPick = -1;

    /**
     * Options for the referee and fee CheckDialogs; both start empty in initData and are filled by
     * showTeamInfo when the base data arrives.
     */
    private List<KeyValueBean> refereeTypes;
    private List<KeyValueBean> payTypes;
    /**
     * Key of the chosen referee option, sent as cptype; set to the first option's key once
     * showTeamInfo runs.
     */
    private String refereeTypeKey;

    protected final int selectRefereeCode = 1, selectPayCode = 2;

    private int payLayoutHeight = 0;
    /**
     * Key of the chosen fee option, sent as mtype; empty means none chosen, and it is reset to
     * empty whenever a referee option is picked.
     */
    private String payTypeKey = "";
    private AppPreferences userSession;
    /**
     * Referee price from the base-data event, appended to the second referee option's label, so a
     * price of 50 gives the label followed by (50元).
     */
    private int caipanPrice;

    /**
     * Preference key under which the last submitted address is saved and from which initViews
     * prefills addrEdit.
     */
    private final String addrPrefKey = "qcss_game_book_addr";

    /**
     * Id of the user's team from the base data, sent as corps_id; stays -1 if no team bean
     * arrived.
     */
    private int teamId = -1;

    /**
     * Takes a 1-based month; month 3 and day 7 render as 03月07日, then four spaces and the weekday
     * name.
     */
    private void showDate(int year, int month, int day, String weekday) {
        dayText.setText(year + "年" + String.format("%02d", month) + "月" + String.format("%02d", day) + "日    " + weekday);
    }

    /**
     * Fills the team card, then seeds the picker lists; a null bean leaves the card, teamId and
     * both option lists untouched.
     */
    private void showTeamInfo(QcssTeamBean bean) {
        if (bean != null) {
            teamId = bean.getId();
            teamName.setText(bean.getTitle());
            teamRanking.setText("排名：第" + bean.getCount_order() + "位");
            teamCount.setText(String.format(getResources().getString(R.string.order_game), bean.getCount_num() + ""));
            teamWin.setText(String.format(getResources().getString(R.string.city_order_game_win), bean.getCount_shenglv() + "") + "%");
            // Logo values starting with http: or https: load as they are; any other value is
            // treated as a path on Config.serverHost.
            if (bean.getLogo().startsWith("http:") || bean.getLogo().startsWith("https:")) {
                Picasso.with(this).load(bean.getLogo())
                        .placeholder(R.mipmap.default_header_team)
                        .error(R.mipmap.default_header_team)
                        .into(teamHeader);
            } else {
                // A non-empty relative logo loses its first character before Config.serverHost is
                // prefixed; an empty one is appended unchanged.
                Picasso.with(this).load(Config.serverHost + (TextUtils.isEmpty(bean.getLogo()) ? bean.getLogo() : bean.getLogo().substring(1)))
                        .placeholder(R.mipmap.default_header_team)
                        .error(R.mipmap.default_header_team)
                        .into(teamHeader);
            }

            // Index 1 is relabelled with the price and index 0 becomes the default, so the list
            // from NormalData.getRefereeTypes needs at least two entries or get throws inside the
            // caller's try block.
            refereeTypes.addAll(NormalData.getRefereeTypes());
            refereeTypes.get(1).setValue(refereeTypes.get(1).getValue() + "(" + caipanPrice + "元)");
            refereeTypeKey = refereeTypes.get(0).getKey();
            refereeTypeText.setText(refereeTypes.get(0).getValue());

            // Only the first two fee options from NormalData are offered.
            payTypes.add(NormalData.getPayTypes().get(0));
            payTypes.add(NormalData.getPayTypes().get(1));
        }
    }

    /**
     * Zero-pads both parts, so hour 9 and minute 5 show as 09:05.
     */
    private void showTime() {
        timeText.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute));
    }

    /**
     * Builds a new CalendarFragment on each call, opened on dateMillis; its callback writes the
     * chosen date into the fields buildGameTime reads.
     */
    private void showDatePicker() {
        if (dateArgs != null) {
        } else {
            dateArgs = new Bundle();
        }
        dateArgs.putLong("date", dateMillis);
        calendarFragment = CalendarFragment.newInstance(dateMillis);
        calendarFragment.setDateSelectListener(new CalendarFragment.DateSelectListener() {
            @Override
            public void onDateSelected(DatePicker view, int year, int month, int day) {
                // The fresh Calendar keeps the current time of day and only its date is replaced;
                // dateMillis then reopens the picker on this date next time.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day);
                dateMillis = calendar.getTimeInMillis();
                QcssGameBookActivity.this.year = year;
                // DatePicker months are 0-based, so 1 is added to match showDate and
                // buildGameTime.
                QcssGameBookActivity.this.month = month + 1;
                QcssGameBookActivity.this.day = day;
                showDate(QcssGameBookActivity.this.year, QcssGameBookActivity.this.month, QcssGameBookActivity.this.day, DateUtils.getWeekdayName(calendar.getTime()));
            }
        });
        calendarFragment.show(getFragmentManager(), "datefragment");
    }

    private void showTimePicker() {
        // The dialog is created once and reused; each opening presets it to the current hour and
        // minute, with the other two values set to 0.
        if (timeDialog == null) {
            timeDialog = new TimeSelectDialog(this);
            timeDialog.setListener(new TimeSelectDialog.TimeSelectListener() {
                @Override
                public void onTimeSelected(String hour, String minute, String extra1, String extra2) {
                    // The dialog returns strings, which are parsed to ints here.
                    QcssGameBookActivity.this.hour = Integer.parseInt(hour);
                    QcssGameBookActivity.this.minute = Integer.parseInt(minute);
                    showTime();
                }
            });
        }
        timeDialog.setTime(hour, minute, 0, 0);
        timeDialog.show();
    }

    /**
     * Produces yyyy-MM-dd HH:mm for the time parameter; month 3, day 7 at 9:05 yields the year
     * followed by -03-07 09:05.
     */
    private String buildGameTime() {
        return year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day) + " " + String.format("%02d", hour) + ":" + String.format("%02d", minute);
    }

    /**
     * Checks the address first, then, only when REFEREE_TYPE_2 is chosen, that a fee option was
     * picked. The request goes out only when both checks pass.
     */
    private void submitBooking() {
        if (TextUtils.isEmpty(addrEdit.getText().toString().trim())) {
            ToastUtils.show(this, getResources().getString(R.string.hint_hd_addr));
        } else if (NormalData.Status.REFEREE_TYPE_2.getKey().equals(refereeTypeKey) && TextUtils.isEmpty(payTypeKey)) {
            ToastUtils.show(this, "请选择费用方式");
        } else {
            showProgressDialog("前往约赛途中···");
            Map<String, String> params = new HashMap<>();
            params.put("token", userSession.getToken());

            // Same event id that initData sent for the base-data request.
            params.put("ss_id", getIntent().getExtras().getString("id", ""));
            params.put("corps_id", teamId + "");
            params.put("time", buildGameTime());
            params.put("adress", addrEdit.getText().toString().trim());
            params.put("cptype", refereeTypeKey);
            // mtype is sent even when empty, which happens whenever the fee row is hidden.
            params.put("mtype", payTypeKey);
            // Only the yes button sends the yes key; any other state, including none checked,
            // sends the no key.
            if (syncGroup.getCheckedRadioButtonId() == R.id.order_team_sync_yes) {
                params.put("is_game", NormalData.Status.ORDER_GUESSING_YES.getKey());
            } else {
                params.put("is_game", NormalData.Status.ORDER_GUESSING_NO.getKey());
            }

            // The reply arrives as QcssGameBookEvent in the second result method.
            requestManager.request(RequestData.DataEnum.QcssGameBook, 1, params);

            // The address is saved as soon as the request is sent, before any reply, so it is
            // prefilled next time even if the booking fails.
            userSession.putString2(addrPrefKey, addrEdit.getText().toString().trim());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qcss_game_book;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        showDate(year, month, day, DateUtils.getWeekdayName(calendar.getTime()));
        showTime();
        dateMillis = calendar.getTimeInMillis();

        // If the intent has no extras, getExtras returns null and the catch leaves the game type
        // label unset.
        try {
            gameTypeText.setText(getIntent().getExtras().getString("title", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Created before the request so showTeamInfo can add to them when the reply comes.
        refereeTypes = new ArrayList<>();
        payTypes = new ArrayList<>();
        if (getIntent().getExtras() != null) {
            showProgressDialog(null);
            Map<String, String> params = new HashMap<>();
            params.put("token", AppPreferences.getInstance(QcssGameBookActivity.this).getToken());
            params.put("ss_id", getIntent().getExtras().getString("id", ""));
            // The reply is QcssGameBookEvent's sibling QcssGameBookBaseEvent, handled by the first
            // result method.
            requestManager.request(RequestData.DataEnum.QcssGameBookBase, 0, params);
        }
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);

        teamHeader = (ImageView) findViewById(R.id.qcss_game_book_team_header);
        teamName = (TextView) findViewById(R.id.qcss_game_book_team_name);
        teamRanking = (TextView) findViewById(R.id.qcss_game_book_team_ranking);
        teamCount = (TextView) findViewById(R.id.qcss_game_book_team_count);
        teamWin = (TextView) findViewById(R.id.qcss_game_book_team_win);

        gameTypeText = (TextView) findViewById(R.id.qcss_game_book_game_type);
        dayText = (TextView) findViewById(R.id.qcss_game_book_day);
        timeText = (TextView) findViewById(R.id.qcss_game_book_time);
        refereeTypeText = (TextView) findViewById(R.id.qcss_game_book_referee_type);
        payTypeText = (TextView) findViewById(R.id.qcss_game_book_pay_type);
        addrEdit = (EditText) findViewById(R.id.qcss_game_book_addr);
        syncGroup = (RadioGroup) findViewById(R.id.qcss_game_book_sync);
        startButton = (LinearLayout) findViewById(R.id.qcss_game_book_start_game);
        payTypeLayout = (LinearLayout) findViewById(R.id.qcss_game_book_pay_type_layout);

        titleText.setText("发起约赛");

        userSession = AppPreferences.getInstance(this);
        addrEdit.setText(userSession.getString(addrPrefKey, ""));

        // The start button stays disabled until a base-data reply with status 1, and the fee row
        // stays hidden until REFEREE_TYPE_2 is chosen.
        startButton.setEnabled(false);
        payTypeLayout.setVisibility(View.GONE);
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                // Leaving through the back button reports RESULT_CANCELED.
                removeActivity(this);
                setResult(RESULT_CANCELED, null);
                break;
            case R.id.qcss_game_book_day:
                showDatePicker();
                break;
            case R.id.qcss_game_book_time:
                showTimePicker();
                break;
            case R.id.qcss_game_book_referee_type:
                // Each CheckDialog is built on first click from the list as it stands then. The
                // referee dialog preselects index 0, matching the default from showTeamInfo, while
                // the fee dialog starts with no selection (-1).
                if (refereeDialog == null) {
                    refereeDialog = new CheckDialog(this, "");
                    refereeDialog.setData(refereeTypes, 0, pickerHandler);
                }
                refereeDialog.show();
                // Tells pickerHandler that the next returned KeyValueBean belongs to the referee
                // field; 2 does the same for the fee field.
                pendingPick = 1;
                break;
            case R.id.qcss_game_book_pay_type:
                if (payTypeDialog == null) {
                    payTypeDialog = new CheckDialog(this, "");
                    payTypeDialog.setData(payTypes, -1, pickerHandler);
                }
                payTypeDialog.show();
                pendingPick = 2;
                break;
            case R.id.qcss_game_book_start_game:
                submitBooking();
                break;
            default:
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        // 出错结果处理
        super.errorResult(event);
        dismissProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(QcssGameBookBaseEvent event) {
        dismissProgressDialog();

        if (event.getStatus() == 1) {
            startButton.setEnabled(true);
        } else {
            startButton.setEnabled(false);
            ToastUtils.show(this, event.getInfo());
        }

        // The try block keeps a failure while filling the team card, such as a null logo, from
        // escaping after the status handling above has taken effect.
        try {
            caipanPrice = event.getCaipan_price();
            showTeamInfo(event.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(QcssGameBookEvent event) {
        dismissProgressDialog();

        ToastUtils.show(this, event.getInfo());

        if (event.getStatus() == 1) {
            setResult(RESULT_OK, null);
            removeActivity(this);
        }
    }

    /**
     * what 1 carries the chosen KeyValueBean in obj, and pendingPick routes it to the referee or
     * fee field.
     */
    private Handler pickerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    switch (pendingPick) {
                        case 1://裁判方式
                            refereeTypeText.setText(((KeyValueBean) msg.obj).getValue());

                            refereeTypeKey = ((KeyValueBean) msg.obj).getKey();

                            if (payLayoutHeight == 0) {
                                payLayoutHeight = payTypeLayout.getHeight();
                            }
                            // Picking a referee option clears the fee key, so submitBooking asks
                            // for a fee again whenever REFEREE_TYPE_2 is chosen.
                            payTypeKey = "";
                            // Only REFEREE_TYPE_2 shows the fee row; every other referee option
                            // hides it.
                            if (NormalData.Status.REFEREE_TYPE_2.getKey().equals(refereeTypeKey)) {
                                payTypeLayout.setVisibility(View.VISIBLE);
                            } else {
                                payTypeLayout.setVisibility(View.GONE);
                            }
                            break;
                        case 2://费用方式
                            payTypeText.setText(((KeyValueBean) msg.obj).getValue());

                            payTypeKey = ((KeyValueBean) msg.obj).getKey();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });
}
