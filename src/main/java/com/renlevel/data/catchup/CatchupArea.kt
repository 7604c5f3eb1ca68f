/*
 * Seven constants naming catchup areas, from language rows to placeholders.
 */
package com.renlevel.data.catchup

enum class CatchupArea {
    LANGUAGE_ROW,
    CHANNELS_ROW,
    DATES_ROW,
    EPISODES_ROW,
    POPULAR_CHANNELS,
    PLACEHOLDER,
    SERIES_ROW
}
