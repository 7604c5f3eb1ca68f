package com.renlevel.viewModels

import com.renlevel.data.catchup.PremiumCatchupDay
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/** Builds catch-up day entries starting today and going back one day at a time. */
internal fun buildCatchupDays(
    count: Int
): ArrayList<PremiumCatchupDay> {
    val calendar = Calendar.getInstance()
    val weekdayFormat = SimpleDateFormat("EEE", Locale.US)
    val monthFormat = SimpleDateFormat("d MMM", Locale.US)
    val laravelFormat = SimpleDateFormat("ddMMyy", Locale.US)
    // Clamped to 1..8: a count of 0 or less still yields today, and 20 yields eight days.
    val dayCount = count.coerceIn(1, 8)
    return ArrayList<PremiumCatchupDay>(dayCount).apply {
        repeat(dayCount) { offset ->
            val start = (calendar.clone() as Calendar).apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            // end is the next local midnight, so each day spans start up to end, which is 23 or 25
            // hours across a clock change.
            val end = (start.clone() as Calendar).apply {
                add(Calendar.DAY_OF_YEAR, 1)
            }
            val weekday = if (offset == 0) "Today" else weekdayFormat.format(calendar.time)
            add(
                PremiumCatchupDay(
                    label = "$weekday ${monthFormat.format(calendar.time)}",
                    weekday = weekday,
                    date = monthFormat.format(calendar.time),
                    start = start.timeInMillis,
                    end = end.timeInMillis,
                    param = laravelFormat.format(calendar.time)
                )
            )
            // Stepping back only after the entry is added keeps offset 0 on today.
            calendar.add(Calendar.DAY_OF_YEAR, -1)
        }
    }
}
