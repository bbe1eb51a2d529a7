package com.brarenor.activity.book;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.adapter.CalendarAdapter;
import com.brarenor.view.CalendarFragment;
import com.brarenor.utils.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** Steps the book tab tests share: the city the home tab sets, other users, picks in a CheckDialog. */
abstract class BookTestBase extends AppTestBase {

    @Before
    public void homeCity() throws Exception {
        // HomeFragment stores the first city (东莞, 79) on first start.
        AppPreferences.getInstance(app).setCityId("79");
        cityImportDone();
    }

    /** A personal challenge (pk_num 1) started by the given user through the backend; returns its id. */
    static String personalPk(String token, String type, String time, String areaId) {
        reply("user/add_pk", "token", token, "pk_type", "1", "time", time, "adress", "体育馆", "mtype", "1",
                "type", type, "city_id", "79", "area_id", areaId, "yd_type", "1", "is_game", "0");
        return lastId("pk");
    }

    /** A team challenge (pk_num 2) started by the captain of a team of that sport; returns its id. */
    static String teamPk(String token, String type, String time, String areaId, String isCompany) {
        reply("user/add_pks", "token", token, "pk_type", "1", "time", time, "adress", "篮球场", "cptype", "1",
                "type", type, "city_id", "79", "area_id", areaId, "mtype", "1", "yd_type", "2", "is_company", isCompany,
                "is_game", "0");
        return lastId("pk");
    }

    static String lastId(String table) {
        List<Map<String, Object>> rows = BackendServer.table(table);
        return text(rows.get(rows.size() - 1).get("id"));
    }

    /** A stored value as the app sends it: whole numbers without ".0". */
    static String text(Object value) {
        return value instanceof Number ? String.valueOf(((Number) value).intValue()) : String.valueOf(value);
    }

    /** A team created by the given user through the backend; returns its id. */
    static String team(String token, String title, String type, String isCompany) {
        reply("user/add_corps", "token", token, "title", title, "city_id", "79", "area_id", "1055", "type", type,
                "msg", "一起打球", "is_company", isCompany);
        return lastId("corps");
    }

    static String uid(String token) {
        return reply("user/get_user_base", "token", token).getAsJsonObject("data").get("uid").getAsString();
    }

    /** The match result the referee enters: the challenge is over, is_win 1 = starter won, 2 = opponent. */
    static void result(String pkId, String opponentField, String opponent, int isWin, String ydType) {
        BackendServer.put("pk", "{\"id\":" + pkId + ",\"" + opponentField + "\":\"" + opponent
                + "\",\"is_over\":1,\"step\":3,\"is_win\":" + isWin + ",\"yd_type\":\"" + ydType + "\"}");
    }

    /** A future time "yyyy-MM-dd HH:mm", days from now. */
    static String day(int days, String clock) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + clock;
    }

    /** Registers another user on the backend and returns the token. */
    static String otherUser(String name) {
        return reply("public/regist", "username", name, "pass", "123456").get("token").getAsString();
    }

    static JsonObject reply(String path, String... kv) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            form.put(kv[i], kv[i + 1]);
        }
        return new Gson().fromJson(BackendServer.call(path, form), JsonObject.class);
    }

    /** In the CalendarFragment just opened: next month, then its 15th. Returns that date "yyyy-MM-15". */
    static String pickFifteenthOfNextMonth(Activity screen) {
        ShadowLooper.idleMainLooper();
        View root = ((CalendarFragment) screen.getFragmentManager().findFragmentByTag("datefragment")).getView();
        root.findViewById(R.id.right_img).performClick();
        GridView grid = (GridView) root.findViewById(R.id.gridview);
        CalendarAdapter days = (CalendarAdapter) grid.getAdapter();
        for (int p = 0; p < days.getCount(); p++) {
            if ("15".equals(days.getDateByClickItem(p).split("\\.")[0])) {
                grid.performItemClick(null, p, p);
                break;
            }
        }
        ShadowLooper.idleMainLooper();
        return String.format("%s-%02d-15", days.getShowYear(), Integer.parseInt(days.getShowMonth()));
    }

    /** Taps a row of the CheckDialog on screen. */
    static void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.checkdialog_list);
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }
}
