/*
 * A replacement span that draws its own stored string instead of the characters it covers, faded
 * by reduced alpha.
 */
package com.soltavik.ncalc.view.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class FadedTextSpan extends ReplacementSpan {
    private String text;

    public FadedTextSpan(String text) {
        this.text = text;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        // Alpha 100 of 255 dims the text, and working on a copy leaves the caller's paint
        // untouched.
        textPaint.setAlpha(100);
        canvas.drawText(this.text, 0, this.text.length(), x, y, textPaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // The width is measured from the stored string, matching what draw renders, not from the
        // replaced range.
        return (int) paint.measureText(text);
    }
}
