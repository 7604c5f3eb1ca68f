package com.renlevel.ui.screens

/**
 * Reads the item at the index and gives no key for it.
 */
class ItemsIndexedKey<T>(
    private val items: List<T>,
  ) : (Int) -> Any? {
    /**
     * Returns null for every valid index; an index outside items throws.
     */
    override fun invoke(index: Int): Any? =
      items[index]
        .let { it }
        ?.let { null }
  }
