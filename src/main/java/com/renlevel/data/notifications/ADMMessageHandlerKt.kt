/*
 * Turns a nullable Bundle into a key-sorted string map for logging payloads.
 */
@file:JvmName("ADMMessageHandlerKt")

package com.renlevel.data.notifications

import android.os.Bundle

/**
 * A null bundle gives an empty map, and a null value becomes an empty string.
 */
internal fun Bundle?.toPayloadMap(): Map<String, String> {
    if (this == null) return emptyMap()
    return keySet().sorted().associateWith { key ->
        get(key)?.toString().orEmpty()
    }
}
