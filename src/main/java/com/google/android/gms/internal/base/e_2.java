/*
 * A Handler bound to a given Looper, optionally with a Callback, whose dispatchMessage is final so
 * subclasses cannot change how messages are routed.
 */
package com.google.android.gms.internal.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class e_2 extends Handler {
    public e_2(Looper looper) {
        super(looper);
    }

    public e_2(Looper looper, Callback callback) {
        super(looper, callback);
    }

    @Override
    public final void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
    }
}
