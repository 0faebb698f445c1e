/*
 * Reads and writes strings in one private SharedPreferences file named spfile; a missing key reads
 * as an empty string, and apply() writes asynchronously.
 */
package z.com.basic;

import android.content.Context;
import android.content.SharedPreferences;

import z.com.systemutils.InitMainApplication;

/** The app's stored texts. */
public class SpFile {
    private static SharedPreferences sp() {
        return InitMainApplication.getContext().getSharedPreferences("spfile", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }
}
