package com.brarenor.activity.home;

import android.app.Dialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** Steps the tournament and activity tests share. */
abstract class GameTestBase extends AppTestBase {

    /** The app's own adapter of a list, without the pull-to-refresh header row. */
    static Adapter rows(ListView list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static JsonObject reply(String path, String... kv) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            form.put(kv[i], kv[i + 1]);
        }
        return new Gson().fromJson(BackendServer.call(path, form), JsonObject.class);
    }

    /** Registers a user with a basketball team (type 1) and returns the token. */
    static String userWithTeam(String name, String team) {
        String token = reply("public/regist", "username", name, "pass", "123456").get("token").getAsString();
        reply("user/add_corps", "token", token, "title", team, "type", "1");
        return token;
    }

    /** Answers the latest ConfirmDialog with its positive button. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialogquery).performClick();
        ShadowLooper.idleMainLooper();
    }
}
