/*
 * Wraps two content blocks once each, at file load, as shared ComposableLambda values keyed by
 * fixed integers.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Passing false creates the lambda untracked.
 */
val lambda1: ComposableLambda = composableLambdaInstance(2025638109, false, MoreVideosSectionContent1)

val lambda2: ComposableLambda = composableLambdaInstance(722819859, false, MoreVideosSectionContent2)
