/*
 * Connects the subscription screens to three remote services: one for user and access lookups, one
 * for the product catalog, and one for payments and saved cards. Most methods first turn a
 * username into a numeric user_id with getUserId, call one endpoint, and then read the loosely
 * typed JSON through the file-level safe readers. Card and payment methods do not throw: they
 * return result objects. For HTTP failures they read an "error" string from the error body, and a
 * message containing "No such customer" becomes the fixed code NO_CUSTOMER. getUserId,
 * getUserOverview and getAvailableProducts have no catch, so their failures reach the caller.
 */
package com.renlevel.data.subscription

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Locale
import retrofit2.HttpException

/**
 * The only mutable state is cachedProducts, which getAvailableProducts writes. gson is used only
 * to read error bodies from HTTP failures.
 */
class SubscriptionRepositoryImpl(
    private val api: SubscriptionApi,
    private val catalogApi: BillingCatalogApi,
    private val paymentApi: PaymentApi,
    private val gson: Gson
) : SubscriptionRepository {

    companion object {
        private const val TAG = "SubscriptionRepo"

        /**
         * These are the category ids sent to getProductsByCategory. getAvailableProducts requests
         * subscriptions first, then basic, standard and premium add-ons, and that order decides
         * which add-on category a shared product keeps.
         */
        const val CATEGORY_SUBSCRIPTIONS = 137
        const val CATEGORY_PREMIUM_ADDONS = 136
        const val CATEGORY_STANDARD_ADDONS = 138
        const val CATEGORY_BASIC_ADDONS = 139
    }

    // ====================================================================
    //  User lookup → user_id
    // ====================================================================

    override suspend fun getUserId(username: String): Int? {
        // The user endpoint's response shape varies, so extractArray reduces it to a plain list
        // before the first element is read.
        val response = api.getUser(username)
        val items = extractArray(response)
        // Only the first match is used. An empty list means the username is unknown, and the
        // result is null.
        val userJson = items.firstOrNull() ?: return null
        // asJsonObject throws on a non-object element rather than returning null. That exception
        // leaves this method and reaches the caller.
        val obj = userJson.asJsonObject ?: return null
        val userId = obj.get("user_id") ?: return null
        // A number and a numeric string both work: 42 and "42" give 42, while "abc" gives null.
        return safeInt(userId)
    }

    // ====================================================================
    //  User overview (access records → packages and add-ons)
    // ====================================================================

    override suspend fun getUserOverview(username: String, password: String): SubscriptionOverview? {
        // An unknown username yields a null overview, not an empty one.
        val uid = getUserId(username) ?: return null

        // Each access record grants one product_id over a begin_date to expire_date span.
        val accessResponse = api.getUserAccess(uid)
        val accessItems = extractArray(accessResponse)

        // The current time is read once, so every record in the loop is judged against the same
        // instant.
        val now = System.currentTimeMillis()
        // A new formatter is made on each call because SimpleDateFormat keeps internal state.
        // Locale.US keeps the digit parsing independent of the device language.
        val dateFmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val activePackages = mutableListOf<UserSubscription>()
        val activeAddons = mutableListOf<UserSubscription>()

        // Main package product IDs — products NOT in this set are treated as add-ons.
        val mainPackageIds = setOf(82, 72, 353)

        // Records are processed in the order extractArray returns them. Dedup later keeps the
        // first-seen product order.
        for (item in accessItems) {
            val obj = item.asJsonObject
            // A record whose product_id is missing, JSON null or non-numeric is skipped without
            // error.
            val productId = safeInt(obj.get("product_id") ?: continue) ?: continue
            val beginDate = obj.get("begin_date")?.let { safeString(it) }
            val expireDate = obj.get("expire_date")?.let { safeString(it) }

            // Determine if active based on dates
            val isActive = if (expireDate != null) {
                // A missing or unparseable expiry counts as active. A parsed expiry is midnight at
                // the start of that day in local time, so a record expiring on the current day is
                // already inactive once that midnight has passed.
                val expTs = runCatching { dateFmt.parse(expireDate)?.time }.getOrNull()
                expTs == null || expTs > now
            } else {
                true
            }
            // Expired records are dropped here, so the overview lists only current grants.
            if (!isActive) continue
            // When the record has no product_title, the fixed mapping in getProductTitleFromId
            // supplies one, or "Product #N" for an unknown id.
            val productTitle = obj.get("product_title")?.let { safeString(it) }
                ?: getProductTitleFromId(productId)
            // A missing or non-numeric invoice_id gives null rather than failing.
            val invoiceId = obj.get("invoice_id")?.let { safeInt(it) }

            // Any product id outside mainPackageIds counts as an add-on, including ids that are
            // unknown to getProductTitleFromId.
            val isAddon = productId !in mainPackageIds

            // For the three main ids, 353 maps to PREMIUM and 72 to STANDARD, which leaves 82 as
            // BASIC.
            val tier = when {
                isAddon -> PackageTier.ADDON
                productId == 353 -> PackageTier.PREMIUM
                productId == 72 -> PackageTier.STANDARD
                else -> PackageTier.BASIC
            }

            // isActive is true for every entry built here, because inactive records were skipped
            // above.
            val sub = UserSubscription(
                userId = uid,
                productId = productId,
                productTitle = productTitle,
                tier = tier,
                beginDate = beginDate,
                expireDate = expireDate,
                isActive = isActive,
                invoiceId = invoiceId
            )

            // Packages and add-ons are kept apart so the tier and expiry label below come only
            // from main packages.
            if (isAddon) activeAddons.add(sub) else activePackages.add(sub)
        }

        // Deduplicate: per product_id keep the entry with the latest expiry
        val deduped = activePackages
            .groupBy { it.productId }
            .map { (_, group) ->
                group.maxByOrNull { it.expireDate ?: "" } ?: group.first()
            }
        // Expiry strings are compared as text, which matches date order for yyyy-MM-dd values. A
        // record with no expire_date compares as "" and loses to any dated record of the same
        // product.
        val dedupedAddons = activeAddons
            .groupBy { it.productId }
            .map { (_, group) ->
                group.maxByOrNull { it.expireDate ?: "" } ?: group.first()
            }

        // The package with the highest tier rank supplies both the expiry label and currentTier.
        // maxByOrNull keeps the first of equal ranks. With no active packages both values are
        // null, even when add-ons exist.
        val highest = deduped.maxByOrNull { it.tier.rank }

        // userId is the resolved uid, not anything read back from the access records.
        return SubscriptionOverview(
            username = username,
            userId = uid,
            activeSubscriptions = deduped,
            activeAddons = dedupedAddons,
            expiryDateLabel = highest?.expireDate,
            currentTier = highest?.tier
        )
    }

    // ====================================================================
    //  UI product catalog
    // ====================================================================

    private var cachedProducts: List<SubscriptionProduct> = emptyList()

    /**
     * Makes four sequential catalog calls. Any exception from any call leaves the method before
     * cachedProducts is assigned, so the cache keeps its previous list.
     */
    override suspend fun getAvailableProducts(): List<SubscriptionProduct> {
        // Subscriptions come first in the result, followed by add-ons in category order.
        val products = mutableListOf<SubscriptionProduct>()

        // Fetch subscriptions (tier-specific packages)
        val subscriptionProducts = parseCatalogProducts(
            catalogApi.getProductsByCategory(CATEGORY_SUBSCRIPTIONS), isAddon = false
        )
        // Subscription products keep the tier guessed from their title in parseCatalogProducts.
        products.addAll(subscriptionProducts)

        // Fetch add-on categories.
        // Deduplicate add-ons shared across tier-specific calls.
        val addonCategories = listOf(
            Triple(CATEGORY_BASIC_ADDONS, PackageTier.BASIC, AddonCategory.ALL),
            Triple(CATEGORY_STANDARD_ADDONS, PackageTier.STANDARD, AddonCategory.STANDARD),
            Triple(CATEGORY_PREMIUM_ADDONS, PackageTier.PREMIUM, AddonCategory.PREMIUM)
        )

        // A product listed under several add-on categories is added once, with the first
        // category's values. For example, a product in both the basic and premium add-on lists
        // gets AddonCategory.ALL and requiredTier BASIC.
        val seenAddons = mutableSetOf<Int>()
        // The order of the list above is the order of the network calls and the precedence used
        // for duplicates.
        for ((categoryId, baseTier, addonCat) in addonCategories) {
            val addonProducts = parseCatalogProducts(
                catalogApi.getProductsByCategory(categoryId), isAddon = true
            )
            for (p in addonProducts) {
                if (p.id !in seenAddons) {
                    seenAddons.add(p.id)
                    // parseCatalogProducts does not set addonCategory or requiredTier, so they are
                    // filled here from the category being read.
                    products.add(
                        p.copy(addonCategory = addonCat, requiredTier = baseTier)
                    )
                }
            }
        }

        // The add-on count is the number of unique add-ons, after duplicates have been removed.
        Log.d(
            TAG, "loaded ${subscriptionProducts.size} subscriptions, " +
            "${seenAddons.size} addons"
        )
        // The list is cached only after every category has loaded.
        cachedProducts = products
        return products
    }

    // ====================================================================
    //  Access status (direct lookup)
    // ====================================================================

    override suspend fun checkAccessStatus(userId: Int): AccessStatus? {
        // A network or HTTP failure ends the method with null, with no partial status.
        val response = try {
            paymentApi.getAccessStatus(userId)
        } catch (e: Exception) {
            Log.e(TAG, "checkAccessStatus failed", e)
            return null
        }
        // A second try covers parsing, so a malformed body also yields null instead of throwing.
        return try {
            // This return leaves the whole method with null when the body is not a JSON object.
            if (!response.isJsonObject) return null
            val obj = response.asJsonObject
            // A missing or JSON-null "active" means false. A non-boolean value throws and ends in
            // the outer catch as null.
            val active = obj.get("active")?.takeIf { !it.isJsonNull }?.asBoolean ?: false
            val expires = obj.get("expires")?.let { safeString(it) }
            // auto_renew defaults to true when it is missing or null, unlike active, which
            // defaults to false.
            val autoRenew = obj.get("auto_renew")?.takeIf { !it.isJsonNull }?.asBoolean ?: true
            val packageId = obj.get("package_id")?.let { safeInt(it) }

            // Parse all active packages
            val activePackages = mutableListOf<ActivePackage>()
            // If active_packages is missing or is not an array, the list stays empty and the
            // status is still returned.
            if (obj.has("active_packages") && obj.get("active_packages").isJsonArray) {
                for (elem in obj.getAsJsonArray("active_packages")) {
                    // Each entry is parsed on its own, so one bad entry is logged and skipped
                    // while the rest are kept.
                    try {
                        val pkgObj = elem.asJsonObject
                        activePackages.add(
                            ActivePackage(
                                packageId = pkgObj.get("package_id")?.let { safeInt(it) },
                                productId = pkgObj.get("product_id")?.let { safeInt(it) },
                                title = pkgObj.get("title")?.let { safeString(it) },
                                expireDate = pkgObj.get("expire_date")?.let { safeString(it) },
                                statusCode = pkgObj.get("status_code")?.let { if (it.isJsonNull) null else safeInt(it) },
                                active = pkgObj.get("active")?.let { if (it.isJsonNull) null else it.asBoolean },
                                autoRenew = pkgObj.get("auto_renew")?.let { if (it.isJsonNull) null else it.asBoolean },
                                isAddOn = pkgObj.get("is_add_on")?.let { if (it.isJsonNull) null else it.asBoolean },
                                source = pkgObj.get("source")?.let { safeString(it) }
                            )
                        )
                    } catch (e: Exception) {
                        Log.w(TAG, "Failed to parse active_packages entry", e)
                    }
                }
            }
            // The log records only counts and scalar fields, not the package entries themselves.
            Log.d(TAG, "access-status: userId=$userId active=$active expires=$expires autoRenew=$autoRenew packageId=$packageId active_packages=${activePackages.size}")
            // The constructor takes its arguments by position, so they must stay in this order.
            AccessStatus(active, expires, autoRenew, packageId, activePackages)
        } catch (e: Exception) {
            Log.e(TAG, "checkAccessStatus failed", e)
            null
        }
    }

    // ====================================================================
    //  Available cards (saved)
    // ====================================================================

    override suspend fun listSavedCards(userId: Int): CardListResult {
        // Parse and network errors are caught below and turned into CardListResult.Error. Nothing
        // is thrown to the caller.
        return try {
            Log.d(TAG, "listSavedCards: userId=$userId")
            val response = paymentApi.listSavedCards(userId)
            // This return leaves the method directly from inside the try.
            if (!response.isJsonObject) return CardListResult.Error("Invalid response format")
            val obj = response.asJsonObject
            // A body with no "cards" key is a success with an empty list, not an error.
            val cardsArray = obj.getAsJsonArray("cards") ?: return CardListResult.Success(emptyList())
            // Entries without a readable id are dropped. Other fields fall back to fixed defaults
            // instead of discarding the card.
            val cards = cardsArray.mapNotNull { elem ->
                try {
                    val cardObj = elem.asJsonObject
                    // The id is the only required field. return@mapNotNull skips just this
                    // element.
                    val id = cardObj.get("id")?.let { safeString(it) } ?: return@mapNotNull null
                    // The defaults are brand "card", last4 "0000", month and year 0, and isDefault
                    // false.
                    SavedCard(
                        id = id,
                        brand = cardObj.get("brand")?.let { safeString(it) } ?: "card",
                        last4 = cardObj.get("last4")?.let { safeString(it) } ?: "0000",
                        expMonth = cardObj.get("exp_month")?.let { safeInt(it) } ?: 0,
                        expYear = cardObj.get("exp_year")?.let { safeInt(it) } ?: 0,
                        isDefault = cardObj.get("is_default")?.takeIf { !it.isJsonNull }?.asBoolean ?: false
                    )
                } catch (e: Exception) {
                    // A card that fails to parse is logged and left out of the list.
                    Log.e(TAG, "Failed to parse card", e); null
                }
            }
            CardListResult.Success(cards)
        } catch (e: retrofit2.HttpException) {
            // The HTTP branch checks in order: a missing-customer message gives NO_CUSTOMER even
            // when the status is 404, any other 404 is an empty success, and everything else is a
            // generic error.
            Log.e(TAG, "listSavedCards HTTP ${e.code()}")
            // Parse the error body returned by the backend
            val errBody = e.response()?.errorBody()?.string()
            // If the body is empty, not JSON, or has no string "error", the exception is swallowed
            // and errMsg stays null.
            val errMsg = try { gson.fromJson(errBody, com.google.gson.JsonObject::class.java).get("error")?.asString } catch (_: Exception) { null }
            when {
                // A missing customer is surfaced as a distinct signal so callers
                // can treat it as "no cards yet" rather than a generic error.
                isMissingCustomerError(errMsg) -> CardListResult.Error("NO_CUSTOMER")
                // Other 404s are treated as an empty list.
                e.code() == 404 -> CardListResult.Success(emptyList())
                else -> CardListResult.Error("Failed to load cards")
            }
        } catch (e: Exception) {
            Log.e(TAG, "listSavedCards failed", e)
            // Errors that are not HTTP errors are also checked for the missing-customer text, so
            // callers see NO_CUSTOMER either way.
            if (isMissingCustomerError(e.message)) CardListResult.Error("NO_CUSTOMER")
            else CardListResult.Error(e.message ?: "Failed to load cards")
        }
    }

    // ====================================================================
    //  Add card (separate from purchase)
    // ====================================================================

    override suspend fun addCard(
        userId: Int,
        paymentMethodId: String,
        setAsDefault: Boolean
    ): CardActionResult {
        // Every path returns a CardActionResult. HTTP and other failures become Error values.
        return try {
            // The user id is sent under the amember_user_id key, which the other payment bodies in
            // this file also use.
            val body = mapOf(
                "amember_user_id" to userId,
                "payment_method_id" to paymentMethodId,
                "set_as_default" to setAsDefault
            )
            Log.d(TAG, "addCard: userId=$userId pm=$paymentMethodId default=$setAsDefault")
            // The response carries no card details that are read here.
            val response = paymentApi.addCard(body)
            // When the body is not an object, the result is treated as success.
            if (response.isJsonObject) {
                val obj = response.asJsonObject
                // Only a present, non-null "error" that can be read as a string marks failure. A
                // JSON-null error counts as success.
                if (obj.get("error")?.let {
                    safeString(it)
                } != null) {
                    // The !! cannot fail because the same lookup returned non-null one line
                    // earlier.
                    CardActionResult.Error(obj.get("error")?.let {
                        safeString(it)
                    }!!)
                } else {
                    // The returned card is built from the request, not the server reply: its id is
                    // paymentMethodId, and brand, last4 and expiry are fixed values. Real card
                    // details come only from listSavedCards.
                    CardActionResult.Success(
                        SavedCard(
                            id = paymentMethodId,
                            brand = "card",
                            last4 = "****",
                            expMonth = 1,
                            expYear = 2099,
                            isDefault = setAsDefault
                        )
                    )
                }
            } else {
                // On a non-object reply the card id is the fixed literal, not paymentMethodId.
                CardActionResult.Success(
                    SavedCard(
                        id = "pm_dummy",
                        brand = "card",
                        last4 = "****",
                        expMonth = 1,
                        expYear = 2099,
                        isDefault = setAsDefault
                    )
                )
            }
        } catch (e: retrofit2.HttpException) {
            // The error body can be read only once, so it is kept in a variable for both the log
            // and the parse.
            val errBody = e.response()?.errorBody()?.string()
            Log.e(TAG, "addCard HTTP ${e.code()}: $errBody")
            // A JSON-null "error" makes asString throw, which is caught here, leaving errMsg null
            // and the status-code message in use.
            val errMsg = try { gson.fromJson(errBody, com.google.gson.JsonObject::class.java).get("error")?.asString } catch (_: Exception) { null }
            // The HTTP status is included only when the body gave no message, for example "Failed
            // to add card (402)".
            CardActionResult.Error(errMsg ?: "Failed to add card (${e.code()})")
        } catch (e: Exception) {
            Log.e(TAG, "addCard failed", e)
            CardActionResult.Error(e.message ?: "Failed to add card")
        }
    }

    // ====================================================================
    //  Set default card
    // ====================================================================

    override suspend fun setDefaultCard(
        userId: Int,
        paymentMethodId: String
    ): CardActionResult {
        return try {
            val body = mapOf(
                "amember_user_id" to userId,
                "payment_method_id" to paymentMethodId
            )
            Log.d(TAG, "setDefaultCard: userId=$userId pm=$paymentMethodId")
            val response = paymentApi.setDefaultCard(body)
            // As in addCard, a reply that is not an object is treated as success.
            if (response.isJsonObject) {
                val obj = response.asJsonObject
                if (obj.get("error")?.let {
                    safeString(it)
                } != null) {
                    CardActionResult.Error(obj.get("error")?.let {
                        safeString(it)
                    }!!)
                } else {
                    // isDefault is always true in the returned card, because the request asked for
                    // this card to become the default.
                    CardActionResult.Success(
                        SavedCard(
                            id = paymentMethodId,
                            brand = "card",
                            last4 = "****",
                            expMonth = 1,
                            expYear = 2099,
                            isDefault = true
                        )
                    )
                }
            } else {
                CardActionResult.Success(
                    SavedCard(
                        id = paymentMethodId,
                        brand = "card",
                        last4 = "****",
                        expMonth = 1,
                        expYear = 2099,
                        isDefault = true
                    )
                )
            }
        } catch (e: retrofit2.HttpException) {
            val errBody = e.response()?.errorBody()?.string()
            Log.e(TAG, "setDefaultCard HTTP ${e.code()}: $errBody")
            // Unlike addCard, this uses safeString, so a JSON-null error yields null instead of
            // throwing inside the try.
            val errMsg = try { gson.fromJson(errBody, com.google.gson.JsonObject::class.java).get("error")?.let { safeString(it) } } catch (_: Exception) { null }
            // The status code appears only in the fallback message.
            CardActionResult.Error(errMsg ?: "Failed to update default card (${e.code()})")
        } catch (e: Exception) {
            Log.e(TAG, "setDefaultCard failed", e)
            CardActionResult.Error(e.message ?: "Failed to update default card")
        }
    }

    // ====================================================================
    //  Delete card
    // ====================================================================

    override suspend fun deleteCard(
        userId: Int,
        paymentMethodId: String
    ): CardActionResult {
        return try {
            val body = mapOf(
                "amember_user_id" to userId,
                "payment_method_id" to paymentMethodId
            )
            Log.d(TAG, "deleteCard: userId=$userId pm=$paymentMethodId")
            // The same error-field rule as addCard applies to this reply.
            val response = paymentApi.deleteCard(body)
            // Only treat it as a failure when an explicit `error` field is present.
            if (response.isJsonObject) {
                val obj = response.asJsonObject
                // The reply's only field read is "error", so success carries a fixed placeholder
                // card instead of details of the removed one.
                val errMsg = obj.get("error")?.let { safeString(it) }
                if (errMsg != null) CardActionResult.Error(errMsg)
                else {
                    CardActionResult.Success(
                        SavedCard(
                            id = "pm_deleted", brand = "card", last4 = "****",
                            expMonth = 1, expYear = 2099, isDefault = false
                        )
                    )
                }
            } else {
                // A reply that is not an object counts as a successful delete.
                CardActionResult.Success(
                    SavedCard(
                        id = "pm_deleted", brand = "card", last4 = "****",
                        expMonth = 1, expYear = 2099, isDefault = false
                    )
                )
            }
        } catch (e: retrofit2.HttpException) {
            val errBody = e.response()?.errorBody()?.string()
            Log.e(TAG, "deleteCard HTTP ${e.code()}: $errBody")
            // safeString is used here, so a JSON-null error leaves errMsg null.
            val errMsg = try { gson.fromJson(errBody, com.google.gson.JsonObject::class.java).get("error")?.let { safeString(it) } } catch (_: Exception) { null }
            when {
                // Any server message containing "default" (case-sensitive) is replaced by this
                // fixed guidance. Other messages pass through unchanged.
                errMsg != null && errMsg.contains("default") ->
                    CardActionResult.Error("Cannot delete the default card. Set another card as default first.")
                // When the error body has no readable message, the status code is shown instead.
                errMsg != null ->
                    CardActionResult.Error(errMsg)
                else ->
                    CardActionResult.Error("Failed to delete card (${e.code()})")
            }
        } catch (e: Exception) {
            Log.e(TAG, "deleteCard failed", e)
            CardActionResult.Error(e.message ?: "Failed to delete card")
        }
    }

    // ====================================================================
    //  Purchase / subscribe with selected card
    // ====================================================================

    override suspend fun purchaseProduct(
        username: String,
        password: String,
        productId: Int,
        firstCharge: Double?
    ): SubscriptionActionResult {
        // The body has no payment_method_id, unlike subscribeWithCard, so the charge depends on
        // what the server already holds for the user.
        return try {
            // getUserId runs inside the try, so its failures become an Error result instead of
            // escaping.
            val uid = getUserId(username)
            if (uid == null) {
                // This return exits the method from inside the try block.
                return SubscriptionActionResult.Error("User not found")
            }
            // A mutable map is used so first_charge can be left out entirely rather than sent as
            // null.
            val body = mutableMapOf<String, Any>()
            body["amember_user_id"] = uid
            body["product_id"] = productId
            // first_charge is sent only when the caller gives one, for example the prorated amount
            // from getProration.
            if (firstCharge != null) body["first_charge"] = firstCharge
            Log.d(TAG, "resubscribe: userId=$uid productId=$productId")
            val response = paymentApi.resubscribe(body)
            // parsePaymentResponse decides success from the error and requires_action fields.
            parsePaymentResponse(response)
        } catch (e: retrofit2.HttpException) {
            val errBody = e.response()?.errorBody()?.string()
            Log.e(TAG, "resubscribe HTTP ${e.code()}: $errBody")
            // A JSON-null or missing "error" leaves errMsg null, and the status-code message is
            // used.
            val errMsg = try { gson.fromJson(errBody, com.google.gson.JsonObject::class.java).get("error")?.asString } catch (_: Exception) { null }
            when {
                // No saved payment method for this user
                errMsg != null && errMsg.contains("No saved payment method") -> SubscriptionActionResult.Error("NO_CARD")
                // The NO_CARD check comes first, so a message matching both gives NO_CARD.
                isMissingCustomerError(errMsg) -> SubscriptionActionResult.Error("NO_CUSTOMER")
                // Other server messages are passed to the caller unchanged.
                errMsg != null -> SubscriptionActionResult.Error(errMsg)
                else -> SubscriptionActionResult.Error("Payment failed (${e.code()})")
            }
        } catch (e: Exception) {
            Log.e(TAG, "purchaseProduct failed", e)
            SubscriptionActionResult.Error(e.message ?: "Purchase failed")
        }
    }

    /**
     * This follows purchaseProduct but also sends the chosen payment_method_id.
     */
    override suspend fun subscribeWithCard(
        username: String,
        password: String,
        productId: Int,
        paymentMethodId: String,
        firstCharge: Double?
    ): SubscriptionActionResult {
        return try {
            val uid = getUserId(username)
            if (uid == null) {
                return SubscriptionActionResult.Error("User not found")
            }
            val body = mutableMapOf<String, Any>()
            body["amember_user_id"] = uid
            body["product_id"] = productId
            // The card id is sent as given, with no check against listSavedCards.
            body["payment_method_id"] = paymentMethodId
            if (firstCharge != null) body["first_charge"] = firstCharge
            Log.d(TAG, "subscribe: userId=$uid productId=$productId pm=$paymentMethodId")
            val response = paymentApi.subscribe(body)
            parsePaymentResponse(response)
        } catch (e: retrofit2.HttpException) {
            val errBody = e.response()?.errorBody()?.string()
            Log.e(TAG, "subscribe HTTP ${e.code()}: $errBody")
            val errMsg = try { gson.fromJson(errBody, com.google.gson.JsonObject::class.java).get("error")?.asString } catch (_: Exception) { null }
            when {
                // Only the missing-customer case is mapped to a code here. There is no NO_CARD
                // check, because a card is supplied.
                isMissingCustomerError(errMsg) -> SubscriptionActionResult.Error("NO_CUSTOMER")
                else -> SubscriptionActionResult.Error(errMsg ?: "Subscription failed (${e.code()})")
            }
        } catch (e: Exception) {
            Log.e(TAG, "subscribeWithCard failed", e)
            SubscriptionActionResult.Error(e.message ?: "Subscription failed")
        }
    }

    // ====================================================================
    //  Update card / payment method
    // ====================================================================

    override suspend fun updateCard(
        username: String,
        paymentMethodId: String
    ): SubscriptionActionResult {
        // The username is resolved to a user id before the update request is sent.
        return try {
            val uid = getUserId(username)
            if (uid == null) {
                return SubscriptionActionResult.Error("User not found")
            }
            // Only the user and payment method are sent. The request names no product.
            val body = mapOf("amember_user_id" to uid, "payment_method_id" to paymentMethodId)
            Log.d(TAG, "updateCard: userId=$uid pm=$paymentMethodId")
            val response = paymentApi.updateCard(body)
            // The success rule is the same as for the card actions: only a readable "error" field
            // means failure.
            if (response.isJsonObject) {
                val obj = response.asJsonObject
                if (obj.get("error")?.let {
                    safeString(it)
                } != null) {
                    SubscriptionActionResult.Error(obj.get("error")?.let {
                        safeString(it)
                    }!!)
                } else {
                    // An object reply and a non-object reply both succeed, with slightly different
                    // messages.
                    SubscriptionActionResult.Success("Card updated successfully!")
                }
            } else {
                SubscriptionActionResult.Success("Card updated.")
            }
        } catch (e: retrofit2.HttpException) {
            val errBody = e.response()?.errorBody()?.string()
            Log.e(TAG, "updateCard HTTP ${e.code()}: $errBody")
            val errMsg = try { gson.fromJson(errBody, com.google.gson.JsonObject::class.java).get("error")?.asString } catch (_: Exception) { null }
            when {
                // A missing-customer message becomes NO_CUSTOMER. Other messages pass through, or
                // the status code is used.
                isMissingCustomerError(errMsg) -> SubscriptionActionResult.Error("NO_CUSTOMER")
                else -> SubscriptionActionResult.Error(errMsg ?: "Failed to update card (${e.code()})")
            }
        } catch (e: Exception) {
            Log.e(TAG, "updateCard failed", e)
            SubscriptionActionResult.Error(e.message ?: "Failed to update card")
        }
    }

    // ====================================================================
    //  Cancel subscription
    // ====================================================================

    override suspend fun cancelSubscription(
        username: String,
        password: String,
        productId: Int,
        revokeAccess: Boolean
    ): SubscriptionActionResult {
        return try {
            val uid = getUserId(username)
            if (uid == null) {
                return SubscriptionActionResult.Error("User not found")
            }
            // revoke_access is passed to the server as given.
            val body = mapOf("amember_user_id" to uid, "product_id" to productId, "revoke_access" to revokeAccess)

            Log.d(TAG, "cancel-package: userId=$uid productId=$productId")
            val response = paymentApi.cancelSubscription(body)

            // The success message always says access remains until expiry, whatever revokeAccess
            // was.
            parsePaymentResponse(response, successMessage = "Subscription cancelled. Access remains until expiry date.")
        } catch (e: retrofit2.HttpException) {
            val errBody = e.response()?.errorBody()?.string()
            Log.e(TAG, "cancel-package HTTP ${e.code()}: $errBody")
            val errMsg = try { gson.fromJson(errBody, com.google.gson.JsonObject::class.java).get("error")?.let { safeString(it) } } catch (_: Exception) { null }
            // A JSON-null error is read as null here, so the status-code message is used.
            SubscriptionActionResult.Error(errMsg ?: "Cancellation failed (${e.code()})")
        } catch (e: Exception) {
            Log.e(TAG, "cancelSubscription failed", e)
            SubscriptionActionResult.Error(e.message ?: "Cancellation failed")
        }
    }

    // ====================================================================
    //  Proration preview (upgrade credit calculation)
    // ====================================================================

    override suspend fun getProration(
        userId: Int,
        fromProductId: Int,
        toProductId: Int
    ): ProrationInfo? {
        // A network or HTTP failure returns null without a partial result.
        val response = try {
            paymentApi.getProration(userId, fromProductId, toProductId)
        } catch (e: Exception) {
            Log.e(TAG, "getProration failed", e)
            return null
        }
        return try {
            if (!response.isJsonObject) {
                Log.w(TAG, "getProration: non-object response=${response}")
                return null
            }
            val obj = response.asJsonObject
            // Fields are read from a nested "data" object when one is present, and otherwise from
            // the top level, so both reply shapes work.
            val data = if (obj.has("data") && obj.get("data")?.isJsonObject == true)
                obj.getAsJsonObject("data") else obj
            // days_remaining is the only required field. If both spellings are missing or
            // non-numeric, the whole preview is null.
            val days = data.get("days_remaining")?.let {
                safeInt(it)
            } ?: data.get("daysRemaining")?.let {
                safeInt(it)
            } ?: return null
            // The snake_case key is tried first, then camelCase, and then 0.0. For example
            // {"currentDailyRate": 1.5} gives 1.5, and a missing rate gives 0.0.
            val rate = data.get("current_daily_rate")?.let {
                safeDouble(it)
            } ?: data.get("currentDailyRate")?.let {
                safeDouble(it)
            }
                ?: 0.0
            val credit = data.get("credit_amount")?.let {
                safeDouble(it)
            } ?: data.get("creditAmount")?.let {
                safeDouble(it)
            }
                ?: 0.0
            val newPrice = data.get("new_price")?.let {
                safeDouble(it)
            } ?: data.get("newPrice")?.let {
                safeDouble(it)
            }
                ?: 0.0
            // prorated_first_charge is read with the same fallbacks. A missing value gives 0.0,
            // not null.
            val firstCharge = data.get("prorated_first_charge")?.let {
                safeDouble(it)
            }
                ?: data.get("proratedFirstCharge")?.let { safeDouble(it) }
                ?: 0.0
            // getAsJsonObject returns null when the key is absent, so the title falls through to
            // "". A key that is present but not an object throws, and the catch below returns
            // null.
            val fromTitle = data.getAsJsonObject("from_product")?.get("title")?.let { safeString(it) }
                ?: data.getAsJsonObject("fromProduct")?.get("title")?.let { safeString(it) }
                ?: ""
            val toTitle = data.getAsJsonObject("to_product")?.get("title")?.let { safeString(it) }
                ?: data.getAsJsonObject("toProduct")?.get("title")?.let { safeString(it) }
                ?: ""
            // The raw object is logged in full next to the parsed values.
            Log.d(TAG, "getProration: userId=$userId from=$fromProductId to=$toProductId days=$days credit=$credit firstCharge=$firstCharge raw=$obj")
            // The constructor takes its arguments by position: days, rate, credit, new price,
            // first charge, then the titles.
            ProrationInfo(days, rate, credit, newPrice, firstCharge, fromTitle, toTitle)

        } catch (e: Exception) {
            Log.e(TAG, "getProration failed", e)
            null
        }
    }

    // ====================================================================
    //  Helpers
    // ====================================================================

    /**
     * Fallback product title for an access record that has no product_title.
     */
    private fun getProductTitleFromId(productId: Int): String {
        // Any id not listed gives a generic label, for example 999 becomes "Product #999".
        return when (productId) {
            82  -> "Basic"
            72  -> "Standard"
            353 -> "Premium"
            370 -> "1 Extra IP Add-on"
            363 -> "Exclusive True 4K"
            367 -> "Series Add-on"
            355, 360 -> "On Demand Feature"
            378 -> "Adult Channels Add-on"
            381 -> "Everything Add-on"
            383 -> "Privacy Mode"
            else -> "Product #$productId"
        }
    }

    /**
     * Strip bracket tags from catalog product titles so the UI displays a clean name.
     *
     * Removes: [$...], [£...], [€...], [Monthly], [Yearly], [Instant
     * Activation...], [US], tags containing "Rec", [None refundable],
     * and collapses repeated whitespace.
     */
    private fun cleanTitle(title: String): String {
        // Each kind of tag is removed in its own pass, and the leftover spaces are collapsed at
        // the end. For example "Standard [monthly]  [US]" becomes "Standard".
        var cleaned = title
        // Remove bracket tags: [$...] [£...] [€...] [Monthly] [Yearly] [Instant Activation...] [US] [...Rec...]
        cleaned = cleaned.replace(Regex("\\[\\$[^]]*]"), "")
        cleaned = cleaned.replace(Regex("\\[£[^]]*]"), "")
        cleaned = cleaned.replace(Regex("\\[€[^]]*]"), "")
        cleaned = cleaned.replace(Regex("\\[Monthly]", RegexOption.IGNORE_CASE), "")
        cleaned = cleaned.replace(Regex("\\[Yearly]", RegexOption.IGNORE_CASE), "")
        cleaned = cleaned.replace(Regex("\\[Instant Activation[^]]*]", RegexOption.IGNORE_CASE), "")
        cleaned = cleaned.replace(Regex("\\[US]", RegexOption.IGNORE_CASE), "")
        // Any bracket tag containing "rec" in any letter case is removed, not just one fixed tag.
        cleaned = cleaned.replace(Regex("\\[[^]]*Rec[^]]*]", RegexOption.IGNORE_CASE), "")
        cleaned = cleaned.replace(Regex("\\[None refundable]", RegexOption.IGNORE_CASE), "")
        // Remove multiple spaces
        cleaned = cleaned.replace(Regex("\\s+"), " ")
        // trim removes the space left where a tag started or ended the title.
        return cleaned.trim()
    }

    /**
     * Detect "no customer" style error messages.
     */
    private fun isMissingCustomerError(errMsg: String?): Boolean {
        // A null message, meaning no error text could be read, is never a missing-customer case.
        if (errMsg == null) return false
        // The match is a case-sensitive substring check anywhere in the message.
        return errMsg.contains("No such customer")
    }

    /**
     * Reduces the several reply shapes to one list. Any other JSON, such as a primitive or null,
     * gives an empty list.
     */
    private fun extractArray(response: JsonElement): List<JsonElement> {
        return when {
            // A top-level array is used as it is.
            response.isJsonArray -> response.asJsonArray.toList()
            response.isJsonObject -> {
                val obj = response.asJsonObject
                when {
                    // _embedded is checked before items, and both before _total. A key that is
                    // present but not an array throws out of this method.
                    obj.has("_embedded") -> obj.getAsJsonArray("_embedded")?.toList() ?: emptyList()
                    obj.has("items") -> obj.getAsJsonArray("items")?.toList() ?: emptyList()
                    // The values of an object keyed by index are used in numeric key order. For
                    // example {"_total":2,"1":{...},"0":{...}} gives [the "0" entry, the "1"
                    // entry]. Non-numeric keys sort last, and values that are not objects are
                    // skipped.
                    obj.has("_total") -> obj.entrySet()
                        .filter { it.key != "_total" && it.value.isJsonObject }
                        .sortedBy { it.key.toIntOrNull() ?: Int.MAX_VALUE }
                        .map { it.value }
                    else -> listOf(obj)
                }
            }
            else -> emptyList()
        }
    }

    /**
     * Reads one catalog reply into products. isAddon fixes the tier to ADDON and is copied into
     * each product.
     */
    private fun parseCatalogProducts(
        response: JsonElement,
        isAddon: Boolean
    ): List<SubscriptionProduct> {
        // A reply that is not an object yields no products, without an error.
        if (!response.isJsonObject) return emptyList()
        val obj = response.asJsonObject
        // "ok" must be present and true. A missing flag or a false flag both give an empty list.
        val ok = obj.get("ok")?.asBoolean ?: return emptyList()
        if (!ok) return emptyList()
        val productsArray = obj.getAsJsonArray("products") ?: return emptyList()

        // An element that is not an object throws and ends the whole call. A product without an id
        // is skipped.
        return productsArray.mapNotNull { elem ->
            val prod = elem.asJsonObject
            val id = prod.get("product_id")?.asInt ?: return@mapNotNull null
            val title = prod.get("title")?.asString ?: ""
            val description = prod.get("description")?.asString ?: ""
            // Without a price object, the price is 0.0, the period is "" and the product is not
            // recurring.
            val priceObj = prod.getAsJsonObject("price")
            val firstPrice = priceObj?.get("first_price")?.asDouble ?: 0.0
            val secondPrice = priceObj?.get("second_price")?.let {
                if (it.isJsonNull) null else it.asDouble
            }
            val firstPeriod = priceObj?.get("first_period")?.asString ?: ""
            val isRecurring = priceObj?.get("is_recurring")?.asBoolean ?: false

            val billingCycle = parseBillingCycle(firstPeriod, isRecurring)
            // The sale price applies only to recurring products with a second price between zero
            // and the first price. For example first 20.0 and second 15.0 gives price 15.0 with
            // originalPrice 20.0, while a second price of 25.0 gives price 20.0 and no
            // originalPrice.
            val isOnSale = isRecurring && secondPrice != null && secondPrice > 0.0 &&
                secondPrice < firstPrice
            // The !! holds because isOnSale is true only when secondPrice is non-null.
            val activePrice = if (isOnSale) secondPrice!! else firstPrice
            // The tier is guessed from the raw title before cleaning, with a case-sensitive match,
            // so only lower-case "premium" or "standard" changes it.
            val tier = when {
                isAddon -> PackageTier.ADDON
                title.contains("premium") -> PackageTier.PREMIUM
                title.contains("standard") -> PackageTier.STANDARD
                else -> PackageTier.BASIC
            }

            // The currency is always set to "USD", whatever the catalog contains.
            SubscriptionProduct(
                id = id,
                title = cleanTitle(title),
                description = description,
                price = activePrice,
                currency = "USD",
                billingCycle = billingCycle,
                tier = tier,
                isAddon = isAddon,
                features = parseFeatures(description),
                isRecurring = isRecurring,
                originalPrice = if (isOnSale) firstPrice else null
            )
        }
    }

    /**
     * Maps a period code to a label. A product that is not recurring is "one-time" whatever its
     * period.
     */
    private fun parseBillingCycle(period: String, isRecurring: Boolean): String {
        if (!isRecurring) return "one-time"
        return when {
            // "1y" and "12m" both mean yearly.
            period == "1y" || period == "12m" -> "yearly"
            period == "6m" -> "semi-annual"
            period == "3m" -> "quarterly"
            period == "1m" -> "monthly"
            // A period containing "-" is labelled one-time. Any other unknown code, for example
            // "2m", falls through to monthly.
            period.contains("-") -> "one-time"
            else -> "monthly"
        }
    }

    /**
     * Splits a plain-text or HTML description into at most six feature lines.
     */
    private fun parseFeatures(desc: String): List<String> {
        if (desc.isBlank()) return emptyList()
        // Text is split on line breaks and list tags, then any leftover tags are stripped. For
        // example "<ul><li>HD streams</li><li>TV</li></ul>" gives ["HD streams"], because "TV" is
        // three characters or fewer and is dropped.
        return desc.split("\n", "\r\n", "<br>", "<br/>", "<li>")
            .map { it.replace(Regex("<[^>]+>"), "").trim() }
            .filter { it.isNotBlank() && it.length > 3 }
            .take(6)
    }

    /**
     * Shared by the purchase, subscribe and cancel calls. successMessage lets cancelSubscription
     * change the success text.
     */
    private fun parsePaymentResponse(
        response: JsonElement,
        successMessage: String = "Payment processed successfully!"
    ): SubscriptionActionResult {
        // Here a reply that is not an object is an error, unlike the card actions, which treat it
        // as success.
        if (!response.isJsonObject) return SubscriptionActionResult.Error("Unexpected response")
        val obj = response.asJsonObject
        val errMsg = obj.get("error")?.let { safeString(it) }
        // A missing or null requires_action means false.
        val requiresAction = obj.get("requires_action")?.takeIf { !it.isJsonNull }?.asBoolean ?: false

        // Checks run in order: missing customer, then any other error text, then requires_action.
        // A reply that needs extra authentication is reported as an Error even when it has no
        // error field.
        return when {
            isMissingCustomerError(errMsg) -> SubscriptionActionResult.Error("NO_CUSTOMER")
            errMsg != null -> SubscriptionActionResult.Error(errMsg)
            requiresAction -> SubscriptionActionResult.Error("Additional authentication required. Please complete payment on the website.")
            else -> SubscriptionActionResult.Success(successMessage)
        }
    }

}

/** Reads a double, falling back to parsing the string form; null when neither works. */
private fun safeDouble(json: JsonElement): Double? {
    // JSON null is checked first so it yields null rather than failing inside the numeric read.
    if (json.isJsonNull) return null
    // If the numeric read fails, the string form is parsed instead; if both fail, the result is
    // null rather than an exception.
    return runCatching { json.asDouble }.getOrElse {
        runCatching { json.asString.toDouble() }.getOrNull()
    }
}

/** Reads an int, falling back to parsing the string form; null when neither works. */
private fun safeInt(json: JsonElement): Int? {
    // JSON null is handled before the numeric read. An object gives null, because both the numeric
    // read and asString throw for it.
    if (json.isJsonNull) return null
    return runCatching { json.asInt }.getOrElse {
        runCatching { json.asString.toInt() }.getOrNull()
    }
}

/**
 * Null for JSON null, or when the element has no string form.
 */
private fun safeString(json: JsonElement): String? {
    // A numeric primitive gives its text form, for example 42 becomes "42". An object or array
    // element usually gives null.
    if (json.isJsonNull) return null
    return runCatching { json.asString }.getOrNull()
}
