// Stand-in for JCVideoPlayer's JCUtils (the patched fork of fm.jiecao:jiecaovideoplayer that the
// dubbing screens use; its members are not served): where a video was left, kept per URL in the
// app's preferences, so that a player released half-way starts there again.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.content.SharedPreferences;

public final class JCUtils {
    private JCUtils() {
    }

    private static SharedPreferences progress(Context context) {
        return context.getSharedPreferences("JCVD_PROGRESS", Context.MODE_PRIVATE);
    }

    static void saveProgress(Context context, String url, int position) {
        progress(context).edit().putInt(url, position).apply();
    }

    static int getSavedProgress(Context context, String url) {
        return progress(context).getInt(url, 0);
    }

    public static void clearSavedProgress(Context context, String url) {
        progress(context).edit().remove(url).apply();
    }
}
