/*
 * Screen for one user to set up a match request: match type, date, time, venue, payment method,
 * area, an optional points event, a match mode and whether guessing is on. On start it fills in
 * defaults, restores the last venue and area from preferences and asks for the user's profile. The
 * profile, the points-event list and the order result come back as EventBus events, handled on the
 * main thread by the three result methods. Every list dialog reports to one shared Handler, and
 * pendingSelection, set when a dialog opens, tells that Handler which field the chosen
 * KeyValueBean fills. The match type drives the rest: it shows or hides the points-event row,
 * fetches events when needed and rebuilds the match modes.
 */
package com.brarenor.activity.book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.account.CityDao;
import com.brarenor.bean.CityBean;
import com.brarenor.bean.JifenGameBean;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CityPersonalGameInfoEvent;
import com.brarenor.event.CityPersonalOrderEvent;
import com.brarenor.event.CityTeamPkGameEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.OrderRefreshEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.DateUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.CalendarFragment;
import com.brarenor.view.CheckDialog;
import com.brarenor.view.CircleImageView;
import com.brarenor.view.TimeSelectDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单人发起约赛
 *
 */
public class StartGamePersonalActivity extends BaseActivity {

    private TextView titleText;  // 约赛标题

    private CircleImageView headerImage;// 头像
    private TextView nicknameText;// 用户昵称
    private TextView levelText;// 用户等级
    private TextView areaRankingText;// 用户区排名
    private TextView allRankingText;// 用户全国排名
    private TextView gameCountText;// 对战次数
    private TextView gameWinText;// 对战胜率
    /**
     * Filled in showPersonalInfo from the order_personal_jyzgs format string with a fixed value of
     * 10, not with profile data.
     */
    private TextView jyzgsText;

    private TextView gameTypeText;// 比赛类型
    private TextView dayText;// 天
    private TextView timeText;// 时间
    private EditText venueEdit;// 场馆
    private TextView payTypeText;// 支付方式
    private TextView areaText;// 所在区域
    private LinearLayout jifenLayout;// 积分赛事的layout
    private TextView jifenGameText;// 积分赛事
    private RadioGroup syncRadioGroup;// 是否开启竞猜
    private LinearLayout gameModelLayout;// 比赛模式的layout
    private TextView gameModelText;// 比赛模式

    private CheckDialog gameTypeDialog;// 比赛类型
    private CheckDialog payTypeDialog;// 支付方式
    private CheckDialog areaDialog;// 默认区域
    private CheckDialog jifenDialog; // 积分赛事
    private CheckDialog gameModelDialog; // 比赛模式
    /**
     * Built once from CityDao on the first area tap and reused, so a later change of city id in
     * preferences does not rebuild it.
     */
    private List<KeyValueBean> areaList;// 区域数据源
    /**
     * Null until a CityTeamPkGameEvent succeeds, and then replaced whole on each success; btnClik
     * refuses to open the points dialog while it is null or empty.
     */
    private List<KeyValueBean> jifenList;// 积分赛事
    /**
     * Created in initData and refilled in place by reloadGameModels, so the model dialog can be
     * handed the same list object each time.
     */
    private List<KeyValueBean> gameModelList;// 比赛模式

    private CalendarFragment calendarFragment;
    private Bundle dateBundle;
    /**
     * Midnight-agnostic millis of the chosen day: it reopens the calendar on the last picked date;
     * the request itself uses year, month and day instead.
     */
    private long dateMillis;
    private int year;
    /**
     * Stored 1-based for display and for the request, unlike java.util.Calendar, which counts
     * months from 0.
     */
    private int month;
    private int day;
    private int hour;
    private int minute;
    private TimeSelectDialog timePickerDialog;

    private String gameTypeKey;// 比赛类型
    private String payTypeKey;// 支付方式
    private String areaId;// 默认区域
    private String jifenGameId;// 积分赛事
    /**
     * Starts empty and stays empty when no mode applies to the current match type; it is sent as
     * yd_type either way.
     */
    private String gameModelKey = "";// 比赛模式

