/*
 * A WebView subclass that layouts can name; it adds no behavior of its own.
 */
package com.soltavik.ncalc.programming.view.mathview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class InterceptWebView extends WebView {
    public InterceptWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
