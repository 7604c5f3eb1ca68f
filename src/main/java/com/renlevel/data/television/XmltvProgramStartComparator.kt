/*
 * Orders XMLTV programmes by ascending startMillis, with equal starts comparing as zero.
 */
package com.renlevel.data.television

import java.util.Comparator

class XmltvProgramStartComparator<T> : Comparator<TelevisionProgram> {
    override fun compare(a: TelevisionProgram, b: TelevisionProgram): Int {
        return compareValues(a.startMillis, b.startMillis)
    }
}
