/*
 * Sets up process-wide services when the app starts and tears them down in onTerminate. onCreate
 * installs Coil's image loader with memory and disk caches, creates the shared Media3 disk cache
 * on OptimizedPlayerFactory, and starts Koin. After that it launches background collectors on
 * applicationScope that keep analytics identity and push registration matched to the stored
 * credentials and profile. It also installs a crash handler, flushes pending logs, starts
 * PingboxManager and schedules the expiry reminder. Every GlobalContext lookup depends on
 * startKoin having run first.
 */
package com.renlevel.data.remote.api

import android.app.Application
import android.util.Log
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.work.Configuration
import coil.Coil
import coil.ImageLoader
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.renlevel.data.analytics.AnalyticsManager
import com.renlevel.data.auth.PingboxManager
import com.renlevel.data.auth.scheduleSubscriptionExpiryReminder
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.notifications.AppForegroundTracker
import com.renlevel.data.notifications.ContentUpdateSync
import com.renlevel.data.notifications.NotificationChannels
import com.renlevel.data.notifications.PushRegistrationCoordinator
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.player.OptimizedPlayerFactory
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

@UnstableApi
class MyApplication : Application(), Configuration.Provider {
    /**
     * The SupervisorJob keeps one failed collector from cancelling the others. Work runs on the IO
     * dispatcher, off the main thread.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * WorkManager starts on demand from this configuration (the expiry reminder worker), so it works
     * without the library's start-up provider in the manifest.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    private fun createMemoryCache(application: MyApplication): MemoryCache =
        MemoryCache.Builder(application)
            .maxSizePercent(0.20)
            .build()

    /**
     * 100L * 1024 * 1024 = 104,857,600 bytes under cacheDir/coil_image_cache, which the system may
     * clear under storage pressure.
     */
    private fun createDiskCache(application: MyApplication): DiskCache =
        DiskCache.Builder()
            .directory(application.cacheDir.resolve("coil_image_cache"))
            .maxSizeBytes(100L * 1024 * 1024)
            .build()

    private fun configureKoin(application: MyApplication, koin: KoinApplication) {
        koin.androidContext(application)
        // Only networkModule is loaded, so every type fetched from GlobalContext in this class
        // must be declared there.
        koin.modules(networkModule)
    }

