/*
 * Checks the coach's student screen. A paid order from referee01 is listed with name and order
 * number, and the contact button starts a phone call only after CALL_PHONE is granted.
 */
package com.brarenor.activity.personal;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import com.brarenor.R;

import org.junit.Test;
import org.robolectric.Shadows;

public class MyStudentTest extends RecordsTestBase {

    @Test
    public void coachSeesStudentOrdersAndCallsOnceAllowed() {
        signIn("coach01", "123456");
        String orderId = paidOrder(tokenOf("referee01"), "1", "1", "150");
        MyStudentActivity screen = open(MyStudentActivity.class);
        // Opening the screen asks for a permission with request code 127.
        assertEquals(127, Shadows.shadowOf(screen).getLastRequestedPermission().requestCode);
        // Consumes the prompt, so the next nextStarted() sees only what the contact button starts.
        nextStarted(); // the system's permission prompt
        ListView students = list(screen);
        idleUntil(() -> count(students) == 1);
        assertEquals("李裁判", text(row(students, 0), R.id.my_student_item_name));
        assertEquals("订单号：" + orderId, text(row(students, 0), R.id.my_student_item_orderno));

        row(students, 0).findViewById(R.id.my_student_item_contact).performClick();
        // Without the permission, the click starts nothing.
        assertEquals(null, nextStarted());
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        row(students, 0).findViewById(R.id.my_student_item_contact).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
    }
}
