package com.daltelin.briefstore.base.clickthrottle;

import java.util.HashMap;
import java.util.Map;

/**
 * Click throttle: check() is true ("ignore this click") when the same click handler, i.e. the
 * calling method, already passed within the last INTERVAL ms.
 */
public class AntiShake {

    private static final long INTERVAL = 1000;

    private final Map<String, Long> lastTimes = new HashMap<>();

    public boolean check() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String key = caller.getClassName() + "#" + caller.getMethodName();
        long now = System.currentTimeMillis();
        Long last = lastTimes.get(key);
        if (last != null && now - last < INTERVAL) return true;
        lastTimes.put(key, now);
        return false;
    }
}
