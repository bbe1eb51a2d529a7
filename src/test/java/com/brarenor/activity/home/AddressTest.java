/*
 * Tests the shipping address flow and an address table that survives an old database. The first
 * test goes from an equipment order to the address manager and adds an address with a three-step
 * area pick. It then selects that address back into the order and deletes it with a long press.
 * The second test rewrites the database file as a version 3 install left it, then checks that an
 * address can be saved and read back. Screen results are passed back by hand with returnTo.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.account.AddressDao;
import com.brarenor.account.DatabaseHelper;
import com.brarenor.account.CityDao;
import com.brarenor.activity.personal.AreaSelectActivity;
import com.brarenor.bean.AddressBean;
import com.brarenor.bean.CityBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class AddressTest extends AppTestBase {

    private static void pick(Activity area, String name) {
        ListView list = (ListView) area.findViewById(R.id.area_select_listview);
        // Scans the adapter for the area by name, clicks it and settles before returning; an
        // absent name fails the test rather than picking nothing.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((CityBean) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no area " + name);
    }

    /** Hands the result the picked screen set back to the screen that opened it. */
    private static void returnTo(Activity opener, Intent request, Activity picked) {
        ShadowActivity shadow = Shadows.shadowOf(picked);
        // The request intent must be the one the opener started, so the opener handles the result
        // as the reply to that request.
        Shadows.shadowOf(opener).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void addPickForTheOrderAndDeleteAnAddress() {
        signIn("buyer01", "123456");
        // The area picker lists cities from CityDao, so the test waits until city rows exist.
        idleUntil(() -> CityDao.getInstance().count2() > 0);
        EquipmentPayNewActivity pay = open(EquipmentPayNewActivity.class, EquipmentBuyTest.listRow("1"));
        pay.findViewById(R.id.equipment_pay_new_user_layout).performClick();
        Intent toManager = nextStarted();
        AddrManagerActivity manager = open(AddrManagerActivity.class, toManager);
        manager.findViewById(R.id.base_title_text2).performClick();
        AddressAddActivity add = open(AddressAddActivity.class, nextStarted());

        add.findViewById(R.id.base_title_text2).performClick();
        assertEquals("请输入收货人姓名", lastToast());
        ((EditText) add.findViewById(R.id.address_add_name)).setText("张三");
        ((EditText) add.findViewById(R.id.address_add_phone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.address_add_addr_desc)).setText("运动路1号");
        add.findViewById(R.id.address_add_district).performClick();
        Intent toArea = nextStarted();
        AreaSelectActivity area = open(AreaSelectActivity.class, toArea);
        // a municipality has its city step too
        pick(area, "北京");
        pick(area, "北京");
        // The three picks give province, city and district, which the order screen later joins
        // into its address line.
        pick(area, "朝阳区");
        returnTo(add, toArea, area);
        add.findViewById(R.id.base_title_text2).performClick();
        assertEquals("新增成功！", lastToast());

        ListView list = ((PullToRefreshListView) manager.findViewById(R.id.listview_refresh_listview)).getRefreshableView();
        idleUntil(() -> rowsOf(list).getCount() == 1);
        // Position 1 clicks the single address row, and the manager's result then fills the
        // order's name, phone and address.
        list.performItemClick(null, 1, 1);
        returnTo(pay, toManager, manager);
        assertEquals("张三  13912345678", ((TextView) pay.findViewById(R.id.equipment_pay_new_name)).getText().toString());
        // The address line joins province, city, district and detail with no separators.
        assertEquals("北京北京朝阳区运动路1号", ((TextView) pay.findViewById(R.id.equipment_pay_new_addr)).getText().toString());

        // The long-click listener is called directly, and the confirm button of the dialog it
        // shows removes the row from the list and from the local table.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogquery).performClick();
        idleUntil(() -> rowsOf(list).getCount() == 0);
        assertTrue(AddressDao.getInstance().queryByAccount("buyer01").isEmpty());
    }

    @Test
    public void anInstallFromDatabaseVersion3KeepsAddresses() {
        cityImportDone();
        // The helper's connection is closed first, so the raw file can be rewritten beneath it.
        DatabaseHelper.getInstance().close();
        // the database as version 3 left it: no address table, no account columns of steps 5 to 7
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("qcyd_db"), null);
        old.execSQL("drop table address");
        old.execSQL("drop table account");
        // The account table is rebuilt from the current create SQL minus the four columns removed
        // by the replace calls.
        old.execSQL(AccountDao.getInstance().getCreateTableSql().replace("tags text,", "")
                .replace("is_jiaolian INTEGER,", "").replace("is_caipan INTEGER,", "").replace("xinyong text,", ""));
        // Version 3 is written into the file, so the helper's next open sees an older schema
        // version.
        old.setVersion(3);
        old.close();

        AddressBean bean = new AddressBean();
        bean.setName("张三");
        bean.setAccount("buyer01");
        // save must succeed even though the address table was dropped above.
        assertTrue(AddressDao.getInstance().save(bean));
        assertEquals("张三", AddressDao.getInstance().queryByAccount("buyer01").get(0).getName());
    }
}
