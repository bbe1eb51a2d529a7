/*
 * Checks the push receivers and BootService by broadcasting to the app's own package and idling
 * the main looper, so receivers have run before the asserts. The tests cover push binding when the
 * service starts and the time tick restarting BootService. They also cover a message push shown as
 * a notification that opens MyMessageActivity, and notification clicks whose custom content key
 * decides which screen starts.
 */
package com.brarenor.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;

import com.baidu.android.pushservice.PushConstants;
import com.brarenor.AppTestBase;
import com.brarenor.MainActivity;
import com.brarenor.R;
import com.brarenor.StartQcydActivity;
import com.brarenor.activity.personal.MyBookAcceptActivity;
import com.brarenor.activity.personal.MyMessageActivity;
import com.brarenor.services.BootService;
import com.brarenor.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

public class PushTest extends AppTestBase {

    private void deliver(Intent intent) {
        // setPackage limits the broadcast to this app; idling the main looper then runs the
        // receivers at once.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sends a notification click carrying the given custom content JSON and returns the intent of
     * the next activity started.
     */
    private Intent click(String customContent) {
        deliver(new Intent(PushConstants.ACTION_NOTIFICATION_CLICK)
                .putExtra(PushConstants.EXTRA_CUSTOM_CONTENT, customContent));
        return nextStarted();
    }

    @Test
    public void bootServiceBindsPushAndTheTimeTickRestartsIt() {
        Robolectric.buildService(BootService.class).create();
        // A non-empty channelId in preferences shows that the push binding answered.
        idleUntil(() -> !AppPreferences.getInstance(app).getString("channelId", "").isEmpty());
        deliver(new Intent(Intent.ACTION_TIME_TICK));
        assertEquals(BootService.class.getName(),
                Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void messageShowsANotificationThatOpensMessages() {
        deliver(new Intent(PushConstants.ACTION_MESSAGE).putExtra(PushConstants.EXTRA_MESSAGE, "您有一条新消息"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the app-name tag and id 0.
        Notification shown = Shadows.shadowOf(nm).getNotification(app.getString(R.string.app_name), 0);
        assertEquals("您有一条新消息", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MyMessageActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void notificationClicksOpenTheScreenTheirKeyNames() {
        Intent user = click("{\"key\":\"user\"}");
        assertEquals(StartQcydActivity.class.getName(), user.getComponent().getClassName());
        // With firstStart set to false, the start screen is expected to go on to MainActivity,
        // which must open with the personal tab checked for the user key.
        AppPreferences.getInstance(app).putBoolean2("firstStart", false);
        Robolectric.buildActivity(StartQcydActivity.class, user).setup();
        Intent[] main = new Intent[1];
        idleUntil(() -> (main[0] = nextStarted()) != null);
        MainActivity tabs = open(MainActivity.class, main[0]);
        assertTrue(((RadioButton) tabs.findViewById(R.id.main_personal)).isChecked());

        // The key holds a nested JSON string. Its id and pk_num must reach MyBookAcceptActivity as
        // the string extras id and pkNum, so the number 2 arrives as "2".
        Intent accept = click("{\"key\":\"{\\\"url\\\":\\\"2\\\",\\\"pk_num\\\":2,\\\"type\\\":\\\"1\\\",\\\"id\\\":\\\"12\\\"}\"}");
        assertEquals(MyBookAcceptActivity.class.getName(), accept.getComponent().getClassName());
        assertEquals("12", accept.getStringExtra("id"));
        assertEquals("2", accept.getStringExtra("pkNum"));

        Intent fans = click("{\"key\":\"guanzhu\"}");
        assertEquals("com.brarenor.activity.personal.AttentionMeActivity", fans.getComponent().getClassName());
    }
}
