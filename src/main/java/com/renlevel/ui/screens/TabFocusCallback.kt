/*
 * Records which entry gained focus as a tab's remembered focus target. It reacts only when the
 * entry gains focus, and only if the current selection key is absent or matches this entry's text.
 * It stores the text as the focused text and, on the AddMovies and Movies tabs, also stores the
 * index and text in that tab's fields.
 */
package com.renlevel.ui.screens

class TabFocusCallback(
    private val targetText: String,
    private val targetIndex: Int,
    private val tabState: androidx.compose.runtime.MutableState<OnDemandTab>,
    private val searchText: androidx.compose.runtime.MutableState<String>,
    private val filterText: androidx.compose.runtime.MutableState<String>,
    private val focusedText: androidx.compose.runtime.MutableState<String?>,
    private val tab1Index: androidx.compose.runtime.MutableState<Int?>,
    private val tab1Text: androidx.compose.runtime.MutableState<String?>,
    private val tab2Index: androidx.compose.runtime.MutableState<Int?>,
    private val tab2Text: androidx.compose.runtime.MutableState<String?>
) : Function1<androidx.compose.ui.focus.FocusState, Unit> {

    override fun invoke(state: androidx.compose.ui.focus.FocusState) {
        // Focus loss and other focus changes leave every state untouched.
        if (state.isFocused) {
            val key = tabSelectionKey(tabState, searchText, filterText)
            // A null key accepts any entry; a non-null key accepts only the entry whose text
            // equals it.
            if (key == null || key == targetText) {
                focusedText.value = targetText
                when (tabState.value) {
                    OnDemandTab.AddMovies -> {
                        tab2Index.value = targetIndex
                        tab2Text.value = targetText
                    }
                    OnDemandTab.Movies -> {
                        tab1Index.value = targetIndex
                        tab1Text.value = targetText
                    }
                    // On the Series tab only the shared focused text is updated.
                    OnDemandTab.Series -> {}
                }
            }
        }
    }
}
