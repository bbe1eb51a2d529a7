/*
 * Covers the team screens for coach01. It checks that the created tab refreshes after the create
 * screen returns, then edits a team's logo, name, declaration and area. It also approves, refuses
 * and removes members, and opens a joined team read-only. The helpers find a tab's list, write a
 * small PNG to pick as the logo, answer a member row's dialog and list team 1's membership rows as
 * uid:status.
 */
package com.brarenor.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brarenor.R;
import com.brarenor.activity.book.TeamCreateActivity;
import com.brarenor.configure.NormalData;
import com.brarenor.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

public class MyTeamTest extends RecordsTestBase {

    /**
     * Returns the list of the first attached fragment of the given class. It throws if that tab
     * has not been shown.
     */
    private static ListView tab(MyTeamActivity screen, Class<? extends Fragment> cls) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return list(f.getView());
            }
        }
        throw new AssertionError(cls + " not shown");
    }

    private static String photo() throws Exception {
        // Writes a blank 40×40 ARGB bitmap as a PNG into the cache dir and returns its path for
        // the picker result.
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Clicks a member row's action and answers its dialog (positive or negative button). */
    private static void review(ListView members, int n, boolean yes) {
        // Builds a new row view for index n from the adapter and clicks that view's action button.
        members.getAdapter().getView(n, null, members).findViewById(R.id.my_team_member_item_do).performClick();
        // dialogquery answers yes and dialogcancel answers no.
        ShadowDialog.getLatestDialog().findViewById(yes ? R.id.dialogquery : R.id.dialogcancel).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<String> memberStatus() {
        List<String> rows = new ArrayList<>();
        for (Map<String, Object> r : BackendServer.table("corps_user")) {
            // The value goes through String.valueOf, so both a numeric and a string corps_id match
            // team 1.
            if ("1".equals(String.valueOf(r.get("corps_id")))) {
                rows.add(r.get("uid") + ":" + r.get("status"));
            }
        }
        return rows;
    }

    @Test
    public void createdAndJoinedTeamsEditAndMembers() throws Exception {
        String me = signIn("coach01", "123456");
        // the city HomeFragment stores on the first start, whose districts the area picker lists
        AppPreferences.getInstance(app).setCityId(NormalData.getCities().get(0).getKey());
        // coach01 owns team 1, and coach02 owns team 2, which coach01 joins and coach02 sets to
        // status 1. referee01 and company01 then ask to join team 1.
        reply("user/add_corps", "token", me, "title", "南城猛龙", "type", "1");
        String other = tokenOf("coach02");
        reply("user/add_corps", "token", other, "title", "东城飞虎", "type", "2");
        reply("user/join_corps", "token", me, "id", "2");
        reply("user/set_corps_user", "token", other, "id", "2", "uid", "1", "status", "1");
        reply("user/join_corps", "token", tokenOf("referee01"), "id", "1");
        reply("user/join_corps", "token", tokenOf("company01"), "id", "1");

        MyTeamActivity screen = open(MyTeamActivity.class);
        ListView created = tab(screen, MyTeamCreateFragment.class);
        idleUntil(() -> count(created) == 1);
        screen.findViewById(R.id.base_title_text2).performClick();
        // The create screen is started for a result, and its "path" extra names this screen.
        Intent create = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(TeamCreateActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("MyTeamActivity", create.getStringExtra("path"));
        // The new team is added through the backend before RESULT_OK is delivered, so the refresh
        // finds two rows.
        reply("user/add_corps", "token", me, "title", "南城羽翼", "type", "3");
        Shadows.shadowOf(screen).receiveResult(create, Activity.RESULT_OK, null);
        idleUntil(() -> count(created) == 2);

        // Row 1 is the first team, 南城猛龙, and the newer team is row 0.
        click(row(created, 1).findViewById(R.id.my_team_create_item_layout));
        Intent opened = nextStarted();
        // The "type" extra carries the team's type, which is 1.
        assertEquals("1", opened.getStringExtra("type"));
        MyTeamDescActivity desc = open(MyTeamDescActivity.class, opened);
        assertEquals("南城猛龙", text(desc, R.id.my_team_desc_name));
        desc.findViewById(R.id.my_team_desc_logo_layout).performClick();
        Intent picker = Shadows.shadowOf(desc).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo());
        // The picker's result hands back the PNG path under select_result.
        Shadows.shadowOf(desc).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        ((EditText) desc.findViewById(R.id.my_team_desc_name)).setText("");
        desc.findViewById(R.id.my_team_desc_submit).performClick();
        // A blank name is refused with a toast before any request.
        assertEquals("请输入球队名称", lastToast());
        ((EditText) desc.findViewById(R.id.my_team_desc_name)).setText("南城猛龙队");
        ((EditText) desc.findViewById(R.id.my_team_desc_declaration)).setText("以球会友");
        desc.findViewById(R.id.my_team_desc_area).performClick();
        // pick(0) takes the first entry of the area picker for the city set at the start. Its
        // label is read back to compare with the stored area.
        pick(0);
        String area = text(desc, R.id.my_team_desc_area);
        desc.findViewById(R.id.my_team_desc_submit).performClick();
        idleUntil(() -> "修改成功".equals(lastToast()));
        Map<String, Object> team = BackendServer.table("corps").get(0);
        assertEquals("南城猛龙队", team.get("title"));
        assertEquals("以球会友", team.get("msg"));
        // The uploaded logo is stored as a path under /uploads/.
        assertTrue(String.valueOf(team.get("logo")).startsWith("/uploads/"));
        // area_id resolves through CityDao to the same name that is shown on screen.
        assertEquals(com.brarenor.account.CityDao.getInstance().findById(String.valueOf(team.get("area_id"))).getName(), area);

        // members: approve one, refuse one, remove the approved one
        desc.findViewById(R.id.my_team_desc_user).performClick();
        ListView members = (ListView) desc.findViewById(R.id.my_team_desc_user_list);
        // Three rows load, and row 1 is still pending.
        idleUntil(() -> members.getAdapter().getCount() == 3);
        assertEquals("待审核", text(members.getAdapter().getView(1, null, members), R.id.my_team_member_item_status));
        review(members, 1, true);
        idleUntil(() -> "已通过".equals(lastToast()));
        assertEquals("已加入", text(members.getAdapter().getView(1, null, members), R.id.my_team_member_item_status));
        // Refusing row 2 drops that row from the list.
        review(members, 2, false);
        idleUntil(() -> members.getAdapter().getCount() == 2);
        assertEquals("已拒绝", lastToast());
        // Row 1, now joined, is removed by the same button and yes answer.
        review(members, 1, true);
        idleUntil(() -> members.getAdapter().getCount() == 1);
        assertEquals("已移除", lastToast());
        // Only uid 1 with status 1 is left for team 1, so neither the refused nor the removed
        // member keeps a row.
        assertEquals("[1:1]", memberStatus().toString());

        // the joined team is read-only
        screen.findViewById(R.id.my_team_join).performClick();
        // The tab switch is idled so the join fragment is attached before tab() searches for it.
        ShadowLooper.idleMainLooper();
        ListView joined = tab(screen, MyTeamJoinFragment.class);
        idleUntil(() -> count(joined) == 1);
        click(row(joined, 0).findViewById(R.id.my_team_join_item_layout));
        MyTeamDescActivity theirs = open(MyTeamDescActivity.class, nextStarted());
        assertEquals("东城飞虎", text(theirs, R.id.my_team_desc_name));
        // Submit is GONE on a team that coach01 joined but does not own.
        assertEquals(View.GONE, theirs.findViewById(R.id.my_team_desc_submit).getVisibility());
    }
}
