/*
 * Reads and writes the app's settings in the default shared preferences, with each getter
 * supplying the value used when its key is unset. Setters use apply(), which saves in the
 * background but updates the in-memory values at once, so a read right after a set sees the new
 * value. The angle unit is stored as one of the EvaluateConfig constants.
 */
package com.soltavik.ncalc.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import lib.common.math.engine.EvaluateConfig;

public class AppSettings {
    private static final String KEY_SYMBOLIC_MODE = "symbolic_mode";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_VIBRATE_DURATION = "vibrate_duration";
    private static final String KEY_ANGLE_UNIT = "angle_unit";
    private final SharedPreferences preferences;

    public AppSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * True until set: the calculator starts symbolic.
     */
    public boolean isSymbolicMode() {
        return preferences.getBoolean(KEY_SYMBOLIC_MODE, true);
    }

    public void setSymbolicMode(boolean symbolic) {
        preferences.edit().putBoolean(KEY_SYMBOLIC_MODE, symbolic).apply();
    }

    public boolean isVibrateEnabled() {
        return preferences.getBoolean(KEY_VIBRATE, false);
    }

    public long getVibrateDuration() {
        // Stored as an int and widened to long; unset gives 20.
        return preferences.getInt(KEY_VIBRATE_DURATION, 20);
    }

    /**
     * @return EvaluateConfig.RADIAN or EvaluateConfig.DEGREE
     */
    public int getAngleUnit() {
        // Unset means radians.
        return preferences.getInt(KEY_ANGLE_UNIT, EvaluateConfig.RADIAN);
    }

    public void setAngleUnit(int angleUnit) {
        preferences.edit().putInt(KEY_ANGLE_UNIT, angleUnit).apply();
    }
}
