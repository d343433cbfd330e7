/*
 * A ViewPager whose swipe handling stays off until setPagingEnabled(true) is called. While off, it
 * neither intercepts nor consumes touches, so children still receive them and pages change only
 * from code.
 */
package com.soltavik.ncalc.view.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NonSwipeableViewPager extends ViewPager {

    /**
     * Starts false, so a freshly inflated pager ignores swipes.
     */
    private boolean pagingEnabled = false;

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }


    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
