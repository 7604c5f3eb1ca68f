package com.renlevel.ui.screens

/** Content-type thunk: every row has a null content type. */
internal class SmbBrowserContentType(private val items: List<String>) : (Int) -> Any? {
    /**
     * The content type is always null, so every row shares one content type.
     */
    override fun invoke(index: Int): Any? {
        // Reading the item makes an index outside the list throw instead of yielding null.
        items[index]
        return null
    }
}
