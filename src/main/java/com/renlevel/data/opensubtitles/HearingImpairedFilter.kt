/*
 * Three options for treating hearing-impaired subtitles: include, exclude, or only.
 */
package com.renlevel.data.opensubtitles

enum class HearingImpairedFilter {
    INCLUDE,
    EXCLUDE,
    ONLY
}
