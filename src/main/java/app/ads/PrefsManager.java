package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide access to the ad counters. The Application creates it at start, since nothing else
 * hands it a Context.
 */
public class PrefsManager {
    private static PrefsManager instance;

    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    private PrefsManager(Context context) {
        preferences = context.getSharedPreferences("AdPrefs", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static void init(Context context) {
        instance = new PrefsManager(context.getApplicationContext());
    }

    public static PrefsManager getInstance() {
        return instance;
    }

    /**
     * How many home screen visits pass between two first-screen ads; 1 when unset.
     */
    public int getOnFirstScreenDisplayClicksCount() {
        return preferences.getInt("PREF_ON_FIRST_SCREEN_DISPLAY_CLICKS_COUNT", 1);
    }
}