    /**
     * If AppEventLogger cannot be resolved, the method returns and the existing default handler
     * stays in place.
     */
    private fun installCrashLogger() {
        val eventLogger = try {
            GlobalContext.get().get<AppEventLogger>()
        } catch (_: Throwable) {
            return
        }
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            try {
                eventLogger.logCrash(throwable)
            } catch (secondary: Throwable) {
                Log.e("CrashLogger", "Failed to record uncaught exception", secondary)
            }
            // The previous handler is chained after logging, even when logging throws, so the
            // platform's usual crash handling still runs.
            defaultHandler?.uncaughtException(thread, throwable)
        }
    }

    private fun syncAnalyticsIdentity() {
        applicationScope.launch {
            val prefs = try {
                GlobalContext.get().get<AppPrefs>()
            } catch (_: Throwable) {
                return@launch
            }
            val analyticsManager = try {
                GlobalContext.get().get<AnalyticsManager>()
            } catch (_: Throwable) {
                return@launch
            }

            // Collection is turned on before any identity is set.
            analyticsManager.setAnalyticsCollectionEnabled(true)

            combine(
                prefs.authCredentialsFlow,
                prefs.storedUserProfileFlow,
            ) { credentials, profile ->
                val username = credentials?.username.orEmpty().trim()
                // The user id is stringified and trimmed. For example, profile userId 42 with
                // credentials username " alice " yields the pair ("alice", "42"). A null profile
                // gives "", which becomes a null userId below.
                val providerUserId = profile?.userId?.toString().orEmpty().trim()
                username to providerUserId
            }.distinctUntilChanged().collectLatest { (username, providerUserId) ->
                if (username.isBlank()) {
                    // A blank or missing username clears identity even if a profile is still
                    // stored.
                    analyticsManager.clearUserIdentity()
                } else {
                    analyticsManager.setAuthenticatedUser(
                        username = username,
                        userId = providerUserId.ifBlank { null },
                    )
                }
            }
        }
    }

    private fun syncPushRegistrationWhenLoggedIn() {
        applicationScope.launch {
            val prefs = try {
                GlobalContext.get().get<AppPrefs>()
            } catch (_: Throwable) {
                return@launch
            }

            combine(
                prefs.authCredentialsFlow.map { credentials -> credentials?.username.orEmpty().trim() },
                prefs.storedUserProfileFlow.map { profile -> profile?.login.orEmpty().trim() },
            ) { credsUsername, profileLogin ->
                credsUsername.ifBlank { profileLogin }
            }.distinctUntilChanged().collectLatest { username ->
                if (username.isBlank()) {
                    // When the username goes blank, this only logs; it makes no unregister call.
                    Log.d("PushRegistration", "sync skipped userMissing")
                    return@collectLatest
                }

                Log.d("PushRegistration", "sync start username=$username")
                PushRegistrationCoordinator.registerForUsername(username)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        Coil.setImageLoader(
            ImageLoader.Builder(this)
                .memoryCache { createMemoryCache(this) }
                .diskCache { createDiskCache(this) }
                .build(),
        )

        // Shared ExoPlayer disk cache, created once per process.
        if (OptimizedPlayerFactory.cache == null) {
            try {
                val cacheFolder = File(cacheDir, "exoplayer_cache")
                // 200L * 1024 * 1024 = 209,715,200 bytes. The least recently used spans are
                // evicted past that.
                val evictor = LeastRecentlyUsedCacheEvictor(200L * 1024 * 1024)
                val databaseProvider = StandaloneDatabaseProvider(applicationContext)
                OptimizedPlayerFactory.cache = SimpleCache(cacheFolder, evictor, databaseProvider)
                Log.i("OptimizedPlayer", "Cache initialized: 200MB")
            } catch (e: Exception) {
                Log.e("OptimizedPlayer", "Cache init failed", e)
            }
        }

        // Must precede every GlobalContext.get call below and in the launched coroutines.
        startKoin { configureKoin(this@MyApplication, this) }

        applicationScope.launch {
            try {
                val prefs = GlobalContext.get().get<AppPrefs>()
                // Runs asynchronously on IO, so debug logging is reset after onCreate returns
                // rather than before.
                prefs.setDebugLoggingEnabled(false)
            } catch (t: Throwable) {
                Log.w("MyApplication", "Failed to reset debug logging state", t)
            }
        }

        // Регистрируем отслеживание foreground-состояния.
        registerActivityLifecycleCallbacks(AppForegroundTracker)

        ContentUpdateSync.initialize(this)
        NotificationChannels.ensureGeneralChannel(this)
        syncAnalyticsIdentity()
        syncPushRegistrationWhenLoggedIn()
        // Installed only after Koin has started, because it resolves AppEventLogger eagerly.
        installCrashLogger()
        try {
            GlobalContext.get().get<AppEventLogger>().flushPendingLogs()
        } catch (t: Throwable) {
            Log.e("CrashLogger", "Failed to flush pending logs on startup", t)
        }
        // Unlike the lookups above, this one is not wrapped in a catch.
        GlobalContext.get().get<PingboxManager>().start()
        // Uses WorkManager, which reads workManagerConfiguration from this class.
        scheduleSubscriptionExpiryReminder(this)
    }

    /**
     * Both entry points reuse the private builders, so they produce the same cache settings as
     * onCreate.
     */
    companion object {
        /** Coil's memory-cache initializer (ApplicationProvider kind 0). */
        @JvmStatic
        fun runStartupTask(application: MyApplication): MemoryCache = application.createMemoryCache(application)

        /** Coil's disk-cache initializer (ApplicationProvider kind 1). */
        @JvmStatic
        fun runDeferredStartupTask(application: MyApplication): DiskCache = application.createDiskCache(application)
    }

    /**
     * On production devices Android does not normally call onTerminate, so this cleanup is not
     * guaranteed.
     */
    override fun onTerminate() {
        // Cancelling first stops the identity and push collectors before their dependencies are
        // shut down.
        applicationScope.cancel()
        try {
            GlobalContext.get().get<PingboxManager>().stop()
        } catch (_: Throwable) {
            // Failures while stopping are ignored.
        }
        try {
            val playerCache = OptimizedPlayerFactory.cache
            playerCache?.release()
            // Clearing the field lets the null check in onCreate create a fresh cache later.
            OptimizedPlayerFactory.cache = null
        } catch (e: Exception) {
            android.util.Log.e("OptimizedPlayer", "Cache release error", e)
        }
        super.onTerminate()
    }
}
