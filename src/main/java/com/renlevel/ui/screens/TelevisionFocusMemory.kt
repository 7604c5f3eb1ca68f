package com.renlevel.ui.screens

/**
 * The channel, source and list position last focused in each live TV list, so returning to a
 * category or language lands on the same channel. lastChannelKey is the channel focused last in any
 * list.
 */
class TelevisionFocusMemory {
    var lastChannelKey: String? = null

    var currentlyWatchingChannelKey: String? = null
    var currentlyWatchingSourceKey: String? = null
    var currentlyWatchingChannelIndex: Int = 0

    var favouritesChannelKey: String? = null
    var favouritesSourceKey: String? = null
    var favouritesChannelIndex: Int = 0

    var premiumChannelKey: String? = null
    var premiumSourceKey: String? = null
    var premiumChannelIndex: Int = 0

    var customChannelKey: String? = null
    var customSourceKey: String? = null
    var customChannelIndex: Int = 0

    var tamilChannelKey: String? = null
    var tamilSourceKey: String? = null
    var tamilChannelIndex: Int = 0

    var teluguChannelKey: String? = null
    var teluguSourceKey: String? = null
    var teluguChannelIndex: Int = 0

    var malayalamChannelKey: String? = null
    var malayalamSourceKey: String? = null
    var malayalamChannelIndex: Int = 0

    var hindiChannelKey: String? = null
    var hindiSourceKey: String? = null
    var hindiChannelIndex: Int = 0
}
