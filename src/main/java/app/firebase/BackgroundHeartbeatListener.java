/*
 * Reacts to a FirebaseApp background-state change: when the app is no longer in the background, it
 * calls c on the DefaultHeartBeatController taken from the app's h field.
 */
package app.firebase;

import com.google.firebase.FirebaseApp;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

public final class BackgroundHeartbeatListener implements FirebaseApp.BackgroundStateChangeListener {
    public final FirebaseApp firebaseApp;

    public BackgroundHeartbeatListener(FirebaseApp firebaseApp) {
        this.firebaseApp = firebaseApp;
    }

    @Override
    public final void a(boolean background) {
        // Only a false flag reaches the controller, and the cast expects h to yield a
        // DefaultHeartBeatController.
        if (!background) {
            ((DefaultHeartBeatController) this.firebaseApp.h.get()).c();
            return;
        }
        Object ignored = FirebaseApp.k;
    }
}
