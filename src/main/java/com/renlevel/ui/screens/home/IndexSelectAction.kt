package com.renlevel.ui.screens.home

/**
 * Öğenin konumunu seçim geri çağırımına ileten eylem.
 */
private class IndexSelectAction(
    private val onSelect: ((Int) -> Unit)?,
    private val position: Int
) : () -> Unit {
    /**
     * Binds the position; a null onSelect makes the click a no-op.
     */
    override fun invoke() { onSelect?.invoke(position) }
}
