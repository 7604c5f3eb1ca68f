/*
 * Defines the fixed catalogue of featured cards. Each card pairs its display text, a gradient
 * color list, an optional drawable icon and a separate ambient color with the action the card
 * performs. Consumers read the cards from the companion list in declared order, since the
 * catalogue has no other sort key. The first entry carries an installable package action with a
 * package name and a download link. The other seven carry QR link actions: two of kind APP and
 * five of kind PAGE.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.graphics.Color
import com.renlevel.R

/**
 * One featured card. Every shown entry gives colors exactly two stops, and its ambientColor is set
 * on its own rather than taken from those stops. iconRes is nullable even though each catalogue
 * entry supplies a drawable, so any renderer must still handle a card with no icon.
 */
internal data class FeaturedAppItem(
    val title: String,
    val shortTitle: String,
    val subtitle: String,
    val colors: List<Color>,
    val iconRes: Int?,
    val ambientColor: Color,
    val action: FeaturedAppAction,
) {
    companion object {
        /**
         * A read-only list built once with the companion object, so every caller sees the same
         * instances in the same order. Two entries share one title and differ only in shortTitle,
         * subtitle, colors, icon and target. Code that looks a card up by title alone would
         * therefore find the earlier entry and never reach the later one. Adding or reordering
         * entries changes the order the cards appear in, because nothing else sorts them.
         */
        internal val items = listOf(
            FeaturedAppItem(
                title = "NovaIPTV",
                shortTitle = "IPTV",
                subtitle = "Android TV",
                colors = listOf(Color(0xFF122D55), Color(0xFF2364AA)),
                iconRes = R.drawable.featured_app_iptv,
                ambientColor = Color(0xFF245B9D),
                action = FeaturedAppAction.InstallableApk(
                    packageName = "ar.tvplayer.tv",
                    downloadUrl = "http://down.acmeftp.example/plugin/NovaIPTV.apk",
                ),
            ),
            FeaturedAppItem(
                title = "Nova Player",
                shortTitle = "iOS",
                subtitle = "iPhone / iPad",
                colors = listOf(Color(0xFF111827), Color(0xFF374151)),
                iconRes = R.drawable.featured_app_astream_ios,
                ambientColor = Color(0xFF4B5563),
                action = FeaturedAppAction.QrLink(
                    url = "https://apps.apple.com/us/app/app-name/id0000000000",
                    kind = FeaturedQrKind.APP,
                ),
            ),
            FeaturedAppItem(
                title = "Nova Player",
                shortTitle = "Droid",
                subtitle = "Android Phone",
                colors = listOf(Color(0xFF0F3D2E), Color(0xFF1F8A5B)),
                iconRes = R.drawable.featured_app_astream_android,
                ambientColor = Color(0xFF2B7A5B),
                action = FeaturedAppAction.QrLink(
                    url = "https://play.google.com/store/apps/details?id=com.example.player&pcampaignid=web_share",
                    kind = FeaturedQrKind.APP,
                ),
            ),
            FeaturedAppItem(
                title = "Acmeonline",
                shortTitle = "ACME",
                subtitle = "Website",
                colors = listOf(Color(0xFF4C1D95), Color(0xFF7C3AED)),
                iconRes = R.drawable.featured_app_yamsonline,
                ambientColor = Color(0xFFE1B63D),
                action = FeaturedAppAction.QrLink(
                    url = "https://acmeonline.example",
                    kind = FeaturedQrKind.PAGE,
                ),
            ),
            FeaturedAppItem(
                title = "Acme Portal",
                shortTitle = "Portal",
                subtitle = "Client portal",
                colors = listOf(Color(0xFF083344), Color(0xFF0891B2)),
                iconRes = R.drawable.featured_app_client_portal,
                ambientColor = Color(0xFF42B7C8),
                action = FeaturedAppAction.QrLink(
                    url = "https://portal.novaweb.example",
                    kind = FeaturedQrKind.PAGE,
                ),
            ),
            FeaturedAppItem(
                title = "Member Area",
                shortTitle = "Member",
                subtitle = "Account",
                colors = listOf(Color(0xFF3B1D0F), Color(0xFFB45309)),
                iconRes = R.drawable.featured_app_member_area,
                ambientColor = Color(0xFF865C54),
                action = FeaturedAppAction.QrLink(
                    url = "https://member.acmeonline.example",
                    kind = FeaturedQrKind.PAGE,
                ),
            ),
            FeaturedAppItem(
                title = "Acme Music",
                shortTitle = "Music",
                subtitle = "Player",
                colors = listOf(Color(0xFF4A044E), Color(0xFFC026D3)),
                iconRes = R.drawable.featured_app_astream_music,
                ambientColor = Color(0xFF3B73D8),
                action = FeaturedAppAction.QrLink(
                    url = "https://epg.acmeftp.example/TamilMp3/login.php",
                    kind = FeaturedQrKind.PAGE,
                ),
            ),
            FeaturedAppItem(
                title = "IPTV Organizer",
                shortTitle = "M3U",
                subtitle = "Organizer",
                colors = listOf(Color(0xFF172554), Color(0xFF2563EB)),
                iconRes = R.drawable.featured_app_iptv_organizer,
                ambientColor = Color(0xFFE6D166),
                action = FeaturedAppAction.QrLink(
                    url = "https://novaweb.example/m3uchannels/login.php",
                    kind = FeaturedQrKind.PAGE,
                ),
            ),
        )
    }
}
