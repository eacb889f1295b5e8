package com.daltelin.briefstore.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/** Axis scales and compact numbers for the data-centre bar charts ("w" = 万, ten thousand). */
public class ScaleUtils {

    /**
     * count evenly spaced marks from 0, with a round step (1, 2 or 5 times a power of ten) chosen
     * so that the last mark is at least max. E.g. (5, 3500) gives 0, 1000, 2000, 3000, 4000.
     */
    public static List<Integer> getChartRange(int count, double max) {
        double raw = max / (count - 1);
        int step = 1;
        if (raw > 1) {
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double fraction = raw / magnitude;
            double nice = fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10;
            step = (int) Math.ceil(nice * magnitude);
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(i * step);
        }
        return list;
    }

    /** Axis label: below 10000 as is, else in w with at most one decimal, e.g. 15000 gives "1.5w". */
    public static String formatBigNum(Integer num) {
        if (num == null) return "0";
        if (Math.abs(num) < 10000) return String.valueOf(num);
        return wan(num, 1) + "w";
    }

    /** Total: below 10000 as is, else in w with at most two decimals, e.g. 123456 gives "12.35w". */
    public static String formatBigNum2(int num) {
        if (Math.abs(num) < 10000) return String.valueOf(num);
        return wan(num, 2) + "w";
    }

    private static String wan(int num, int scale) {
        return new BigDecimal(num).divide(new BigDecimal(10000), scale, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
