/*
 * Draws a stroked bracket or curly brace, fitted to the view's padded box, in place of text, or
 * falls back to normal text drawing. init reads the type attribute, where 0 to 3 pick a symbol and
 * any other value or an absent attribute gives TEXT. It also reads the stroke width, which
 * defaults to ViewUtils.dpToPx of 2. onDraw dispatches on type, and the right-hand symbols reuse
 * the left-hand drawing under a horizontal mirror.
 */
package com.soltavik.calculator.symja.wizard.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.soltavik.ncalc.utils.ViewUtils;

import symja.scientific.calculator.R;

/**
 * A view display symbol
 */
public class SymbolView extends AppCompatTextView {
    /**
     * A null or TEXT value means the inherited text rendering is used.
     */
    private SymbolType type;

    private Paint paint;
    /**
     * Reused across draws; each drawing method rewinds it before adding segments.
     */
    private Path path;

    public SymbolView(Context context) {
        super(context);
        type = null;
        path = new Path();
        init(context, null);
    }

    public SymbolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        type = null;
        path = new Path();
        init(context, attrs);
    }

    public SymbolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        type = null;
        path = new Path();
        init(context, attrs);
    }

    private void drawLeftBracket(Canvas canvas) {
        // The stroke colour follows the current default text colour, read again on every draw.
        paint.setColor(getTextColors().getDefaultColor());
        path.rewind();
        final RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // For a 20px box at x 0, inset is 5 and the points run (15,top), (5,top), (5,bottom),
        // (15,bottom): a square bracket opening to the right.
        float inset = rectF.width() * 1f / 4;
        path.moveTo(rectF.right - inset, rectF.top);
        path.lineTo(rectF.centerX() - inset, rectF.top);
        path.lineTo(rectF.centerX() - inset, rectF.bottom);
        path.lineTo(rectF.right - inset, rectF.bottom);
        canvas.drawPath(path, paint);
    }

    private void drawLeftCurlyBrace2(Canvas canvas) {
        Log.d("SymbolView", "drawLeftCurlyBrace() called with: canvas = [" + canvas + "]");
        paint.setColor(getTextColors().getDefaultColor());
        path.rewind();
        final RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Each arc's radius is half the content width, so the vertical strokes at centerX meet
        // arcs centred on the box edges; forceMoveTo false joins each arc to the previous point.
        float radius = rectF.width() / 2;

        RectF rectFRight = new RectF(rectF.right - radius, rectF.top, rectF.right + radius, rectF.top + radius * 2);
        // Top hook: the circle is centred at (right, top+radius), and the arc runs from its top
        // point at 270° back 90° to (centerX, top+radius).
        path.arcTo(rectFRight, (float) Math.toDegrees(Math.PI * 3 / 2), -90f, false);
        path.lineTo(rectF.centerX(), rectF.centerY() - radius);


        // The two middle arcs are centred on the left edge above and below centerY and meet at
        // (left, centerY), forming the brace's point.
        RectF rectFCenter = new RectF(rectF.left - radius, rectF.centerY() - radius * 2, rectF.left + radius, rectF.centerY());
        path.arcTo(rectFCenter, 0, 90f, false);

        RectF rectFCenter2 = new RectF(rectF.left - radius, rectF.centerY(), rectF.left + radius, rectF.centerY() + radius * 2);
        path.arcTo(rectFCenter2, (float) Math.toDegrees(Math.PI * 3 / 2), 90f, false);
        path.lineTo(rectF.centerX(), rectF.bottom - radius);

        // The bottom hook ends at (right, bottom), mirroring the top one.
        RectF rectFBottom = new RectF(rectF.right - radius, rectF.bottom - 2 * radius, rectF.right + radius, rectF.bottom);
        path.arcTo(rectFBottom, 180, -90f, false);

        canvas.drawPath(path, paint);
    }


    private void drawRightBracket(Canvas canvas) {
        Log.d("SymbolView", "drawRightCurlyBrace() called with: canvas = [" + canvas + "]");
        // save and restore keep the mirror from affecting anything drawn after this call.
        canvas.save();
        flipHorizontally(canvas);
        drawLeftBracket(canvas);
        canvas.restore();
    }

    private void drawRightCurlyBrace2(Canvas canvas) {
        Log.d("SymbolView", "drawRightCurlyBrace() called with: canvas = [" + canvas + "]");
        canvas.save();
        flipHorizontally(canvas);
        drawLeftCurlyBrace2(canvas);
        canvas.restore();
    }

    private void flipHorizontally(Canvas canvas) {
        // Scaling x by -1 about the view's centre maps x to width − x, so a left-hand drawing
        // lands as its right-hand mirror image.
        canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
    }

    private void init(Context context, AttributeSet attrs) {
        // The text is painted only when type is TEXT or null, because the other types skip
        // super.onDraw.
        setText("{");
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SymbolView);
        int type = a.getInt(R.styleable.SymbolView_type, -1);
        float strokeWidth = a.getDimension(R.styleable.SymbolView_strokeWidth, ViewUtils.dpToPx(context, 2));
        paint.setStrokeWidth(strokeWidth);
        a.recycle();

        switch (type) {
            case 0:
                this.type = SymbolType.LEFT_CURLY_BRACE;
                break;
            case 1:
                this.type = SymbolType.RIGHT_CURLY_BRACE;
                break;
            case 2:
                this.type = SymbolType.LEFT_BRACKET;
                break;
            case 3:
                this.type = SymbolType.RIGHT_BRACKET;
                break;
            default:
                this.type = SymbolType.TEXT;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (type == null || type == SymbolType.TEXT) {
            super.onDraw(canvas);
        } else {
            switch (type) {
                case LEFT_CURLY_BRACE:
                    drawLeftCurlyBrace2(canvas);
                    break;
                case RIGHT_CURLY_BRACE:
                    drawRightCurlyBrace2(canvas);
                    break;
                case LEFT_BRACKET:
                    drawLeftBracket(canvas);
                    break;
                case RIGHT_BRACKET:
                    drawRightBracket(canvas);
                    break;
            }
        }
    }

    public enum SymbolType {
        LEFT_CURLY_BRACE,
        RIGHT_CURLY_BRACE,
        LEFT_BRACKET,
        RIGHT_BRACKET,
        TEXT
    }

    /**
     * Overrides the type read from attributes; onDraw uses the new value on the next draw.
     */
    public void setType(SymbolType type) {
        this.type = type;
    }
}
