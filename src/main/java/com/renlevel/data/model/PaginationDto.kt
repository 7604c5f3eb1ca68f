package com.renlevel.data.model

/** Page fields arrive as strings; the Int accessors parse them and fall back to 0. */
data class PaginationDto(
    val per_page: String,
    val page: String,
    val start: Int,
    val count: Int
) {
    /**
     * For example "3" gives 3, while "3.0" or "abc" gives 0.
     */
    val pageInt: Int get() = page.toIntOrNull() ?: 0
    val perPageInt: Int get() = per_page.toIntOrNull() ?: 0
}
