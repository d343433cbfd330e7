/*
 * Robolectric tests of four custom views, run in native graphics mode so that drawing really fills
 * bitmaps. SymbolView must draw a different, non-blank image for each type attribute.
 * BoundedLinearLayout must cap its measured size by its maxWidth and maxHeight attributes.
 * NonSwipeableViewPager must refuse touches until paging is enabled, and FadedTextSpan must
 * measure and draw only its own text, with reduced alpha.
 */
package com.soltavik.ncalc.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.soltavik.calculator.symja.wizard.views.SymbolView;
import com.soltavik.ncalc.view.text.span.FadedTextSpan;
import com.soltavik.ncalc.view.viewgroup.BoundedLinearLayout;
import com.soltavik.ncalc.view.viewgroup.NonSwipeableViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import symja.scientific.calculator.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh host activity.
     */
    private final Activity activity = Robolectric.setupActivity(AppCompatActivity.class);

    /**
     * A null type builds the view with no type attribute. The view is measured at exactly 24 by 96
     * and drawn into a new ARGB_8888 bitmap, which starts fully transparent.
     */
    private Bitmap drawSymbol(String type) {
        AttributeSet attrs = type == null ? Robolectric.buildAttributeSet().build()
                : Robolectric.buildAttributeSet().addAttribute(R.attr.type, type).build();
        SymbolView view = new SymbolView(activity, attrs);
        view.measure(View.MeasureSpec.makeMeasureSpec(24, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 24, 96);
        Bitmap bitmap = Bitmap.createBitmap(24, 96, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void symbolViewDrawsEachTypeElseItsText() {
        String[] types = {null, "left_curly_brace", "right_curly_brace", "left_bracket", "right_bracket"};
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String type : types) {
            Bitmap bitmap = drawSymbol(type);
            // Matching an empty bitmap would mean nothing was drawn; comparing with every earlier
            // bitmap makes all five images differ from one another.
            assertFalse(type, bitmap.sameAs(Bitmap.createBitmap(24, 96, Bitmap.Config.ARGB_8888)));
            for (Bitmap other : bitmaps) {
                assertFalse(type, bitmap.sameAs(other));
            }
            bitmaps.add(bitmap);
        }
    }

    /**
     * Exact specs offer the full size, so any smaller measured size comes from the layout's own
     * caps.
     */
    private static int[] measure(BoundedLinearLayout layout, int width, int height) {
        layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        return new int[]{layout.getMeasuredWidth(), layout.getMeasuredHeight()};
    }

    @Test
    public void boundedLayoutCapsEachSide() {
        BoundedLinearLayout bounded = new BoundedLinearLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bounded_maxHeight, "100px").addAttribute(R.attr.bounded_maxWidth, "50px").build());
        // Offered 200 by 30 with caps of 50 by 100, the width is cut to 50 and the height of 30,
        // being under its cap, is kept.
        assertEquals(50, measure(bounded, 200, 30)[0]);
        assertEquals(30, measure(bounded, 200, 30)[1]);
        // Offered 40 by 200, the width of 40 is kept and the height is cut to 100.
        assertEquals(40, measure(bounded, 40, 200)[0]);
        assertEquals(100, measure(bounded, 40, 200)[1]);
        BoundedLinearLayout unbounded = new BoundedLinearLayout(activity, Robolectric.buildAttributeSet().build());
        // With no attributes, the offered size passes through unchanged.
        assertEquals(300, measure(unbounded, 300, 400)[0]);
        assertEquals(400, measure(unbounded, 300, 400)[1]);
    }

    @Test
    public void pagerIgnoresTouchesUntilPagingIsEnabled() {
        NonSwipeableViewPager pager = new NonSwipeableViewPager(activity, null);
        // The two-page adapter gives ViewPager pages to scroll, since it ignores touches when it
        // has no adapter or no pages.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // While paging is disabled, the pager neither intercepts nor handles the down event.
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
        pager.setPagingEnabled(true);
        // After paging is enabled, the same down event is consumed.
        assertTrue(pager.onTouchEvent(down));
    }

    @Test
    public void fadedSpanDrawsItsOwnTextFaded() {
        FadedTextSpan span = new FadedTextSpan("n");
        TextPaint paint = new TextPaint();
        paint.setTextSize(40);
        // The measured width is that of "n" alone, although the range 0 to 7 covers the whole
        // "(**n**)" with its markup.
        assertEquals((int) paint.measureText("n"), span.getSize(paint, "(**n**)", 0, 7, null));
        List<String> drawn = new ArrayList<>();
        span.draw(new Canvas() {
            @Override
            public void drawText(@NonNull String text, int start, int end, float x, float y, @NonNull Paint p) {
                // Each draw call is recorded as the text drawn, then "@", then the paint's alpha.
                drawn.add(text.substring(start, end) + "@" + p.getAlpha());
            }
        }, "(**n**)", 0, 7, 0, 0, 40, 50, paint);
        // Only "n" is drawn, in one call, with alpha 100 in place of the paint's default 255.
        assertEquals(List.of("n@100"), drawn);
    }
}
