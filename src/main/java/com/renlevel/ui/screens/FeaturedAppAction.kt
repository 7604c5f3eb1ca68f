package com.renlevel.ui.screens

/**
 * What opening a featured card does: show a QR link or install an APK.
 */
internal sealed class FeaturedAppAction {
    data class QrLink(
        val url: String?,
        val kind: FeaturedQrKind,
    ) : FeaturedAppAction()

    data class InstallableApk(
        val packageName: String,
        val downloadUrl: String,
    ) : FeaturedAppAction()
}

/** What a featured card's QR code opens: an app download or a web page. */
internal enum class FeaturedQrKind { APP, PAGE }
