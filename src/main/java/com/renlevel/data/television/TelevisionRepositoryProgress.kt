package com.renlevel.data.television

/** Progress of a long TV load (EPG, premium playlist): percent 0..100, a message and an ETA when known. */
data class TelevisionRepositoryProgress(
    val progress: Int,
    val message: String,
    val etaSeconds: Int?,
)
