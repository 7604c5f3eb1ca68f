/*
 * Runs two calls on the EventStore held in uploader.c as a SynchronizationGuard critical section,
 * then returns null. The first is f0 with the stored events. The second is H0 with a computed
 * value and the stored TransportContext.
 */
package app.transport.upload;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class EventCleanupSection implements SynchronizationGuard.CriticalSection {

    public final Uploader uploader;
    public final Iterable events;
    public final TransportContext context;
    public final long delayMs;

    public EventCleanupSection(Uploader uploader, Iterable events, TransportContext transportContext, long delayMs) {
        this.uploader = uploader;
        this.events = events;
        this.context = transportContext;
        this.delayMs = delayMs;
    }

    @Override
    public final Object execute() {
        Uploader uploader = this.uploader;
        EventStore eventStore = uploader.c;
        eventStore.f0(this.events);
        // The first argument is uploader.g.a() plus delayMs, for example 1000 plus 500 gives 1500;
        // the long sum wraps if it overflows.
        eventStore.H0(uploader.g.a() + this.delayMs, this.context);
        return null;
    }
}
