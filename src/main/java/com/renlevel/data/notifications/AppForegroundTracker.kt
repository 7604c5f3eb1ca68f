package com.renlevel.data.notifications

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.atomic.AtomicInteger

/** Counts started activities; the app is in the foreground while at least one is started. */
object AppForegroundTracker : Application.ActivityLifecycleCallbacks {
    private val activeCount = AtomicInteger(0)

    /** Adds delta to the started-activity count, never below zero, and returns the new count. */
    @JvmStatic
    fun adjustActiveCount(delta: Int): Int = activeCount.updateAndGet { (it + delta).coerceAtLeast(0) }

    @JvmStatic
    fun isAppInForeground(): Boolean = activeCount.get() > 0

    override fun onActivityStarted(activity: Activity) {
        adjustActiveCount(1)
    }

    override fun onActivityStopped(activity: Activity) {
        adjustActiveCount(-1)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
