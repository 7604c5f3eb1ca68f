package com.renlevel.ui.screens

class SmbBrowserItemKey(val visibleItemsState: List<String>) : (Int) -> Any? {
    /**
     * An index past the end of the list still throws here.
     */
    override fun invoke(indexState: Int): Any? {
        // The item is only looked up; rows use no explicit key.
        visibleItemsState[indexState]
        return null
    }
}
