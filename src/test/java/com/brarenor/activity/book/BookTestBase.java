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
import com.brarenor.configure.RequestData;
import com.brarenor.utils.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** Steps the book tab tests share: the city the home tab sets, other users, picks in a CheckDialog. */
abstract class BookTestBase extends AppTestBase {

    @Before
    public void homeCity() throws Exception {
        // HomeFragment stores the first city (东莞, 79) on first start.
        AppPreferences.getInstance(app).setCityId("79");
        // MyApplication imports the city table on its single worker thread; wait for that task.
        RequestData.getExecutor().submit(() -> { }).get();
    }

    /** A personal challenge (pk_num 1) started by the given user through the backend. */
    static JsonObject personalPk(String token, String type, String time, String areaId) {
        return reply("user/add_pk", "token", token, "pk_type", "1", "time", time, "adress", "体育馆", "mtype", "1",
                "type", type, "city_id", "79", "area_id", areaId, "yd_type", "1", "is_game", "0");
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
    }
}
