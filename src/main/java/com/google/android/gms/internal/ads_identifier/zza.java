/*
 * Base for proxies that call a remote service through an IBinder: a subclass fills a request
 * Parcel and passes it to a with a transaction code, then reads the returned reply and recycles
 * it.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zza implements IInterface {
    public final IBinder e;

    public zza(IBinder binder) {
        this.e = binder;
    }

    @Override // IInterface
    public final IBinder asBinder() {
        return this.e;
    }

    /**
     * Sends synchronously with flags 0. The request parcel is recycled in every case, but the
     * reply is recycled here only when a RuntimeException escapes; otherwise the caller owns it.
     */
    public final Parcel a(Parcel parcel, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.e.transact(code, parcel, reply, 0);
            reply.readException();
        } catch (RuntimeException ex) {
            reply.recycle();
            throw ex;
        } finally {
            parcel.recycle();
        }
        return reply;
    }
}
