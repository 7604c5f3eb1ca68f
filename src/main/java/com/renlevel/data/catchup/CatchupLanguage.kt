/*
 * Four languages, each with a display label and a lowercase cfg key.
 */
package com.renlevel.data.catchup

enum class CatchupLanguage(val label: String, val cfg: String) {
    Tamil("Tamil", "tamil"),
    Telugu("Telugu", "telugu"),
    Malayalam("Malayalam", "malayalam"),
    Hindi("Hindi", "hindi")
}
