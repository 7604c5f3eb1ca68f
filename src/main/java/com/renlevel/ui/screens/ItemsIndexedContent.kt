package com.renlevel.ui.screens

/**
 * Passes the index and the item at that index to the item content.
 */
class ItemsIndexedContent<T>(
    private val items: List<T>,
    private val itemContent: (Int, T) -> Any?,
  ) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException for an index outside items.
     */
    override fun invoke(index: Int): Any? =
      itemContent(index, items[index])
  }
