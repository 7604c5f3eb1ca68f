/*
 * Receiving side of a sign-in callback binder, which serves as its own binder through asBinder.
 * onTransact checks each call and reads the arguments for codes 3, 4, 6, 7, 8 and 9. It forwards
 * only code 8, to zact.a0, and reads and drops the arguments of the other codes.
 */
package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.zact;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

public abstract class zab extends Binder implements IInterface {
    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Codes above 16777215 go to Binder first. If Binder does not handle one, no case below
        // matches it, so false is returned.
        if (code > 16777215) {
            if (super.onTransact(code, parcel, reply, flags)) {
                return true;
            }
        } else {
            // A parcel whose interface token does not match this binder's descriptor is rejected
            // before any argument is read.
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        // Every subclass must also be a zad, or this cast throws on each call that reaches it.
        com.google.android.gms.signin.internal.zad callbacks = (com.google.android.gms.signin.internal.zad) this;
        switch (code) {
            case 3:
                ConnectionResult connectionResult = (ConnectionResult) zac.a(parcel, ConnectionResult.CREATOR);
                com.google.android.gms.signin.internal.zaa accountResult =
                        (com.google.android.gms.signin.internal.zaa) zac.a(parcel,
                                com.google.android.gms.signin.internal.zaa.CREATOR);
                zac.b(parcel);
                break;
            case 4:
                Status status = (Status) zac.a(parcel, Status.CREATOR);
                zac.b(parcel);
                break;
            case 6:
                Status status2 = (Status) zac.a(parcel, Status.CREATOR);
                zac.b(parcel);
                break;
            case 7:
                Status status3 = (Status) zac.a(parcel, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) zac.a(parcel, GoogleSignInAccount.CREATOR);
                zac.b(parcel);
                break;
            case 8:
                zak signInResponse = (zak) zac.a(parcel, zak.CREATOR);
                zac.b(parcel);
                ((zact) callbacks).a0(signInResponse);
                break;
            case 9:
                zag consentResponse = (zag) zac.a(parcel, zag.CREATOR);
                zac.b(parcel);
                break;
            // Unlisted codes, such as 1, 2 or 5, return false and leave reply untouched.
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
