/*
 * Checks for, downloads and installs app updates. Version strings become a name and a numeric
 * code, and the installed pair is compared with the remote pair. When the remote one is newer, the
 * APK is streamed to a single fixed file under the external files dir and that file is handed to
 * the system installer. The usual order is getCurrentAppVersion and parseRemoteVersion, then
 * isUpdateAvailable, then downloadApk inside a coroutine, then installApk on the returned file.
 * Every download overwrites the same path.
 */
package com.renlevel.update

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Downloads [url] into the app's external files dir, reporting progress via:
 *   [onProgress] – (bytesRead, totalBytes) – totalBytes is -1 when the server omits Content-Length.
 *   [onStatus]   – human-readable status messages, delivered on the main thread.
 *
 * Must be called from a coroutine; runs on Dispatchers.IO internally.
 *
 * Timeouts (OkHttp):
 *   connectTimeout = 15 s
 *   readTimeout    = 30 s
 *   No callTimeout
 */
suspend fun downloadApk(
    context: Context,
    url: String,
    onProgress: (bytesRead: Long, totalBytes: Long) -> Unit,
    onStatus: (message: String) -> Unit,
): File = withContext(Dispatchers.IO) {

    // A new client is built on every call, so no connection pool is shared between downloads.
    val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    withContext(Dispatchers.Main) { onStatus("Connecting...") }

    // execute() blocks, which is acceptable because this block runs on Dispatchers.IO, and network
    // failures reach the caller as IOException.
    val response = client.newCall(Request.Builder().url(url).build()).execute()

    if (!response.isSuccessful) {
        response.close()
        throw IOException("HTTP ${response.code}")
    }

    // Both early-exit paths close the response themselves because the use block below, which
    // otherwise releases it, is never reached.
    val body  = response.body ?: run { response.close(); throw IOException("Empty response body") }
    val total = body.contentLength()          // -1 if server doesn't send Content-Length

    // The mkdirs result is ignored, so a directory failure shows up only when FileOutputStream
    // opens the file.
    val outFile = File(File(context.getExternalFilesDir(null), "updates").apply { mkdirs() }, "RenleVel_latest.apk")
    // Deleting first keeps a stale APK from surviving under the same name as the new download.
    if (outFile.exists() && !outFile.delete()) {
        response.close()
        throw IOException("Unable to replace existing update file.")
    }
    var written = 0L

    body.byteStream().use { input ->
        FileOutputStream(outFile).use { output ->
            val buf = ByteArray(8192)
            var read: Int
            var lastReport = 0L
            // read returns -1 at end of stream, which ends the loop.
            while (input.read(buf).also { read = it } > 0) {
                output.write(buf, 0, read)
                written += read
                val now = SystemClock.elapsedRealtime()
                // Report at most every 200 ms, and always once all expected bytes are in.
                if (now - lastReport > 200 || written == total) {
                    withContext(Dispatchers.Main) { onProgress(written, total) }
                    lastReport = now
                }
            }
        }
    }

    if (!outFile.exists() || outFile.length() <= 0L) {
        throw IOException("Downloaded update file is empty.")
    }
    // For example, with total 1000 and only 900 bytes on disk this throws; when total is -1, only
    // the non-empty check above applies.
    if (total > 0L && outFile.length() != total) {
        throw IOException("Downloaded update file is incomplete.")
    }
    outFile
}

fun getCurrentAppVersion(context: Context): Pair<String, Long> {
    val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    val name = pInfo.versionName ?: "0"
    val code = PackageInfoCompat.getLongVersionCode(pInfo)
    // A name such as "1.2.3_45" becomes ("1.2.3", 45), replacing the package version code, and any
    // parse failure keeps the raw name and code.
    if (!name.contains("_")) return name to code
    return runCatching { parseRemoteVersion(name) }.getOrElse { name to code }
}

fun parseRemoteVersion(version: String): Pair<String, Long> {
    val normalized = version.trim()
    if (normalized.isBlank()) throw IOException("Invalid version format: $version")

    val separator = if (normalized.contains('_')) "_" else "."
    val parts = normalized.split(separator)
    val minimumParts = if (separator == "_") 2 else 3
    if (parts.size < minimumParts) throw IOException("Invalid version format: $version")

    // An input like "_7" leaves an empty name, which becomes "0".
    val versionName = parts.dropLast(1).joinToString(separator).ifBlank { "0" }
    val versionCode = parts.last().toLongOrNull()
        ?: throw IOException("Invalid version code: $version")

    return versionName to versionCode
}

/**
 * Missing or non-numeric segments count as 0, so "1.2" equals "1.2.0", and "1.10" is greater than
 * "1.9" because segments compare as numbers.
 */
private fun compareVersionName(current: String, remote: String): Int {
    val currentParts = current.split(".")
    val remoteParts = remote.split(".")
    val maxParts = maxOf(currentParts.size, remoteParts.size)

    for (index in 0 until maxParts) {
        val currentPart = currentParts.getOrNull(index)?.toIntOrNull() ?: 0
        val remotePart = remoteParts.getOrNull(index)?.toIntOrNull() ?: 0
        if (currentPart != remotePart) return currentPart.compareTo(remotePart)
    }

    return 0
}

fun isUpdateAvailable(
    currentName: String,
    currentCode: Long,
    remoteName: String,
    remoteCode: Long,
): Boolean {
    val nameComparison = compareVersionName(currentName, remoteName)
    if (nameComparison < 0) return true
    if (nameComparison > 0) return false
    // Names decide first, and the code breaks ties only when names are equal: ("1.2", 5) against
    // ("1.2", 6) is true.
    return remoteCode > currentCode
}

/**
 * Launches the system package installer for [file].
 * Routes through androidx FileProvider so the package URI is content://.
 *
 * Throws [IOException] if the file is missing or no handler is found.
 */
fun installApk(context: Context, file: File) {
    if (!file.exists() || file.length() <= 0L) {
        throw IOException("Downloaded update file is missing. Please download the update again.")
    }

    val authority = "${context.packageName}.fileprovider"
    val uri = FileProvider.getUriForFile(context, authority, file)
    val intent = Intent(Intent.ACTION_INSTALL_PACKAGE).apply {
        setDataAndType(uri, "application/vnd.android.package-archive")
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
    }
    val handlers = context.packageManager.queryIntentActivities(
        intent,
        PackageManager.MATCH_DEFAULT_ONLY,
    )
    if (handlers.isEmpty()) {
        throw IOException("No package installer found on this device.")
    }
    // Each resolved installer package gets an explicit read grant on the content URI, in addition
    // to the flag on the intent.
    handlers.forEach { resolveInfo ->
        context.grantUriPermission(
            resolveInfo.activityInfo.packageName,
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION,
        )
    }
    context.startActivity(intent)
}
