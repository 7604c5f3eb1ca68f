package com.renlevel.ui.screens.catchup

import com.renlevel.data.catchup.CatchupDate
import java.util.ArrayList

// Content type for each date row; all rows share the same (null) type
class DateItemKeyProvider(
    private val dates: ArrayList<CatchupDate>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an index outside dates, although the value is discarded.
        dates[index]
        return null
    }
}
