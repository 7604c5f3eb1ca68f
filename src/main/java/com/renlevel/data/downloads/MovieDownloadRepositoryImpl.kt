/*
 * Keeps a persisted list of movie download entries and runs each download as an HTTP copy into a
 * local file, a Storage Access Framework document or an SMB share. The public start, resume, pause
 * and remove calls change the shared entry list under one mutex, which also guards the stop-reason
 * map; each change is published through the downloads StateFlow and most are written as JSON to
 * the app's files directory. A new download gets a destination, a stored IN_PROGRESS entry and a
 * job on an IO scope running performDownload, which asks for a byte range when bytes already exist
 * and streams through copyWithProgress with throttled updates. On construction the entries are
 * loaded from disk, SMB settings are mirrored from preferences, and entries still IN_PROGRESS are
 * resumed once those settings arrive. Completion posts a notification and plays the default
 * notification sound.
 */
package com.renlevel.data.downloads

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.documentfile.provider.DocumentFile
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.SmbAdvancedSettings
import com.renlevel.data.prefs.SmbLocationConfig
import com.renlevel.data.smb.SmbContextFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import jcifs.CIFSContext
import jcifs.smb.SmbFile
import jcifs.smb.SmbFileOutputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import java.util.UUID
import kotlin.math.max

/**
 * The passed context is only used to take its application context; every Android call in the class
 * goes through that.
 */
