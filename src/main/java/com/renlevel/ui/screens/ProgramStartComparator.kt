/*
 * Orders television programs by their start time in ascending order, using compareValues.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionProgram
import kotlin.comparisons.compareValues

class ProgramStartComparator : Comparator<TelevisionProgram?> {
    override fun compare(other: TelevisionProgram?, second: TelevisionProgram?): Int {
        return compareValues(other!!.startMillis, second!!.startMillis)
    }
}
