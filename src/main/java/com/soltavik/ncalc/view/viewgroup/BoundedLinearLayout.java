/*
 * Bounds come from the BoundedView styleable when the layout is inflated from XML. The code-only
 * constructor sets both to 0, which disables the limit.
 */
package com.soltavik.ncalc.view.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import symja.scientific.calculator.R;

/**
 * A LinearLayout that caps its own measured width and height at the bounds
 * read from its BoundedView attributes.
 */

public class BoundedLinearLayout extends LinearLayout {

    private final int maxWidth;
    private final int maxHeight;

    public BoundedLinearLayout(Context context) {
        super(context);
        maxWidth = 0;
        maxHeight = 0;
    }

    public BoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Missing attributes default to 0, meaning no bound in that direction.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BoundedView);
        // index 1: max width, index 0: max height
        maxWidth = array.getDimensionPixelSize(R.styleable.BoundedView_bounded_maxWidth, 0);
        maxHeight = array.getDimensionPixelSize(R.styleable.BoundedView_bounded_maxHeight, 0);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only the size is reduced and the mode is kept; with 500px offered and a 300px cap, an
        // EXACTLY spec becomes EXACTLY 300 and an AT_MOST spec becomes AT_MOST 300.
        if (maxWidth > 0 && maxWidth < width) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth,
                    MeasureSpec.getMode(widthMeasureSpec));
        }

        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (maxHeight > 0 && maxHeight < height) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                    MeasureSpec.getMode(heightMeasureSpec));
        }

        // LinearLayout then measures its children against the reduced specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
