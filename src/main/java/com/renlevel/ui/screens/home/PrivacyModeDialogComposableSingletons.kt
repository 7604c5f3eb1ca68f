/*
 * Holds four ComposableLambda instances, each wrapping a PrivacyModeDialogLambda object with a
 * fixed integer key and the tracked flag set to false. As object-level vals, they are created once
 * on first access and then reused by every composition.
 */
package com.renlevel.ui.screens.home

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Shared singleton instances of the composable lambdas used by the privacy mode dialog.
 */
public object PrivacyModeDialogComposableSingletons {
  public val lambda1: ComposableLambda = composableLambdaInstance(-1686788532, false,
      PrivacyModeDialogLambda1)

  public val lambda2: ComposableLambda = composableLambdaInstance(566436320, false,
      PrivacyModeDialogLambda2)

  public val lambda3: ComposableLambda = composableLambdaInstance(1295050725, false,
      PrivacyModeDialogLambda3)

  public val lambda4: ComposableLambda = composableLambdaInstance(-1315225152, false,
      PrivacyModeDialogLambda4)
}
