/*
 * An LRU cache keyed by arbitrary objects that holds Drawables.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

public final class d_2 extends LruCache<Object, Drawable> {
    protected d_2() {
        super(0);
    }
}
