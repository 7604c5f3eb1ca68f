/*
 * Names one movie by its ids alone, with no other movie fields.
 */
package com.renlevel.data.trakt

data class TraktSyncMovie(val ids: TraktIds)
