/*
 * Lists exactly two day-pass kinds, and their ordinals follow declaration order, so reordering the
 * entries changes them.
 */
package com.renlevel.data.auth

enum class DayPassType {
    BASIC_1_DAY,
    PREMIUM_5_DAY
}