    private AppPreferences userPrefs;

    /**
     * Which field the next dialog pick belongs to; -1 until a list dialog has been opened, and the
     * Handler ignores picks while it matches no TYPE_ constant.
     */
    private int pendingSelection = -1;
    /**
     * Tags for pendingSelection, one per list dialog that reports through the shared Handler.
     */
    protected final int TYPE_GAME = 1;
    protected final int TYPE_PAY = 2;
    protected final int TYPE_AREA = 3;
    protected final int TYPE_JIFEN = 4;
    protected final int TYPE_MODEL = 5;

    private void setDateText(int year, int month, int day, String weekdayName) {
        // Pads month and day to two digits, so month 3 and day 7 show as 03月07日, followed by the
        // weekday name.
        dayText.setText(year + "年" + String.format("%02d", month) + "月" + String.format("%02d", day) + "日    " + weekdayName);
    }

    private void updateTimeText() {
        timeText.setText(
                String.format("%02d", hour)
                        + ":"
                        + String.format("%02d", minute)
        );
    }

    private String formatDateTime() {
        // Builds the time sent with the order as year-MM-dd HH:mm; for example hour 9 and minute 5
        // end in 09:05.
        return year
                + "-" + String.format("%02d", month)
                + "-" + String.format("%02d", day)
                + " " + String.format("%02d", hour)
                + ":" + String.format("%02d", minute);
    }

    private void showDatePicker() {
        if (dateBundle == null) {
            dateBundle = new Bundle();
        }
        // The bundle is filled but not passed on; the fragment gets the same millis through
        // newInstance.
        dateBundle.putLong("date", dateMillis);
        calendarFragment = CalendarFragment.newInstance(dateMillis);
        calendarFragment.setDateSelectListener(new CalendarFragment.DateSelectListener() {
            @Override
            public void onDateSelected(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                // Only the date fields change here; the hour and minute of c stay at the current
                // time, which does not matter because dateMillis is used only to reopen the picker
                // on that day.
                c.set(year, monthOfYear, dayOfMonth);
                dateMillis = c.getTimeInMillis();
                StartGamePersonalActivity.this.year = year;
                // The picker gives months from 0, so monthOfYear 0 is stored as month 1 and shown
                // as 01.
                StartGamePersonalActivity.this.month = monthOfYear + 1;
                StartGamePersonalActivity.this.day = dayOfMonth;
                setDateText(StartGamePersonalActivity.this.year, StartGamePersonalActivity.this.month, StartGamePersonalActivity.this.day, DateUtils.getWeekdayName(c.getTime()));
            }
        });
        calendarFragment.show(getFragmentManager(), "datefragment");
    }

    private void showTimePicker() {
        if (timePickerDialog == null) {
            // Created and wired once; later taps reuse the same dialog and listener.
            timePickerDialog = new TimeSelectDialog(this);
            timePickerDialog.setListener(new TimeSelectDialog.TimeSelectListener() {
                @Override
                public void onTimeSelected(String s, String s1, String s2, String s3) {
                    // Only the first two strings are read, as hour and minute; Integer.parseInt
                    // throws NumberFormatException if either is not a plain number.
                    hour = Integer.parseInt(s);
                    minute = Integer.parseInt(s1);
                    updateTimeText();
                }
            });
        }
        // Reset on every show so the dialog opens at the last chosen or initial hour and minute.
        timePickerDialog.setTime(hour, minute, 0, 0);
        timePickerDialog.show();
    }

