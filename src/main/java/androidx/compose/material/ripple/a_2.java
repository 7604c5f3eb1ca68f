/*
 * Packages one of eleven deferred actions as a Runnable, with the selector picking the action and
 * b holding its single target. Most branches forward b to a static helper. Two carry their logic
 * inline: one sends pause and stop events through a process lifecycle owner's registry, and the
 * other passes a new object built around a WorkInitializer to a method on that initializer's d
 * field.
 */
package androidx.compose.material.ripple;

import androidx.compose.ui.Actual_androidKt;
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager;
import androidx.compose.ui.text.input.TextInputServiceAndroid;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.media3.common.v;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.work.ListenableFutureKt;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.stripe.hcaptcha.task.Task;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Job;

public final class a_2 implements Runnable {
    public final int a;
    public final Object b;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                RippleHostView.a((RippleHostView) this.b);
                return;
            case 1:
                Actual_androidKt.a((Function0) this.b);
                return;
            case 2:
                AndroidContentCaptureManager.a((AndroidContentCaptureManager) this.b);
                return;
            case 3:
                TextInputServiceAndroid.a((TextInputServiceAndroid) this.b);
                return;
            case 4:
                // Pause is sent only when owner.b is zero, and c records that it was sent. For
                // example, with b at 0 and a at 0, one run sends ON_PAUSE and then ON_STOP. With b
                // at 1, no pause is sent, and stop depends on c already being set.
                ProcessLifecycleOwner owner = (ProcessLifecycleOwner) this.b;
                LifecycleRegistry lifecycleRegistry = owner.f;
                if (owner.b == 0) {
                    owner.c = true;
                    lifecycleRegistry.c(Lifecycle.Event.ON_PAUSE);
                }
                // Stop requires owner.a to be zero and the c flag to be set, which this branch
                // does when it sends the pause. d then records that stop was sent.
                if (owner.a == 0 && owner.c) {
                    lifecycleRegistry.c(Lifecycle.Event.ON_STOP);
                    owner.d = true;
                    return;
                }
                return;
            case 5:
                DefaultAnalyticsCollector.R((DefaultAnalyticsCollector) this.b);
                return;
            case 6:
                AdsMediaSource.d((AdsMediaSource) this.b);
                return;
            case 7:
                ListenableFutureKt.e((Job) this.b);
                return;
            case 8:
                ((CarouselLayoutManager) this.b).V0();
                return;
            case 9:
                WorkInitializer initializer = (WorkInitializer) this.b;
                initializer.d.k(new v(initializer, 26));
                return;
            // Selector 10 and any value outside 0 to 9 treat b as a Task.
            default:
                Task.a((Task) this.b);
                return;
        }
    }

    public a_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }
}
