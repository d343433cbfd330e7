/*
 * A mutable holder that MathEvaluator.evaluate reads on each call. The eval mode and the fraction
 * flag decide whether the result is forced numeric, and the angle unit decides whether
 * trigonometric arguments are converted from degrees.
 */
package lib.common.math.engine;

import android.content.Context;

import com.soltavik.ncalc.settings.AppSettings;

/**
 * How an expression is evaluated: symbolic or numeric, fractions kept or not, and the angle unit
 * of the trigonometric functions.
 */
public class EvaluateConfig {
    /**
     * NUMERIC and RADIAN share the value 0, as do SYMBOLIC and DEGREE, so each constant is only
     * meaningful when compared with its own field.
     */
    public static final int NUMERIC = 0;
    public static final int SYMBOLIC = 1;
    public static final int RADIAN = 0;
    public static final int DEGREE = 1;

    /**
     * Defaults are symbolic mode, fractions off and radians.
     */
    private int evalMode = SYMBOLIC;
    private boolean fraction = false;
    private int angleUnit = RADIAN;

    /**
     * The eval mode comes from the symbolic flag and the angle unit is taken as stored; the
     * fraction flag keeps its default of false.
     */
    public static EvaluateConfig loadFromSetting(Context context) {
        AppSettings settings = new AppSettings(context);
        EvaluateConfig config = new EvaluateConfig();
        config.setEvalMode(settings.isSymbolicMode() ? SYMBOLIC : NUMERIC);
        config.setAngleUnit(settings.getAngleUnit());
        return config;
    }

    public int getEvalMode() {
        return evalMode;
    }

    public void setEvalMode(int evalMode) {
        this.evalMode = evalMode;
    }

    public boolean isFraction() {
        return fraction;
    }

    public void setFraction(boolean fraction) {
        this.fraction = fraction;
    }

    public int getAngleUnit() {
        return angleUnit;
    }

    public void setAngleUnit(int angleUnit) {
        this.angleUnit = angleUnit;
    }
}
