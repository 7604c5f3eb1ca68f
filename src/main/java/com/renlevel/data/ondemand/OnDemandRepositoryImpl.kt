/*
 * Fetches movie lists from OnDemandApi and turns each response into a filtered list, empty on code
 * 404 or null data.
 */
package com.renlevel.data.ondemand

class OnDemandRepositoryImpl(
    private val api: OnDemandApi
) : OnDemandRepository {

    /**
     * An item needs a non-blank title plus a poster, a positive movie id or a non-blank file name;
     * kept items keep only files with non-blank names.
     */
    private fun sanitize(list: List<OnDemandMovieItem>): List<OnDemandMovieItem> =
        list.filter { item ->
            if (item.title.isBlank()) return@filter false
            val hasRenderableContent = !(item.posterUrl == null || item.posterUrl.isBlank()) ||
                item.hasMovieDetails ||
                item.firstPlayableFileName() != null
            hasRenderableContent
        }.map { item ->
            item.copy(files = item.files.orEmpty().filter { !(it.name == null || it.name.isBlank()) })
        }

    private fun OnDemandResponse.toMoviesOrEmpty(): List<OnDemandMovieItem> {
        if (code == 404) return emptyList()
        return sanitize(data.orEmpty())
    }

    override suspend fun getGroupMovies(): List<OnDemandMovieItem> =
        api.getGroupMovies().toMoviesOrEmpty()

    override suspend fun getPersonalMovies(username: String): List<OnDemandMovieItem> {
        // A blank username returns an empty list without calling the API.
        val u = username.ifBlank { return emptyList() }
        return api.getPersonalMovies(u).toMoviesOrEmpty()
    }
}
