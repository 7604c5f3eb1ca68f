/*
 * Three health levels; their declared order fixes each constant's ordinal and how they compare.
 */
package com.renlevel.ui.screens.uptime

enum class ServiceHealthLevel { ALL_OK, SOME_DOWN, CRITICAL_DOWN }
