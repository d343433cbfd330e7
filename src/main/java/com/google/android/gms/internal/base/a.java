package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class a implements IInterface {
    private final IBinder a_4;
    private final String b;

    protected a(IBinder binder, String descriptor) {
        this.a_4 = binder;
        this.b = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.a_4;
    }

    protected final Parcel k() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.b);
        return obtain;
    }

    protected final Parcel l(int transactionCode, Parcel parametersParcel) throws RemoteException {
        Parcel replyParcel = Parcel.obtain();
        try {
            this.a_4.transact(transactionCode, parametersParcel, replyParcel, 0);
            replyParcel.readException();
        } catch (RuntimeException e) {
            replyParcel.recycle();
            throw e;
        } finally {
            parametersParcel.recycle();
        }
        return replyParcel;
    }

    protected final void m(int transactionCode, Parcel parametersParcel) throws RemoteException {
        Parcel replyParcel = Parcel.obtain();
        try {
            this.a_4.transact(transactionCode, parametersParcel, replyParcel, 0);
            replyParcel.readException();
        } finally {
            parametersParcel.recycle();
            replyParcel.recycle();
        }
    }
}
