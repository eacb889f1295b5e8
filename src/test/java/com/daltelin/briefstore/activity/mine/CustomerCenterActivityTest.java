/*
 * Drives the customer screens through the `ScreenDriver` helpers and checks the customers records
 * on the server after each action. The first test adds, edits and deletes a store customer, and
 * also opens the edit screen with no customer loaded. The second searches by phone and checks how
 * a custom field shows. The third reaches an e-commerce customer list from a push message. Record
 * maps are fetched once with `byField`, and later server changes are read through the same
 * objects.
 */
package com.daltelin.briefstore.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.commerce.CommerceActivity;
import com.daltelin.briefstore.activity.commerce.CommerceDetailActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class CustomerCenterActivityTest extends ScreenDriver {

    @Test
    public void addsEditsAndDeletesACustomer() {
        CustomerCenterActivity center = fromMenu("客户管理", CustomerCenterActivity.class);
        assertShows(center, "客户1\n13900000001\n接待人：店长 张三");
        assertFalse(texts(center).contains("刷新数据"));
        // The 取消 button only exists in search mode, so none is found on the plain list.
        assertEquals("取消 belongs to search mode", 0, findAll(center.getWindow().getDecorView(), "取消", new java.util.ArrayList<>()).size());
        clickText(center, "门店");
        // The store filter picker lists 全部 before the three stores.
        assertEquals("[全部, 示例门店, 东区门店, 西区门店]", java.util.Arrays.toString(find(center.getWindow().getDecorView(), android.widget.NumberPicker.class).getDisplayedValues()));
        click(center, "取消");

        click(center, "添加");
        CustomerAddActivity add = open(CustomerAddActivity.class);
        type(add, R.id.edt_customer_tel, "13911112222");
        click(add, "保存");
        // With a phone but no name, saving stops at the name rule, which also limits the name to
        // 16 characters.
        assertToast("请填写客户姓名,并且不能超过16位");
        type(add, R.id.edt_customer_name, "赵客户");
        click(add, "保存");
        wait(2000);
        Map<String, Object> added = byField(server.records("customers"), "customer_tel", "13911112222");
        assertEquals("赵客户", added.get("customer_name"));
        returnTo(center, add);
        assertShows(center, "赵客户\n13911112222");

        click(center, "赵客户");
        CommerceDetailActivity detail = open(CommerceDetailActivity.class);
        assertShows(detail, "赵客户\n先生\n13911112222");
        click(detail, "编辑客户资料");
        CustomerEditActivity edit = open(CustomerEditActivity.class);
        assertFalse("a store customer has no remark row", edit.findViewById(R.id.et_remark).isShown());
        type(edit, R.id.edt_customer_name, "赵先生");
        click(edit, "保存");
        // `added` is the server's own record, so the edit is visible without looking it up again.
        assertEquals("赵先生", added.get("customer_name"));
        returnTo(detail, edit);
        assertShows(detail, "赵先生\n先生\n13911112222");

        click(detail, R.id.iv_more);
        // Deleting takes two dialog taps: the menu entry, then the confirmation.
        clickInDialog("删除客户");
        clickInDialog("删除");
        assertNull(byField(server.records("customers"), "customer_tel", "13911112222"));
        wait(2000);
        returnTo(center, detail);
        assertFalse(texts(center).contains("赵先生"));

        CustomerEditActivity unloaded = launch(CustomerEditActivity.class); // as 编辑 opens it on a customer that didn't load
        click(unloaded, R.id.tv_sex);
        // Picker value 1 is 女. Even with no customer loaded, the sex picker still sets the field.
        find(unloaded.getWindow().getDecorView(), android.widget.NumberPicker.class).setValue(1);
        click(unloaded, "确定");
        assertEquals("女", text(unloaded, R.id.tv_sex));
    }

    @Test
    public void searchFindsAPhoneAndANewCustomerNeedsAnElevenDigitPhone() {
        CustomerCenterActivity center = fromMenu("客户管理", CustomerCenterActivity.class);
        click(center, R.id.ll_search_show);
        type(center, R.id.edt_search, "0002");
        // The search only runs on an Enter key-up event. "0002" matches the phone 13900000002 and
        // leaves 客户1 out.
        center.findViewById(R.id.edt_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
        assertShows(center, "客户2\n13900000002");
        assertFalse(texts(center).contains("客户1"));
        // Attaches a custom item group with one item of type "4". The detail screen shows that
        // item's value but not its name.
        byField(server.records("customers"), "id", "2").put("customer_item_group", List.of(Map.of("customer_item_group_name", "补充",
                "items", List.of(Map.of("customer_item_name", "说明", "customer_item_type", "4", "customer_item_value", "长文本")))));
        click(center, "客户2");
        CommerceDetailActivity detail = open(CommerceDetailActivity.class);
        assertShows(detail, "长文本");
        assertFalse(texts(detail).contains("说明"));
        // 取消 leaves search mode and restores the full list.
        click(center, "取消");
        assertShows(center, "客户1\n13900000001");

        click(center, "添加");
        CustomerAddActivity add = open(CustomerAddActivity.class);
        // A 10-digit phone is refused, and nothing is saved under that name.
        type(add, R.id.edt_customer_tel, "1391111222");
        type(add, R.id.edt_customer_name, "吴客户");
        click(add, "保存");
        assertToast("请输入正确的手机号码");
        assertNull(byField(server.records("customers"), "customer_name", "吴客户"));
    }

    @Test
    public void anECommerceCustomerOpensFromItsPushWithItsRemarkAndNoVisitTrack() {
        logIn(MANAGER_PHONE);
        // The push opens the e-commerce customer list, which holds no store customers such as 客户1.
        // Choosing the other sort order in the popup swaps the two entries. The detail screen
        // shows the source 电商 and the order remark. Its visit-track entry only toasts that no
        // track exists.
        openPush("ed34df8f-ee67-454e-9a12-8da0f9ea1063", "");
        CommerceActivity list = open(CommerceActivity.class);
        assertShows(list, "网店客户\n示例路10号\n13900000010\n拨打\n详情\n2024-05-04 09:00:00 派单\n电商客户\n示例路9号\n13900000009");
        click(list, "派送时间从新到旧");
        click(popup(), "派送时间从旧到新");
        assertShows(list, "电商客户\n示例路9号\n13900000009\n拨打\n详情\n2024-05-06 09:00:00 派单\n网店客户");
        assertFalse(texts(list).contains("客户1"));
        click(list, "详情");
        CommerceDetailActivity detail = open(CommerceDetailActivity.class);
        assertShows(detail, "电商客户\n女士\n电商\n13900000009");
        assertShows(detail, "网店订单待上门测量");
        click(detail, "访问轨迹");
        assertToast("暂无访问轨迹");
    }
}
