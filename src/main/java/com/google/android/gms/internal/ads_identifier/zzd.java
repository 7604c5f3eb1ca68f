/*
 * Client for the advertising-id service whose interface token each call writes. d and f each build
 * a request, send it through zza.a with their own code (1 or 2), read one value from the reply and
 * recycle the reply.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzd extends zza implements zzf {
    public zzd(IBinder binder) {
        super(binder);
    }

    @Override // zzf
    public final String d() throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        Parcel reply = a(data, 1);
        String string = reply.readString();
        reply.recycle();
        return string;
    }

    @Override // zzf
    public final boolean f() throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        // The value read here is discarded, and the int written next is always 1.
        int unused = zzc.a;
        data.writeInt(1);
        Parcel reply = a(data, 2);
        // Any nonzero int in the reply counts as true.
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }
}
