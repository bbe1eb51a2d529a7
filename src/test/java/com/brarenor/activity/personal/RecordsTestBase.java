package com.brarenor.activity.personal;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** Steps the personal record tests share. */
abstract class RecordsTestBase extends AppTestBase {

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** A backend call as another client makes it (other users, operator steps). */
    static JsonObject reply(String path, String... kv) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            form.put(kv[i], kv[i + 1]);
        }
        return new Gson().fromJson(BackendServer.call(path, form), JsonObject.class);
    }

    static String tokenOf(String account) {
        return reply("public/login", "username", account, "pass", "123456").get("token").getAsString();
    }

    /** An order of the given type for the target, paid as the payment provider reports it. */
    static String paidOrder(String token, String type, String target, String price) {
        String id = reply("order/set_wxpay_order", "token", token, "type", type, "id", target, "pay_type", "1",
                "num", "1", "price", price, "gold", "0", "pay_price", price).get("order_id").getAsString();
        paid(id);
        return id;
    }

    /** The payment provider's notice of an order, as the test writes it into the backend's store. */
    static void paid(String orderId) {
        for (Map<String, Object> order : BackendServer.table("order")) {
            if (orderId.equals(order.get("order_id"))) {
                BackendServer.put("order", "{\"id\":" + order.get("id") + ",\"status\":1}");
            }
        }
    }

    /** The inner list of the screen's (or fragment view's) pull-to-refresh list. */
    static ListView list(View parent) {
        return ((PullToRefreshListView) parent.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
    }

    static ListView list(Activity screen) {
        return list(screen.getWindow().getDecorView());
    }

    /** Row n of a list as the list draws it. */
    static View row(ListView list, int n) {
        ListAdapter rows = rowsOf(list);
        return rows.getView(n, null, list);
    }

    /** Taps row n of a pull-to-refresh list (the header row comes first). */
    static void tapRow(ListView list, int n) {
        list.performItemClick(row(list, n), n + list.getHeaderViewsCount(), n);
    }

    /** Clicks a view and runs what the click posted to the main looper (row buttons post to a handler). */
    static void click(View view) {
        view.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Picks row n of the CheckDialog on screen. */
    static void pick(int n) {
        ListView options = (ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.checkdialog_list);
        options.performItemClick(options.getAdapter().getView(n, null, options), n, n);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    static int count(ListView list) {
        return rowsOf(list) == null ? -1 : rowsOf(list).getCount();
    }
}
