/*
 * Kinds of item a search result can be: movie, series, actor.
 */
package com.renlevel.viewModels

enum class SearchResultType { MOVIE, SERIES, ACTOR }
