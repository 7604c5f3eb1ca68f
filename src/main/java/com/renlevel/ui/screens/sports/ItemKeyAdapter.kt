package com.renlevel.ui.screens.sports

/** Adapter to bridge [LazyListScope.items] key/contentType lambdas to indexed callbacks. */
class ItemKeyAdapter(
    private val keyFn: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        // Lazy list keys must be unique, so keyFn must not repeat keys.
        return keyFn(item)
    }
}
