package com.renlevel.data.remote.repository

import com.renlevel.data.model.MovieDto
import com.renlevel.data.remote.api.ExtractedTitle

/** One AI search hit: the title the AI proxy extracted, and the catalogue movie it matches, if any. */
data class AiSearchEntry(
    val title: ExtractedTitle,
    val catalogMovie: MovieDto? = null,
)
