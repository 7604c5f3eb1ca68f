package com.renlevel.data.notifications

/**
 * Данные баннера, показываемого поверх интерфейса приложения.
 */
data class InAppPushBanner(
    val title: String,
    val body: String,
    val messageId: String = "",
    /**
     * Адрес картинки для баннера, если есть.
     */
    val imageUrl: String? = null
)
