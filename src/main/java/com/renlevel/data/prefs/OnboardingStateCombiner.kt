package com.renlevel.data.prefs

/**
 * Maps the onboarding flags to the first step that is still pending.
 */
fun combineOnboardingState(
    deviceNamed: Boolean,
    loggedIn: Boolean,
    languageSelected: Boolean,
): OnboardingState =
    when {
        // Order sets priority: a logged-out user always gets LOGIN, whatever the other flags say.
        !loggedIn -> OnboardingState.LOGIN
        !deviceNamed -> OnboardingState.DEVICE_NAME
        !languageSelected -> OnboardingState.LANGUAGE
        else -> OnboardingState.DONE
    }
