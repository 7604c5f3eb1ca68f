/*
 * Static default bodies for four SnapshotObserver callbacks. Each takes the observer as its first
 * argument. Three do nothing, and the creation hook returns null.
 */
package app.snapshots;

import androidx.compose.runtime.snapshots.Snapshot;
import androidx.compose.runtime.snapshots.tooling.SnapshotInstanceObservers;
import androidx.compose.runtime.snapshots.tooling.SnapshotObserver;

import java.util.Set;

// No-op default implementations of the SnapshotObserver callbacks
public abstract class SnapshotObserverHelper {
    public static void beforeSnapshotDispose(SnapshotObserver snapshotObserver, Snapshot snapshot) {
    }

    public static void onSnapshotApplied(SnapshotObserver snapshotObserver, Snapshot snapshot, Set set) {
    }

    public static void onSnapshotCreated(SnapshotObserver snapshotObserver, Snapshot snapshot, Snapshot snapshot2, SnapshotInstanceObservers snapshotInstanceObservers) {
    }

    /**
     * Returning null means no SnapshotInstanceObservers are supplied for the snapshot about to be
     * created, whatever the read-only flag is.
     */
    public static SnapshotInstanceObservers beforeSnapshotCreate(SnapshotObserver snapshotObserver, Snapshot snapshot, boolean z) {
        return null;
    }
}
