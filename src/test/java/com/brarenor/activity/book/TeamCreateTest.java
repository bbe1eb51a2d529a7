/*
 * Tests TeamCreateActivity: creating a team with a logo picked through the multi-image selector,
 * then finding it with the team search, plus the order in which empty fields are rejected.
 * teamExtras builds the launch extras that the other book tests also use to open team screens.
 */
package com.brarenor.activity.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import backend.BackendServer;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class TeamCreateTest extends BookTestBase {

    /**
     * The title is fixed; only the sport type and the company flag vary between callers.
     */
    static Intent teamExtras(String type, String isCompany) {
        return new Intent().putExtra("title", "篮球·5V5约赛").putExtra("type", type)
                .putExtra("is_compamy", isCompany).putExtra("small_type", "");
    }

    @Test
    public void createATeamWithItsLogoThenFindItInTheSearch() throws Exception {
        // A 40×40 JPEG is written to the public pictures directory so the image selector has one
        // image to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "logo.jpg"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        signIn("me", "123456");
        CityOrderTeamActivity teams = open(CityOrderTeamActivity.class, teamExtras("1", "0"));
        teams.findViewById(R.id.city_team_order_create).performClick();
        TeamCreateActivity create = open(TeamCreateActivity.class, nextStarted());

        ((EditText) create.findViewById(R.id.create_team_name)).setText("南城猛龙");
        ((EditText) create.findViewById(R.id.create_team_declaration)).setText("周末约球");
        create.findViewById(R.id.create_team_sport_type).performClick();
        pick(0);
        create.findViewById(R.id.create_team_area).performClick();
        pick(1);
        create.findViewById(R.id.create_team_logo).performClick();
        // The logo tap starts the selector for a result; the test runs that activity itself, taps
        // its first image and sends its result intent back to the create screen.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(create).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, asked.intent).setup().get();
        ((ListView) picker.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        Shadows.shadowOf(create).receiveResult(asked.intent, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        create.findViewById(R.id.create_team_submit).performClick();
        idleUntil(create::isFinishing);
        assertEquals("球队创建成功", lastToast());
        Map<String, Object> team = BackendServer.table("corps").get(0);
        assertEquals("南城猛龙", team.get("title"));
        assertEquals("1", team.get("type"));
        assertEquals("1055", team.get("area_id"));
        assertEquals("0", team.get("is_company"));
        // Only checks that a logo value was stored, not its content.
        assertTrue(team.get("logo").toString().length() > 0);

        // The add button on the list screen opens the team search.
        teams.findViewById(R.id.city_team_order_add).performClick();
        TeamJoinActivity join = open(TeamJoinActivity.class, nextStarted());
        EditText search = (EditText) join.findViewById(R.id.search_content);
        // The user taps the field (Robolectric keeps the focused view of an activity in its shadow).
        search.requestFocus();
        Shadows.shadowOf(join).setCurrentFocus(search);
        search.setText("猛龙");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = ((PullToRefreshListView) join.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
        idleUntil(() -> rowsOf(list).getCount() == 1);
        assertEquals("南城猛龙", ((TextView) rowsOf(list).getView(0, null, list).findViewById(R.id.team_list_item_name)).getText().toString());
    }

    @Test
    public void eachFieldIsRequiredInTurn() {
        signIn("me", "123456");
        TeamCreateActivity create = open(TeamCreateActivity.class, teamExtras("1", "0"));
        // Fields are checked in a fixed order, name, declaration, sport, then area, and each
        // submit reports only the first empty one.
        create.findViewById(R.id.create_team_submit).performClick();
        assertEquals("队伍名称不能为空", lastToast());
        ((EditText) create.findViewById(R.id.create_team_name)).setText("南城猛龙");
        create.findViewById(R.id.create_team_submit).performClick();
        assertEquals(create.getString(R.string.hint_team_declaration), lastToast());
        ((EditText) create.findViewById(R.id.create_team_declaration)).setText("周末约球");
        create.findViewById(R.id.create_team_submit).performClick();
        assertEquals(create.getString(R.string.hint_sport_type), lastToast());
        create.findViewById(R.id.create_team_sport_type).performClick();
        pick(0);
        create.findViewById(R.id.create_team_submit).performClick();
        assertEquals(create.getString(R.string.hint_area), lastToast());
        // None of the rejected submits may store a team.
        assertEquals(0, BackendServer.table("corps").size());
    }
}
