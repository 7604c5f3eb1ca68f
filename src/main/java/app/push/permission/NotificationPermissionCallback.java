package app.push.permission;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import com.renlevel.MainActivity;

public final class NotificationPermissionCallback implements ActivityResultCallback {

    @Override
    public final void onActivityResult(Object result) {
        // A null or non-Boolean result throws here. Otherwise the outcome is only logged, never
        // stored.
        boolean booleanValue = ((Boolean) result).booleanValue();
        int requestCode = MainActivity.requestCode;
        Log.d("FirebasePush", "POST_NOTIFICATIONS permission granted=" + booleanValue);
    }
}
