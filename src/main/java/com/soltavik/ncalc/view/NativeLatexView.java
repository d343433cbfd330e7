package com.soltavik.ncalc.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for a LaTeX renderer: it shows the LaTeX text itself.
 */
public class NativeLatexView extends AppCompatTextView {
    public NativeLatexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLatex(String latex) {
        setText(latex);
    }
}
