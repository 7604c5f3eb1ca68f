package com.renlevel.viewModels

/**
 * Each list has its own loading flag and error; the three nullable dialogs are independent, so
 * several may be set together.
 */
data class ContentRequestUiState(
    val isTrendingLoading: Boolean,
    val trending: List<*>,
    val posterCache: Map<*, *>,
    val isMineLoading: Boolean,
    val mine: List<*>,
    val mineError: String?,
    val isCommunityLoading: Boolean,
    val community: List<*>,
    val communityError: String?,
    val searchQuery: String,
    val isSearchLoading: Boolean,
    val searchResults: List<*>,
    val actionDialog: ContentRequestActionDialog?,
    val alertDialog: ContentRequestAlertDialog?,
    val isBusy: Boolean,
    val isApprovedLoading: Boolean,
    val approvedItems: List<*>,
    val approvedError: String?,
    val isDeniedLoading: Boolean,
    val deniedItems: List<*>,
    val deniedError: String?,
    val seriesDetailDialog: TmdbSeriesDetailDialogState?,
)
