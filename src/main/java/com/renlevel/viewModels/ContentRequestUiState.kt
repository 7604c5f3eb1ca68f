/*
 * Immutable state for the content request screen, with separate loading flags, item lists and
 * error text for the trending, own, community, search, approved and denied sections.
 */
package com.renlevel.viewModels

import com.renlevel.data.contentrequest.ContentRequestItem
import com.renlevel.data.contentrequest.TmdbTvItem

/**
 * Trending and search carry no error field, unlike the other lists, and posterCache can hold a key
 * whose path is null.
 */
data class ContentRequestUiState(
    val isTrendingLoading: Boolean,
    val trending: List<TmdbTvItem>,
    val posterCache: Map<Int, String?>,
    val isMineLoading: Boolean,
    val mine: List<ContentRequestItem>,
    val mineError: String?,
    val isCommunityLoading: Boolean,
    val community: List<ContentRequestItem>,
    val communityError: String?,
    val searchQuery: String,
    val isSearchLoading: Boolean,
    val searchResults: List<TmdbTvItem>,
    val actionDialog: ContentRequestActionDialog?,
    val alertDialog: ContentRequestAlertDialog?,
    val isBusy: Boolean,
    val isApprovedLoading: Boolean,
    val approvedItems: List<ContentRequestItem>,
    val approvedError: String?,
    val isDeniedLoading: Boolean,
    val deniedItems: List<ContentRequestItem>,
    val deniedError: String?,
    val seriesDetailDialog: TmdbSeriesDetailDialogState?,
)
