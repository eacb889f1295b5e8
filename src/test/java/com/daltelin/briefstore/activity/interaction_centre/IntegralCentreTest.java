/*
 * Tests for the honour-points centre: balance and ranking display, the store-scoped ranking, price
 * filtering in the gift shop, exchanging a gift with a delivery address, and confirming receipt of
 * a shipped order. The first test adds a 500-point record and keeps the map, so later edits to its
 * jifen change the balance the exchange sees. This lets one order be refused for lack of points
 * and then succeed. The second test checks the disabled exchange of a gift dearer than the balance
 * and the address form's phone and region checks.
 */
package com.daltelin.briefstore.activity.interaction_centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.MenuScreens;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// A tall screen lays out the ranking rows below the loaded head pictures.
@Config(qualifiers = "w400dp-h1200dp")
public class IntegralCentreTest extends MenuScreens {

    /** Exchange a gift for honour points with a delivery address, then confirm receipt of an earlier one. */
    @Test
    public void exchangeGiftAndConfirmReceipt() {
        Map<String, Object> earned = new HashMap<>();
        earned.put("user_id", "1");
        earned.put("level_id", "1");
        earned.put("jifen", "500");
        server.records("jifenRecords").add(earned);
        Activity centre = fromMenu("积分中心");
        assertTrue(texts(centre).contains("保温杯"));
        // The balance shows with a thousands separator, and it includes the 500 points added
        // above.
        assertEquals("1,200", text(centre, R.id.tv_usable));
        assertEquals("1", text(centre, R.id.tv_rank));
        assertEquals("张店长", text(centre, R.id.tv_realname_1));
        assertEquals("李导购", text(centre, R.id.tv_realname_2));
        // Switching the ranking to the store scope hides the first-place name.
        click(centre, R.id.tv_shop);
        assertFalse(centre.findViewById(R.id.tv_realname_1).isShown());
        click(centre, R.id.tv_more);
        assertTrue(shown(follow()).contains("1,500\n1\n张店长"));
        clickText(centre, "积分商城");
        Activity shop = follow();
        ((RecyclerView) shop.findViewById(R.id.rv_price)).scrollToPosition(1);
        row(shop, R.id.rv_price, 1);
        assertTrue(shown(shop).contains("保温杯") && !shown(shop).contains("扫地机器人"));
        row(shop, R.id.recyclerView, 0);
        Activity gift = follow();
        assertTrue(texts(gift).contains("不锈钢保温杯，500ml"));
        assertFalse("the top bar waits for a scroll past the pictures", gift.findViewById(R.id.iv_back_dark).isShown());
        click(gift, R.id.tv_exchange);
        Activity order = follow();
        // Exchanging before an address is given is refused with a toast.
        click(order, R.id.tv_exchange);
        assertEquals("请填写收货地址", toast());
        assertFalse("no address card before an address is written", order.findViewById(R.id.tv_address).isShown());

        click(order, R.id.tv_write_address);
        Activity address = follow();
        View form = address.getWindow().getDecorView();
        type(form, R.id.et_name, "张店长");
        type(form, R.id.et_tel, "13800000000");
        click(address, R.id.tv_location);
        // pick chooses the first entry of each of the three region columns.
        pick(address, 0, 0, 0);
        type(form, R.id.et_address, "示例路8号");
        click(address, R.id.tv_save);
        assertTrue(address.isFinishing());
        resume(order);
        // Dropping this record to -500 lowers the balance by 1,000, from 1,200 to 200. Before the
        // confirm goes through, the balance goes back to 1,200, and afterwards it stands at 900.
        // The exchange therefore costs 300, which 200 cannot cover.
        earned.put("jifen", "-500");
        click(order, R.id.tv_exchange);
        click(dialog().findViewById(R.id.tv_ok));
        assertEquals("spent meanwhile: 200 left", "荣誉值不足，无法兑换", toast());
        earned.put("jifen", "500");
        click(order, R.id.tv_exchange);
        click(dialog().findViewById(R.id.tv_ok));
        assertEquals("兑换成功", toast());
        List<Map<String, Object>> orders = server.records("exchangeOrders");
        Map<String, Object> made = orders.get(orders.size() - 1);
        assertEquals("1", made.get("good_id"));
        assertEquals("示例路8号", made.get("order_adds"));
        assertEquals("13800000000", made.get("order_tel"));
        // A new shop screen shows the balance after the exchange.
        click(centre, R.id.tv_gift);
        Activity after = follow();
        assertEquals("900", text(after, R.id.tv_usable));
        assertTrue(shown(after).contains("已兑换13件"));

        click(centre, R.id.tv_exchange);
        Activity exchanges = follow();
        assertTrue(shown(exchanges).contains("待审核"));
        row(exchanges, R.id.recyclerView, 0);
        Activity shipped = follow();
        // The first order has shipped, so it shows its waybill and a receipt button.
        assertTrue(texts(shipped).contains("运单号：SF1000001"));
        assertFalse("a shipped order shows no failure reason", shipped.findViewById(R.id.tv_cause).isShown());
        click(shipped, R.id.tv_ok);
        click(dialog().findViewById(R.id.tv_ok));
        // Confirming receipt stores type "3" on that order.
        assertEquals("3", orders.get(0).get("type"));
        row(exchanges, R.id.recyclerView, 1);
        String pending = texts(follow());
        // A pending order offers no 确定 button.
        assertTrue(pending, pending.contains("待审核") && !pending.contains("确定"));
    }

    /** A gift dearer than the balance can't be exchanged; the address form checks the phone and the region. */
    @Test
    public void balanceAndAddressChecks() {
        Activity centre = fromMenu("积分中心");
        click(centre, R.id.tv_gift);
        Activity shop = follow();
        row(shop, R.id.recyclerView, 1);
        Activity gift = follow();
        TextView exchange = gift.findViewById(R.id.tv_exchange);
        // This gift costs more than the balance, so the exchange button says so and is disabled.
        assertEquals("荣誉值不足", exchange.getText().toString());
        assertFalse(exchange.isEnabled());

        IntegralAddressActivity address = launch(IntegralAddressActivity.class);
        View form = address.getWindow().getDecorView();
        type(form, R.id.et_name, "张店长");
        // A 10-digit phone number is refused before the region is checked.
        type(form, R.id.et_tel, "1380000000");
        click(address, R.id.tv_save);
        assertEquals("请输入正确电话", toast());
        type(form, R.id.et_tel, "13800000000");
        click(address, R.id.tv_save);
        // The form stays open until a region is chosen.
        assertEquals("请选择省市区", toast());
        assertFalse(address.isFinishing());
    }
}
