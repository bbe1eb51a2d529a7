package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.brarenor.AppTestBase;
import com.brarenor.MainActivity;
import com.brarenor.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.BackendServer;

public class TrainClassTest extends AppTestBase {

    /** The view the adapter shows for a row, as the list would lay it out. */
    private static View row(android.widget.AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Runs the main looper until the app starts an activity, and returns its intent. */
    private Intent started() {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    private static void confirmDialog() {
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogquery).performClick();
    }

    @Test
    public void browseSearchOpenAndJoinClasses() {
        signIn("referee01", "123456");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.venue_model).performClick();
        PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.model_select_all_train).performClick();
        settle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("HomeUnJoinTrainFragment");
        final GridView grid = ((PullToRefreshGridView) fragment.getView().findViewById(R.id.listview_refresh_gridview)).getRefreshableView();
        idleUntil(() -> grid.getAdapter().getCount() == 2);

        EditText search = (EditText) fragment.getView().findViewById(R.id.search_content);
        Shadows.shadowOf(main).setCurrentFocus(search);
        search.setText("羽毛球");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> grid.getAdapter().getCount() == 1);
        row(grid, 0).findViewById(R.id.company_item_root).performClick();
        Intent next = started();
        assertEquals(TrainClassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("student_id"));
        assertEquals("羽毛球精英班", next.getStringExtra("title"));

        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> grid.getAdapter().getCount() == 2);
        row(grid, 1).findViewById(R.id.company_item_add).performClick();
        confirmDialog();
        idleUntil(() -> "加入培训班成功".equals(lastToast()));
        row(grid, 0).findViewById(R.id.company_item_add).performClick();
        confirmDialog();
        idleUntil(() -> BackendServer.table("student_user").size() == 2);
        assertEquals("1", BackendServer.table("student_user").get(0).get("s_id"));
        assertEquals("2", BackendServer.table("student_user").get(1).get("s_id"));
    }
}
