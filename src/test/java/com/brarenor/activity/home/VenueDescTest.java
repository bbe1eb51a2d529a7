/*
 * Opens the detail screen of 松山湖足球场 from its list row and checks the shown name, the price and the
 * visible book button. The call button then starts an ACTION_CALL to the venue's number, and the
 * navigation button copies the address to the clipboard with a toast. Booking while signed out
 * leads to LoginActivity; after signIn, the same button starts VenuePayActivity with the venue's
 * id, type and price. openFootballVenue is reused by the payment tests.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.utils.AppPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class VenueDescTest extends AppTestBase {

    /** The detail of 松山湖足球场, opened from its row in the venue list. */
    static VenueDescActivity openFootballVenue() {
        // The city is stored before the list opens so that the list loads city 79, where this
        // venue is.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setCityId("79");
        VenueBookActivity book = open(VenueBookActivity.class);
        final PullToRefreshListView list = (PullToRefreshListView) book.findViewById(R.id.listview_refresh_listview);
        idleUntil(() -> VenueBookTest.titles(list).contains("松山湖足球场"));
        int row = VenueBookTest.titles(list).indexOf("松山湖足球场");
        // The position is row + 1 because the list header holds position 0, while the id is the
        // data index.
        list.getRefreshableView().performItemClick(null, row + 1, row);
        // The intent started by the row click is read from the application shadow and used to open
        // the detail activity.
        return open(VenueDescActivity.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void detailCallsCopiesAndBooksAfterLogin() {
        VenueDescActivity desc = openFootballVenue();
        assertEquals("松山湖足球场", ((TextView) desc.findViewById(R.id.venue_info_name)).getText().toString());
        assertEquals("300", ((TextView) desc.findViewById(R.id.venue_info_price)).getText().toString());
        assertEquals(View.VISIBLE, desc.findViewById(R.id.venue_info_book).getVisibility());

        // The permission is granted before the click, and the test then expects an ACTION_CALL
        // intent rather than any other start.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        desc.findViewById(R.id.venue_info_call).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0769-88000003", call.getDataString());

        desc.findViewById(R.id.venue_info_navigation).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("东莞市南城区运动路3号", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功，请导航前往目的地!", lastToast());

        desc.findViewById(R.id.venue_info_book).performClick();
        // Without a signed-in user, booking starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        signIn("venue_user", "123456");
        // The same activity instance now starts payment, so the login state is checked on each
        // click.
        desc.findViewById(R.id.venue_info_book).performClick();
        Intent pay = nextStarted();
        assertEquals(VenuePayActivity.class.getName(), pay.getComponent().getClassName());
        // For this venue both id and type are "3", and pay_price equals the 300 shown on the page.
        assertEquals("3", pay.getStringExtra("id"));
        assertEquals("3", pay.getStringExtra("type"));
        assertEquals("300", pay.getStringExtra("pay_price"));
    }
}
