/*
 * Five onboarding stages, declared in ordinal order from LOADING to DONE.
 */
package com.renlevel.data.prefs

enum class OnboardingState {
    LOADING,
    DEVICE_NAME,
    LOGIN,
    LANGUAGE,
    DONE,
}
