package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

public final class d_2 extends c.d.e_2<Object, Drawable> {
    protected d_2() {
        super(0);
    }
}
