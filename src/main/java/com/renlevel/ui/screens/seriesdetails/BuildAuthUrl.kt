package com.renlevel.ui.screens.seriesdetails

import android.net.Uri

/** An episode's play URL with the viewer's login added as the play endpoint takes it; null when the episode has no URL. */
fun buildAuthUrl(url: String?, username: String, password: String): String? =
    url?.takeIf { it.isNotBlank() }?.let {
        Uri.parse(it).buildUpon().appendQueryParameter("username", username).appendQueryParameter("password", password).build().toString()
    }
