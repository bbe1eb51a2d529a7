/*
 * Screen for a team to start a match challenge. On open it fills default choices from NormalData
 * and from values cached in AppPreferences, and it asks the server for the team's base data; that
 * reply enables the start button and fills the team header. Game type, pay type, area, points
 * event and game model are picked in CheckDialogs that all report to one Handler, and
 * pendingSelection tells it which field the picked KeyValueBean belongs to. Date and time come
 * from separate picker dialogs. Submitting checks the inputs, posts the order and caches venue and
 * area; a successful reply closes the screen and broadcasts OrderRefreshEvent.
 */
package com.brarenor.activity.book;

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
import com.brarenor.account.CityDao;
import com.brarenor.bean.CityBean;
import com.brarenor.bean.JifenGameBean;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.bean.TeamBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CityTeamOrderBaseEvent;
import com.brarenor.event.CityTeamOrderEvent;
import com.brarenor.event.CityTeamPkGameEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.OrderRefreshEvent;
import com.brarenor.event.RequestEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 约赛，发起战车
 */
public class StartGameTeamActivity extends BaseActivity {

    private TextView titleView;
    private ImageView headerImage;
    /**
     * Header views show the team returned by the base request; the rest show the current choice of
     * each form field and act as click targets handled in btnClik.
     */
    private TextView nicknameView, areaRankingView, allRankingView, gameCountView, gameWinView, personalJyzgsView, gameTypeView, dayView, timeView, payTypeView, areaView, jifenGameView, gameModelView;
    private EditText venueEdit;
    private LinearLayout startGameLayout, jifenLayout, gameModelLayout;
    private RadioGroup syncRadioGroup;
    private CheckDialog gameTypeDialog, payTypeDialog, areaDialog, jifenDialog, gameModelDialog; //游戏类型，支持方式，区域, 积分赛赛事, 游戏模式/比赛模式
    /**
     * Area choices for the user's city, built from CityDao the first time the area row is tapped
     * and then kept for the activity's lifetime.
     */
    private List<KeyValueBean> cityList;
    private AppPreferences userSession;
    /**
     * year, month, day, hour and minute together form the match time sent by buildDateTime; month
     * is kept 1-12, whereas Calendar and DatePicker use 0-11.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private TimeSelectDialog timePickerDialog;
    private CalendarFragment calendarFragment;
    private Bundle dateBundle;
    /**
     * Date currently chosen, in epoch millis, used only to open the calendar fragment on that
     * date.
     */
    private long selectedMillis;
    /**
     * Which choice dialog was opened last; -1 means none yet, and the handler's switch then
     * matches no case and ignores the message.
     */
    private int pendingSelection = -1;
    /**
     * Values stored in pendingSelection; each one routes a handler message to one form field.
     */
    protected final int gameTypeCode = 1, payTypeCode = 2, areaCode = 3, jifenCode = 4, gameModelCode = 5;
    /**
     * Server keys of the current choices. Only gameModelKey starts as ""; the others are null
     * until initData, a dialog choice or the points-event reply sets them.
     */
    private String gameTypeKey, payTypeKey, areaId, huodongId, gameModelKey = "";
    private List<KeyValueBean> jifenGames; //积分赛赛事列表
    /**
     * Game models allowed for the current game type, refilled in place by loadGameModels so the
     * game model dialog can be handed the same list again.
     */
    private List<KeyValueBean> gameModels;

    @Override
    protected void initData(Bundle savedInstanceState) {
        userSession = AppPreferences.getInstance(this);
        // The first game type and the first pay type are the defaults until the user picks from a
        // dialog.
        gameTypeView.setText(NormalData.getGameTypes().get(0).getValue());
        gameTypeKey = NormalData.getGameTypes().get(0).getKey();
        payTypeView.setText(NormalData.getPayTypes().get(0).getValue());
        payTypeKey = NormalData.getPayTypes().get(0).getKey();

        // Venue and area come back from the values submitOrder cached on the last submit; with no
        // cache they start empty, so submitOrder blocks until they are filled.
        venueEdit.setText(userSession.getString(AppPreferences.cachedVenueKey, ""));
        areaView.setText(userSession.getString(AppPreferences.cachedAreaNameKey, ""));
        areaId = userSession.getString(AppPreferences.cachedAreaIdKey, "");
        gameModels = new ArrayList<>();
        // Must run after gameTypeKey is set above, because the list of models depends on the game
        // type.
        loadGameModels();

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based; adding 1 keeps month in the 1-12 range that the date text
        // and buildDateTime expect.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        setDateText(year, month, day, DateUtils.getWeekdayName(calendar.getTime()));
        updateTimeText();
        selectedMillis = calendar.getTimeInMillis();
        // This progress dialog is closed by result(CityTeamOrderBaseEvent) or by errorResult.
        showProgressDialog((String) null);
        Map<String, String> map = new HashMap<String, String>();
        // The intent must carry extras with "type"; getExtras() returning null here would throw.
        // The company flag is read under the key is_compamy, the same key submitOrder uses.
        map.put("type", getIntent().getExtras().getString("type"));
        map.put("is_company", getIntent().getExtras().getString("is_compamy", ""));
        RequestEvent event = new RequestEvent();
        event.setMethod(0);
        event.setDataEnum(RequestData.DataEnum.CityTeamOrderBase);
        event.setMap(map);
        userManager.request(event);
    }

