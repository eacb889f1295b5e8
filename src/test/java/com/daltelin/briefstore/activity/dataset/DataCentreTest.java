package com.daltelin.briefstore.activity.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.MenuScreens;

import org.junit.Test;

public class DataCentreTest extends MenuScreens {

    /** Job 45: the data centre's figures, narrowed to one order type, a sharing comparison and the top-10 products. */
    @Test
    public void figuresByOrderTypeComparisonAndTop10() {
        Activity centre = fromMenu("数据中心");
        TextView orders = centre.findViewById(R.id.tv_order_num);
        assertEquals("42", orders.getText().toString());
        assertTrue(texts(centre).contains("超过了86.5%的门店"));
        click(centre, R.id.tv_order_type);
        pick(centre, 1);
        assertEquals("类型1", ((TextView) centre.findViewById(R.id.tv_order_type)).getText().toString());
        assertEquals("12", orders.getText().toString());

        click(centre, R.id.tv_share_compare);
        assertTrue(texts(follow()).contains("本店分享量高于同级门店平均水平"));
        click(centre, R.id.btn_top);
        assertTrue(shown(centre).contains("雅白大理石瓷砖"));
        clickText(centre, "案例");
        assertTrue(shown(centre).contains("案例1") && !shown(centre).contains("雅白大理石瓷砖"));
    }
}
