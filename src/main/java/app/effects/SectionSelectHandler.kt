/*
 * Connects a content row's item selection to openSeriesFromRow. The callback, both state holders
 * and the selected MovieDto are forwarded unchanged, and only the ContentSection argument depends
 * on caseIndex.
 */
package app.effects

import androidx.compose.runtime.MutableState
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.series.openSeriesFromRow

/**
 * Opens the selected series from one content row; [caseIndex] selects the
 * row's section.
 */
class SectionSelectHandler(
    val onSelect: (MovieDto) -> Unit,
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
    val caseIndex: Int
) : (MovieDto) -> Unit {

    override fun invoke(dto: MovieDto) {
        // Indices 0 to 6 map to fixed sections, with 2 and 3 both giving CONTINUE; any other
        // index, including negative ones, opens from CATCHUP.
        when (caseIndex) {
            0 -> openSeriesFromRow(onSelect, firstState, secondState, ContentSection.LATEST, dto)
            1 -> openSeriesFromRow(onSelect, firstState, secondState, ContentSection.ACTORS, dto)
            2 -> openSeriesFromRow(onSelect, firstState, secondState, ContentSection.CONTINUE, dto)
            3 -> openSeriesFromRow(onSelect, firstState, secondState, ContentSection.CONTINUE, dto)
            4 -> openSeriesFromRow(onSelect, firstState, secondState, ContentSection.Y2024, dto)
            5 -> openSeriesFromRow(onSelect, firstState, secondState, ContentSection.Y2023, dto)
            6 -> openSeriesFromRow(onSelect, firstState, secondState, ContentSection.Q4K, dto)
            else -> openSeriesFromRow(onSelect, firstState, secondState, ContentSection.CATCHUP, dto)
        }
    }

}
