/*
 * Kinds of event status; listPriority, not this order, sorts them.
 */
package com.renlevel.data.television

internal enum class PremiumSportsStatusKind { Upcoming, Playing, Ended, EndingSoon, Unknown }
