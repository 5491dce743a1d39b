package ai.eve.storage;

import android.content.Context;
import android.content.SharedPreferences;

import ai.eve.EApplication;

/**
 * Stand-in for the ai.eve framework's preference helper (not served by any registry): one
 * SharedPreferences file of the application. A missing boolean reads false, a missing String null.
 */
public class ESharedPerferenceHelper {
    private static SharedPreferences prefs() {
        return EApplication.mContext.getApplicationContext().getSharedPreferences("eve_prefs", Context.MODE_PRIVATE);
    }

    public static void Save(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static Object Get(String key, Class<?> type) {
        if (type == Boolean.class || type == boolean.class) {
            return prefs().getBoolean(key, false);
        }
        return prefs().getString(key, null);
    }
}
