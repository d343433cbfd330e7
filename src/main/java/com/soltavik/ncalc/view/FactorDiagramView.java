package com.soltavik.ncalc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws n dots grouped by the prime factors of n: the largest factor gives the outermost groups,
 * set on a circle, and each group is drawn the same way from the remaining factors.
 */
public class FactorDiagramView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> factors = new ArrayList<>();
    private int number;

    public FactorDiagramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF3F51B5);
    }

    public void setNumber(int number) {
        this.number = number;
        factors.clear();
        for (int n = number, p = 2; n > 1; ) {
            if (n % p == 0) {
                factors.add(p);
                n /= p;
            } else {
                p++;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (number < 1) {
            return;
        }
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        drawGroup(canvas, getWidth() / 2f, getHeight() / 2f, radius, factors.size());
    }

    /**
     * Draws the group of the first {@code count} factors inside the circle (x, y, radius).
     */
    private void drawGroup(Canvas canvas, float x, float y, float radius, int count) {
        if (count == 0) {
            canvas.drawCircle(x, y, radius, paint);
            return;
        }
        int p = factors.get(count - 1);
        double sin = Math.sin(Math.PI / p);
        float childRadius = (float) (radius * sin / (1 + sin));
        for (int i = 0; i < p; i++) {
            double angle = 2 * Math.PI * i / p - Math.PI / 2;
            drawGroup(canvas, x + (float) ((radius - childRadius) * Math.cos(angle)),
                    y + (float) ((radius - childRadius) * Math.sin(angle)), childRadius, count - 1);
        }
    }
}
