/*
 * Runs one of seven zero-argument actions, picked by the variant number given at construction, on
 * a single stored target object. Each case casts the target to the type that case expects, so a
 * mismatched target and variant throws ClassCastException. Cases 0, 2 and the default return Unit
 * after a side effect; the others return the result of the static call instead.
 */
package app.ui.traktrow;

import android.app.Activity;
import android.app.Service;
import android.view.Window;

import androidx.compose.ui.text.platform.style.ShaderBrushSpan;

import com.renlevel.ui.screens.uptime.UptimeScreenKt;
import com.renlevel.ui.screens.uptime.UptimeViewModel;
import com.renlevel.viewModels.TraktAuthViewModel;
import com.stripe.android.paymentsheet.paymentdatacollection.FormArguments;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.koin.android.scope.ServiceExtKt;
import org.koin.core.scope.Scope;

public final class UptimeCallbackRunner implements Function0 {
    public final int variant;
    public final Object target;

    /**
     * The target comes first and the variant second, the reverse of SeriesDetailsStateSetter's
     * order.
     */
    public UptimeCallbackRunner(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ((TraktAuthViewModel) this.target).retry();
                return Unit.INSTANCE;
            case 1:
                // Cases 1, 3, 4 and 5 return the static call's result instead of Unit.
                return ShaderBrushSpan.a((ShaderBrushSpan) this.target);
            case 2:
                UptimeViewModel uptimeViewModel = (UptimeViewModel) this.target;
                int i = UptimeScreenKt.zero;
                uptimeViewModel.refresh();
                return Unit.INSTANCE;
            case 3:
                return Scope.a((Scope) this.target);
            case 4:
                return FormArguments.a((FormArguments) this.target);
            case 5:
                return ServiceExtKt.a((Service) this.target);
            default:
                // Keep the screen on while the activity is shown
                Activity activity = (Activity) this.target;
                // A null activity or a null window skips the flag silently, and Unit is still
                // returned.
                if (activity != null) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        window.addFlags(128);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
