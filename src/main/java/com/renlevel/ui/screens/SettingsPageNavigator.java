/*
 * Maps an integer mode to a SettingsPage and hands it to SettingsScreenKt.switchPage, together
 * with the stored coroutine scope, page state and back callback. Every case copies the same three
 * fields and differs only in the page, so the switch just picks a page and exactly one switchPage
 * call follows. Several modes share a page. Modes 16, 20 and 22 to 28 resolve to MAIN, as does any
 * value outside 0 to 28.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class SettingsPageNavigator implements Function0<Unit> {
  /**
   * Values 0 to 28 are listed explicitly; anything else takes the default branch.
   */
  public final int mode;
  /**
   * Stored only to be forwarded to switchPage with the chosen page.
   */
  public final CoroutineScope scope;
  public final MutableState pageState;
  public final Function0 onBack;

  public SettingsPageNavigator(final CoroutineScope scope, final MutableState pageState,
      final Function0 onBack, final int mode) {
    this.mode = mode;
    this.scope = scope;
    this.pageState = pageState;
    this.onBack = onBack;
  }

  @Override
  public final Unit invoke() {
    // Declared without initial values. Every branch, the default included, assigns all four, which
    // Java's definite-assignment rule requires before the switchPage call.
    CoroutineScope targetScope;
    MutableState targetState;
    Function0 targetBack;
    SettingsPage page;
    switch (this.mode) {
      case 0: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         // Modes 0 and 17 both open LANGUAGE.
         page = SettingsPage.LANGUAGE;
         break;
      }
      case 1: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         // Modes 1 and 18 both open TV_DEFAULT_VIEW.
         page = SettingsPage.TV_DEFAULT_VIEW;
         break;
      }
      case 2: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.ABOUT;
         break;
      }
      case 3: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.DEVICE_NAME;
         break;
      }
      case 4: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.CHANGE_PASSWORD;
         break;
      }
      case 5: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         // Modes 5 and 15 both open OPEN_SUBTITLES.
         page = SettingsPage.OPEN_SUBTITLES;
         break;
      }
      case 6: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.EINTHUSAN_PRO;
         break;
      }
      case 7: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.CUSTOM_CODE;
         break;
      }
      case 8: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.CATEGORY_LOCK_PIN;
         break;
      }
      case 9: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         // Modes 9 and 21 both open TRAKT_USERNAME.
         page = SettingsPage.TRAKT_USERNAME;
         break;
      }
      case 10: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.DOWNLOAD_LOCATION;
         break;
      }
      case 11: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.SMB_SETTINGS;
         break;
      }
      case 12: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         // Modes 12 and 19 both open POPULAR_CATCHUP.
         page = SettingsPage.POPULAR_CATCHUP;
         break;
      }
      case 13: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.SPEED_TEST;
         break;
      }
      case 14: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.BETA_PROGRAM;
         break;
      }
      case 15: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.OPEN_SUBTITLES;
         break;
      }
      case 16: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         // Mode 16 returns to MAIN, as do modes 20 and 22 through 28.
         page = SettingsPage.MAIN;
         break;
      }
      case 17: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.LANGUAGE;
         break;
      }
      case 18: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.TV_DEFAULT_VIEW;
         break;
      }
      case 19: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.POPULAR_CATCHUP;
         break;
      }
      case 20: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.MAIN;
         break;
      }
      case 21: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.TRAKT_USERNAME;
         break;
      }
      case 22: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.MAIN;
         break;
      }
      case 23: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.MAIN;
         break;
      }
      case 24: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.MAIN;
         break;
      }
      case 25: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.MAIN;
         break;
      }
      case 26: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.MAIN;
         break;
      }
      case 27: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.MAIN;
         break;
      }
      case 28: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.MAIN;
         break;
      }
      // Negative values and values above 28 land here and open MAIN, so page is always assigned
      // before switchPage.
      default: {
         targetScope = this.scope;
         targetState = this.pageState;
         targetBack = this.onBack;
         page = SettingsPage.MAIN;
      }
   }

   // Single exit for every branch: the scope, state and back callback are the stored fields
   // unchanged, and only page varies. For example, mode 13 calls switchPage(scope, pageState,
   // onBack, SPEED_TEST).
   SettingsScreenKt.switchPage(targetScope, targetState, targetBack, page);
   return Unit.INSTANCE;
  }
}
