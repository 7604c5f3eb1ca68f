/*
 * Registers a broadcast receiver. On API 33 and later it uses the registerReceiver overload that
 * takes a flags argument, and on older releases the two-argument one.
 */
package com.google.android.gms.internal.base;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.internal.zabx;

public abstract class zao extends ContextCompat {
    public static void f(Context context, zabx receiver, IntentFilter intentFilter) {
        if (Build.VERSION.SDK_INT >= 33) {
            // This branch runs only when the outer check holds, so the ternary always yields 2.
            context.registerReceiver(receiver, intentFilter, Build.VERSION.SDK_INT >= 33 ? 2 : 0);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }
}
