/*
 * Small view helpers: converting dp to pixels and resolving a theme attribute.
 */
package com.soltavik.ncalc.utils;

import android.content.Context;
import android.util.TypedValue;

public class ViewUtils {
    public static int dpToPx(Context context, int dp) {
        // e.g. 8 dp at density 2.0 gives 16 px, rounded to the nearest pixel.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getColorFromAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // Passing true follows references, so data is the final value.
        return value.data;
    }
}
