/*
 * One long test covers the data centre screen. Before login it seeds an order dated today, three
 * shares and a product click stamped today at 10:00, and gives the first level a city. A manager
 * over several stores then switches order type, period and store. The test checks order and share
 * counts, share ranks, the comparison screens, the sales route and the channels. A store manager's
 * top-10 view follows. record(...) builds each seed row from key/value pairs.
 */
package com.daltelin.briefstore.activity.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.MenuScreens;

import org.junit.Test;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class DataCentreTest extends MenuScreens {

    /** The data centre's figures by order type, period and store, the comparisons, sales route, channels and the top-10 products. */
    @Test
    public void figuresByTypePeriodAndStoreComparisonsAndTop10() {
        // The share and click rows are stamped today at 10:00, so they fall within 最近一周.
        String now = LocalDate.now() + " 10:00:00";
        server.records("orders").add(record("createdate", LocalDate.now().toString(), "level_id", "2", "order_type_id", "2",
                "is_count", "1", "total_amount", "8000", "gathering", "3000"));
        // Users 1, 6 and 6 share once each.
        for (String user : new String[]{"1", "6", "6"}) server.records("shareLog").add(record("user_id", user, "time", now));
        server.records("clicks").add(record("user_id", "1", "product_id", "3", "time", now));
        server.records("levels").get(0).put("city_name", "杭州市"); // the city of the user's store
        logIn("13800000004"); // 钱店长, over several stores, chooses among them (tv_staff)
        Activity centre = fromMenu(launch(com.daltelin.briefstore.activity.MainActivity.class), "数据中心");
        TextView orders = centre.findViewById(R.id.tv_order_num);
        assertEquals("4", orders.getText().toString());
        assertEquals("3", text(centre, R.id.tv_share_count));
        assertEquals("2", text(centre, R.id.tv_saw_user_count));
        assertFalse("华东区 is no store to rank", centre.findViewById(R.id.tv_share_percent).isShown());
        click(centre, R.id.tv_order_type);
        // pick(centre, 2) selects 类型2, and the order count drops from 4 to 1.
        pick(centre, 2);
        assertEquals("类型2", ((TextView) centre.findViewById(R.id.tv_order_type)).getText().toString());
        assertEquals("1", orders.getText().toString());

        click(centre, R.id.tv_number);
        // The second period row keeps the one order of 8000, shown with a separator as 8,000.
        row((RecyclerView) popup().findViewById(R.id.recyclerView), 1);
        assertEquals("1", orders.getText().toString());
        assertEquals("8,000", text(centre, R.id.tv_fin_order_total_amount));
        // The month picker is opened and cancelled. The period therefore stays unchanged, so with
        // the type back at index 0, only today's order is counted.
        click(centre, R.id.tv_number);
        click(popup().findViewById(R.id.ll_month));
        clickText(centre, "取消"); // the month picker, closed with no month
        click(centre, R.id.tv_order_type);
        pick(centre, 0);
        assertEquals("最近一周 still holds: today's order alone", "1", orders.getText().toString());
        click(centre, R.id.tv_order_type);
        pick(centre, 2);
        click(centre, R.id.tv_staff);
        // The third store row is 示例门店. It has no type-2 order and one share, which ranks above
        // 50.0% of stores.
        row((RecyclerView) popup().findViewById(R.id.rv_data), 2);
        click(popup().findViewById(R.id.tv_confirm));
        assertEquals("示例门店", text(centre, R.id.tv_staff));
        assertEquals("0", orders.getText().toString());
        assertEquals("1", text(centre, R.id.tv_share_count));
        assertEquals("超过了50.0%的门店", text(centre, R.id.tv_share_percent));

        click(centre, R.id.tv_share_compare);
        String shares = shown(follow());
        // The comparison screen lists 东区门店 before 示例门店 and reports sharing above average.
        assertTrue(shares, shares.contains("本店分享量高于同级门店平均水平") && shares.indexOf("东区门店") < shares.indexOf("示例门店"));
        click(centre, R.id.tv_staff);
        // With store row 4 picked, the share rank becomes 0.0% and the comparison reports below
        // average.
        row((RecyclerView) popup().findViewById(R.id.rv_data), 4);
        click(popup().findViewById(R.id.tv_confirm));
        assertEquals("超过了0.0%的门店", text(centre, R.id.tv_share_percent));
        click(centre, R.id.tv_share_compare);
        assertTrue(shown(follow()).contains("本店分享量低于同级门店平均水平"));
        click(centre, R.id.tv_saw_user_compare);
        String viewers = shown(follow());
        assertTrue(viewers, viewers.indexOf("示例门店") < viewers.indexOf("东区门店"));
        // Both buttons must already be laid out with a width before they are tapped.
        assertTrue(centre.findViewById(R.id.btn_sell_path).getWidth() > 0 && centre.findViewById(R.id.btn_trench).getWidth() > 0);
        click(centre, R.id.btn_sell_path);
        assertTrue(texts(follow()).contains("月度对比\n示例门店全部员工\n3\n"));
        click(centre, R.id.btn_trench);
        assertTrue(texts(follow()).contains("类型2\n99.6%\n8000元"));
        centre = fromMenu("数据中心"); // 张店长 heads one store: its city's top 10
        // The top list uses 杭州市 from the seeded level. 产品3 ranks first with the single view from
        // the seeded click.
        click(centre, R.id.btn_top);
        assertTrue("a store manager can't switch the city", !centre.findViewById(R.id.tv_city).isShown());
        assertTrue(shown(centre).contains("1\n产品3\nProduct 3\n浏览量 1"));
        assertEquals("杭州市", text(centre, R.id.tv_city_top));
        // The 案例 tab swaps the products for cases.
        clickText(centre, "案例");
        assertTrue(shown(centre), shown(centre).contains("现代客厅") && !shown(centre).contains("产品3"));
        // Switching the ranking to 分享浏览 puts 产品2 first with 20 views.
        click(centre, R.id.tv_browse);
        clickText(com.daltelin.briefstore.ScreenDriver.pop(), "分享浏览");
        clickText(centre, "产品");
        assertTrue(shown(centre), shown(centre).contains("1\n产品2\nProduct 2\n浏览量 20")); // its views on the visitor's trail
    }

    /**
     * pairs are read as key, value. An odd count throws at pairs[i + 1].
     */
    private static Map<String, Object> record(String... pairs) {
        Map<String, Object> r = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) r.put(pairs[i], pairs[i + 1]);
        return r;
    }
}
