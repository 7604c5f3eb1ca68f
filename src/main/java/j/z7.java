/*
 * Primitive spliterator over a wrapped source that checks a permit before releasing any element.
 * Single steps pull one element into this object and pass it on only when a(1L) returns 1. Bulk
 * traversal fills a reusable buffer in chunks and hands each chunk on with the result of a(count).
 * The int, long and double consumer overloads all funnel into the Object versions. Subclasses
 * supply g to deliver one element and h to create the buffer.
 */
package j$.util.stream;

import j$.util.Objects;
import j$.util.Spliterator;

import java.util.Comparator;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;
import java.util.function.LongConsumer;

public abstract class z7 extends c8 implements j$.util.a1_2 {
    @Override
    public final Comparator getComparator() {
        // Throws on every call, so this spliterator never reports a sort comparator.
        throw new IllegalStateException();
    }

    @Override
    public final boolean tryAdvance(Object action) {
        Objects.requireNonNull(action);
        // Keeps pulling from the wrapped source until a(1L) returns 1. It returns false once e()
        // reports NO_MORE or the source has nothing left.
        while (e() != b8.NO_MORE && ((j$.util.a1_2) this.a).tryAdvance(this)) {
            if (a(1L) == 1L) {
                g(action);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void forEachRemaining(Object action) {
        Objects.requireNonNull(action);
        b7 buffer = null;
        while (true) {
            b8 state = e();
            if (state == b8.NO_MORE) {
                return;
            }
            b8 maybeMore = b8.MAYBE_MORE;
            Spliterator spliterator = this.a;
            // A state other than NO_MORE or MAYBE_MORE hands the rest straight to the source,
            // without buffering or permit checks.
            if (state != maybeMore) {
                ((j$.util.a1_2) spliterator).forEachRemaining(action);
                return;
            }
            int chunkSize = this.c_2;
            // The buffer is made once per call and reused afterwards by resetting its b field to
            // 0.
            if (buffer == null) {
                buffer = h(chunkSize);
            } else {
                buffer.b = 0;
            }
            // Collect up to chunkSize elements into the buffer before passing them on
            long count = 0L;
            // Reads at most chunkSize elements per round. With chunkSize 128 and 300 elements
            // left, the rounds hold 128, 128 and 44, and then an empty round ends the call.
            while (((j$.util.a1_2) spliterator).tryAdvance(buffer)) {
                count++;
                if (count >= chunkSize) {
                    break;
                }
            }
            if (count == 0L) {
                return;
            }
            // The buffer is given the action together with a(count), computed from the number of
            // elements just read.
            buffer.a(action, a(count));
        }
    }

    /**
     * These three overloads cast the consumer to Object and so share the general traversal.
     */
    public void forEachRemaining(IntConsumer consumer) {
        forEachRemaining((Object) consumer);
    }

    public void forEachRemaining(LongConsumer consumer) {
        forEachRemaining((Object) consumer);
    }

    public void forEachRemaining(DoubleConsumer consumer) {
        forEachRemaining((Object) consumer);
    }

    public abstract void g(Object action);

    @Override
    public final long getExactSizeIfKnown() {
        return j$.util.c.d(this);
    }

    public abstract b7 h(int size);

    @Override
    public final boolean hasCharacteristics(int characteristics) {
        return j$.util.c.e(this, characteristics);
    }

    /**
     * The single-step overloads route through the general tryAdvance in the same way.
     */
    public boolean tryAdvance(IntConsumer consumer) {
        return tryAdvance((Object) consumer);
    }

    public boolean tryAdvance(LongConsumer consumer) {
        return tryAdvance((Object) consumer);
    }

    public boolean tryAdvance(DoubleConsumer consumer) {
        return tryAdvance((Object) consumer);
    }

    /**
     * Builds on a parent c8 together with a source spliterator.
     */
    public z7(Spliterator spliterator, c8 parent) {
        super(spliterator, parent);
    }

    /**
     * Builds directly from a source with explicit skip and limit counts.
     */
    public z7(Spliterator spliterator, long skip, long limit) {
        super(spliterator, skip, limit);
    }
}
