/*
 * Every download request goes through an OkHttp interceptor. It serves a fixed 32 KiB byte pattern
 * from a Transfer stream that starts at the request's Range offset. Each Transfer is queued in
 * request order, so a test can take the job it wants, wait until that job reaches its hold point
 * and choose when it continues. The tests pause and resume downloads while old and new jobs
 * overlap, then check the item's status and the bytes written to the file.
 */
package com.renlevel.data.downloads

import android.app.Application
import com.google.gson.Gson
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.buffer
import okio.source
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Pause and resume of a download: one job writes the file at a time, and a pause stops the job that is running. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MovieDownloadPauseTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * 4 × 8192 = 32768 bytes. Each byte is its index mod 251, so a chunk written at the wrong
     * offset would not match.
     */
    private val content = ByteArray(4 * CHUNK) { (it % 251).toByte() }

    /**
     * One download request: it sends the file from its Range offset; a held one sends one chunk, then waits for [release];
     * a dropping one then sends one more chunk before its connection drops.
     */
    private inner class Transfer(private var position: Int, private val held: Boolean, private val drops: Boolean) : InputStream() {
        /**
         * The hold point is one chunk past the start. For example, a request from 0 holds at 8192.
         */
        private val holdAt = position + CHUNK
        val reachedHold = CountDownLatch(1)
        val release = CountDownLatch(1)
        val closed = CountDownLatch(1)

        override fun read(): Int {
            val one = ByteArray(1)
            // A single-byte read goes through the bulk read and is masked to 0–255.
            return if (read(one, 0, 1) == -1) -1 else one[0].toInt() and 0xff
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            if (position >= content.size) return -1
            // A dropping stream throws only once it is past the hold point. The first read after
            // the hold still returns data, and the following read fails.
            if (drops && position > holdAt) throw IOException("Connection reset")
            if (held && position == holdAt) {
                reachedHold.countDown()
                // Waits at most 10 seconds, then carries on even if it was never released.
                release.await(10, TimeUnit.SECONDS)
            }
            // Before the hold, a held stream is capped at the hold point, so no read crosses it.
            // For example, from 0 with len 8192, bytes 0–8191 are copied and the next read holds.
            val end = if (held && position < holdAt) holdAt else content.size
            val n = minOf(len, end - position)
            System.arraycopy(content, position, b, off, n)
            position += n
            return n
        }

        /**
         * Counts down closed, so a test knows the job has released its connection.
         */
        override fun close() = closed.countDown()
    }

    /**
     * Shared by the interceptor and the test. nextTransfer takes entries in request order.
     */
    private val transfers = LinkedBlockingQueue<Transfer>()

    private fun repository(heldRequests: Int, droppingRequests: Int = 0): MovieDownloadRepositoryImpl {
        var requests = 0
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            // "bytes=8192-" gives 8192. With no Range header, the transfer starts at 0.
            val from = request.header("Range")?.removePrefix("bytes=")?.removeSuffix("-")?.toInt() ?: 0
            // held compares before the increment and drops compares with the increment. So
            // heldRequests=1 with droppingRequests=1 makes the first request both held and
            // dropping, and the second request neither.
            val transfer = Transfer(from, held = requests < heldRequests, drops = requests++ < droppingRequests).also { transfers.add(it) }
            // A resumed request gets 206 with a Content-Range; a fresh one gets 200. The declared
            // length is the remaining bytes.
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(if (from > 0) 206 else 200).message("OK")
                .apply { if (from > 0) header("Content-Range", "bytes $from-${content.size - 1}/${content.size}") }
                .body(transfer.source().buffer().asResponseBody("video/mp4".toMediaType(), (content.size - from).toLong()))
                .build()
        }.build()
        return MovieDownloadRepositoryImpl(context, client, Gson(), AppPrefs(context)).also { Thread.sleep(300) }
    }

    private fun MovieDownloadRepositoryImpl.start(): String {
        // expectedBytes matches the served content. The downloads directory is created under
        // filesDir before the request is made.
        val request = MovieDownloadRequest(
            movieId = "101", movieTitle = "River of Stars", posterUrl = null, sourceName = "Source 1", sourceNumber = "1",
            downloadUrl = "https://downloads.example/river-of-stars.mp4", fileExtension = "mp4",
            downloadDirectory = File(context.filesDir, "downloads").apply { mkdirs() }.path, expectedBytes = content.size.toLong(),
        )
        // Any start result other than Started fails the test with a cast error.
        return (runBlocking { startDownload(request) } as DownloadStartResult.Started).item.id
    }

    /**
     * Throws if the id is no longer in the downloads list.
     */
    private fun MovieDownloadRepositoryImpl.item(id: String) = downloads.value.first { it.id == id }

    /**
     * Fails with "no download request" if no request arrives within 10 seconds.
     */
    private fun nextTransfer() = requireNotNull(transfers.poll(10, TimeUnit.SECONDS)) { "no download request" }

    /**
     * Checks every 50 ms for up to 10 seconds and returns false on timeout, so callers can assert
     * on the result.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > until) return false
            Thread.sleep(50)
        }
        return true
    }

    @Test
    fun resumeRightAfterPauseLeavesTheOldJobStoppedNotFailed() {
        // The first request is held after one chunk and drops after one more read. Any later
        // request streams the whole rest of the file.
        val repository = repository(heldRequests = 1, droppingRequests = 1)
        val id = repository.start()
        val first = nextTransfer()
        // The first job has written one chunk and is blocked on release.
        assertTrue(first.reachedHold.await(10, TimeUnit.SECONDS))
        runBlocking { repository.pauseDownload(id) }
        assertEquals(MovieDownloadStatus.PAUSED, repository.item(id).status)
        // Resumed before the paused job has read on: the new job fetches the rest and finishes.
        runBlocking { repository.resumeDownload(id) }
        // The resumed job's request. It is not held, so it can finish the file.
        nextTransfer()
        assertTrue(repository.item(id).toString(), waitFor { repository.item(id).status == MovieDownloadStatus.COMPLETED })
        // The paused job's connection now sends on, then drops: the old job ends without marking the download failed.
        first.release.countDown()
        // The old job has read on, hit the dropped connection and closed its stream.
        assertTrue(first.closed.await(10, TimeUnit.SECONDS))
        // Gives the old job time to finish its error handling before the status is read.
        Thread.sleep(500)
        assertEquals(MovieDownloadStatus.COMPLETED, repository.item(id).status)
        // The file is byte for byte the original, so the old job wrote nothing over the finished
        // download.
        assertArrayEquals(content, File(repository.item(id).localPath).readBytes())
    }

    @Test
    fun pauseStopsTheResumedJobAfterThePausedOneEnds() {
        // Both the first request and the resumed one are held after one chunk, and neither drops.
        val repository = repository(heldRequests = 2)
        val id = repository.start()
        val first = nextTransfer()
        assertTrue(first.reachedHold.await(10, TimeUnit.SECONDS))
        runBlocking { repository.pauseDownload(id) }
        runBlocking { repository.resumeDownload(id) }
        val second = nextTransfer()
        assertTrue(second.reachedHold.await(10, TimeUnit.SECONDS))
        // The paused job ends while the resumed one runs; pausing again still stops the running job.
        first.release.countDown()
        // The first job ends after being paused, while the second job is still blocked.
        assertTrue(first.closed.await(10, TimeUnit.SECONDS))
        Thread.sleep(500)
        runBlocking { repository.pauseDownload(id) }
        second.release.countDown()
        assertTrue(second.closed.await(10, TimeUnit.SECONDS))
        Thread.sleep(500)
        assertEquals(MovieDownloadStatus.PAUSED, repository.item(id).status)
        // 2 × 8192 = 16384: one chunk from the first job and one from the resumed job, which
        // started at the offset already on disk. Bytes read after either pause were not written.
        assertEquals(2L * CHUNK, File(repository.item(id).localPath).length())
    }

    private companion object {
        const val CHUNK = 8192
    }
}
