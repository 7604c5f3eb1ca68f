package com.renlevel.data.favourites

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.ResponseBody
import retrofit2.Response

class FavouritesRepositoryImpl(
    private val api: FavouritesApi,
) : FavouritesRepository {
    private companion object {
        // The backend's token is not in the tree.
        const val AUTHORIZATION = "Bearer YOUR_FAVOURITES_API_TOKEN"
    }

    override suspend fun getFavourites(username: String, onlyType: FavouriteType?, category: String?): List<FavouriteItem> =
        (onlyType?.let { listOf(it) } ?: FavouriteType.entries).flatMap { type ->
            val response = api.listFavourites(AUTHORIZATION, username.trim(), type.apiValue, category?.trim()?.ifBlank { null })
            val json = response.json()
            if (!response.isSuccessful) throw IllegalStateException(json.message() ?: "Unable to load favourites (${response.code()})")
            json.items().mapNotNull { it.toFavouriteItem(type) }
        }

    override suspend fun isFavourite(username: String, type: FavouriteType, itemId: String): Boolean {
        val response = api.searchFavourites(AUTHORIZATION, username.trim(), type.apiValue, id = itemId)
        return response.isSuccessful && response.json().items().any { it.toFavouriteItem(type)?.itemId == itemId }
    }

    override suspend fun addFavourite(
        username: String,
        type: FavouriteType,
        itemId: String,
        title: String,
        path: String,
        category: String?,
        coverImage: String?,
        rating: Double?,
    ): FavouriteActionResult = api.addFavourite(
        AUTHORIZATION,
        FavouriteToggleRequest(
            user_id = username.trim(), type = type.apiValue, id = itemId, title = title, name = title,
            path = path, category = category, cover_img = coverImage, rating = rating,
        ),
    ).toActionResult("Added to favourites.")

    override suspend fun removeFavourite(username: String, type: FavouriteType, itemId: String): FavouriteActionResult =
        api.removeFavourite(AUTHORIZATION, FavouriteToggleRequest(user_id = username.trim(), type = type.apiValue, id = itemId))
            .toActionResult("Removed from favourites.")

    override suspend fun addCatchupFavourite(
        username: String,
        categoryId: String,
        title: String,
        displayTitle: String,
        streamUrl: String,
        imageUrl: String?,
    ): FavouriteActionResult = api.addFavourite(
        AUTHORIZATION,
        FavouriteToggleRequest(
            user_id = username.trim(), type = FavouriteType.ON_DEMAND.apiValue, channel = categoryId, title = title,
            name = displayTitle, path = streamUrl, cover_img = imageUrl,
        ),
    ).toActionResult("Added to favourites.")

    override suspend fun removeCatchupFavourite(username: String, categoryId: String, title: String): FavouriteActionResult =
        api.removeFavourite(
            AUTHORIZATION,
            FavouriteToggleRequest(user_id = username.trim(), type = FavouriteType.ON_DEMAND.apiValue, channel = categoryId, title = title),
        ).toActionResult("Removed from favourites.")

    override suspend fun removeCatchupChannelFavourite(
        username: String,
        favouriteId: String,
        itemTitle: String,
        channelName: String,
    ): FavouriteActionResult = api.removeFavourite(
        AUTHORIZATION,
        FavouriteToggleRequest(
            user_id = username.trim(), type = FavouriteType.ON_DEMAND.apiValue, id = favouriteId,
            channel = channelName, title = itemTitle,
        ),
    ).toActionResult("Removed from favourites.")

    override suspend fun getTvFavouriteCategoryItems(username: String): List<TvFavouriteCategory> {
        val response = api.listTvCategories(AUTHORIZATION, username.trim())
        val json = response.json()
        if (!response.isSuccessful) throw IllegalStateException(json.message() ?: "Unable to load categories (${response.code()})")
        return json.items().mapNotNull { item ->
            val name = item.string("category_name", "name") ?: return@mapNotNull null
            TvFavouriteCategory(
                id = item.string("category_id", "id") ?: name,
                name = name,
                channelCount = item.string("channel_count", "count")?.toIntOrNull() ?: 0,
            )
        }
    }

    override suspend fun createTvFavouriteCategory(username: String, categoryName: String): FavouriteActionResult =
        api.createTvCategory(AUTHORIZATION, TvFavouriteCategoryRequest(username.trim(), categoryName.trim()))
            .toActionResult("Category created.")

    override suspend fun editTvFavouriteCategory(username: String, categoryId: String, newName: String): FavouriteActionResult =
        api.editTvCategory(AUTHORIZATION, TvFavouriteCategoryEditRequest(username.trim(), categoryId, newName.trim()))
            .toActionResult("Category updated.")

    override suspend fun deleteTvFavouriteCategory(username: String, categoryId: String): FavouriteActionResult =
        api.deleteTvCategory(AUTHORIZATION, TvFavouriteCategoryDeleteRequest(username.trim(), categoryId))
            .toActionResult("Category deleted.")

    private fun Response<ResponseBody>.json(): JsonElement? {
        val text = (body() ?: errorBody())?.string().orEmpty()
        return runCatching { JsonParser.parseString(text) }.getOrNull()
    }

    private fun Response<ResponseBody>.toActionResult(successMessage: String): FavouriteActionResult {
        val json = json()
        val obj = json?.takeIf { it.isJsonObject }?.asJsonObject
        val flag = obj?.string("success", "status")?.lowercase()
        val ok = isSuccessful && (flag == null || flag == "true" || flag == "1" || flag == "success")
        return FavouriteActionResult(ok, json.message() ?: if (ok) successMessage else "Request failed (${code()}).")
    }

    private fun JsonElement?.message(): String? =
        this?.takeIf { it.isJsonObject }?.asJsonObject?.string("message", "error")

    // The list sits at the top level or under data/favourites/categories/items.
    private fun JsonElement?.items(): List<JsonObject> {
        val array: JsonArray? = when {
            this == null -> null
            isJsonArray -> asJsonArray
            isJsonObject -> listOf("data", "favourites", "categories", "items").firstNotNullOfOrNull { key ->
                asJsonObject.get(key)?.takeIf { it.isJsonArray }?.asJsonArray
            }
            else -> null
        }
        return array?.mapNotNull { it.takeIf { e -> e.isJsonObject }?.asJsonObject }.orEmpty()
    }

    private fun JsonObject.string(vararg keys: String): String? = keys.firstNotNullOfOrNull { key ->
        get(key)?.takeIf { it.isJsonPrimitive }?.asString?.trim()?.ifBlank { null }
    }

    private fun JsonObject.toFavouriteItem(type: FavouriteType): FavouriteItem? {
        val itemId = string(type.idKey, "item_id") ?: return null
        return FavouriteItem(
            recordId = string("id", "record_id") ?: itemId,
            itemId = itemId,
            title = string(type.nameKey, "title", "name").orEmpty(),
            path = string(type.pathKey, "path").orEmpty(),
            category = string("category"),
            coverImage = string("cover_img", "cover_image"),
            rating = string("rating")?.toDoubleOrNull(),
            type = type,
            catchupChannel = string("channel", "popular_channel"),
            catchupTitle = string("popular_title", "title"),
        )
    }
}
