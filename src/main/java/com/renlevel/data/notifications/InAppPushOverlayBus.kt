/*
 * App-wide bus that passes in-app banners from post to collectors of events without suspending.
 */
package com.renlevel.data.notifications

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Без реплея: новые подписчики не получают уже отправленные баннеры. */
object InAppPushOverlayBus {

    private val _events =
        MutableSharedFlow<InAppPushBanner>(replay = 0, extraBufferCapacity = 8)

    val events: SharedFlow<InAppPushBanner> = _events.asSharedFlow()

    fun post(banner: InAppPushBanner) {
        // The banner is lost if nobody collects, or if 8 already wait for a slow collector;
        // tryEmit's false result is ignored.
        _events.tryEmit(banner)
    }
}
