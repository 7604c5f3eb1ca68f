/*
 * Pairs a display name with a numeric id for one search option.
 */
package com.renlevel.viewModels

data class SearchOption(val name: String, val id: Int)
