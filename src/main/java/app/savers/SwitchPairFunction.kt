/*
 * Dispatches a two-argument callback to one of sixteen bodies chosen by kind, each casting the
 * bound receiver self and both arguments to the types that body needs. Only kind 0 has logic of
 * its own. Its (Int, Element) -> Int shape is a CoroutineContext fold step that compares each
 * element with the context held by a SafeCollector and counts matches. Every other kind forwards
 * the three cast values to one named function and returns its result unchanged. The class keeps no
 * state, so a wrong pairing of kind, receiver and arguments surfaces as a cast exception when
 * invoked.
 */
package app.savers

import android.app.Application
import android.content.Context
import android.graphics.RectF

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.text.AndroidParagraph
import androidx.compose.ui.text.TextInclusionStrategy
import androidx.lifecycle.LifecycleOwner

import com.renlevel.data.remote.api.provideGson
import com.google.gson.Gson
import com.stripe.android.core.model.Country
import com.stripe.android.core.model.CountryUtils
import com.stripe.android.customersheet.util.CustomerSheetUtilsKt
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata
import com.stripe.android.model.PaymentMethod
import com.stripe.android.paymentelement.embedded.content.DefaultEmbeddedWalletsHelper
import com.stripe.android.paymentsheet.model.PaymentMethodIncentive
import com.stripe.android.paymentsheet.verticalmode.DefaultManageScreenInteractor
import com.stripe.android.paymentsheet.verticalmode.DefaultPaymentMethodVerticalLayoutInteractor
import com.stripe.android.paymentsheet.verticalmode.DefaultVerticalModeFormInteractor
import com.stripe.android.view.CardFormView
import com.stripe.android.view.CardInputWidget
import com.stripe.android.view.CardMultilineWidget
import com.stripe.android.view.CardNumberEditText
import com.stripe.android.view.CardWidgetViewModel

import java.text.Collator

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine

import org.koin.android.ext.koin.KoinExtKt
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Shared two-argument callback bound to [self]; [kind] selects which callback body runs.
 */
class SwitchPairFunction(
    @JvmField val self: Any?,
    @JvmField val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                // p1 is the running accumulator and p2 the current element. The returned Int
                // becomes the accumulator for the next element.
                var countOrElement = p1 as Int
                val context = p2 as CoroutineContext.Element
                val key = context.key
                // This is the element stored under the same key on the collector side. Identity,
                // not equals, decides whether it matches.
                val contextInVar = (self as SafeCollector<*>).b[key]
                // Job elements get their own branch because the emitting Job may be a scope
                // coroutine nested under the collector's Job rather than the same object.
                if (key === Job.Key) {
                    val collectJob = contextInVar as Job?
                    var job: Job? = context as Job
                    // Walk up through scope coroutines until the collector's job is reached
                    while (true) {
                        if (job == null) break
                        // The climb stops at the collector's Job or at the first Job that is not a
                        // ScopeCoroutine, so only ScopeCoroutine links are followed upward.
                        if (job === collectJob || job !is ScopeCoroutine<*>) break
                        // A missing handle makes job null, which ends the loop on the next pass.
                        val handle = JobSupport.b.get(job) as ChildHandle?
                        job = handle?.parent
                    }
                    // Ending anywhere other than collectJob means the emission came from another
                    // coroutine. If collectJob is null and the climb ended at null, the check
                    // passes.
                    if (job !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                job + ", expected child of " + collectJob +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // A null collector Job passes the check without being counted, so the total
                    // then falls one short of the element count.
                    if (collectJob != null) {
                        countOrElement += 1
                    }
                } else if (context !== contextInVar) {
                    // One mismatching non-Job element drops the accumulator to Int.MIN_VALUE, and
                    // later matches add only small counts, so the result stays negative. For
                    // example, starting from 0 with three elements, all matching gives 3, but a
                    // mismatch on the first gives Int.MIN_VALUE + 2.
                    countOrElement = Int.MIN_VALUE
                } else {
                    countOrElement += 1
                }

                return countOrElement
            }
            1 -> {
                // The Set cast checks only that p1 is a Set, not its element type.
                return SnapshotStateObserver.b(self as SnapshotStateObserver, p1 as Set<*>, p2 as Snapshot)
            }
            2 -> {
                return AndroidParagraph.a(self as TextInclusionStrategy, p1 as RectF, p2 as RectF)
            }
            3 -> {
                // Kinds 3, 14 and the fallback take a Koin Scope and ParametersHolder, the
                // argument pair of a Koin definition lambda, with the bound object passed ahead of
                // them.
                return provideGson(self as Gson, p1 as Scope, p2 as ParametersHolder)
            }
            4 -> {
                // p1 must be a non-null Boolean and p2 a non-null String. A null in either throws
                // before the call is made.
                return DefaultEmbeddedWalletsHelper.b(self as PaymentMethodMetadata, p1 as Boolean, p2 as String)
            }
            5 -> {
                // The List casts here and in kind 6 check only that p1 is a List, not its element
                // type.
                return DefaultManageScreenInteractor.a(
                    self as DefaultManageScreenInteractor,
                    p1 as List<*>,
                    p2 as String
                )
            }
            6 -> {
                return DefaultPaymentMethodVerticalLayoutInteractor.a(
                    self as DefaultPaymentMethodVerticalLayoutInteractor,
                    p1 as List<*>,
                    p2 as PaymentMethod
                )
            }
            7 -> {
                return DefaultVerticalModeFormInteractor.a(
                    self as DefaultVerticalModeFormInteractor,
                    p1 as Boolean,
                    p2 as PaymentMethodIncentive
                )
            }
            // Kinds 8 to 11 share one shape: a card view receiver plus a LifecycleOwner and a
            // CardWidgetViewModel, forwarded to a function of that view's own class.
            8 -> {
                return CardFormView.b(
                    self as CardFormView,
                    p1 as LifecycleOwner,
                    p2 as CardWidgetViewModel
                )
            }
            9 -> {
                return CardInputWidget.k(
                    self as CardInputWidget,
                    p1 as LifecycleOwner,
                    p2 as CardWidgetViewModel
                )
            }
            10 -> {
                return CardMultilineWidget.o(
                    self as CardMultilineWidget,
                    p1 as LifecycleOwner,
                    p2 as CardWidgetViewModel
                )
            }
            11 -> {
                return CardNumberEditText.d(
                    self as CardNumberEditText,
                    p1 as LifecycleOwner,
                    p2 as CardWidgetViewModel
                )
            }
            12 -> {
                // The receiver must be a Collator and both arguments Countries. The result is
                // returned exactly as produced.
                return CountryUtils.b(self as Collator, p1 as Country, p2 as Country)
            }
            13 -> {
                // Both arguments are cast before the receiver, so a wrong argument type is
                // reported before a wrong receiver type.
                val o1 = p1 as PaymentMethod
                val o2 = p2 as PaymentMethod
                return CustomerSheetUtilsKt.a(self as PaymentMethod, o1, o2)
            }
            14 -> {
                return KoinExtKt.a(self as Application, p1 as Scope, p2 as ParametersHolder)
            }
            else -> {
                // Any kind outside 0 to 14, including negatives, lands here and requires self to
                // be a Context.
                return KoinExtKt.b(self as Context, p1 as Scope, p2 as ParametersHolder)
            }
        }
    }
}
