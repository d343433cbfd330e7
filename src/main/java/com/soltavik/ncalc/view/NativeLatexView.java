/*
 * JLatexMath view that calls JLatexMathAndroid.init with its own context each time one is
 * constructed, before it draws any formula.
 */
package com.soltavik.ncalc.view;

import android.content.Context;
import android.util.AttributeSet;

import ru.noties.jlatexmath.JLatexMathAndroid;
import ru.noties.jlatexmath.JLatexMathView;

public class NativeLatexView extends JLatexMathView {
    public NativeLatexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        JLatexMathAndroid.init(context);
    }
}