    private void bindTeamInfo(TeamBean cityTeam) {
        // A null team leaves the header views as initViews left them.
        if (cityTeam != null) {
            nicknameView.setText(cityTeam.getTitle());
            areaRankingView.setText(String.format(getResources().getString(R.string.area_ranking), cityTeam.getNum()));
            allRankingView.setText(String.format(getResources().getString(R.string.all_ranking), cityTeam.getBili()));
            gameCountView.setText(String.format(getResources().getString(R.string.order_game), cityTeam.getNum()));
            gameWinView.setText(String.format(getResources().getString(R.string.city_order_game_win), cityTeam.getBili()) + "%");
            // The personal count is always formatted with 0.
            personalJyzgsView.setText(String.format(getResources().getString(R.string.order_personal_jyzgs), 0));
            // Only an "http:" or "https:" prefix is loaded as-is; any other logo is treated as a
            // path under Config.serverHost.
            if (cityTeam.getLogo() != null && (cityTeam.getLogo().startsWith("http:") || cityTeam.getLogo().startsWith("https:"))) {
                Picasso.with(this)
                        .load(cityTeam.getLogo())
                        .placeholder(R.mipmap.default_header_team)
                        .error(R.mipmap.default_header_team)
                        .into(headerImage);
            } else {
                // Relative logos drop their first character before being joined to
                // Config.serverHost, so "/upload/a.png" becomes serverHost + "upload/a.png". A
                // null or empty logo loads serverHost alone.
                Picasso.with(this)
                        .load(Config.serverHost + (TextUtils.isEmpty(cityTeam.getLogo()) ? "" : cityTeam.getLogo().substring(1)))
                        .placeholder(R.mipmap.default_header_team)
                        .error(R.mipmap.default_header_team)
                        .into(headerImage);
            }
        }
    }

    private void loadGameModels() {
        gameModels.clear();
        // The models depend on the "type" and optional "small_type" extras and on the current game
        // type, so this is rerun whenever the game type changes.
        gameModels.addAll(NormalData.getMatchTypes(getIntent().getExtras().getString("type"), getIntent().getExtras().getString("small_type", ""), gameTypeKey));
        // With no models the key is cleared and the row hidden; otherwise the first model becomes
        // the default choice.
        if (gameModels.size() == 0) {
            gameModelKey = "";
            gameModelLayout.setVisibility(View.GONE);
        } else {
            gameModelView.setText(gameModels.get(0).getValue());
            gameModelKey = gameModels.get(0).getKey();
            gameModelLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setDateText(int year, int month, int day, String week) {
        // Month and day are zero-padded to two digits, so month 3 and day 5 show as "03月05日",
        // followed by the weekday name.
        dayView.setText(year + "年" + String.format("%02d", month) + "月" + String.format("%02d", day) + "日" + "    " + week);
    }

    private void updateTimeText() {
        timeView.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute));
    }

    private void showDatePicker() {
        if (dateBundle == null) {
            dateBundle = new Bundle();
        }
        dateBundle.putLong("date", selectedMillis);
        // A new fragment is built on each tap, opened on the last chosen date.
        calendarFragment = CalendarFragment.newInstance(selectedMillis);
        calendarFragment.setDateSelectListener(new CalendarFragment.DateSelectListener() {
            @Override
            public void onDateSelected(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // monthOfYear from the picker is 0-based, so it is passed straight to Calendar and
                // stored plus one. Only the date changes; hour and minute stay in their own
                // fields.
                calendar.set(year, monthOfYear, dayOfMonth);
                selectedMillis = calendar.getTimeInMillis();
                StartGameTeamActivity.this.year = year;
                StartGameTeamActivity.this.month = monthOfYear + 1;
                StartGameTeamActivity.this.day = dayOfMonth;
                setDateText(StartGameTeamActivity.this.year, StartGameTeamActivity.this.month, StartGameTeamActivity.this.day, DateUtils.getWeekdayName(calendar.getTime()));
            }
        });
        calendarFragment.show(getFragmentManager(), "datefragment");
    }

