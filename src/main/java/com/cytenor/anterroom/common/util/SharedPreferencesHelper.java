package com.cytenor.anterroom.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings in one shared-preferences file. init must run once (the
 * application does it in onCreate) before getInstance is used.
 *
 * saveData stores a value under the kind of its type; getData gives the stored value back as the
 * type of the default it is given, converting between numbers, text and booleans where the
 * stored kind differs, and returns the default when the key is missing or cannot be converted.
 */
public class SharedPreferencesHelper {

    private static final String PREFERENCE_NAME = "anterroom_saveinfo";
    private static final String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";
    private static final String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";
    private static final String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";
    private static final String SHARED_KEY_SETTING_SPEAKER = "shared_key_setting_speaker";

    private static SharedPreferencesHelper instance;
    private final SharedPreferences preferences;

    private SharedPreferencesHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesHelper(context);
        }
    }

    public static synchronized SharedPreferencesHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SharedPreferencesHelper.init(Context) has not been called");
        }
        return instance;
    }

    /** Stores value under key by its type; null removes the key. */
    public void saveData(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            editor.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Strings, and doubles (which have no kind of their own) as their text.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** The stored value as the type of defaultValue, or defaultValue. */
    public Object getData(String key, Object defaultValue) {
        Object stored = preferences.getAll().get(key);
        if (stored == null || defaultValue == null) {
            return stored == null ? defaultValue : stored;
        }
        try {
            if (defaultValue instanceof String) {
                return String.valueOf(stored);
            }
            if (defaultValue instanceof Boolean) {
                return stored instanceof Boolean ? stored : Boolean.valueOf(String.valueOf(stored));
            }
            if (defaultValue instanceof Number) {
                double number = stored instanceof Number ? ((Number) stored).doubleValue() : Double.parseDouble(String.valueOf(stored));
                if (defaultValue instanceof Integer) {
                    return (int) number;
                }
                if (defaultValue instanceof Long) {
                    return stored instanceof Long ? stored : (long) number;
                }
                if (defaultValue instanceof Float) {
                    return (float) number;
                }
                return number;
            }
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        return stored;
    }

    public void setSettingMsgNotification(boolean on) {
        preferences.edit().putBoolean(SHARED_KEY_SETTING_NOTIFICATION, on).apply();
    }

    public boolean getSettingMsgNotification() {
        return preferences.getBoolean(SHARED_KEY_SETTING_NOTIFICATION, true);
    }

    public void setSettingMsgSound(boolean on) {
        preferences.edit().putBoolean(SHARED_KEY_SETTING_SOUND, on).apply();
    }

    public boolean getSettingMsgSound() {
        return preferences.getBoolean(SHARED_KEY_SETTING_SOUND, true);
    }

    public void setSettingMsgVibrate(boolean on) {
        preferences.edit().putBoolean(SHARED_KEY_SETTING_VIBRATE, on).apply();
    }

    public boolean getSettingMsgVibrate() {
        return preferences.getBoolean(SHARED_KEY_SETTING_VIBRATE, true);
    }

    public void setSettingMsgSpeaker(boolean on) {
        preferences.edit().putBoolean(SHARED_KEY_SETTING_SPEAKER, on).apply();
    }

    public boolean getSettingMsgSpeaker() {
        return preferences.getBoolean(SHARED_KEY_SETTING_SPEAKER, true);
    }
}
