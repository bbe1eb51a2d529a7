/*
 * Covers buying equipment. listRow builds the Intent a list row would hand on by asking
 * BackendServer for the goods list and picking the bean by id. The first test starts signed out
 * and is sent to login. Then, signed in with a saved address, it checks the detail page's web
 * content, picks a colour and size, raises the quantity, spends coins and pays by WeChat. The
 * second test hits a missing address, too few coins and an unpaid Alipay order. The third opens
 * the seller's page from the pay screen.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.event.EquipmentListEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import backend.BackendServer;

public class EquipmentBuyTest extends AppTestBase {

    /** The list row the user taps, as EquipmentListAdapter hands it on. */
    static Intent listRow(String id) {
        Map<String, String> form = new HashMap<>();
        form.put("type", "");
        // The list is fetched straight from BackendServer's handler rather than through a screen.
        EquipmentListEvent list = new Gson().fromJson(BackendServer.call("public/get_shangpin_list", form),
                EquipmentListEvent.class);
        for (int i = 0; i < list.getData().size(); i++) {
            if (list.getData().get(i).getId().equals(id)) {
                return new Intent().putExtra("bean", list.getData().get(i));
            }
        }
        // An unknown id fails here with the id in the message.
        throw new AssertionError("no equipment " + id);
    }

    @Test
    public void detailPageThenBuyWithCoinsByWeChat() throws Exception {
        // The second title text acts as the buy button. When signed out it starts LoginActivity.
        open(EquipmentDescNewActivity.class, listRow("1")).findViewById(R.id.base_title_text2).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        signIn("coach01", "123456");
        // Item 1 is given a coin value of 10, which is the amount taken off the total once coins
        // are applied.
        BackendServer.put("shangpin", "{\"id\":1,\"gold\":10,\"d_price\":10}");
        AppPreferences prefs = AppPreferences.getInstance(app);
        // The pay page reads the shipping address from these preferences.
        prefs.putString2("addr_name", "张三");
        prefs.putString2("addr_phone", "13912345678");
        prefs.putString2("addr_desc", "广东东莞南城区运动路1号");

        EquipmentDescNewActivity desc = open(EquipmentDescNewActivity.class, listRow("1"));
        String url = Shadows.shadowOf((android.webkit.WebView) desc.findViewById(R.id.equipment_desc_new_webview))
                .getLastLoadedUrl();
        // The URL the WebView loaded is opened for real, and the page must contain the product
        // title.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("专业篮球鞋"));
        }
        desc.findViewById(R.id.base_title_text2).performClick();
        Intent toPay = nextStarted();
        assertEquals(EquipmentPayNewActivity.class.getName(), toPay.getComponent().getClassName());

        EquipmentPayNewActivity pay = open(EquipmentPayNewActivity.class, toPay);
        pay.findViewById(R.id.equipment_pay_new_color_and_size).performClick();
        Dialog spec = ShadowDialog.getLatestDialog();
        ((ViewGroup) spec.findViewById(R.id.dialog_color_size_color)).getChildAt(1).performClick();
        ((ViewGroup) spec.findViewById(R.id.dialog_color_size_size)).getChildAt(2).performClick();
        spec.findViewById(R.id.dialog_color_size_submit).performClick();
        // The add button raises the quantity to 2, giving a total of 798.0. The yes button applies
        // coins, leaving 788.0 to pay (798 − 10).
        pay.findViewById(R.id.equipment_pay_new_add).performClick();
        pay.findViewById(R.id.equipment_pay_new_yes).performClick();
        assertEquals("商品总金额：798.0    待支付金额：788.0",
                ((TextView) pay.findViewById(R.id.equipment_pay_new_price)).getText().toString());

        pay.findViewById(R.id.equipment_pay_new_weixin).performClick();
        // The order_id preference is filled once the order exists.
        idleUntil(() -> !prefs.getString("order_id", "").isEmpty());
        List<Map<String, Object>> orders = BackendServer.table("order");
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals("蓝色,L", order.get("msg"));
        assertEquals(2, ((Number) order.get("num")).intValue());
        assertEquals(10, ((Number) order.get("gold")).intValue());
        assertEquals(788, ((Number) order.get("pay_price")).intValue());
        assertEquals("张三", order.get("p_name"));

        WXPayEntryActivity unpaid = open(WXPayEntryActivity.class, nextStarted());
        assertEquals("支付失败！", ((TextView) unpaid.findViewById(R.id.pay_result_content)).getText().toString());
    }

    @Test
    public void noAddressNoCoinsAndAlipayUnpaid() {
        signIn("buyer01", "123456");
        BackendServer.put("shangpin", "{\"id\":1,\"gold\":10,\"d_price\":10}");
        EquipmentPayNewActivity pay = open(EquipmentPayNewActivity.class, listRow("1"));
        pay.findViewById(R.id.equipment_pay_new_ali).performClick();
        // With no saved address, the Alipay click is refused at once.
        assertEquals("收货人信息不能为空", lastToast());

        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.putString2("addr_name", "张三");
        // Only a name and an address line are saved, with no phone, and the address check still
        // passes.
        prefs.putString2("addr_desc", "东莞南城");
        pay = open(EquipmentPayNewActivity.class, listRow("1"));
        pay.findViewById(R.id.equipment_pay_new_yes).performClick();
        pay.findViewById(R.id.equipment_pay_new_ali).performClick();
        // buyer01 has fewer than the 10 coins that item 1 needs.
        idleUntil(() -> "运动币不足".equals(lastToast()));
        // The no button turns coin use off, so the next payment goes ahead and its order stays at
        // status 0.
        pay.findViewById(R.id.equipment_pay_new_no).performClick();
        pay.findViewById(R.id.equipment_pay_new_ali).performClick();
        idleUntil(() -> "支付失败".equals(lastToast()));
        assertEquals(0, ((Number) BackendServer.table("order").get(0).get("status")).intValue());
    }

    @Test
    public void sellerInfoFromThePayPage() {
        EquipmentPayNewActivity pay = open(EquipmentPayNewActivity.class, listRow("2"));
        pay.findViewById(R.id.equipment_pay_new_seller_layout).performClick();
        EquipmentShopInfoActivity shop = open(EquipmentShopInfoActivity.class, nextStarted());
        android.widget.ListView goods = (android.widget.ListView) shop.findViewById(R.id.equipment_shop_info_goods);
        // The seller's page lists three goods and a description beginning with the shop name.
        idleUntil(() -> goods.getAdapter().getCount() == 3);
        assertTrue(((TextView) shop.findViewById(R.id.equipment_shop_info_content)).getText().toString()
                .startsWith("Brarenor装备店：专营各类运动装备"));
    }
}
