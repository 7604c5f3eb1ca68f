/*
 * Turns four text fields held in Compose MutableState into a single onSubmit call. Each field's
 * text is reduced to its digit characters, and the day and year are parsed to numbers with
 * defaults. onSubmit then receives code, day, year and extra in that order, and nothing is
 * submitted when enabled is false. All three mode branches do the same parse and call, so mode
 * does not change the outcome. The states are read when invoke runs, so the submitted values are
 * whatever the fields hold when the action fires, not when it was built.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import kotlin.text.StringsKt;

public final class InputParseAction implements Function0 {
  public final int mode;
  /**
   * When false, invoke skips reading the fields, onSubmit is never called, and only Unit is
   * returned.
   */
  public final boolean enabled;
  /**
   * Receives a String code, an int day, an Integer full year and a String extra, all built from
   * digit characters only.
   */
  public final Function4 onSubmit;
  /**
   * Each of the four states must hold a String: a value of another type fails the cast in invoke,
   * and a null value fails at toCharArray.
   */
  public final MutableState dayState;
  public final MutableState yearState;
  public final MutableState codeState;
  public final MutableState extraState;

  public InputParseAction(final boolean enabled, final Function4 onSubmit, final MutableState dayState,
      final MutableState yearState, final MutableState codeState, final MutableState extraState,
      final int mode) {
    this.mode = mode;
    this.enabled = enabled;
    this.onSubmit = onSubmit;
    this.dayState = dayState;
    this.yearState = yearState;
    this.codeState = codeState;
    this.extraState = extraState;
  }

  @Override
  public final Object invoke() {
    // The mode only selects among duplicate branches; each one passes the same arguments to
    // onSubmit.
    switch (mode) {
      case 0:
        if (enabled) {
          String dayValue = (String)dayState.getValue();
          StringBuilder dayDigits = new StringBuilder();

          // Keeps only characters that Character.isDigit accepts, so both "0 7" and "07." become
          // "07".
          for(char ch : dayValue.toCharArray()) {
            if (Character.isDigit(ch)) {
              dayDigits.append(ch);
            }
          }

          // An empty digit string, or one too large for an int, makes toIntOrNull return null, so
          // the day falls back to 1. For example "" gives 1 and "15" gives 15. The value is not
          // range-checked here, so "45" is passed on as 45.
          Integer day = StringsKt.toIntOrNull(dayDigits.toString());
          int dayInt = day != null ? day : 1;
          String yearValue = (String)yearState.getValue();
          StringBuilder yearDigits = new StringBuilder();

          for(char ch : yearValue.toCharArray()) {
            if (Character.isDigit(ch)) {
              yearDigits.append(ch);
            }
          }

          // Two-digit year, defaulting to 25, shifted into the 2000s
          Integer yearNumber = StringsKt.toIntOrNull(yearDigits.toString());
          // For example "24" becomes 2024, and an empty field, which parses to null, becomes 25 +
          // 2000 = 2025.
          yearNumber = (yearNumber != null ? yearNumber : 25) + 2000;
          String codeValue = (String)codeState.getValue();
          StringBuilder codeDigits = new StringBuilder();

          for(char ch : codeValue.toCharArray()) {
            if (Character.isDigit(ch)) {
              codeDigits.append(ch);
            }
          }

          // The code stays a string, so leading zeros survive. An empty field yields an empty
          // string rather than a default.
          String code = codeDigits.toString();
          Integer year = yearNumber;
          String extraValue = (String)extraState.getValue();
          StringBuilder extraDigits = new StringBuilder();

          for(char ch : extraValue.toCharArray()) {
            if (Character.isDigit(ch)) {
              extraDigits.append(ch);
            }
          }

          // Extra follows the same rule as code: digits only, possibly empty, with no default.
          String extra = extraDigits.toString();
          // The argument order is code, day, year, extra, which differs from the order in which
          // the fields are read.
          onSubmit.invoke(code, dayInt, year, extra);
        }

        return (Object)Unit.INSTANCE;
      case 1:
        if (enabled) {
          String dayValue = (String)dayState.getValue();
          StringBuilder dayDigits = new StringBuilder();

          for(char ch : dayValue.toCharArray()) {
            if (Character.isDigit(ch)) {
              dayDigits.append(ch);
            }
          }

          Integer day = StringsKt.toIntOrNull(dayDigits.toString());
          int dayInt = day != null ? day : 1;
          String yearValue = (String)yearState.getValue();
          StringBuilder yearDigits = new StringBuilder();

          for(char ch : yearValue.toCharArray()) {
            if (Character.isDigit(ch)) {
              yearDigits.append(ch);
            }
          }

          Integer yearNumber = StringsKt.toIntOrNull(yearDigits.toString());
          yearNumber = (yearNumber != null ? yearNumber : 25) + 2000;
          String codeValue = (String)codeState.getValue();
          StringBuilder codeDigits = new StringBuilder();

          for(char ch : codeValue.toCharArray()) {
            if (Character.isDigit(ch)) {
              codeDigits.append(ch);
            }
          }

          String code = codeDigits.toString();
          Integer year = yearNumber;
          String extraValue = (String)extraState.getValue();
          StringBuilder extraDigits = new StringBuilder();

          for(char ch : extraValue.toCharArray()) {
            if (Character.isDigit(ch)) {
              extraDigits.append(ch);
            }
          }

          String extra = extraDigits.toString();
          onSubmit.invoke(code, dayInt, year, extra);
        }

        return (Object)Unit.INSTANCE;
      default:
        // Covers mode 2 and any other value. It differs from the other branches only in computing
        // extra before boxing the year, which gives the same result.
        if (enabled) {
          String dayValue = (String)dayState.getValue();
          StringBuilder dayDigits = new StringBuilder();

          for(char ch : dayValue.toCharArray()) {
            if (Character.isDigit(ch)) {
              dayDigits.append(ch);
            }
          }

          Integer day = StringsKt.toIntOrNull(dayDigits.toString());
          int dayInt = day != null ? day : 1;
          String yearValue = (String)yearState.getValue();
          StringBuilder yearDigits = new StringBuilder();

          for(char ch : yearValue.toCharArray()) {
            if (Character.isDigit(ch)) {
              yearDigits.append(ch);
            }
          }

          Integer yearNumber = StringsKt.toIntOrNull(yearDigits.toString());
          yearNumber = (yearNumber != null ? yearNumber : 25) + 2000;
          String codeValue = (String)codeState.getValue();
          StringBuilder codeDigits = new StringBuilder();

          for(char ch : codeValue.toCharArray()) {
            if (Character.isDigit(ch)) {
              codeDigits.append(ch);
            }
          }

          String code = codeDigits.toString();
          String extraValue = (String)extraState.getValue();
          StringBuilder extraDigits = new StringBuilder();

          for(char ch : extraValue.toCharArray()) {
            if (Character.isDigit(ch)) {
              extraDigits.append(ch);
            }
          }

          String extra = extraDigits.toString();
          Integer year = yearNumber;
          onSubmit.invoke(code, dayInt, year, extra);
        }

        return (Object)Unit.INSTANCE;
    }
  }
}
