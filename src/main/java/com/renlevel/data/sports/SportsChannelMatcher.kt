package com.renlevel.data.sports

import java.util.UUID

/**
 * Name-based MD5 UUID, so the same source key always yields the same stream key.
 */
fun sportsStreamKey(sourceKey: String): String =
    UUID.nameUUIDFromBytes(sourceKey.toByteArray(Charsets.UTF_8)).toString()
