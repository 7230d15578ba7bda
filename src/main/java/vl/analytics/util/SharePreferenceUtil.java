/*
 * Wraps one private SharedPreferences file per app name, reached through a single shared instance.
 * Setters write with apply(), and getters fall back to an empty string, 0 or false when a key is
 * missing. An instance built without a context holds no preferences, so its setters do nothing and
 * its getters return those defaults until getInstance(context, appName) replaces it.
 */
package vl.analytics.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
    /**
     * The app name is appended directly with no separator, so app name "abc" gives the file
     * "sdk.tracking.gameabc".
     */
    private static final String BASE_PREFERENCE_FILE = "sdk.tracking.game";
    private SharedPreferences mSharedPreferences;
    /**
     * Once it holds preferences it is never replaced, so a later call with another app name still
     * gets the first file.
     */
    private static SharePreferenceUtil instance;

    private SharePreferenceUtil(Context context, String appName) {
        mSharedPreferences = context.getSharedPreferences(BASE_PREFERENCE_FILE + appName,
                Context.MODE_PRIVATE);
    }

    public SharePreferenceUtil() {
    }

    /**
     * Also replaces an instance without preferences that the no-argument version created.
     */
    public static SharePreferenceUtil getInstance(Context context, String appName) {
        if (instance == null || instance.mSharedPreferences == null) {
            LogUtil.w("Initialized SharePreferenceUtil");
            instance = new SharePreferenceUtil(context, appName);
        }
        return instance;
    }

    /**
     * If this runs first, the instance it creates has no preferences until the context version
     * replaces it.
     */
    public static SharePreferenceUtil getInstance() {
        if (instance == null) {
            LogUtil.w("Initialized SharePreferenceUtil not yet");
            instance = new SharePreferenceUtil();
        }
        return instance;
    }

    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    public void setString(String keyString, String valuesString) {
        if (mSharedPreferences != null) {
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so an immediate getter already sees the new value.
            mSharedPreferences.edit().putString(keyString, valuesString).apply();
        }
    }

    public void setInt(String keyString, int valuesInt) {
        if (mSharedPreferences != null) {
            mSharedPreferences.edit().putInt(keyString, valuesInt).apply();
        }
    }


    public void setLong(String keyString, long value) {
        if (mSharedPreferences != null) {
            mSharedPreferences.edit().putLong(keyString, value).apply();
        }
    }

    public void setBoolean(String keyString, boolean value) {
        if (mSharedPreferences != null) {
            mSharedPreferences.edit().putBoolean(keyString, value).apply();
        }
    }


    public void setFloat(String keyString, float valueFloat) {
        if (mSharedPreferences != null) {
            mSharedPreferences.edit().putFloat(keyString, valueFloat).apply();
        }
    }

    public String getString(String keyString) {
        String valuesString = "";
        if (mSharedPreferences != null) {
            valuesString = mSharedPreferences.getString(keyString, "");
        }
        return valuesString;
    }

    public int getInt(String keyString) {
        int valuesInt = 0;
        if (mSharedPreferences != null) {
            valuesInt = mSharedPreferences.getInt(keyString, 0);
        }
        return valuesInt;
    }

    public boolean getBoolean(String keyString) {
        boolean value = false;
        if (mSharedPreferences != null) {
            value = mSharedPreferences.getBoolean(keyString, false);
        }
        return value;
    }

    public long getLong(String keyString) {
        long value = 0;
        if (mSharedPreferences != null) {
            // A missing key reads as 0; Tracker takes a DATE_TIME of 0 as an expired token.
            value = mSharedPreferences.getLong(keyString, 0);
        }
        return value;
    }
}
