/*
 * Lists three states, Unchecked, Checked and Failed, with no data attached.
 */
package com.renlevel.data.sports

enum class SportsBroadcastState {
    Unchecked,
    Checked,
    Failed,
}
