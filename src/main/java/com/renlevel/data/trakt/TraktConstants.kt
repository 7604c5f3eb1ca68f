/*
 * Groups the client identifiers and Trakt API base URL as constants.
 */
package com.renlevel.data.trakt

object TraktConstants {

    const val CLIENT_ID = "YOUR_TRAKT_CLIENT_ID"
    const val CLIENT_SECRET = "YOUR_TRAKT_CLIENT_SECRET"
    const val BASE_URL = "https://api.trakt.tv/"
}
