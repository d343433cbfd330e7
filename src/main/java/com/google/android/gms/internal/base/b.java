/*
 * Server-side Binder base that registers itself under a descriptor and routes incoming
 * transactions to the subclass's o0 after checking the caller's interface token.
 */
package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class b extends Binder implements IInterface {
    protected b(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    protected abstract boolean o0(int transactionCode, Parcel parametersParcel, Parcel replyParcel, int flags);

    @Override
    public boolean onTransact(int transactionCode, Parcel parametersParcel, Parcel replyParcel, int flags) throws RemoteException {
        boolean handled;
        // Codes above LAST_CALL_TRANSACTION are system transactions left to Binder; ordinary codes
        // must carry the matching descriptor, or enforceInterface throws SecurityException.
        if (transactionCode > IBinder.LAST_CALL_TRANSACTION) {
            handled = super.onTransact(transactionCode, parametersParcel, replyParcel, flags);
        } else {
            parametersParcel.enforceInterface(getInterfaceDescriptor());
            handled = false;
        }
        if (handled) {
            return true;
        }
        return o0(transactionCode, parametersParcel, replyParcel, flags);
    }
}
