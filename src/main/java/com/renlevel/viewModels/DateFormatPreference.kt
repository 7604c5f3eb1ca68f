/*
 * Chooses between a primary and an alternate date format preference.
 */
package com.renlevel.viewModels

enum class DateFormatPreference {
    PRIMARY,
    ALTERNATE
}
