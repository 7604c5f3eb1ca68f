package com.renlevel.data.subscription

import com.google.gson.JsonElement
import retrofit2.http.GET
import retrofit2.http.Query

/** Product catalogue of the billing backend; answers {"ok": true, "products": [...]}. */
interface BillingCatalogApi {
    @GET("products")
    suspend fun getProductsByCategory(@Query("category_id") categoryId: Int): JsonElement
}
