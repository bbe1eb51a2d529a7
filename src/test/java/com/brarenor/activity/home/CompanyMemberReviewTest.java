/*
 * Exercises the member review screen, which is opened with cid 3. A non-admin gets a refusal
 * toast, while the company admin approves one pending application and rejects another. A member
 * whose photo is an empty string still gets a row. openReview returns the screen's inner list, and
 * review clicks a row's action button.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.bean.AccountBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

public class CompanyMemberReviewTest extends AppTestBase {

    private static ListView openReview() {
        CompanyMemeberReviewActivity screen = open(CompanyMemeberReviewActivity.class, new Intent().putExtra("cid", "3"));
        return ((PullToRefreshListView) screen.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
    }

    private static TextView review(ListView list, int row) {
        // The row view is built fresh from the adapter, and the button is returned so its label
        // can be checked.
        TextView button = (TextView) rowsOf(list).getView(row, null, list).findViewById(R.id.company_member_review_item_review);
        button.performClick();
        return button;
    }

    @Test
    public void adminApprovesOneApplicationAndRejectsAnother() {
        signIn("coach01", "123456");
        // Join applications from coach01 and coach02 are filed before any review screen opens.
        HomeCompanyTest.as("coach01", "user/join_company", "cid", "1");
        HomeCompanyTest.as("coach02", "user/join_company", "cid", "1");
        openReview();
        // coach01 is not the admin, so the load ends in a refusal toast rather than rows.
        idleUntil(() -> "您不是企业管理员".equals(lastToast()));

        signIn("company01", "123456");
        ListView list = openReview();
        // Three rows appear: the two applications and the admin, who is row 1 after the rejection.
        idleUntil(() -> rowsOf(list).getCount() == 3);
        assertEquals("审核", review(list, 0).getText().toString());
        // In the review dialog, confirm approves the application and cancel rejects it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogquery).performClick();
        idleUntil(() -> "审核通过".equals(lastToast()));
        assertEquals("0", ((AccountBean) rowsOf(list).getItem(0)).getStatus());
        // Approval sets the row's status to "0", and the member row at index 3 gets cid "1".
        assertEquals("1", BackendServer.table("member").get(3).get("cid"));

        review(list, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogcancel).performClick();
        idleUntil(() -> "已拒绝".equals(lastToast()));
        // The rejected row is dropped from the list, and two company_user rows remain.
        assertEquals(2, rowsOf(list).getCount());
        assertEquals("企业管理员", ((AccountBean) rowsOf(list).getItem(1)).getCname());
        assertEquals(2, BackendServer.table("company_user").size());
    }

    @Test
    public void memberWithoutPhotoIsListed() {
        BackendServer.put("member", "{\"id\":3,\"photo\":\"\"}");
        signIn("company01", "123456");
        ListView list = openReview();
        idleUntil(() -> rowsOf(list).getCount() == 1);
        // A listed member's button reads 踢出企业 instead of 审核.
        assertEquals("踢出企业", ((TextView) rowsOf(list).getView(0, null, list)
                .findViewById(R.id.company_member_review_item_review)).getText().toString());
    }
}
