/*
 * Draws one row per protocol version, titled with its label. A click passes that version and the
 * shared protocolState to SmbProtocolSelect. The row whose version equals protocolState.value is
 * shown as selected.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.renlevel.data.prefs.SmbProtocolVersion

internal class SmbProtocolItem(
    private val items: List<SmbProtocolVersion>,
    private val protocolState: MutableState<SmbProtocolVersion>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        val version = items[index]
        languagePickRow(
            title = version.label,
            onClick = remember(protocolState, version) { SmbProtocolSelect(version, protocolState) },
            isSelected = version == protocolState.value,
            isTelevision = false,
        )
    }
}
