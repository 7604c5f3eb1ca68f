package com.renlevel.ui.screens

import androidx.compose.runtime.Composable
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.ui.components.ConfirmActionDialog
import com.renlevel.viewModels.TelevisionUiState

// Favourite-related dialogs of the television screen: remove confirmation, category
// picker, category create/rename and category delete confirmation.
@Composable
fun TelevisionFavouriteDialogs(
    state: TelevisionUiState,
    channel: TelevisionChannel?,
    favouriteCategory: String?,
    showCategoryPicker: Boolean,
    showCreateCategory: Boolean,
    editingCategoryName: String?,
    deleteCategoryName: String?,
    categoryPickerError: String?,
    categoryNameInput: String,
    categoryNameError: String?,
    onChannelChange: (TelevisionChannel?) -> Unit,
    onFavouriteCategoryChange: (String?) -> Unit,
    onShowCategoryPickerChange: (Boolean) -> Unit,
    onShowCreateCategoryChange: (Boolean) -> Unit,
    onEditingCategoryChange: (String?) -> Unit,
    onDeleteCategoryChange: (String?) -> Unit,
    onCategoryPickerErrorChange: (String?) -> Unit,
    onCategoryNameInputChange: (String) -> Unit,
    onCategoryNameErrorChange: (String?) -> Unit,
    onRemoveFavourite: (TelevisionChannel, String?) -> Unit,
    onCategoriesChanged: () -> Unit,
    onCreateCategory: (String, (String?) -> Unit) -> Unit,
    onRenameCategory: (String, String, (String?) -> Unit) -> Unit,
    onDeleteCategory: (String, (String?) -> Unit) -> Unit,
    onAddFavourite: (TelevisionChannel, String, String?) -> Unit
) {
    // Resets every piece of favourite dialog state.
    fun closeFavouriteDialogs() {
        onChannelChange(null)
        onFavouriteCategoryChange(null)
        onShowCategoryPickerChange(false)
        onShowCreateCategoryChange(false)
        onEditingCategoryChange(null)
        onDeleteCategoryChange(null)
        onCategoryPickerErrorChange(null)
        onCategoryNameInputChange("")
        onCategoryNameErrorChange(null)
    }

    channel?.let { ch ->
        val tvgId = ch.tvgId
        // Favourites are stored either as the plain tvg id or as "tvgId:category".
        val isFavourite = tvgId != null && (tvgId in state.favouriteTvgIds ||
                state.favouriteTvgIds.any { it.startsWith("$tvgId:") })

        // A channel counts as a favourite under either stored form. Only then is removal
        // confirmed; otherwise this block shows nothing and the category picker handles adding.
        if (isFavourite) {
            ConfirmActionDialog(
                title = "Remove From Favourites?",
                message = ch.title,
                confirmText = "Remove",
                dismissText = "Cancel",
                onConfirm = {
                    onRemoveFavourite(ch, favouriteCategory)
                    closeFavouriteDialogs()
                },
                onDismiss = ::closeFavouriteDialogs,
                onDismissRequested = ::closeFavouriteDialogs,
                destructive = true
            )
        }
    }

    // The picker needs a channel, since choosing a category adds that channel.
    if (showCategoryPicker && channel != null) {
        tvFavouriteCategoryPickerDialog(
            channel.title,
            ArrayList(state.tvFavouriteCategories.map { it.name }),
            state.tvFavouriteCategoriesLoading,
            categoryPickerError,
            onCategoryPickerErrorChange,
            { category ->
                onAddFavourite(channel, category, favouriteCategory)
                // Same reset as closeFavouriteDialogs, except the category name input keeps its
                // text.
                onChannelChange(null)
                onFavouriteCategoryChange(null)
                onShowCategoryPickerChange(false)
                onShowCreateCategoryChange(false)
                onEditingCategoryChange(null)
                onDeleteCategoryChange(null)
                onCategoryPickerErrorChange(null)
                onCategoryNameErrorChange(null)
            },
            {
                // A null editing name makes the next submit create a category rather than rename
                // one.
                onShowCategoryPickerChange(false)
                onShowCreateCategoryChange(true)
                onEditingCategoryChange(null)
                onCategoryNameInputChange("")
                onCategoryNameErrorChange(null)
            },
            { category ->
                onEditingCategoryChange(category)
                onCategoryNameInputChange(category)
                onCategoryNameErrorChange(null)
                onShowCategoryPickerChange(false)
                onShowCreateCategoryChange(true)
            },
            { category -> onDeleteCategoryChange(category) },
            { closeFavouriteDialogs() }
        )
    }

    if (showCreateCategory && channel != null) {
        tvFavouriteCategoryCreateDialog(
            categoryNameInput,
            categoryNameError,
            editingCategoryName != null,
            { name ->
                onCategoryNameInputChange(name)
                onCategoryNameErrorChange(null)
            },
            {
                // Surrounding whitespace is dropped before create or rename.
                val name = categoryNameInput.trim()
                val onResult: (String?) -> Unit = { error ->
                    if (error != null) {
                        // On failure the create dialog stays open and shows the error.
                        onCategoryNameErrorChange(error)
                    } else {
                        // On success the form is cleared, the picker returns and the category list
                        // is refreshed.
                        onCategoryNameInputChange("")
                        onEditingCategoryChange(null)
                        onShowCreateCategoryChange(false)
                        onShowCategoryPickerChange(true)
                        onCategoriesChanged()
                    }
                }
                val editing = editingCategoryName
                if (editing != null) {
                    onRenameCategory(editing, name, onResult)
                } else {
                    onCreateCategory(name, onResult)
                }
            },
            {
                // Going back keeps the typed name and the editing state.
                onShowCreateCategoryChange(false)
                onShowCategoryPickerChange(true)
            },
            ::closeFavouriteDialogs
        )
    }

    // This does not depend on the channel, so it can open over the picker.
    deleteCategoryName?.let { name ->
        ConfirmActionDialog(
            title = "Delete Category?",
            message = name,
            confirmText = "Delete",
            dismissText = "Cancel",
            onConfirm = {
                onDeleteCategoryChange(null)
                onDeleteCategory(name) { error ->
                    onCategoryNameErrorChange(null)
                    // A delete error is shown in the picker, not the name form. A null result also
                    // clears any earlier picker error.
                    onCategoryPickerErrorChange(error)
                    if (error == null) {
                        onCategoriesChanged()
                    }
                }
            },
            onDismiss = { onDeleteCategoryChange(null) },
            onDismissRequested = { onDeleteCategoryChange(null) }
        )
    }
}
