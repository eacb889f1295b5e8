package com.daltelin.briefstore.util;

import java.nio.charset.Charset;

/**
 * Chinese to pinyin initials for sorting and the A-Z index. Each first-level GB2312 character
 * (the 3755 common ones, stored in pinyin order) becomes the lower-case initial of its reading;
 * a few rarer ones that start common city names and surnames, and 重 (as in 重庆), are listed in
 * EXTRA_CHARS. Letters and other characters are kept as they are.
 */
public class CharacterParser {

    /** GB2312 area-position codes where each initial's block starts, ending with the level's end. */
    private static final int[] BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] INITIALS = "abcdefghjklmnopqrstwxyz".toCharArray();
    private static final String EXTRA_CHARS = "重衢亳濮漯圳莞儋泸溧暨邳睢沭泗盱眙鄄郓滕兖莒郯荥偃浏醴耒汨沅邛崃邡阆蓥闫覃缪褚窦岑晏瞿佟臧闵邬栾佘邝胥鄢谌奚冼蔺仝郜阚扈晁芮阙邸裘亓邰逯嵇於昝";
    private static final String EXTRA_INITIALS = "cqbplzgdlljpsssxyjytyjtxylllmyqlflyyqmcdcyqtzmwlskxycxxltgkhcrqdqqtljyz";
    /** GBK gives GB2312 characters their GB2312 bytes; bytes below 0xA1 are GBK-only characters. */
    private static final Charset GBK = Charset.forName("GBK");

    private static CharacterParser instance;

    public static CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSelling(String chs) {
        if (chs == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            sb.append(c < 0x80 ? c : initial(c));
        }
        return sb.toString();
    }

    private char initial(char c) {
        int extra = EXTRA_CHARS.indexOf(c);
        if (extra >= 0) return EXTRA_INITIALS.charAt(extra);
        byte[] bytes = String.valueOf(c).getBytes(GBK);
        if (bytes.length != 2 || (bytes[0] & 0xff) < 0xa1 || (bytes[1] & 0xff) < 0xa1) return c;
        int code = ((bytes[0] & 0xff) - 0xa0) * 100 + ((bytes[1] & 0xff) - 0xa0);
        if (code < BOUNDS[0] || code >= BOUNDS[BOUNDS.length - 1]) return c;
        for (int i = INITIALS.length - 1; i >= 0; i--) {
            if (code >= BOUNDS[i]) return INITIALS[i];
        }
        return c;
    }
}
