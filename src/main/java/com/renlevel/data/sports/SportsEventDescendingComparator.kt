package com.renlevel.data.sports

// Orders events by date, newest first.
class SportsEventDescendingComparator<T> : java.util.Comparator<Any> {
  /**
   * Swapping the arguments puts later dates first; a non-SportsEvent argument throws.
   */
  override fun compare(a: Any, b: Any): Int = compareValues((b as SportsEvent).date, (a as SportsEvent).date)
}