    private void showTimePicker() {
        // The time dialog and its listener are created once and reused on later taps.
        if (timePickerDialog == null) {
            timePickerDialog = new TimeSelectDialog(this);
            timePickerDialog.setListener(new TimeSelectDialog.TimeSelectListener() {
                @Override
                public void onTimeSelected(String hour, String minute, String second, String partTime) {
                    // The dialog reports hour and minute as strings; Integer.parseInt throws if
                    // either is not a plain number.
                    StartGameTeamActivity.this.hour = Integer.parseInt(hour);
                    StartGameTeamActivity.this.minute = Integer.parseInt(minute);
                    updateTimeText();
                }
            });
        }
        // The dialog is reopened on the last chosen hour and minute.
        timePickerDialog.setTime(hour, minute, 0, 0);
        timePickerDialog.show();
    }

    private String buildDateTime() {
        // Builds "yyyy-MM-dd HH:mm" from the stored fields with two-digit padding, so hour 9 and
        // minute 5 end in "09:05".
        String dateTime = "" + year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day) + " " + String.format("%02d", hour) + ":" + String.format("%02d", minute);
        return dateTime;
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.order_team_game_type:
                // Dialogs built once keep their first data list; game type and pay type open with
                // index 0 marked, matching the defaults set in initData.
                if (gameTypeDialog == null) {
                    gameTypeDialog = new CheckDialog(this, "");
                    gameTypeDialog.setData(NormalData.getGameTypes(), 0, handler);
                }
                gameTypeDialog.show();
                // Set on opening so that the handler, which runs later when the user picks, knows
                // which field to update.
                pendingSelection = gameTypeCode;
                break;
            case R.id.order_team_jifen_game:
                // Without a loaded points-event list only a toast is shown, and no dialog opens.
                if (jifenGames == null || jifenGames.size() == 0) {
                    ToastUtils.show(this, "未获取到赛事信息，无法发起积分赛事");
                } else {
                    if (jifenDialog == null) {
                        jifenDialog = new CheckDialog(this, "");
                        jifenDialog.setData(jifenGames, -1, handler);
                    }
                    jifenDialog.show();
                    pendingSelection = jifenCode;
                }
                break;
            case R.id.order_team_game_model:
                if (gameModelDialog == null) {
                    gameModelDialog = new CheckDialog(this, "");
                }
                // Data is set on every tap because loadGameModels may have changed gameModels
                // since the last time.
                gameModelDialog.setData(gameModels, -1, handler);
                gameModelDialog.show();
                pendingSelection = gameModelCode;
                break;
            case R.id.order_team_day:
                showDatePicker();
                break;
            case R.id.order_team_time:
                showTimePicker();
                break;
            case R.id.order_team_pay_type:
                if (payTypeDialog == null) {
                    payTypeDialog = new CheckDialog(this, "");
                    payTypeDialog.setData(NormalData.getPayTypes(), 0, handler);
                }
                payTypeDialog.show();
                pendingSelection = payTypeCode;
                break;
            case R.id.order_team_area:
                if (areaDialog == null) {
                    if (cityList == null) {
                        cityList = new ArrayList<>();
                        // The user's city id must parse as an integer, or Integer.valueOf throws
                        // before the list is built.
                        List<CityBean> city = CityDao.getInstance().findByReid(Integer.valueOf(userSession.getCityId()));
                        for (CityBean cityBean : city) {
                            KeyValueBean keyValueBean = new KeyValueBean();
                            keyValueBean.setKey("" + cityBean.getId());
                            keyValueBean.setValue(cityBean.getName());
                            cityList.add(keyValueBean);
                        }
                        // The DAO result is cleared once its entries have been copied into
                        // cityList.
                        city.clear();
                    }
                    areaDialog = new CheckDialog(this, "");
                    areaDialog.setData(cityList, -1, handler);
                }
                areaDialog.show();
                pendingSelection = areaCode;
                break;
            case R.id.order_team_start_game:
                submitOrder();
                break;
            case R.id.base_title_back:
                removeActivity(this);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_team;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        headerImage = (ImageView) findViewById(R.id.order_team_header);
        nicknameView = (TextView) findViewById(R.id.order_team_nickname);
        areaRankingView = (TextView) findViewById(R.id.order_team_area_ranking);
        allRankingView = (TextView) findViewById(R.id.order_team_all_ranking);
        gameCountView = (TextView) findViewById(R.id.order_team_game_count);
        gameWinView = (TextView) findViewById(R.id.order_team_game_win);
        personalJyzgsView = (TextView) findViewById(R.id.order_team_jyzgs);
        gameTypeView = (TextView) findViewById(R.id.order_team_game_type);
        dayView = (TextView) findViewById(R.id.order_team_day);
        timeView = (TextView) findViewById(R.id.order_team_time);
        venueEdit = (EditText) findViewById(R.id.order_team_venue);
        payTypeView = (TextView) findViewById(R.id.order_team_pay_type);
        areaView = (TextView) findViewById(R.id.order_team_area);
        startGameLayout = (LinearLayout) findViewById(R.id.order_team_start_game);
        jifenLayout = (LinearLayout) findViewById(R.id.order_team_jifen_layout);
        jifenGameView = (TextView) findViewById(R.id.order_team_jifen_game);
        syncRadioGroup = (RadioGroup) findViewById(R.id.order_team_sync);
        gameModelView = (TextView) findViewById(R.id.order_team_game_model);
        gameModelLayout = (LinearLayout) findViewById(R.id.order_team_game_model_layout);