class MovieDownloadRepositoryImpl(
    context: Context,
    private val client: OkHttpClient,
    private val gson: Gson,
    private val appPrefs: AppPrefs,
) : MovieDownloadRepository {

    /**
     * Hides where downloaded bytes go. The path is stored as the entry's localPath and later
     * turned back into a destination by destinationFromPath, and storageDirectory is what
     * getStorageInfo is asked about on resume.
     */
    sealed interface DownloadDestination {
        val path: String
        val displayName: String
        val storageDirectory: String
        /**
         * Each implementation reports 0 when nothing is there or the size can't be read, so
         * callers can combine it with max() without a negative check.
         */
        fun existingBytes(): Long
        fun exists(): Boolean
        fun delete(): Boolean
        fun openOutput(append: Boolean): OutputStream

        /**
         * A plain file; storageDirectory is the parent folder, or the file's own path when it has
         * no parent.
         */
        data class FileDestination(private val file: File) : DownloadDestination {
            override val path: String = file.absolutePath
            override val displayName: String = file.name
            override val storageDirectory: String = file.parentFile?.absolutePath ?: file.absolutePath

            override fun existingBytes(): Long = file.takeIf { it.exists() }?.length() ?: 0L

            override fun exists(): Boolean = file.exists()

            /**
             * A file that is already gone counts as deleted, and any exception becomes false
             * instead of escaping.
             */
            override fun delete(): Boolean {
                return try {
                    !file.exists() || file.delete()
                } catch (_: Throwable) {
                    false
                }
            }

            /**
             * Parent folders are created again here, so a folder removed after the start checks
             * doesn't make the open fail; append=true continues at the file's end.
             */
            override fun openOutput(append: Boolean): OutputStream {
                file.parentFile?.mkdirs()
                return FileOutputStream(file, append)
            }
        }

        /**
         * A single document address. Both path and storageDirectory are the address string, so a
         * resume asks getStorageInfo about the document itself rather than its folder.
         */
        data class DocumentDestination(
            private val context: Context,
            private val uri: Uri,
        ) : DownloadDestination {
            override val path: String = uri.toString()
            /**
             * Falls back to the address's last path segment, then to an empty name, when the
             * provider gives no display name.
             */
            override val displayName: String =
                DocumentFile.fromSingleUri(context, uri)?.name
                    ?: uri.lastPathSegment
                    ?: ""
            override val storageDirectory: String = uri.toString()

            /**
             * Reads the size through an asset file descriptor; an unknown length of -1, a null
             * descriptor or any exception gives 0.
             */
            override fun existingBytes(): Long {
                return runCatching {
                    context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length }
                }.getOrNull()?.takeIf { it >= 0L } ?: 0L
            }

            override fun exists(): Boolean = DocumentFile.fromSingleUri(context, uri)?.exists() == true

            /**
             * Any exception from the provider becomes false, so callers never see a delete failure
             * as a throw.
             */
            override fun delete(): Boolean {
                return try {
                    DocumentsContract.deleteDocument(context.contentResolver, uri)
                } catch (_: Throwable) {
                    false
                }
            }

            /**
             * "wa" appends to the document and "wt" truncates it first; a null stream is turned
             * into an exception so performDownload's failure path records it.
             */
            override fun openOutput(append: Boolean): OutputStream {
                val mode = if (append) "wa" else "wt"
                return context.contentResolver.openOutputStream(uri, mode)
                    ?: throw IllegalStateException("Unable to open output stream for destination URI")
            }
        }

        /**
         * A file on an SMB share, carrying the credentials and advanced settings captured when the
         * destination was built, not the live values.
         */
        data class SmbDestination(
            private val smbPath: String,
            private val config: SmbLocationConfig,
            private val settings: SmbAdvancedSettings,
        ) : DownloadDestination {
            override val path: String = smbPath
            /**
             * A path ending in '/' leaves a blank last segment, which is replaced with
             * "download.mp4".
             */
            override val displayName: String = smbPath.substringAfterLast('/').ifBlank { "download.mp4" }
            /**
             * Everything before the last '/', or the whole path when it has none.
             */
            override val storageDirectory: String = smbPath.substringBeforeLast('/', smbPath)

            /**
             * Builds a new CIFS context on every call, so each file() access opens with fresh
             * credentials state.
             */
            private fun context() = SmbContextFactory.create(
                username = config.username,
                password = config.password,
                advancedSettings = settings,
            )

            private fun file(): SmbFile = SmbFile(path, context())

            /**
             * Any SMB error, such as an unreachable server, reads as 0 bytes rather than failing.
             */
            override fun existingBytes(): Long {
                return runCatching {
                    file().takeIf { it.exists() }?.length() ?: 0L
                }.getOrDefault(0L)
            }

            override fun exists(): Boolean = runCatching { file().exists() }.getOrDefault(false)

            /**
             * The return inside runCatching leaves delete() itself because runCatching is inline:
             * a missing file counts as removed. A throwing delete is caught by the inner
             * runCatching and gives false.
             */
            override fun delete(): Boolean {
                return runCatching {
                    val target = file()
                    if (!target.exists()) return true
                    runCatching { target.delete() }.isSuccess
                }.getOrDefault(false)
            }

            /**
             * One context is shared by the target and its parent so the folder creation and the
             * stream use the same session setup.
             */
            override fun openOutput(append: Boolean): OutputStream {
                val smbContext = context()
                val target = SmbFile(path, smbContext)
                // A blank or null parent, as at the share root, skips folder creation.
                val parent = target.parent?.takeIf { it.isNotBlank() }
                if (parent != null) {
                    val parentFolder = SmbFile(parent, smbContext)
                    if (!parentFolder.exists()) parentFolder.mkdirs()
                }
                return SmbFileOutputStream(target, append)
            }
        }
    }

    private val appContext = context.applicationContext
    /**
     * The single JSON file holding every entry; it is rewritten whole on each persist.
     */
    private val persistenceFile = File(appContext.filesDir, "movie_downloads.json")
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the preference collectors or
     * other downloads.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Guards the entry list, the JSON file writes and the stop-reason map; holders must not call
     * other methods that take it, since Mutex is not reentrant.
     */
    private val mutex = Mutex()
    /**
     * The job currently running each download, keyed by entry id.
     */
    private val runningJobs = mutableMapOf<String, Job>()
    /**
     * Why a job was cancelled, set before cancelling so performDownload's failure handler can log
     * a pause or cancel instead of marking the entry FAILED.
     */
    private val stopReasons = mutableMapOf<String, StopReason>()
    /**
     * Loaded synchronously on the constructing thread, before any SMB settings have arrived.
     */
    private val _downloads = MutableStateFlow(loadDownloads())
    /**
     * Written by the collectors on IO threads and read from callers' threads, hence volatile.
     */
    @Volatile
    private var smbConfig: SmbLocationConfig? = null
    @Volatile
    private var smbAdvancedSettings: SmbAdvancedSettings = SmbAdvancedSettings.DEFAULT
    override val downloads: StateFlow<List<MovieDownloadItem>> = _downloads.asStateFlow()

    /**
     * The third coroutine waits for the first value of each preference before resuming; resuming
     * earlier would see a null SMB config, and every SMB entry would fail with "location is
     * unavailable".
     */
    init {
        scope.launch {
            appPrefs.smbLocationConfigFlow.collect { smbConfig = it }
        }
        scope.launch {
            appPrefs.smbAdvancedSettingsFlow.collect { smbAdvancedSettings = it }
        }
        scope.launch {
            smbConfig = appPrefs.smbLocationConfigFlow.first()
            smbAdvancedSettings = appPrefs.smbAdvancedSettingsFlow.first()
            resumeUnfinishedDownloads()
        }
    }

    /**
     * Cancelling is the same as removing: the partial file and the entry are both deleted.
     */
    override suspend fun cancelDownload(downloadId: String) {
        Log.d(TAG, "cancelDownload id=$downloadId")
        removeDownload(downloadId)
    }

    /**
     * PAUSE is recorded before the job is cancelled so its failure handler doesn't mark the entry
     * FAILED. The stored byte count is then re-read from the destination: if the file holds 30 MB
     * but the last publish said 28 MB, the entry keeps 30 MB.
     */
    override suspend fun pauseDownload(downloadId: String) {
        Log.d(TAG, "pauseDownload id=$downloadId")
        mutex.withLock {
            stopReasons[downloadId] = StopReason.PAUSE
            runningJobs.remove(downloadId)?.cancel(CancellationException("Paused by user"))
            val item = _downloads.value.firstOrNull { it.id == downloadId } ?: return
            // resolvePathSize gives null when the destination can't be rebuilt, such as an SMB
            // path with no matching config; the last recorded count is used then.
            val size = resolvePathSize(item.localPath) ?: item.bytesDownloaded
            _downloads.update { current ->
                current.map {
                    if (it.id == downloadId) {
                        it.copy(
                            status = MovieDownloadStatus.PAUSED,
                            bytesDownloaded = size,
                            progressPercent = calculateProgressPercent(size, it.totalBytes),
                            updatedAtMillis = System.currentTimeMillis(),
                        )
                    } else {
                        it
                    }
                }
            }
            persistDownloadsLocked()
        }
    }

    /**
     * Entries are matched by movie id and source number. Running entries are reported, completed
     * entries whose file still exists are reported, paused or failed ones are resumed, and
     * everything else, including a completed entry whose file is gone, starts a new download
     * through beginDownload with a new id.
     */
    override suspend fun startDownload(request: MovieDownloadRequest): DownloadStartResult {
        return withContext(Dispatchers.IO) {
            Log.d("MovieDownloads", "startDownload movieId=${request.movieId} source=${request.sourceNumber} title=${request.movieTitle} expectedBytes=${request.expectedBytes} directory=${request.downloadDirectory} url=${sanitizeUrlForLog(request.downloadUrl)}")
            // Only the lookup holds the lock; the decision and any start that follows run without
            // it.
            val existing = mutex.withLock {
                _downloads.value.firstOrNull {
                    it.movieId == request.movieId && it.sourceNumber == request.sourceNumber
                }
            }
            if (existing == null) return@withContext beginDownload(request)
            Log.d("MovieDownloads", "startDownload existing id=${existing.id} status=${existing.status} path=${existing.localPath}")
            if (existing.status == MovieDownloadStatus.IN_PROGRESS) {
                return@withContext DownloadStartResult.AlreadyRunning(existing)
            }
            if (existing.status == MovieDownloadStatus.COMPLETED && pathExists(existing.localPath)) {
                return@withContext DownloadStartResult.AlreadyDownloaded(existing)
            }
            if (existing.status == MovieDownloadStatus.PAUSED || existing.status == MovieDownloadStatus.FAILED) {
                return@withContext resumeExistingDownload(existing, request.expectedBytes)
            }
            return@withContext beginDownload(request)
        }
    }

    /**
     * CANCEL is recorded before the job is cancelled; the method doesn't wait for the job to end
     * before deleting the file and dropping the entry.
     */
    override suspend fun removeDownload(downloadId: String) {
        mutex.withLock {
            Log.d(TAG, "removeDownload id=$downloadId")
            stopReasons[downloadId] = StopReason.CANCEL
            runningJobs.remove(downloadId)?.cancel()

            val item = _downloads.value.firstOrNull { it.id == downloadId }
            // A blank path means no destination was ever recorded, so there is nothing to delete.
            val pathToDelete = item?.localPath?.takeIf { it.isNotBlank() }
            if (pathToDelete != null) {
                runCatching {
                    val deleted = deletePath(pathToDelete)
                    Log.d(TAG, "removeDownload deletePartial path=$pathToDelete deleted=$deleted")
                }.onFailure {
                    Log.e(TAG, "removeDownload deletePartialFailed path=$pathToDelete", it)
                }
            }

            // The entry is removed even when the file delete failed or threw; the failure is only
            // logged.
            _downloads.update { current -> current.filterNot { it.id == downloadId } }
            persistDownloadsLocked()
            stopReasons.remove(downloadId)
        }
    }

    /**
     * An unknown id does nothing. The stored total is passed as the expected size, so the space
     * check uses what is already known.
     */
    override suspend fun resumeDownload(downloadId: String) {
        Log.d(TAG, "resumeDownload id=$downloadId")
        val existing = mutex.withLock {
            _downloads.value.firstOrNull { it.id == downloadId }
        } ?: return
        resumeExistingDownload(existing, existing.totalBytes)
    }

    /**
     * availableBytes of -1 means unknown, and both start paths skip the space check then. SMB
     * never queries the server: it is available only when the path falls under the configured
     * share.
     */
    override fun getStorageInfo(directory: String): DownloadStorageInfo {
        if (isSmbPath(directory)) {
            val config = resolveSmbConfigForPath(directory)
            return DownloadStorageInfo(
                directory = directory,
                availableBytes = -1L,
                isAvailable = config != null,
            )
        }
        if (isContentUriPath(directory)) {
            val uri = parseUriOrNull(directory)
            // A document's descriptor length is its own size, not free space, so a document address
            // (a resumed download's own file) leaves the space unknown.
            val availableBytes = runCatching {
                if (uri == null || DocumentsContract.isDocumentUri(appContext, uri)) null
                else appContext.contentResolver.openAssetFileDescriptor(uri, "")?.use { it.length }
            }.getOrNull()?.takeIf { it >= 0L } ?: -1L
            // Writable here means the address opens as an existing document or as a readable tree.
            val isWritable = uri != null && (canAccessDocumentUri(uri) || canAccessTreeUri(uri))
            return DownloadStorageInfo(
                directory = directory,
                availableBytes = availableBytes,
                isAvailable = isWritable,
            )
        }
        // For a plain path, an existing file is measured through its parent folder, and a missing
        // path through itself.
        val directoryFile = File(directory)
        val statFile = when {
            directoryFile.isDirectory -> directoryFile
            directoryFile.exists() -> directoryFile.parentFile ?: directoryFile
            else -> directoryFile
        }
        val usableBytes = runCatching { statFile.usableSpace }.getOrDefault(0L)
        val resolvedDirectory = statFile.absolutePath
        return DownloadStorageInfo(
            directory = resolvedDirectory,
            availableBytes = usableBytes.coerceAtLeast(0L),
            isAvailable = statFile.exists() || statFile.mkdirs(),
        )
    }

    /**
     * Checks run in order: SMB config, location availability (not for SMB), free space, then
     * destination creation, entry storage and job launch. With 2 GB expected and 1.5 GB available
     * the start fails with both sizes in the message; SMB reports -1 available, so it never fails
     * the space check.
     */
    private suspend fun beginDownload(request: MovieDownloadRequest): DownloadStartResult {
        val isSafPath = isContentUriPath(request.downloadDirectory)
        val isSmbPath = isSmbPath(request.downloadDirectory)
        val resolvedSmbConfig = if (isSmbPath) {
            resolveSmbConfigForPath(request.downloadDirectory)
        } else {
            null
        }
        if (isSmbPath && resolvedSmbConfig == null) {
            Log.e(TAG, "beginDownload smbNotConfigured path=${request.downloadDirectory}")
            return DownloadStartResult.Failed("SMB is not configured. Open Setup SMB and save credentials.")
        }
        val storageInfo = getStorageInfo(request.downloadDirectory)
        if (!isSmbPath && !storageInfo.isAvailable) {
            Log.e(TAG, "beginDownload storageUnavailable path=${storageInfo.directory}")
            return DownloadStartResult.Failed("Download location is unavailable.")
        }
        // The space check runs only when the expected size is known (above 0) and the free space
        // is known (0 or more).
        if (
            request.expectedBytes > 0L &&
            storageInfo.availableBytes >= 0L &&
            storageInfo.availableBytes < request.expectedBytes
        ) {
            Log.w(
                TAG,
                "beginDownload insufficientSpace path=${storageInfo.directory} required=${request.expectedBytes} available=${storageInfo.availableBytes}",
            )
            return DownloadStartResult.Failed(
                "Free up space first. Available ${formatStorageBytes(storageInfo.availableBytes)}, required ${formatStorageBytes(request.expectedBytes)}.",
            )
        }
        val outputFileName = buildFileName(
            movieTitle = request.movieTitle,
            sourceNumber = request.sourceNumber,
            sourceName = request.sourceName,
            fileExtension = request.fileExtension,
        )
        // The Storage Access Framework document is created here, before any bytes are fetched, so
        // its address can be stored as the entry's path.
        val destination = if (isSafPath) {
            val treeUri = parseUriOrNull(request.downloadDirectory)
                ?: return DownloadStartResult.Failed("Download location is unavailable.")
            val targetUri = createUniqueDocumentUri(treeUri, outputFileName)
                ?: return DownloadStartResult.Failed("Unable to create file in selected folder.")
            DownloadDestination.DocumentDestination(
                context = appContext,
                uri = targetUri,
            )
        } else if (isSmbPath) {
            val smbConfig = requireNotNull(resolvedSmbConfig)
            // A failed SMB access check is only logged; the write attempt goes ahead and a real
            // failure surfaces in performDownload.
            val smbAccessible = canAccessSmbDirectory(request.downloadDirectory)
            if (!smbAccessible) {
                Log.w(TAG, "beginDownload smbAccessCheckFailed path=${request.downloadDirectory}; continuing with write attempt")
            }
            val smbFilePath = createUniqueSmbPath(
                baseDirectory = request.downloadDirectory,
                fileName = outputFileName,
                config = smbConfig,
            ) ?: return DownloadStartResult.Failed("Unable to create file path in SMB share.")
            DownloadDestination.SmbDestination(
                smbPath = smbFilePath,
                config = smbConfig,
                settings = smbAdvancedSettings,
            )
        } else {
            // mkdirs() is tried first and then checked, since it returns false both on failure and
            // when the folder already exists.
            val directory = File(request.downloadDirectory).apply { mkdirs() }
            if (!directory.exists() || !directory.isDirectory) {
                Log.e(TAG, "beginDownload invalidDirectory path=${directory.absolutePath}")
                return DownloadStartResult.Failed("Download location is unavailable.")
            }
            val targetFile = uniqueTargetFile(directory, outputFileName)
            DownloadDestination.FileDestination(targetFile)
        }

        // Each new download gets a random id, so two downloads of the same movie and source stay
        // separate entries.
        val now = System.currentTimeMillis()
        val item = MovieDownloadItem(
            id = UUID.randomUUID().toString(),
            movieId = request.movieId,
            movieTitle = request.movieTitle,
            posterUrl = request.posterUrl,
            sourceName = request.sourceName,
            sourceNumber = request.sourceNumber,
            status = MovieDownloadStatus.IN_PROGRESS,
            progressPercent = 0,
            bytesDownloaded = 0L,
            totalBytes = request.expectedBytes.coerceAtLeast(0L),
            downloadUrl = request.downloadUrl,
            localPath = destination.path,
            fileName = destination.displayName,
            createdAtMillis = now,
            updatedAtMillis = now,
        )
        Log.d(TAG, "beginDownload prepared id=${item.id} file=${item.localPath} expectedBytes=${item.totalBytes}")

        mutex.withLock {
            // The entry is stored and persisted before its job starts, so if the process dies
            // later the entry is still IN_PROGRESS and the next construction resumes it.
            _downloads.update { current -> listOf(item) + current.filterNot { it.id == item.id } }
            persistDownloadsLocked()
        }
        // The job is stored without holding the lock.
        runningJobs[item.id] = scope.launch {
            performDownload(initialItem = item, destination = destination)
        }
        return DownloadStartResult.Started(item)
    }

    /**
     * Existing bytes are the larger of what the destination holds and what was recorded, and the
     * remainder is taken against the larger of the stored and expected totals: total 0, expected
     * 1,000,000, file 400,000, recorded 350,000 gives existing 400,000 and remaining 600,000. SMB
     * destinations skip both the availability and space checks.
     */
    private suspend fun resumeExistingDownload(item: MovieDownloadItem, expectedBytes: Long): DownloadStartResult {
        val destination = destinationFromPath(item.localPath)
            ?: return DownloadStartResult.Failed("Download location is unavailable.")
        val existingBytes = max(destination.existingBytes(), item.bytesDownloaded)
        val remainingBytes = (max(item.totalBytes, expectedBytes) - existingBytes).coerceAtLeast(0L)
        val storageInfo = getStorageInfo(destination.storageDirectory)
        val skipSpaceCheck = destination is DownloadDestination.SmbDestination
        if (!skipSpaceCheck && !storageInfo.isAvailable) {
            Log.e(TAG, "resumeExistingDownload storageUnavailable id=${item.id} path=${storageInfo.directory}")
            return DownloadStartResult.Failed("Download location is unavailable.")
        }
        if (
            !skipSpaceCheck &&
            remainingBytes > 0L &&
            storageInfo.availableBytes >= 0L &&
            storageInfo.availableBytes < remainingBytes
        ) {
            Log.w(
                TAG,
                "resumeExistingDownload insufficientSpace id=${item.id} remaining=$remainingBytes available=${storageInfo.availableBytes}",
            )
            return DownloadStartResult.Failed(
                "Free up space first. Available ${formatStorageBytes(storageInfo.availableBytes)}, need ${formatStorageBytes(remainingBytes)} more.",
            )
        }
        // The error message is cleared and the larger total kept, so a resumed FAILED entry shows
        // as a clean IN_PROGRESS one.
        val resumed = item.copy(
            status = MovieDownloadStatus.IN_PROGRESS,
            bytesDownloaded = existingBytes,
            totalBytes = max(item.totalBytes, expectedBytes),
            progressPercent = calculateProgressPercent(existingBytes, max(item.totalBytes, expectedBytes)),
            errorMessage = null,
            updatedAtMillis = System.currentTimeMillis(),
        )
        Log.d(
            TAG,
            "resumeExistingDownload id=${item.id} existingBytes=$existingBytes totalBytes=${resumed.totalBytes} path=${item.localPath}",
        )
        // Clearing the stop reason here means a later stop of the new job is judged only by
        // reasons set after this resume.
        mutex.withLock {
            stopReasons.remove(item.id)
            _downloads.update { current ->
                current.map { if (it.id == item.id) resumed else it }
            }
            persistDownloadsLocked()
        }
        // Any job still stored for this id is cancelled first so two jobs never stay registered
        // for the same destination.
        runningJobs[item.id]?.cancel()
        runningJobs[item.id] = scope.launch {
            performDownload(initialItem = resumed, destination = destination)
        }
        return DownloadStartResult.Started(resumed)
    }

    /**
     * Called once from init. Entries still IN_PROGRESS at load are ones whose job ended with the
     * previous process; a thrown error or a Failed result marks them FAILED so the user can resume
     * by hand.
     */
    private suspend fun resumeUnfinishedDownloads() {
        val inProgressItems = mutex.withLock {
            _downloads.value.filter { it.status == MovieDownloadStatus.IN_PROGRESS }
        }
        inProgressItems.forEach { item ->
            Log.d(TAG, "resumeUnfinishedDownloads id=${item.id} bytes=${item.bytesDownloaded}")
            runCatching {
                resumeExistingDownload(item, item.totalBytes)
            }.onFailure { throwable ->
                Log.e(TAG, "resumeUnfinishedDownloads error id=${item.id}", throwable)
                updateItem(item.id) { current -> markItemFailedFromThrowable(throwable, current) }
            }.onSuccess { result ->
                if (result is DownloadStartResult.Failed) {
                    Log.w(TAG, "resumeUnfinishedDownloads autoResumeFailed id=${item.id} reason=${result.message}")
                    updateItem(item.id) { current -> markItemFailedFromResult(result, current) }
                }
            }
        }
    }

    /**
     * Fetches the URL into the destination, resuming with a Range request when bytes exist, and
     * finishes by marking the entry COMPLETED, FAILED or leaving it as a pause or cancel left it.
     * runCatching also catches the cancellation used for pause and remove, so the cleanup at the
     * end is reached in both cases.
     */
    private suspend fun performDownload(
        initialItem: MovieDownloadItem,
        destination: DownloadDestination,
    ) {
        runCatching {
            var resumeOffset = max(destination.existingBytes(), initialItem.bytesDownloaded)
            Log.d(
                TAG,
                "performDownload start id=${initialItem.id} movieId=${initialItem.movieId} source=${initialItem.sourceNumber} destination=${destination.path} resumeOffset=$resumeOffset url=${sanitizeUrlForLog(initialItem.downloadUrl)}",
            )
            val requestBuilder = Request.Builder().url(initialItem.downloadUrl)
            if (resumeOffset > 0L) {
                // An open-ended range asks for everything from the first missing byte onward.
                requestBuilder.header("Range", "bytes=$resumeOffset-")
            }
            client.newCall(requestBuilder.build()).execute().use { response ->
                val contentLength = response.body?.contentLength() ?: -1L
                val contentRange = response.header("Content-Range")
                Log.d(
                    TAG,
                    "performDownload response id=${initialItem.id} code=${response.code} message=${response.message} contentLength=$contentLength contentRange=${contentRange ?: ""}",
                )
                // A non-2xx code throws into the failure handler, which marks the entry FAILED
                // with this message.
                if (!response.isSuccessful) {
                    error("Download failed: HTTP ${response.code}")
                }
                val body = response.body ?: error("Download failed: empty body")
                // A ranged request is only honoured when the server answers 206.
                val serverResumed = resumeOffset == 0L || response.code == 206
                if (resumeOffset > 0L && !serverResumed) {
                    Log.w(
                        TAG,
                        "performDownload serverDidNotResume id=${initialItem.id} code=${response.code}; restarting from zero",
                    )
                    // A picked document is not deleted: its address would then open nothing. The fresh
                    // open below ("wt") starts it again from empty.
                    if (destination !is DownloadDestination.DocumentDestination) runCatching { destination.delete() }
                    // The server sent the whole file, so counting restarts at zero and the output
                    // opens without append below.
                    resumeOffset = 0L
                }
                var downloaded = resumeOffset
                // An unknown length (-1) or an empty body counts as 0 here.
                val bodyLength = body.contentLength().takeIf { it > 0L } ?: 0L
                // With a 206 the body is only the rest: resume at 400,000 with a 600,000-byte body
                // gives 1,000,000. A full 200 body of 1,000,000 gives 1,000,000. With no length
                // the stored total is kept, and otherwise 0, which leaves progress at 0 until
                // completion.
                val totalBytes = when {
                    response.code == 206 && bodyLength > 0L -> bodyLength + downloaded
                    bodyLength > 0L -> bodyLength
                    initialItem.totalBytes > 0L -> initialItem.totalBytes
                    else -> 0L
                }
                Log.d(TAG, "performDownload resolvedTotalBytes id=${initialItem.id} totalBytes=$totalBytes")
                // If appending fails on a partial file, the destination is deleted and reopened
                // from empty; when there were no bytes to keep the open error is rethrown.
                body.byteStream().use { inputStream ->
                    val openedOutput = runCatching {
                        destination.openOutput(append = downloaded > 0L)
                    }.getOrElse { openError ->
                        if (downloaded <= 0L) throw openError
                        Log.w(
                            TAG,
                            "performDownload appendOpenFailed id=${initialItem.id}; restarting from zero",
                            openError,
                        )
                        destination.delete()
                        downloaded = 0L
                        destination.openOutput(append = false)
                    }
                    openedOutput.use { outputStream ->
                        val bufferSizeBytes = if (destination is DownloadDestination.SmbDestination) {
                            SmbContextFactory.copyBufferSizeBytes(smbAdvancedSettings)
                        } else {
                            8192
                        }
                        copyWithProgress(
                            input = inputStream,
                            output = outputStream,
                            initialItem = initialItem,
                            totalBytes = totalBytes,
                            initialDownloaded = downloaded,
                            bufferSizeBytes = bufferSizeBytes,
                        )
                    }
                }
                // Measured after both streams are closed, so buffered output has reached the
                // destination.
                val savedBytes = destination.existingBytes().coerceAtLeast(0L)
                // When the total is known it becomes the final byte count; otherwise the measured
                // size is used and the total is raised to at least that.
                updateItem(initialItem.id) { current ->
                    current.copy(
                        status = MovieDownloadStatus.COMPLETED,
                        progressPercent = 100,
                        bytesDownloaded = if (totalBytes > 0L) totalBytes else savedBytes,
                        totalBytes = if (totalBytes > 0L) totalBytes else initialItem.totalBytes.coerceAtLeast(savedBytes),
                        localPath = destination.path,
                        errorMessage = null,
                        updatedAtMillis = System.currentTimeMillis(),
                    )
                }
                Log.d(TAG, "performDownload complete id=${initialItem.id} savedBytes=$savedBytes path=${destination.path}")
                announceDownloadComplete(
                    movieTitle = initialItem.movieTitle,
                    sourceName = initialItem.sourceName,
                )
            }
        }.onFailure { throwable ->
            // A resume clears the stop reason before the job it paused ends; that job was stopped, not failed.
            val reason = mutex.withLock { stopReasons.remove(initialItem.id) }
                ?: StopReason.PAUSE.takeUnless { currentCoroutineContext().isActive }
            // No stop reason and a still-active coroutine means a real error, so only that case
            // marks the entry FAILED.
            when (reason) {
                StopReason.PAUSE -> Log.d(TAG, "performDownload paused id=${initialItem.id}")
                StopReason.CANCEL -> Log.d(TAG, "performDownload canceled id=${initialItem.id}")
                else -> {
                    Log.e(
                        TAG,
                        "performDownload failed id=${initialItem.id} destination=${destination.path} message=${throwable.message}",
                        throwable,
                    )
                    // The failed entry keeps the larger of the on-disk size and the count this job
                    // started from, so a resume continues from there.
                    val existingBytes = max(destination.existingBytes(), initialItem.bytesDownloaded)
                    updateItem(initialItem.id) { current ->
                        current.copy(
                            status = MovieDownloadStatus.FAILED,
                            progressPercent = calculateProgressPercent(existingBytes, current.totalBytes),
                            bytesDownloaded = existingBytes,
                            errorMessage = throwable.message ?: "Download failed",
                            updatedAtMillis = System.currentTimeMillis(),
                        )
                    }
                }
            }
        }
        mutex.withLock {
            // Only this job's own entry: a resume may already have stored a newer job under the same id.
            runningJobs.remove(initialItem.id, currentCoroutineContext().job)
            // The stop reason is also dropped after success, so a reason set while the job was
            // ending doesn't affect the next run.
            stopReasons.remove(initialItem.id)
            Log.d(TAG, "performDownload finish id=${initialItem.id} runningJobs=${runningJobs.size}")
        }
    }

    /**
     * Copies the stream to the output, publishing progress to the entry list and sometimes to disk
     * as it goes; initialDownloaded is where the count starts, so a resumed copy reports totals
     * for the whole file.
     */
    private suspend fun copyWithProgress(
        input: InputStream,
        output: OutputStream,
        initialItem: MovieDownloadItem,
        totalBytes: Long,
        initialDownloaded: Long,
        bufferSizeBytes: Int = 8 * 1024,
    ) {
        val buffer = ByteArray(bufferSizeBytes)
        var downloaded = initialDownloaded
        var progressPercent = calculateProgressPercent(downloaded, totalBytes)
        var lastLoggedPercent = -1
        var lastLoggedMb = 0L
        var lastPublishedDownloaded = downloaded
        var lastUiPublishAt = 0L
        var lastPersistDownloaded = downloaded
        var lastPersistAt = 0L

        // Each pass fills up to one whole buffer; the loop ends after the pass that meets end of
        // stream.
        do {
            // Fill the whole buffer before writing so that small network reads are batched.
            var read = 0
            var reachedEnd = false
            while (read < buffer.size) {
                val n = input.read(buffer, read, buffer.size - read)
                if (n == -1) {
                    reachedEnd = true
                    break
                }
                read += n
            }
            // Zero bytes are read only when end of stream comes at a buffer boundary, so nothing
            // is left to write.
            if (read == 0) break
            // A paused or removed download stops here, before it writes again.
            currentCoroutineContext().ensureActive()
            output.write(buffer, 0, read)
            downloaded += read.toLong()

            // 100 is only reported once the download has been finalized.
            val nextPercent = calculateProgressPercent(downloaded, totalBytes).coerceAtMost(99)
            val nextMb = downloaded / (1024 * 1024)
            // A log line is written at each 10-point rise, each 50 MiB, and for the first written
            // chunk. With a 1,000 MiB total, 100 MiB gives 10%, and the next line comes at 150 MiB
            // through the megabyte rule.
            if (
                nextPercent >= lastLoggedPercent + 10 ||
                nextMb >= lastLoggedMb + 50L ||
                (lastLoggedPercent < 0 && downloaded > 0L)
            ) {
                Log.d(
                    TAG,
                    "copyWithProgress id=${initialItem.id} downloaded=$downloaded total=$totalBytes percent=$nextPercent",
                )
                lastLoggedPercent = nextPercent
                lastLoggedMb = nextMb
            }

            // UI updates and disk persistence are throttled separately.
            val now = System.currentTimeMillis()
            // The list is published when the percent changes, after 1 MiB more, or after 750 ms.
            // Persisting happens only on a publish tick and only after 4 MiB or 2 s more, so a
            // pass that doesn't publish never writes the file.
            if (
                nextPercent != progressPercent ||
                lastPublishedDownloaded < 0L ||
                downloaded - lastPublishedDownloaded >= UI_PUBLISH_BYTES_THRESHOLD ||
                now - lastUiPublishAt >= UI_PUBLISH_INTERVAL_MS
            ) {
                lastPublishedDownloaded = downloaded
                val shouldPersist =
                    downloaded - lastPersistDownloaded >= PERSIST_BYTES_THRESHOLD ||
                        now - lastPersistAt >= PERSIST_INTERVAL_MS
                if (shouldPersist) {
                    lastPersistDownloaded = downloaded
                    lastPersistAt = now
                }
                progressPercent = nextPercent
                lastUiPublishAt = now
                // Fixed copies are captured so the transform writes the values of this pass.
                val publishedDownloaded = downloaded
                val publishedPercent = progressPercent
                val publishedTotal = totalBytes
                updateItem(initialItem.id, persist = shouldPersist) {
                    it.copy(
                        bytesDownloaded = publishedDownloaded,
                        totalBytes = publishedTotal,
                        progressPercent = publishedPercent,
                        updatedAtMillis = now,
                    )
                }
            }
        } while (!reachedEnd)
        // Flushes whatever the stream buffers; closing the stream is left to the caller's use
        // block.
        output.flush()
    }

    private fun resolveSmbConfigForPath(path: String): SmbLocationConfig? {
        val config = smbConfig ?: return null
        val base = normalizeSmbPath(buildSmbBasePath(config)).lowercase(Locale.US)
        val normalizedPath = normalizeSmbPath(path).lowercase(Locale.US)
        return config.takeIf { normalizedPath == base || normalizedPath.startsWith("$base/") }
    }

    private fun buildSmbBasePath(config: SmbLocationConfig): String {
        val server = config.serverAddress.trim().removePrefix("smb://").removePrefix("//").trim('/')
        val share = config.shareName.trim().trim('/')
        val folder = config.folderPath.trim().trim('/')
        if (folder.isBlank()) {
            return "smb://" + server + "/" + share
        }
        return "smb://" + server + "/" + share + "/" + folder
    }

    /**
     * Tries up to 1000 names and returns null when all are taken. An exists() error counts the
     * name as free, so an unreachable server still yields the first candidate.
     */
    private fun createUniqueSmbPath(
        baseDirectory: String,
        fileName: String,
        config: SmbLocationConfig,
    ): String? {
        val smbContext = createSmbContext(config)
        var index = 1
        while (index <= 1000) {
            val candidatePath = createSmbPathCandidate(baseDirectory, fileName, index)
            val exists = runCatching {
                SmbFile(candidatePath, smbContext).exists()
            }.getOrDefault(false)
            if (!exists) return candidatePath
            index++
        }
        return null
    }

    /**
     * Splits at the first dot: "Movie.part1.mp4" on attempt 2 becomes "Movie (2).part1.mp4".
     * Attempts 1 and below use the plain name.
     */
    private fun createSmbPathCandidate(
        baseDirectory: String,
        fileName: String,
        attempt: Int,
    ): String {
        if (attempt <= 1) return "${normalizeSmbPath(baseDirectory)}/$fileName"
        val dotIndex = fileName.indexOf('.')
        val stem = if (dotIndex >= 0) fileName.substring(0, dotIndex) else fileName
        val extension = if (dotIndex >= 0) fileName.substring(dotIndex) else ""
        val basePath = normalizeSmbPath(baseDirectory)
        return "$basePath/$stem ($attempt)$extension"
    }

    private fun normalizeSmbPath(path: String): String =
        "smb://" + path.trim().removePrefix("smb://").removePrefix("//").trim('/')

    /**
     * Uses the live advanced settings, not the ones captured in an SmbDestination.
     */
    private fun createSmbContext(config: SmbLocationConfig): CIFSContext {
        return SmbContextFactory.create(
            username = config.username,
            password = config.password,
            advancedSettings = smbAdvancedSettings,
        )
    }

    /**
     * The trailing slash makes the SMB library treat the path as a directory; any error reads as
     * inaccessible.
     */
    private fun canAccessSmbDirectory(path: String): Boolean {
        val config = resolveSmbConfigForPath(path) ?: return false
        return runCatching {
            val normalized = normalizeSmbPath(path)
            val directoryPath = if (normalized.endsWith('/')) normalized else "$normalized/"
            val directory = SmbFile(directoryPath, createSmbContext(config))
            directory.exists() && directory.isDirectory
        }.getOrDefault(false)
    }

    /**
     * Both prefix checks are case-sensitive, so any other spelling falls through to the plain file
     * branch.
     */
    private fun isContentUriPath(path: String): Boolean = path.startsWith("content://")

    private fun isSmbPath(path: String): Boolean = path.startsWith("smb://")

    private fun parseUriOrNull(raw: String): Uri? =
        runCatching { Uri.parse(raw) }.getOrNull()

    private fun canAccessDocumentUri(uri: Uri): Boolean =
        DocumentFile.fromSingleUri(appContext, uri)?.exists() == true

    private fun canAccessTreeUri(uri: Uri): Boolean =
        DocumentFile.fromTreeUri(appContext, uri)?.let { it.exists() && it.canRead() } == true

    /**
     * The folder is listed again for each candidate, and numbering jumps from the plain name
     * straight to " (2)": "Film.mp4" taken gives "Film (2).mp4". A dot-less name gets no extension
     * part. Returns null for an unusable folder, after 1000 taken names, or when the provider
     * can't create the file.
     */
    private fun createUniqueDocumentUri(treeUri: Uri, preferredName: String): Uri? {
        val tree = DocumentFile.fromTreeUri(appContext, treeUri) ?: return null
        if (!tree.exists() || !tree.isDirectory || !tree.canRead()) return null
        val dotIndex = preferredName.indexOf('.')
        val baseName = if (dotIndex >= 0) preferredName.substring(0, dotIndex) else preferredName
        val extension = if (dotIndex >= 0) preferredName.substring(dotIndex + 1) else ""
        var candidateIndex = 1
        while (candidateIndex <= 1000) {
            val candidateName = when {
                candidateIndex == 1 -> preferredName
                extension.isNotBlank() -> "$baseName ($candidateIndex).$extension"
                else -> "$baseName ($candidateIndex)"
            }
            val existing = tree.listFiles().firstOrNull { it.name == candidateName }
            if (existing == null) {
                return tree.createFile(resolveMimeType(candidateName), candidateName)?.uri
            }
            candidateIndex++
        }
        return null
    }

    /**
     * Returns false when the path can't be turned back into a destination.
     */
    private fun deletePath(path: String): Boolean {
        val destination = destinationFromPath(path) ?: return false
        return destination.delete()
    }

    private fun resolvePathSize(path: String): Long? {
        val destination = destinationFromPath(path) ?: return null
        return destination.existingBytes()
    }

    /**
     * SMB paths need a config whose share covers them, and content addresses must parse; each
     * failure gives null. Any other string is treated as a plain file path.
     */
    private fun destinationFromPath(path: String): DownloadDestination? {
        return when {
            isSmbPath(path) -> {
                val config = resolveSmbConfigForPath(path) ?: return null
                DownloadDestination.SmbDestination(
                    smbPath = path,
                    config = config,
                    settings = smbAdvancedSettings,
                )
            }
            isContentUriPath(path) -> {
                val uri = parseUriOrNull(path) ?: return null
                DownloadDestination.DocumentDestination(appContext, uri)
            }
            else -> DownloadDestination.FileDestination(File(path))
        }
    }

    /**
     * Applies the transform to the matching entry under the lock and re-sorts the list by last
     * update, newest first. An unknown id leaves the list unchanged. persist=false skips the disk
     * write for frequent progress ticks.
     */
    private suspend fun updateItem(
        id: String,
        persist: Boolean = true,
        transform: (MovieDownloadItem) -> MovieDownloadItem,
    ) {
        mutex.withLock {
            _downloads.update { current ->
                current.map { item ->
                    if (item.id == id) transform(item) else item
                }.sortedByDescending { it.updatedAtMillis }
            }
            if (persist) {
                persistDownloadsLocked()
            }
        }
    }

    /**
     * The caller must already hold the mutex. A write failure is only logged, so the in-memory
     * list stays ahead of the file until the next persist succeeds.
     */
    private fun persistDownloadsLocked() {
        runCatching {
            persistenceFile.writeText(gson.toJson(_downloads.value))
            Log.v(TAG, "persistDownloads count=${_downloads.value.size} file=${persistenceFile.absolutePath}")
        }.onFailure {
            Log.e(TAG, "persistDownloads failed file=${persistenceFile.absolutePath}", it)
        }
    }

    /**
     * An unreadable or unparsable file gives an empty list. Completed entries whose file or
     * document is gone are dropped, while completed SMB entries are kept, since no SMB config is
     * set yet at load and their existence can't be checked.
     */
    private fun loadDownloads(): List<MovieDownloadItem> {
        if (!persistenceFile.exists()) return emptyList()
        val loaded = runCatching {
            val type = object : TypeToken<List<MovieDownloadItem>>() {}.type
            gson.fromJson<List<MovieDownloadItem>>(persistenceFile.readText(), type)
        }.onFailure {
            Log.e(TAG, "loadDownloads parseFailed file=${persistenceFile.absolutePath}", it)
        }.getOrNull().orEmpty()
        return loaded.filter { item ->
            item.status != MovieDownloadStatus.COMPLETED ||
                item.localPath.isBlank() ||
                isSmbPath(item.localPath) ||
                pathExists(item.localPath)
        }
            .sortedByDescending { it.createdAtMillis }
    }

    /**
     * A destination that can't be rebuilt counts as missing.
     */
    private fun pathExists(path: String): Boolean {
        val destination = destinationFromPath(path) ?: return false
        return destination.exists()
    }

    /**
     * Keys on the text after the last dot, case-insensitively: "Film.MKV" gives video/x-matroska.
     * A name without a dot is compared as a whole, so it normally gets application/octet-stream.
     */
    private fun resolveMimeType(fileName: String): String =
        when (fileName.takeLastWhile { it != '.' }.lowercase(Locale.US)) {
            "mp4", "m4v" -> "video/mp4"
            "mkv" -> "video/x-matroska"
            "avi" -> "video/x-msvideo"
            "mov" -> "video/quicktime"
            "webm" -> ""
            "ts" -> "video/mp2t"
            else -> "application/octet-stream"
        }

    /**
     * Numbering starts at 2 and splits at the first dot: "Film.mp4" then "Film (2).mp4", "Film
     * (3).mp4", stopping at the first free name.
     */
    private fun uniqueTargetFile(directory: File, preferredName: String): File {
        var targetFile = File(directory, preferredName)
        if (!targetFile.exists()) return targetFile
        val dotIndex = preferredName.indexOf('.')
        val baseName = if (dotIndex >= 0) preferredName.substring(0, dotIndex) else preferredName
        val extension = if (dotIndex >= 0) preferredName.substring(dotIndex) else ""
        var counter = 2
        while (targetFile.exists()) {
            targetFile = File(directory, "$baseName ($counter)$extension")
            counter++
        }
        return targetFile
    }

    /**
     * The source name is cut to 32 characters with "Source" used when blank, and the extension is
     * trimmed, lowercased and stripped of a leading dot.
     */
    private fun buildFileName(
        movieTitle: String,
        sourceNumber: String,
        sourceName: String,
        fileExtension: String?,
    ): String {
        val safeTitle = sanitizeFilePart(movieTitle)
        val safeSourceName = sanitizeFilePart(sourceName).take(32).ifBlank { "Source" }
        val extension = fileExtension
            ?.trim()
            ?.lowercase(Locale.US)
            ?.removePrefix(".")
            ?.takeIf { it.isNotBlank() }
            ?: ""
        return safeTitle + "" + "$sourceNumber - $safeSourceName.$extension"
    }

    /**
     * A value that is blank after cleaning becomes "Movie".
     */
    private fun sanitizeFilePart(value: String): String {
        val sanitized = value.replace("", " ").replace(Regex(""), " ").trim()
        return sanitized.ifBlank { "Movie" }
    }

    /**
     * Rebuilds the URL with any query value whose key contains "username" or "password" replaced
     * by "***"; the match is case-sensitive, and a parse error logs the URL unchanged.
     */
    private fun sanitizeUrlForLog(rawUrl: String): String {
        return runCatching {
            val uri = Uri.parse(rawUrl)
            val builder = uri.buildUpon().clearQuery()
            uri.queryParameterNames.forEach { key ->
                val value = uri.getQueryParameter(key).orEmpty()
                val sanitizedValue = when {
                    key.contains("username") -> "***"
                    key.contains("password") -> "***"
                    else -> value
                }
                builder.appendQueryParameter(key, sanitizedValue)
            }
            builder.build().toString()
        }.getOrElse { rawUrl }
    }

    /**
     * Integer division rounds down: 999 of 1000 bytes gives 99. An unknown total (0 or less) gives
     * 0, and the result is clamped to 0..100.
     */
    private fun calculateProgressPercent(downloaded: Long, totalBytes: Long): Int {
        if (totalBytes <= 0L) return 0
        return ((downloaded * 100L) / totalBytes).toInt().coerceIn(0, 100)
    }

    /**
     * Byte counts and path stay as they were, so a later resume can continue from them.
     */
    private fun markItemFailedFromResult(
        failed: DownloadStartResult.Failed,
        current: MovieDownloadItem,
    ): MovieDownloadItem {
        return current.copy(
            status = MovieDownloadStatus.FAILED,
            errorMessage = failed.message,
            updatedAtMillis = System.currentTimeMillis(),
        )
    }

    /**
     * The fallback text is used only when the throwable carries no message.
     */
    private fun markItemFailedFromThrowable(
        throwable: Throwable,
        current: MovieDownloadItem,
    ): MovieDownloadItem {
        return current.copy(
            status = MovieDownloadStatus.FAILED,
            errorMessage = throwable.message ?: "Interrupted by app restart. Tap Resume to try again.",
            updatedAtMillis = System.currentTimeMillis(),
        )
    }

    /**
     * The notification id comes from the title's hash, so a second completion of the same title
     * replaces the first. Failures of the notify call and of the sound are both ignored.
     */
    private fun announceDownloadComplete(movieTitle: String, sourceName: String) {
        createNotificationChannel()
        val notification = NotificationCompat.Builder(appContext, DOWNLOAD_CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle("Download complete")
            .setContentText(movieTitle + "" + sourceName)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .build()
        runCatching {
            NotificationManagerCompat.from(appContext).notify(movieTitle.hashCode(), notification)
        }
        runCatching {
            val notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            RingtoneManager.getRingtone(appContext, notificationUri)?.play()
        }
    }

    /**
     * Channels exist only from Android O; an existing channel is left as it is, so later changes
     * to its name or importance don't reach installs that already have it.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val notificationManager = appContext.getSystemService(NotificationManager::class.java) ?: return
        if (notificationManager.getNotificationChannel(DOWNLOAD_CHANNEL_ID) != null) return
        val channel = NotificationChannel(
            DOWNLOAD_CHANNEL_ID,
            "Movie Downloads",
            NotificationManager.IMPORTANCE_DEFAULT,
        ).apply {
            description = "Download completion alerts for offline movies"
        }
        notificationManager.createNotificationChannel(channel)
    }

    private companion object {
        private const val TAG = "MovieDownloads"
        private const val DOWNLOAD_CHANNEL_ID = "movie_downloads"
        /**
         * 1 MiB of new bytes forces a list publish even when the percent hasn't changed.
         */
        private const val UI_PUBLISH_BYTES_THRESHOLD = 1L * 1024L * 1024L
        private const val UI_PUBLISH_INTERVAL_MS = 750L
        /**
         * 4 MiB of new bytes allows a disk write on the next publish tick.
         */
        private const val PERSIST_BYTES_THRESHOLD = 4L * 1024L * 1024L
        private const val PERSIST_INTERVAL_MS = 2000L
    }
}
