/*
 * Formats a byte count as whole megabytes below one binary gigabyte, and as gigabytes with one
 * decimal from there up.
 */
package com.renlevel.data.downloads

import java.util.Locale

fun formatStorageBytes(bytes: Long): String {
    // Negative counts are shown as 0 MB.
    val safeBytes = bytes.coerceAtLeast(0L)
    val gigabytes = safeBytes / 1_073_741_824.0
    // For example, 1,610,612,736 bytes gives 1.5 GB, while 524,288,000 bytes gives 500 MB.
    return if (gigabytes >= 1.0) {
        String.format(Locale.US, "%.1f GB", gigabytes)
    } else {
        val megabytes = safeBytes / 1_048_576.0
        String.format(Locale.US, "%.0f MB", megabytes)
    }
}
