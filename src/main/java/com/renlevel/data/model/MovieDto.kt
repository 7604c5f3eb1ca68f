package com.renlevel.data.model

import com.google.gson.annotations.JsonAdapter

/**
 * Gson-mapped record of one movie. Years, votes and ratings stay strings and need parsing where
 * used; cast, files and nginx are read through their own list adapters.
 */
data class MovieDto(
    val id: String,
    val title: String,
    val plot: String,
    val year: String,
    val trailer: String?,
    val audio: String?,
    val video: String?,
    val thumbnail: String?,
    val cover: String?,
    var title_logo: String?,
    val collection: String?,
    val collection_number: String?,
    val created: String,
    val modified: String,
    val viewed: String,
    val votes: String,
    val rating: String,
    val length: String?,
    val imdb_rating: String?,
    val tmdb_rating: String?,
    val tmdb_id: Int?,
    val metadesc: String,
    val categories: List<String>,
    @JsonAdapter(CastMemberListAdapter::class) val cast: List<CastMemberDto> = emptyList(),
    val cast_img: String?,
    val director: String?,
    @JsonAdapter(FileItemListAdapter::class) val files: List<FileItemDto> = emptyList(),
    @JsonAdapter(NginxItemListAdapter::class) val nginx: List<NginxItemDto> = emptyList(),
    val stills: String?
)
