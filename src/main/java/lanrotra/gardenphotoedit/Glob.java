package lanrotra.gardenphotoedit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide names and the app's SharedPreferences.
 */
public class Glob {
    public static String Edit_Folder_name = "Garden Photo Editor";
    /** Path of the last saved image, set by EditActivity. */
    public static String _url;
    public static String app_name = "Garden Photo Editor";
    public static String app_link = "https://play.google.com/store/apps/details?id=lanrotra.gardenphotoedit";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("gardenphotoedit", Context.MODE_PRIVATE);
    }

    /** Answers 1 when nothing is stored, so the rate dialog shows on the first visit. */
    public static int getPref(Context context, String key) {
        return prefs(context).getInt(key, 1);
    }

    public static void setPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolPref(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setBoolPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
