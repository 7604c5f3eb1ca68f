package com.renlevel.ui.screens.home

import com.renlevel.data.catchup.CatchupProgram

// Items have no content type; the lookup only checks the index.
class PopularCatchupItemKeyStub(
    private val items: List<CatchupProgram>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup is kept so an out-of-range index still throws. The result is always null.
        items[index]
        return null
    }
}
