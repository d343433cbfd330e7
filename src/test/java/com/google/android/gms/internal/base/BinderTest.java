/*
 * Robolectric tests for b, a and e_2, using subclasses written here. Doubler is a b whose
 * transaction handler doubles an integer. DoublerProxy is an a built on Doubler's binder; it sends
 * transaction code 1 either reading a reply or not. The last test gives an e_2 a callback and
 * checks the message reaches it. Doubler and DoublerProxy use the same descriptor string.
 */
package com.google.android.gms.internal.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BinderTest {
    private static final String DESCRIPTOR = "calculator.Doubler";

    /**
     * Answers transaction 1 with twice the number it was sent.
     */
    private static class Doubler extends b {
        Doubler() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean o0(int code, Parcel data, Parcel reply, int flags) {
            // Any code other than 1 returns false and leaves the reply untouched. For code 1 the
            // no-exception header is written before the doubled value.
            if (code != 1) {
                return false;
            }
            int value = data.readInt();
            reply.writeNoException();
            reply.writeInt(value * 2);
            return true;
        }
    }

    private static class DoublerProxy extends a {
        DoublerProxy(android.os.IBinder binder) {
            super(binder, DESCRIPTOR);
        }

        /**
         * Writes the argument into the parcel from k, reads an int from the reply of l with code
         * 1, and recycles that reply afterwards.
         */
        int twice(int value) throws RemoteException {
            Parcel data = k();
            data.writeInt(value);
            Parcel reply = l(1, data);
            int result = reply.readInt();
            reply.recycle();
            return result;
        }

        /**
         * Sends code 1 through m and reads no reply.
         */
        void send(int value) throws RemoteException {
            Parcel data = k();
            data.writeInt(value);
            m(1, data);
        }
    }

    @Test
    public void proxyCarriesACallToTheStubAndItsReply() throws Exception {
        Doubler stub = new Doubler();
        DoublerProxy proxy = new DoublerProxy(stub.asBinder());
        assertSame(stub, proxy.asBinder());
        // 21 travels through the proxy into Doubler's handler, which writes back 42.
        assertEquals(42, proxy.twice(21));
        proxy.send(5);
        assertSame(stub, stub.queryLocalInterface(DESCRIPTOR));
    }

    @Test
    public void handlerDispatchesToItsCallback() {
        // A one-element array lets the lambda record the message code, since a local variable
        // captured by a lambda cannot be reassigned.
        int[] got = new int[1];
        Handler handler = new e_2(Looper.getMainLooper(), msg -> {
            got[0] = msg.what;
            return true;
        });
        handler.sendEmptyMessage(7);
        // sendEmptyMessage only queues the message; idling the main looper delivers it before the
        // assertion runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, got[0]);
    }
}
