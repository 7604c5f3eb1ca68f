/*
 * Pairs a TV item with its optional detail record and a flag for whether details are loading.
 */
package com.renlevel.viewModels

import com.renlevel.data.contentrequest.TmdbTvDetailItem
import com.renlevel.data.contentrequest.TmdbTvItem

data class TmdbSeriesDetailDialogState(
    val item: TmdbTvItem,
    val details: TmdbTvDetailItem?,
    val isLoadingDetails: Boolean
)
