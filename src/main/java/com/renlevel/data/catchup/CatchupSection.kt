/*
 * Three catchup sections, each carrying its own label text.
 */
package com.renlevel.data.catchup

enum class CatchupSection(val label: String) {
    Channels("14 days VOD"),
    Hotstar("Popular Catchup"),
    Series("Premium Content");
}
