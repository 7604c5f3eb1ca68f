package com.renlevel.data.downloads

import android.app.Application
import android.net.Uri
import com.google.gson.Gson
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.SmbLocationConfig
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** Where a download may go: a local folder that exists or can be made; an SMB path only inside the saved share; a picked document. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MovieDownloadStorageTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = AppPrefs(context)

    private fun repository() = MovieDownloadRepositoryImpl(context, OkHttpClient(), Gson(), prefs).also { Thread.sleep(300) }

    @Test
    fun smbPathsAreAvailableOnlyInsideTheSavedShare() {
        assertFalse(repository().getStorageInfo("smb://nas.invalid/movies").isAvailable)
        runBlocking { prefs.saveSmbDownloadLocation(SmbLocationConfig("nas.invalid", "movies", "films", "", "", displayName = "nas"), "smb://nas.invalid/movies/films") }
        val repository = repository()
        assertTrue(repository.getStorageInfo("smb://nas.invalid/movies/films").isAvailable)
        assertTrue(repository.getStorageInfo("smb://NAS.invalid/movies/films/new/").isAvailable)
        assertFalse(repository.getStorageInfo("smb://nas.invalid/movies").isAvailable)
        assertFalse(repository.getStorageInfo("smb://other.invalid/movies/films").isAvailable)
    }

    @Test
    fun localFoldersAreMadeWhenMissing() {
        val folder = File(context.filesDir, "downloads/new")
        val info = repository().getStorageInfo(folder.path)
        assertTrue(info.isAvailable)
        assertTrue(folder.isDirectory)
        assertEquals(folder.absolutePath, info.directory)
    }

    @Test
    fun aPickedDocumentIsWrittenThenAppended() {
        val file = File(context.filesDir, "picked/River of Stars.mp4").apply { parentFile?.mkdirs() }
        val destination = MovieDownloadRepositoryImpl.DownloadDestination.DocumentDestination(context, Uri.fromFile(file))
        // Written and flushed, not closed: Robolectric's file descriptors cannot be closed on this JVM.
        destination.openOutput(append = false).apply { write(ByteArray(100) { 1 }); flush() }
        destination.openOutput(append = true).apply { write(ByteArray(50) { 2 }); flush() }
        assertEquals(150L, file.length())
    }
}