    private void submitOrder() {
        // Venue is checked before area, so with both blank only the venue message shows and
        // nothing is sent.
        if (TextUtils.isEmpty(venueEdit.getText().toString().trim())) {
            ToastUtils.show(this, "请输入场馆！");
        } else if (TextUtils.isEmpty(areaText.getText().toString().trim())) {
            // Checks the shown area name, not areaId; the name comes from preferences or the area
            // dialog.
            ToastUtils.show(this, "请选择区域！");
        } else {
            showProgressDialog("前往约赛途中···");
            Map<String, String> params = new HashMap<>();
            params.put("token", userPrefs.getToken());
            params.put("pk_type", gameTypeKey);
            params.put("time", formatDateTime());
            params.put("adress", venueEdit.getText().toString().trim());
            params.put("mtype", payTypeKey);
            // Reads the "type" extra from the starting Intent; getExtras() must not be null here
            // or in the other places that read extras.
            params.put("type", getIntent().getExtras().getString("type"));
            params.put("city_id", userPrefs.getCityId());
            params.put("area_id", areaId);
            params.put("yd_type", gameModelKey);
            // small_type is sent only when the Intent carries a non-empty value.
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("small_type", ""))) {
                params.put("small_type", getIntent().getExtras().getString("small_type"));
            }
            // The points event id goes out only for GAME_TYPE_2 orders that have one.
            if (gameTypeKey.equals(NormalData.Status.GAME_TYPE_2.getKey()) && jifenGameId != null) {
                // jifenGameId is set by the first event of a successful event list or by the
                // points dialog, and it stays set even after the match type moves away, which is
                // why the type check is needed.
                params.put("huodong_id", jifenGameId);
            }
            // Guessing is on only when the yes button is checked; any other state, including no
            // choice, sends the no value.
            if (syncRadioGroup.getCheckedRadioButtonId() == R.id.order_personal_sync_yes) {
                params.put("is_game", NormalData.Status.ORDER_GUESSING_YES.getKey());
            } else {
                params.put("is_game", NormalData.Status.ORDER_GUESSING_NO.getKey());
            }
            requestManager.request(RequestData.DataEnum.CityPersonalOrder, 1, params);
            // Saved only after the request is made, so the next visit starts with this venue and
            // area whatever the result.
            userPrefs.putString2(AppPreferences.venueKey, venueEdit.getText().toString().trim());
            userPrefs.putString2(AppPreferences.areaNameKey, areaText.getText().toString().trim());
            userPrefs.putString2(AppPreferences.areaIdKey, areaId);
        }
    }

    private void loadJifenGames() {// 获取积分赛事
        showProgressDialog(null);
        Map<String, String> params = new HashMap<>();
        params.put("type", getIntent().getExtras().getString("type"));
        // The reply comes back as a CityTeamPkGameEvent, which fills jifenList and hides the
        // progress dialog.
        requestManager.request(RequestData.DataEnum.CityTeamPkGame, 0, params);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userPrefs = AppPreferences.getInstance(this);
        gameModelList = new ArrayList<>();

        // Defaults to the first match type and payment method; the game type and pay type dialogs
        // preselect index 0 to match.
        gameTypeText.setText(NormalData.getGameTypes().get(0).getValue());
        gameTypeKey = NormalData.getGameTypes().get(0).getKey();

        payTypeText.setText(NormalData.getPayTypes().get(0).getValue());
        payTypeKey = NormalData.getPayTypes().get(0).getKey();

        // Needs gameTypeKey set first, because the mode list depends on the match type.
        reloadGameModels();

        venueEdit.setText(userPrefs.getString(AppPreferences.venueKey, ""));
        areaText.setText(userPrefs.getString(AppPreferences.areaNameKey, ""));
        // Empty when nothing was saved; submitOrder then stops at the area check because the area
        // name is empty too.
        areaId = userPrefs.getString(AppPreferences.areaIdKey, "");

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-based month field.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        setDateText(year, month, day, DateUtils.getWeekdayName(c.getTime()));
        updateTimeText();

        dateMillis = c.getTimeInMillis();

        // 获取用户信息
        showProgressDialog("信息同步中···");
        Map<String, String> params = new HashMap<>();
        params.put("token", userPrefs.getToken());
        params.put("type", getIntent().getExtras().getString("type"));
        // The reply comes back as a CityPersonalGameInfoEvent and fills in the profile header.
        requestManager.request(RequestData.DataEnum.CityPersonalGameInfo, 0, params);
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.order_personal_game_type:// 比赛类型
                // Created once with index 0 preselected, matching the default chosen in initData.
                if (gameTypeDialog == null) {
                    gameTypeDialog = new CheckDialog(this, "");
                    gameTypeDialog.setData(NormalData.getGameTypes(), 0, handler);
                }
                gameTypeDialog.show();
                pendingSelection = TYPE_GAME;
                break;
            case R.id.order_personal_jifen_game:// 积分赛事
                // An empty or not yet loaded event list blocks the dialog with a message instead
                // of opening an empty picker.
                if (jifenList == null || jifenList.size() == 0) {
                    ToastUtils.show(this, "目前没有积分赛事，无法发起积分赛");
                    return;
                }
                if (jifenDialog == null) {
                    jifenDialog = new CheckDialog(this, "");
                    // Built from the jifenList of the first open; if the list is later replaced,
                    // this dialog still holds the list it was given.
                    jifenDialog.setData(jifenList, -1, handler);
                }
                jifenDialog.show();
                pendingSelection = TYPE_JIFEN;
                break;
            case R.id.order_personal_game_model:// 比赛模式
                if (gameModelDialog == null) {
                    gameModelDialog = new CheckDialog(this, "");
                }
                // Data is set on every open because reloadGameModels may have changed the modes
                // since the last time.
                gameModelDialog.setData(gameModelList, -1, handler);
                gameModelDialog.show();
                // pendingSelection is set right after show(); the Handler reads it only when a
                // pick arrives later.
                pendingSelection = TYPE_MODEL;
                break;
            case R.id.order_personal_day:// 日期
                showDatePicker();
                break;
            case R.id.order_personal_time:// 时间
                showTimePicker();
                break;
            case R.id.order_personal_pay_type:// 支付方式
                if (payTypeDialog == null) {
                    payTypeDialog = new CheckDialog(this, "");
                    payTypeDialog.setData(NormalData.getPayTypes(), 0, handler);
                }
                payTypeDialog.show();
                pendingSelection = TYPE_PAY;
                break;
            case R.id.order_personal_area:// 区域
                if (areaDialog == null) {
                    if (areaList == null) {
                        areaList = new ArrayList<>();
                        // Areas are the cities whose parent id is the current city id;
                        // Integer.valueOf throws NumberFormatException if that id is not numeric.
                        List<CityBean> cityBeans = CityDao.getInstance().findByReid(
                                Integer.valueOf(userPrefs.getCityId())
                        );
                        for (CityBean b : cityBeans) {
                            KeyValueBean keyValueBean = new KeyValueBean();
                            keyValueBean.setKey("" + b.getId());
                            keyValueBean.setValue(b.getName());
                            areaList.add(keyValueBean);
                        }
                        // Clears the DAO result after its items have been copied into areaList as
                        // id/name pairs.
                        cityBeans.clear();
                    }
                    areaDialog = new CheckDialog(this, "");
                    areaDialog.setData(areaList, -1, handler);
                }
                areaDialog.show();
                pendingSelection = TYPE_AREA;
                break;
            case R.id.order_personal_start_game:// 发起约赛
                submitOrder();
                break;
            case R.id.base_title_back:
                removeActivity(this);
                break;
        }
    }

    /**
     * Shared by all five list dialogs; msg.what 1 with a KeyValueBean in msg.obj is handled as a
     * pick, other messages are still consumed because true is returned.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                switch (pendingSelection) {
                    case TYPE_GAME:// 比赛类型
                        gameTypeText.setText(((KeyValueBean) msg.obj).getValue());
                        gameTypeKey = ((KeyValueBean) msg.obj).getKey();
                        // Choosing GAME_TYPE_2 shows the points-event row and fetches events only
                        // if none are cached; any other type hides the row.
                        if (gameTypeKey.equals(NormalData.Status.GAME_TYPE_2.getKey())) {
                            jifenLayout.setVisibility(View.VISIBLE);
                            if (jifenList == null || jifenList.size() == 0) {
                                // 获取积分赛事
                                loadJifenGames();
                            }
                        } else {
                            jifenLayout.setVisibility(View.GONE);
                        }
                        // Every change of match type rebuilds the mode list and resets the mode to
                        // its first entry, or to empty if there is none.
                        reloadGameModels();
                        break;
                    case TYPE_PAY:// 支付方式
                        payTypeText.setText(((KeyValueBean) msg.obj).getValue());
                        payTypeKey = ((KeyValueBean) msg.obj).getKey();
                        break;
                    case TYPE_AREA:// 区域
                        areaText.setText(((KeyValueBean) msg.obj).getValue());
                        areaId = ((KeyValueBean) msg.obj).getKey();
                        break;
                    case TYPE_JIFEN:// 积分赛事
                        jifenGameText.setText(((KeyValueBean) msg.obj).getValue());
                        jifenGameId = ((KeyValueBean) msg.obj).getKey();
                        break;
                    case TYPE_MODEL:
                        gameModelText.setText(((KeyValueBean) msg.obj).getValue());
                        gameModelKey = ((KeyValueBean) msg.obj).getKey();
                        break;
                }
            }
            return true;
        }
    });

    private void showPersonalInfo(CityPersonalGameInfoEvent.PersonalInfo personalInfo) {
        // A null profile still sets the header texts with empty values and 0 for the win rate, so
        // the format strings never show raw placeholders.
        if (personalInfo != null) {
            nicknameText.setText(
                    String.format(
                            getResources().getString(
                                    R.string.nickname
                            ),
                            personalInfo.getCname()
                    )
            );
            levelText.setText(
                    String.format(
                            getResources().getString(
                                    R.string.level
                            ),
                            personalInfo.getDengji()
                    )
            );
            gameCountText.setText(
                    String.format(
                            getResources().getString(
                                    R.string.order_game
                            ),
                            TextUtils.isEmpty(personalInfo.getPknum()) ? "0" : personalInfo.getPknum()
                    )
            );
            gameWinText.setText(
                    String.format(
                            getResources().getString(
                                    R.string.city_order_game_win
                            ),
                            TextUtils.isEmpty(personalInfo.getPk_win()) ? "0" : personalInfo.getPk_win()
                    ) + "%"
            );
            jyzgsText.setText(
                    String.format(
                            getResources().getString(
                                    R.string.order_personal_jyzgs
                            ),
                            10
                    )
            );
            // The photo URL is the server host followed by the returned path; the default head
            // image shows while loading and on failure.
            Picasso.with(this)
                    .load(Config.serverHost + personalInfo.getPhoto())
                    .placeholder(R.mipmap.default_header_people)
                    .error(R.mipmap.default_header_people)
                    .into(headerImage);
        } else {
            nicknameText.setText(
                    String.format(
                            getResources().getString(
                                    R.string.nickname
                            ),
                            ""
                    )
            );
            levelText.setText(
                    String.format(
                            getResources().getString(
                                    R.string.level
                            ),
                            ""
                    )
            );
            gameCountText.setText(
                    String.format(
                            getResources().getString(
                                    R.string.order_game
                            ),
                            ""
                    )
            );
            gameWinText.setText(
                    String.format(
                            getResources().getString(
                                    R.string.city_order_game_win
                            ),
                            "0"
                    ) + "%"
            );
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // Hides the progress dialog after the base handling so a failed request does not leave the
        // spinner up.
        dismissProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_personal;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        headerImage = (CircleImageView) findViewById(R.id.info_personal_header);
        nicknameText = (TextView) findViewById(R.id.info_personal_nickname);
        levelText = (TextView) findViewById(R.id.info_personal_level);
        areaRankingText = (TextView) findViewById(R.id.info_personal_area_ranking);
        allRankingText = (TextView) findViewById(R.id.info_personal_all_ranking);
        gameCountText = (TextView) findViewById(R.id.info_personal_game_count);
        gameWinText = (TextView) findViewById(R.id.info_personal_game_win);
        jyzgsText = (TextView) findViewById(R.id.order_personal_jyzgs);

        gameTypeText = (TextView) findViewById(R.id.order_personal_game_type);
        dayText = (TextView) findViewById(R.id.order_personal_day);
        timeText = (TextView) findViewById(R.id.order_personal_time);
        venueEdit = (EditText) findViewById(R.id.order_personal_venue);
        payTypeText = (TextView) findViewById(R.id.order_personal_pay_type);
        areaText = (TextView) findViewById(R.id.order_personal_area);
        jifenLayout = (LinearLayout) findViewById(R.id.order_personal_jifen_layout);
        jifenGameText = (TextView) findViewById(R.id.order_personal_jifen_game);
        syncRadioGroup = (RadioGroup) findViewById(R.id.order_personal_sync);
        gameModelText = (TextView) findViewById(R.id.order_personal_game_model);
        gameModelLayout = (LinearLayout) findViewById(R.id.order_personal_game_model_layout);

        // The screen title comes from the "title" extra of the starting Intent.
        titleText.setText(
                getIntent().getExtras().getString(
                        "title"
                )
        );

        // Both rows start hidden; initData's reloadGameModels and later match type picks decide
        // whether they appear.
        jifenLayout.setVisibility(View.GONE);
        gameModelLayout.setVisibility(View.GONE);

        // The ranking views are always hidden on this screen.
        areaRankingText.setVisibility(View.GONE);
        allRankingText.setVisibility(View.GONE);
    }

    private void reloadGameModels() {
        gameModelList.clear();
        // Modes depend on the Intent's type and small_type and on the current match type.
        gameModelList.addAll(
                NormalData.getMatchTypes(
                        getIntent().getExtras().getString("type"),
                        getIntent().getExtras().getString("small_type", ""),
                        gameTypeKey
                )
        );
        // With no modes the key is cleared and the row hidden, so yd_type goes out empty;
        // otherwise the first mode is preselected.
        if (gameModelList.size() == 0) {
            gameModelKey = "";
            gameModelLayout.setVisibility(View.GONE);
        } else {
            gameModelText.setText(
                    gameModelList.get(0).getValue()
            );
            gameModelKey = gameModelList.get(0).getKey();
            gameModelLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityPersonalGameInfoEvent event) {
        dismissProgressDialog();
        // Status 1 means success; any other status shows the server's message and leaves the
        // header as laid out.
        if (event.getStatus() == 1) {
            showPersonalInfo(event.getData());
        } else {
            ToastUtils.show(this, event.getInfo());
        }
    }

    /**
     * 约赛
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityPersonalOrderEvent event) {
        dismissProgressDialog();
        // The server message is shown whatever the status.
        ToastUtils.show(this, event.getInfo());
        if (event.getStatus() == 1) {
            // 发起约赛成功
            removeActivity(this);
            // After closing, an OrderRefreshEvent(false) is posted so subscribers can refresh
            // their order lists.
            EventBus.getDefault().post(new OrderRefreshEvent(false));
        }
    }

    /**
     * 获取积分赛事
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityTeamPkGameEvent event) {
        dismissProgressDialog();
        if (1 == event.getStatus()) {
            // A successful reply always replaces jifenList, even when it has no data, in which
            // case the list stays empty and the points button keeps refusing.
            jifenList = new ArrayList<>();
            if (event.getData() != null) {
                for (JifenGameBean bean : event.getData()) {
                    KeyValueBean keyValueBean = new KeyValueBean();
                    keyValueBean.setKey(bean.getId());
                    keyValueBean.setValue(bean.getTitle());
                    jifenList.add(keyValueBean);
                }
                if (jifenList != null && jifenList.size() > 0) {
                    // The first event is preselected so that a GAME_TYPE_2 order carries an event
                    // id without the user opening the dialog.
                    jifenGameText.setText(jifenList.get(0).getValue());
                    jifenGameId = jifenList.get(0).getKey();
                }
            }
        } else {
            // On failure jifenList keeps its previous value and only the message is shown.
            ToastUtils.show(this, event.getInfo());
        }
    }
}
