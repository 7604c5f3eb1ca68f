/*
 * Makes one call on uploader.c with the stored TransportContext as a SynchronizationGuard critical
 * section and returns what that call gives back. mode picks the call: d0 for 0 and p0 for any
 * other value.
 */
package app.transport.upload;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadCriticalSection implements SynchronizationGuard.CriticalSection {

    /**
     * mode is fixed at construction, so a given instance always takes the same branch in execute.
     */
    public final int mode;
    public final Uploader uploader;
    public final TransportContext context;

    public UploadCriticalSection(Uploader uploader, TransportContext transportContext, int mode) {
        this.mode = mode;
        this.uploader = uploader;
        this.context = transportContext;
    }

    // synchronization.SynchronizationGuard$CriticalSection
    @Override
    public final Object execute() {
        switch (mode) {
            case 0:
                TransportContext context = this.context;
                return this.uploader.c.d0(context);
            default:
                TransportContext context2 = this.context;
                return this.uploader.c.p0(context2);
        }
    }
}
