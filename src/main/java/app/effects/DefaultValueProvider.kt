/*
 * Supplies a default value chosen by caseIndex. Many cases build a fresh Compose state holder for
 * a boolean, int, string, nullable value or exception. Others return Unit or null, look up
 * SQLiteDatabase methods by reflection, or return values from library helper calls. An index with
 * no case gets a holder containing 0.
 */
package app.effects

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase
import com.stripe.android.financialconnections.model.Balance
import com.stripe.android.financialconnections.model.BalanceRefresh
import com.stripe.android.financialconnections.model.OwnershipRefresh
import com.stripe.hcaptcha.config.HCaptchaOrientation
import com.stripe.hcaptcha.config.HCaptchaSize
import com.stripe.hcaptcha.config.HCaptchaTheme
import java.lang.reflect.Method

/**
 * A zero-argument function producing a default value; [caseIndex] selects
 * which one.
 */
class DefaultValueProvider(val caseIndex: Int) : () -> Any? {

    /**
     * The branch is evaluated again on every call, so cases that create state holders return a
     * new, unshared object each time; an unmatched index such as -1 or 29 yields
     * mutableStateOf(0).
     */
    override fun invoke(): Any? = when (caseIndex) {
        0 -> mutableStateOf(false)
        1 -> mutableIntStateOf(0)
        2 -> mutableStateOf("")
        3 -> mutableStateOf(null)
        4 -> mutableIntStateOf(0)
        5 -> mutableStateOf(false)
        6 -> mutableStateOf(false)
        7 -> Unit

        // Hidden SQLiteDatabase methods are looked up reflectively; null when unavailable.
        8 -> try {
            // getDeclaredMethod also finds non-public methods, but isAccessible must be set before
            // the Method can be invoked; any Throwable from the lookup or the access change is
            // caught and becomes null.
            SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession")
                .also { it.isAccessible = true }
        } catch (_: Throwable) {
            null
        }
        // Uses the return type of the Method held in FrameworkSQLiteDatabase.d to find a
        // four-parameter beginTransaction; a null Method short-circuits to null, and lookup
        // failures are caught.
        9 -> try {
            (FrameworkSQLiteDatabase.d.value as Method?)?.returnType?.getDeclaredMethod(
                "beginTransaction",
                Int::class.javaPrimitiveType,
                SQLiteTransactionListener::class.java,
                Int::class.javaPrimitiveType,
                CancellationSignal::class.java
            )
        } catch (_: Throwable) {
            null
        }
        // The explicit Exception? type argument lets the holder later accept an exception instead
        // of having its type inferred from the null initial value.
        10 -> mutableStateOf<Exception?>(null)
        11 -> mutableStateOf(null)

        12 -> Balance.Type.b()
        13 -> BalanceRefresh.BalanceRefreshStatus.b()
        14 -> OwnershipRefresh.Status.b()

        15 -> null

        16 -> HCaptchaOrientation.b()
        17 -> HCaptchaSize.b()
        18 -> HCaptchaTheme.b()

        19 -> org.koin.compose.f()
        20 -> org.koin.compose.m()
        21 -> org.koin.compose.o()
        22 -> org.koin.compose.l()
        23 -> org.koin.compose.b()
        24 -> org.koin.compose.i()
        25 -> org.koin.compose.d()
        26 -> org.koin.compose.e()
        27 -> org.koin.compose.s()
        28 -> org.koin.compose.h()

        else -> mutableStateOf(0)
    }

}
