package com.renlevel.ui.screens

private class DefaultItemKey(
    private val items: List<Any?>,
) : (Int) -> Any? {
    // Rows share no content type.
    override fun invoke(index: Int): Any? {
        // Reading the row makes an out-of-range index throw before null is returned.
        items[index]
        return null
    }
}
