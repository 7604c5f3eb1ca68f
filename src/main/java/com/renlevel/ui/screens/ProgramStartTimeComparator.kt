/*
 * Sorts guide programs earliest first by start time; programs with equal start times compare as
 * zero.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionProgram

/** Orders programs by their start time. */
class ProgramStartTimeComparator : Comparator<TelevisionProgram> {
    override fun compare(left: TelevisionProgram, right: TelevisionProgram): Int {
        return compareValues(left.startMillis, right.startMillis)
    }
}
