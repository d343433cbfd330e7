/*
 * Client-side base for a Binder interface proxy. A subclass builds a request with k(), which
 * writes the interface descriptor token first, then appends arguments and passes the parcel to l()
 * when it needs a reply or to m() when it does not.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class a implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected a(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel k() {
        Parcel parametersParcel = Parcel.obtain();
        parametersParcel.writeInterfaceToken(this.descriptor);
        return parametersParcel;
    }

    /**
     * The request parcel is always recycled here, and the reply only on a runtime failure; on
     * success the caller owns the returned reply and must recycle it. readException rethrows any
     * exception written by the remote side.
     */
    protected final Parcel l(int transactionCode, Parcel parametersParcel) throws RemoteException {
        Parcel replyParcel = Parcel.obtain();
        try {
            this.binder.transact(transactionCode, parametersParcel, replyParcel, 0);
            replyParcel.readException();
        } catch (RuntimeException e) {
            replyParcel.recycle();
            throw e;
        } finally {
            parametersParcel.recycle();
        }
        return replyParcel;
    }

    /**
     * The reply is read only for a remote exception, and both parcels are always recycled.
     */
    protected final void m(int transactionCode, Parcel parametersParcel) throws RemoteException {
        Parcel replyParcel = Parcel.obtain();
        try {
            this.binder.transact(transactionCode, parametersParcel, replyParcel, 0);
            replyParcel.readException();
        } finally {
            parametersParcel.recycle();
            replyParcel.recycle();
        }
    }
}