        titleView.setText(getIntent().getExtras().getString("title"));
        // Start stays disabled until the base request replies with status 1.
        startGameLayout.setEnabled(false);
        // The points-event row is shown only when game type GAME_TYPE_2 is chosen; the game model
        // row only when loadGameModels finds models.
        jifenLayout.setVisibility(View.GONE);
        gameModelLayout.setVisibility(View.GONE);
        areaRankingView.setVisibility(View.GONE);
        allRankingView.setVisibility(View.GONE);
    }

    /**
     * 发起对战
     */
    private void submitOrder() {
        // Checks run in order and stop at the first failure: points event, only for GAME_TYPE_2,
        // then venue, then area; each failure shows a toast and sends nothing.
        if (gameTypeKey.equals(NormalData.Status.GAME_TYPE_2.getKey()) && TextUtils.isEmpty(jifenGameView.getText().toString().trim())) {
            ToastUtils.show(this, "请选择积分赛事活动！");
        } else if (TextUtils.isEmpty(venueEdit.getText().toString().trim())) {
            ToastUtils.show(this, "请输入场馆！");
        } else if (TextUtils.isEmpty(areaView.getText().toString().trim())) {
            ToastUtils.show(this, "请选择区域！");
        } else {
            showProgressDialog("前往约赛途中···");
            Map<String, String> map = new HashMap<>();
            map.put("token", userSession.getToken());
            map.put("pk_type", gameTypeKey);
            map.put("time", buildDateTime());
            map.put("adress", venueEdit.getText().toString().trim());
            map.put("cptype", "1");
            map.put("type", getIntent().getExtras().getString("type"));
            map.put("city_id", userSession.getCityId());
            map.put("area_id", areaId);
            map.put("mtype", payTypeKey);
            map.put("yd_type", gameModelKey);
            map.put("is_company", getIntent().getExtras().getString("is_compamy"));
            // The event id is sent only for GAME_TYPE_2 orders; it comes from the first fetched
            // event or the user's pick.
            if (gameTypeKey.equals(NormalData.Status.GAME_TYPE_2.getKey())) {
                map.put("huodong_id", huodongId);
            }
            // The radio group's yes button maps to ORDER_GUESSING_YES; any other state, including
            // nothing checked, maps to ORDER_GUESSING_NO.
            if (syncRadioGroup.getCheckedRadioButtonId() == R.id.order_team_sync_yes) {
                map.put("is_game", NormalData.Status.ORDER_GUESSING_YES.getKey());
            } else {
                map.put("is_game", NormalData.Status.ORDER_GUESSING_NO.getKey());
            }
            requestManager.request(RequestData.DataEnum.CityTeamOrder, 1, map);
            // Venue and area are cached as soon as the request is sent, whatever the server
            // replies, so the next visit starts with them.
            userSession.putString2(AppPreferences.cachedVenueKey, venueEdit.getText().toString().trim());
            userSession.putString2(AppPreferences.cachedAreaNameKey, areaView.getText().toString().trim());
            userSession.putString2(AppPreferences.cachedAreaIdKey, areaId);
        }
    }

    /**
     * 获取积分赛事列表
     */
    private void requestJifenGames() {
        // The reply arrives in result(CityTeamPkGameEvent), which also closes this progress
        // dialog.
        showProgressDialog((String) null);
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", getIntent().getExtras().getString("type"));
        requestManager.request(RequestData.DataEnum.CityTeamPkGame, 0, map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityTeamOrderBaseEvent event) {
        dismissProgressDialog();
        // Only status 1 enables the start button; any other status disables it and shows the
        // server message.
        if (event.getStatus() == 1) {
            startGameLayout.setEnabled(true);
        } else {
            startGameLayout.setEnabled(false);
            ToastUtils.show(this, event.getInfo());
        }
        // The header is bound whatever the status; null data leaves it unchanged.
        bindTeamInfo(event.getData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityTeamOrderEvent event) {
        dismissProgressDialog();
        // The server message is shown on both success and failure; only status 1 closes the screen
        // and asks order lists to refresh.
        ToastUtils.show(this, event.getInfo());
        if (1 == event.getStatus()) {
            removeActivity(this);
            EventBus.getDefault().post(new OrderRefreshEvent(true));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityTeamPkGameEvent event) {
        dismissProgressDialog();
        if (1 == event.getStatus()) {
            // Each successful reply replaces the list. If the data is null it stays empty, so the
            // next GAME_TYPE_2 choice fetches again and a tap on the event row only shows a toast.
            jifenGames = new ArrayList<>();
            if (event.getData() != null) {
                for (JifenGameBean jifenGame : event.getData()) {
                    KeyValueBean keyValueBean = new KeyValueBean();
                    keyValueBean.setKey(jifenGame.getId());
                    keyValueBean.setValue(jifenGame.getTitle());
                    jifenGames.add(keyValueBean);
                }
                // The first event becomes the default, so a GAME_TYPE_2 order can be submitted
                // without opening the event dialog.
                if (jifenGames != null && jifenGames.size() > 0) {
                    jifenGameView.setText(jifenGames.get(0).getValue());
                    huodongId = jifenGames.get(0).getKey();
                }
            }
        } else {
            ToastUtils.show(this, event.getInfo());
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        // Closes whichever progress dialog is showing, since any of the requests can end here
        // instead of in its result method.
        super.errorResult(event);
        dismissProgressDialog();
    }

    /**
     * 处理选择对话框的选中结果
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what == 1 carries a chosen KeyValueBean in obj; other messages are still
            // consumed by returning true.
            if (msg.what == 1) {
                switch (pendingSelection) {
                    case gameTypeCode:
                        gameTypeView.setText(((KeyValueBean) msg.obj).getValue());
                        gameTypeKey = ((KeyValueBean) msg.obj).getKey();
                        // Choosing GAME_TYPE_2 shows the points-event row and fetches the event
                        // list if none is loaded yet; any other type hides the row, though the
                        // last chosen event stays in the view.
                        if (gameTypeKey.equals(NormalData.Status.GAME_TYPE_2.getKey())) {
                            jifenLayout.setVisibility(View.VISIBLE);
                            if (jifenGames == null || jifenGames.size() == 0) {
                                requestJifenGames();
                            }
                        } else {
                            jifenLayout.setVisibility(View.GONE);
                        }
                        // Game models are reloaded for the new type, which resets gameModelKey to
                        // the first model or to "".
                        loadGameModels();
                        break;
                    case payTypeCode:
                        payTypeView.setText(((KeyValueBean) msg.obj).getValue());
                        payTypeKey = ((KeyValueBean) msg.obj).getKey();
                        break;
                    case areaCode:
                        areaView.setText(((KeyValueBean) msg.obj).getValue());
                        areaId = ((KeyValueBean) msg.obj).getKey();
                        break;
                    case jifenCode:
                        jifenGameView.setText(((KeyValueBean) msg.obj).getValue());
                        huodongId = ((KeyValueBean) msg.obj).getKey();
                        break;
                    case gameModelCode:
                        gameModelView.setText(((KeyValueBean) msg.obj).getValue());
                        gameModelKey = ((KeyValueBean) msg.obj).getKey();
                        break;
                }
            }
            return true;
        }
    });

}
