/*
 * Builds the television list for one of three layers. When showGroup is true it lists the group's
 * categories. Otherwise, when showCategory is true, it lists the category's channels. Failing
 * both, it lists the plain items, and showGroup wins when both flags are true. Each layer uses its
 * own IndexedKeyLambda kind (24, 25 or 26) for keys and its own item-content builder. Each builder
 * gets only the callbacks and states it takes, so onFilter and onBack reach only the channel
 * layer, onSelect and onDismiss only the item layer, while filters go to all three.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

//DOCUMENTED: Category or content list.
class TelevisionCategoryContent(
    @JvmField val showGroup: Boolean,
    @JvmField val group: TelevisionPlayerGroup,
    @JvmField val showCategory: Boolean,
    @JvmField val category: TelevisionPlayerCategory,
    @JvmField val items: List<*>,
    @JvmField val filters: List<*>,
    @JvmField val searchState: MutableState<Any?>,
    @JvmField val title: String,
    @JvmField val subtitle: String?,
    @JvmField val itemContent: Function4<*, *, *, *>,
    @JvmField val onItemClick: Function0<*>,
    @JvmField val previewCache: SnapshotStateMap<Any?, Any?>,
    @JvmField val onFilter: Function2<*, *, *>,
    @JvmField val onBack: Function0<*>,
    @JvmField val onSelect: Function1<*, *>,
    @JvmField val onDismiss: Function0<*>
) : (LazyListScope) -> Unit {

    override fun invoke(
        scope: LazyListScope
    ) {
        // Fields are read once into locals, and the key lambdas below capture these values.
        val showGroup = this.showGroup
        val category = this.category
        val filters = this.filters

        //DOCUMENTED: Group layer.
        if (showGroup) {

            //DOCUMENTED: Assign group categories.
            val group = this.group
            // The count, the key lambda and the content builder all use this one list, so each
            // index refers to the same category in all three.
            val categories = group.categories
            val groupKey = IndexedKeyLambda(24)

            //DOCUMENTED: Assign items.
            scope.items(
                count = categories.size,
                key = { index -> groupKey(index, categories[index]) as Any },
                contentType = { null },
                itemContent = televisionGroupItemContent(
                    categories, filters, searchState, title, subtitle,
                    itemContent, category, group, onItemClick, previewCache
                )
            )

            //DOCUMENTED: Category layer.
        } else if (showCategory) {

            //DOCUMENTED: Assign channels.
            val channels = category.channels
            // The channel layer gets its own key kind, distinct from the group and item layers.
            val categoryKey = IndexedKeyLambda(25)

            //DOCUMENTED: Assign items.
            scope.items(
                count = channels.size,
                key = { index -> categoryKey(index, channels[index]) as Any },
                contentType = { null },
                itemContent = televisionCategoryItemContent(
                    channels, filters, onFilter, category, onBack
                )
            )

            //DOCUMENTED: Item layer.
        } else {

            //DOCUMENTED: Assign items.
            val itemKey = IndexedKeyLambda(26)
            // Empty items yields an empty list with no placeholder.
            val items = this.items
            scope.items(
                count = items.size,
                key = { index -> itemKey(index, items[index]) as Any },
                contentType = { null },
                itemContent = televisionItemContent(
                    items, filters, onSelect, onDismiss
                )
            )
        }
    }
}
