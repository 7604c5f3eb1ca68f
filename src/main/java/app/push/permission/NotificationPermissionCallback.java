/*
 * Logs the Boolean permission result at debug level under the FirebasePush tag; a null result
 * throws on unboxing and a non-Boolean throws ClassCastException.
 */
package app.push.permission;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;


public final class NotificationPermissionCallback implements ActivityResultCallback {

    @Override
    public final void onActivityResult(Object result) {
        boolean booleanValue = ((Boolean) result).booleanValue();
        Log.d("FirebasePush", "POST_NOTIFICATIONS permission granted=" + booleanValue);
    }
}
