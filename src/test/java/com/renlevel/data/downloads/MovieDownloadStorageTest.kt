/*
 * Checks how MovieDownloadRepositoryImpl decides where a download may be written and how it writes
 * into a picked document. getStorageInfo is asked about SMB and local paths, and
 * DocumentDestination is opened twice, first to write and then to append. A paused download is
 * resumed through an OkHttp client whose interceptor builds every response, into a document backed
 * by the PickedDocuments provider. All tests share one Robolectric application and one AppPrefs,
 * so an SMB location saved through prefs is checked with a repository built after the save.
 */
package com.renlevel.data.downloads

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.google.gson.Gson
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.SmbLocationConfig
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/** Where a download may go: a local folder that exists or can be made; an SMB path only inside the saved share; a picked document. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MovieDownloadStorageTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = AppPrefs(context)

    /**
     * A new repository is built on each call, and each build is followed by a 300 ms pause. The
     * first assertion below therefore uses a repository built before any SMB location exists, and
     * the later ones use a repository built after saving.
     */
    private fun repository() = MovieDownloadRepositoryImpl(context, OkHttpClient(), Gson(), prefs).also { Thread.sleep(300) }

    @Test
    fun smbPathsAreAvailableOnlyInsideTheSavedShare() {
        // With no SMB location saved, no SMB path is available.
        assertFalse(repository().getStorageInfo("smb://nas.invalid/movies").isAvailable)
        // The path ending in movies/films is the saved root that the checks below compare against.
        runBlocking { prefs.saveSmbDownloadLocation(SmbLocationConfig("nas.invalid", "movies", "films", "", "", displayName = "nas"), "smb://nas.invalid/movies/films") }
        val repository = repository()
        assertTrue(repository.getStorageInfo("smb://nas.invalid/movies/films").isAvailable)
        // The host matches despite different letter case, and a subfolder with a trailing slash
        // still counts as inside the saved root.
        assertTrue(repository.getStorageInfo("smb://NAS.invalid/movies/films/new/").isAvailable)
        // The share above the saved folder lies outside the root, and so does the same path on
        // another host.
        assertFalse(repository.getStorageInfo("smb://nas.invalid/movies").isAvailable)
        assertFalse(repository.getStorageInfo("smb://other.invalid/movies/films").isAvailable)
    }

    @Test
    fun localFoldersAreMadeWhenMissing() {
        // The folder does not exist before the call, so getStorageInfo must create it for the
        // second assertion to hold.
        val folder = File(context.filesDir, "downloads/new")
        val info = repository().getStorageInfo(folder.path)
        assertTrue(info.isAvailable)
        assertTrue(folder.isDirectory)
        assertEquals(folder.absolutePath, info.directory)
    }

    @Test
    fun aPickedDocumentIsWrittenThenAppended() {
        val file = File(context.filesDir, "picked/River of Stars.mp4").apply { parentFile?.mkdirs() }
        // A file URI lets the test read the result back as a plain file and measure its length.
        val destination = MovieDownloadRepositoryImpl.DownloadDestination.DocumentDestination(context, Uri.fromFile(file))
        // Written and flushed, not closed: Robolectric's file descriptors cannot be closed on this JVM.
        destination.openOutput(append = false).apply { write(ByteArray(100) { 1 }); flush() }
        // Appending must add after the first 100 bytes, giving 100 + 50 = 150. Truncating instead
        // would leave 50.
        destination.openOutput(append = true).apply { write(ByteArray(50) { 2 }); flush() }
        assertEquals(150L, file.length())
    }

    /** A picked folder's documents, kept as files: what a picked document's address reaches. A deleted document cannot be opened again. */
    class PickedDocuments : ContentProvider() {
        /**
         * Each document URI maps to a file named by its last path segment in picked-documents, the
         * same folder the resume test seeds.
         */
        private fun file(uri: Uri) = File(context!!.filesDir, "picked-documents/${uri.lastPathSegment}")
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(projection).apply { if (file(uri).exists()) addRow(projection!!.map { file(uri).name }) }
        override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor =
            AssetFileDescriptor(ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY), 0, file(uri).length())
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
            // Only the deleteDocument call has an effect: it removes the file behind the URI
            // passed in the extras.
            if (method == "android:deleteDocument") file(requireNotNull(extras?.getParcelable<Uri>("uri"))).delete()
            return null
        }
        override fun getType(uri: Uri) = "video/mp4"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    /** A paused download into a picked document that holds its first 30 000 of 40 000 bytes; the server ignores the Range request and sends the whole file. */
    @Test
    fun aPickedDocumentStartsAfreshWhenTheServerSendsTheWholeFile() {
        // Each byte is its index mod 251 (index 251 gives 0). Data written at the wrong offset
        // therefore changes the content, and assertArrayEquals catches it.
        val movie = ByteArray(40_000) { (it % 251).toByte() }
        // Registers the provider under the authority that the document URI below uses.
        Robolectric.setupContentProvider(PickedDocuments::class.java, "picked.documents")
        val uri = Uri.parse("content://picked.documents/document/River%20of%20Stars.mp4")
        // The document starts with the first 30 000 bytes, matching the item's bytesDownloaded.
        val file = File(context.filesDir, "picked-documents/River of Stars.mp4").apply { parentFile?.mkdirs(); writeBytes(movie.copyOf(30_000)) }
        // Written as a fresh open ("wt") writes it, while the document exists.
        shadowOf(context.contentResolver).registerOutputStreamSupplier(uri) {
            // Once the file is deleted, opening fails. A repository that deleted the document
            // before rewriting it would get FileNotFoundException and never reach COMPLETED.
            if (!file.exists()) throw FileNotFoundException("Missing document $uri")
            FileOutputStream(file)
        }
        val item = MovieDownloadItem(
            id = "river", movieId = "101", movieTitle = "River of Stars", posterUrl = null, sourceName = "Source 1", sourceNumber = "1",
            status = MovieDownloadStatus.PAUSED, progressPercent = 75, bytesDownloaded = 30_000L, totalBytes = movie.size.toLong(),
            downloadUrl = "https://downloads.example/river-of-stars.mp4", localPath = uri.toString(), fileName = "River of Stars.mp4",
            createdAtMillis = 1L, updatedAtMillis = 1L,
        )
        // The saved list is written before the repository is built, so the repository starts with
        // the paused item.
        File(context.filesDir, "movie_downloads.json").writeText(Gson().toJson(listOf(item)))
        // Every request gets 200 with all 40 000 bytes. Appending these after the 30 000 stored
        // bytes would leave 70 000 and fail the final comparison.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(movie.toResponseBody("video/mp4".toMediaType())).build()
        }.build()
        // Built after the list file is written, with the same 300 ms pause as the other tests.
        val repository = MovieDownloadRepositoryImpl(context, client, Gson(), prefs).also { Thread.sleep(300) }
        // The document is written again from the start, not deleted first: a deleted document's address opens nothing.
        runBlocking { repository.resumeDownload("river") }
        val until = System.currentTimeMillis() + 10_000
        // Polls every 50 ms for up to 10 seconds and stops as soon as the status leaves
        // IN_PROGRESS.
        while (repository.downloads.value.single().status == MovieDownloadStatus.IN_PROGRESS && System.currentTimeMillis() < until) Thread.sleep(50)
        // The item's toString is the failure message, so a wrong final status shows the whole
        // item.
        assertEquals(repository.downloads.value.single().toString(), MovieDownloadStatus.COMPLETED, repository.downloads.value.single().status)
        assertArrayEquals(movie, file.readBytes())
    }
}
