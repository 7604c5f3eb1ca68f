package com.renlevel.ui.components

/** Textele afișate pentru o reîncercare: titlul, detaliul și eticheta acțiunii. */
internal data class RetryPresentation(
    val headline: String,
    val detail: String,
    val actionLabel: String,
)
