// Stand-in for JiaoZiVideoPlayer (cn.jzvd, the served 7.0.5 lacks posterImageView and needs the support library): only the members this app calls, written from its call sites.
package cn.jzvd;

import android.content.Context;
import android.content.SharedPreferences;

/** Playback positions are kept per URL so that a video starts again where it was left. */
public class JZUtils {
    private static final String PREFS = "JZVD_PROGRESS";

    static void saveProgress(Context context, String url, long position) {
        prefs(context).edit().putLong(url, position).apply();
    }

    static long getSavedProgress(Context context, String url) {
        return prefs(context).getLong(url, 0);
    }

    /** Forgets the saved position of url, or of every video when url is null. */
    public static void clearSavedProgress(Context context, Object url) {
        if (url == null) {
            prefs(context).edit().clear().apply();
        } else {
            prefs(context).edit().remove(url.toString()).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
