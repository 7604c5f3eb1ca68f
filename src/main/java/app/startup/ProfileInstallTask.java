/*
 * Writes the app's profile without blocking the caller. Variant 0 makes a single-thread pool and
 * queues a new instance of this class as variant 1. That instance calls
 * ProfileInstaller.writeProfile with the same context.
 */
package app.startup;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ProfileInstallTask implements Runnable {
    public final int variant;
    public final Context context;

    public ProfileInstallTask(Context context, int i) {
        this.variant = i;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            // The pool has core size 0, a maximum of 1 and zero keep-alive, so one thread starts
            // for the task and exits once the queue is empty.
            case 0:
                // Hand the profile write over to a single background thread.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new ProfileInstallTask(this.context, 1));
                return;
            default:
                androidx.media3.exoplayer.dash.offline.a_2 executor = new androidx.media3.exoplayer.dash.offline.a_2(0);
                ProfileInstaller.DiagnosticsCallback diagnosticsCallback = ProfileInstaller.a;
                ProfileInstaller.writeProfile(this.context, executor, diagnosticsCallback, false);
                return;
        }
    }
}
