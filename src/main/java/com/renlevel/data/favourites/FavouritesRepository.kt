package com.renlevel.data.favourites

/** The user's favourites (movies, series, catch-up, TV channels) and TV favourite categories. */
interface FavouritesRepository {
    /** All favourites of one type, or of every type when onlyType is null; category narrows TV favourites. */
    suspend fun getFavourites(username: String, onlyType: FavouriteType? = null, category: String? = null): List<FavouriteItem>

    suspend fun isFavourite(username: String, type: FavouriteType, itemId: String): Boolean

    suspend fun addFavourite(
        username: String,
        type: FavouriteType,
        itemId: String,
        title: String,
        path: String,
        category: String? = null,
        coverImage: String? = null,
        rating: Double? = null,
    ): FavouriteActionResult

    suspend fun removeFavourite(username: String, type: FavouriteType, itemId: String): FavouriteActionResult

    /** A Popular Catchup programme, stored under its channel (categoryId) and title. */
    suspend fun addCatchupFavourite(
        username: String,
        categoryId: String,
        title: String,
        displayTitle: String,
        streamUrl: String,
        imageUrl: String?,
    ): FavouriteActionResult

    suspend fun removeCatchupFavourite(username: String, categoryId: String, title: String): FavouriteActionResult

    suspend fun removeCatchupChannelFavourite(
        username: String,
        favouriteId: String,
        itemTitle: String,
        channelName: String,
    ): FavouriteActionResult

    suspend fun getTvFavouriteCategoryItems(username: String): List<TvFavouriteCategory>

    suspend fun createTvFavouriteCategory(username: String, categoryName: String): FavouriteActionResult

    suspend fun editTvFavouriteCategory(username: String, categoryId: String, newName: String): FavouriteActionResult

    suspend fun deleteTvFavouriteCategory(username: String, categoryId: String): FavouriteActionResult
}
