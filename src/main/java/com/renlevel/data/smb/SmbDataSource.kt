/*
 * Streams a byte range of an smb file through jcifs for Media3 playback. open checks the requested
 * position against the file length, skips the stream to that position and sets how many bytes read
 * may return. read counts that budget down, and close releases both the stream and the file.
 * Transfer events run in the BaseDataSource order of initializing, started and ended, and ended is
 * sent only after a successful open. The nested factory gives every source it creates the same
 * lazily built jcifs context.
 */
package com.renlevel.data.smb

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSourceException
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import jcifs.CIFSContext
import jcifs.smb.SmbFile
import jcifs.smb.SmbFileInputStream
import java.io.IOException

/** Media3 DataSource for read-only `smb://` playback backed by jcifs. */
@UnstableApi
class SmbDataSource(
    private val cifsContextProvider: () -> CIFSContext,
) : BaseDataSource(/* isNetwork = */ true) {
    constructor(cifsContext: CIFSContext) : this({ cifsContext })

    private var smbFile: SmbFile? = null
    private var inputStream: SmbFileInputStream? = null
    private var openedUri: Uri? = null
    private var bytesRemaining = 0L
    /**
     * Set only once open succeeds, so close reports transferEnded only for transfers that were
     * started.
     */
    private var opened = false

    override fun open(dataSpec: DataSpec): Long {
        check(!opened) { "SmbDataSource is already open" }
        require(dataSpec.uri.scheme.equals("smb", ignoreCase = true)) { "Unsupported URI scheme: ${dataSpec.uri.scheme}" }

        transferInitializing(dataSpec)
        openedUri = dataSpec.uri

        try {
            // The provider is called on each open, and sources built by the factory below all
            // receive its shared context.
            val file = SmbFile(dataSpec.uri.toString(), cifsContextProvider())
            smbFile = file

            val size = file.length()
            // A position equal to the value from length() is allowed; it yields zero bytes and read
            // then returns end of input.
            if (dataSpec.position > size) {
                throw DataSourceException(PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE)
            }

            val stream = SmbFileInputStream(file)
            inputStream = stream

            // A skip that returns fewer bytes than asked, for example 300 for position 500, is
            // treated as an out-of-range position.
            if (dataSpec.position > 0 && stream.skip(dataSpec.position) != dataSpec.position) {
                throw DataSourceException(PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE)
            }

            // With no length given, the rest of the file is read: a value of 1000 from length() and
            // position 200 give 800.
            bytesRemaining = if (dataSpec.length == C.LENGTH_UNSET.toLong()) {
                size - dataSpec.position
            } else {
                dataSpec.length
            }
            opened = true
            transferStarted(dataSpec)
            return bytesRemaining
        } catch (error: IOException) {
            closeAfterOpenFailure(error)
            throw error
        } catch (error: RuntimeException) {
            // Runtime failures inside the try reach the caller as IOException, with the handles
            // already released.
            closeAfterOpenFailure(error)
            throw IOException("Unable to open SMB resource", error)
        }
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        // A zero-length request returns 0 without touching the stream, even when the source is
        // closed.
        if (length == 0) return 0
        if (bytesRemaining == 0L) return C.RESULT_END_OF_INPUT

        val stream = inputStream ?: throw IOException("SMB data source is not open")
        // The request is capped by the remaining budget: with 100 bytes left and length 4096, at
        // most 100 are read. The result fits in Int because it never exceeds length.
        val requested = minOf(bytesRemaining, length.toLong()).toInt()
        val read = stream.read(buffer, offset, requested)

        // The stream can end before the budget is used up, for instance when an explicit length
        // runs past the end of the file; end of input is then reported.
        if (read == -1) return C.RESULT_END_OF_INPUT

        bytesRemaining -= read.toLong()
        bytesTransferred(read)
        return read
    }

    override fun getUri(): Uri? = openedUri

    override fun close() {
        // Both handles are closed even if the first close fails; the first error is thrown and a
        // later one is attached to it as suppressed.
        var firstError: IOException? = null

        try {
            inputStream?.close()
        } catch (error: IOException) {
            firstError = error
        } finally {
            inputStream = null
        }

        try {
            smbFile?.close()
        } catch (error: IOException) {
            if (firstError == null) firstError = error else firstError.addSuppressed(error)
        } finally {
            smbFile = null
            openedUri = null
            bytesRemaining = 0L
            if (opened) {
                opened = false
                transferEnded()
            }
        }

        firstError?.let { throw it }
    }

    /**
     * Releases the SMB handles after a failed open; errors from closing are
     * attached to the original error.
     */
    private fun closeAfterOpenFailure(originalError: Throwable) {
        try {
            close()
        } catch (closeError: IOException) {
            originalError.addSuppressed(closeError)
        }
    }

    /** Creates sources that share one lazily created jcifs context. */
    class Factory(
        cifsContextProvider: () -> CIFSContext,
    ) : DataSource.Factory {
        constructor(cifsContext: CIFSContext) : this({ cifsContext })

        /**
         * Only sources created after it is set get this listener; sources created earlier keep
         * whatever they had.
         */
        private var transferListener: TransferListener? = null
        /**
         * The synchronized lazy initializer calls the provider at most once, on the first open of
         * any source from this factory, not when the factory is built.
         */
        private val sharedContext: CIFSContext by lazy(LazyThreadSafetyMode.SYNCHRONIZED, cifsContextProvider)

        fun setTransferListener(transferListener: TransferListener?): Factory = apply {
            this.transferListener = transferListener
        }

        override fun createDataSource(): DataSource = SmbDataSource { sharedContext }.apply {
            transferListener?.let(::addTransferListener)
        }
    }
}
