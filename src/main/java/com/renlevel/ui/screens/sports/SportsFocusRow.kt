/*
 * Pairs a nested row's list state with a lambda giving its item keys.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.lazy.LazyListState

class SportsFocusRow(val state: LazyListState, val itemKeys: () -> List<String>)
