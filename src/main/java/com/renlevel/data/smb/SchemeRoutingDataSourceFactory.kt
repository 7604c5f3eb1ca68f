/*
 * Creates, for each data source it builds, a router that picks its delegate again on every open by
 * URI scheme. The scheme smb, in any letter case, goes to the SMB factory, and every other scheme,
 * including a missing one, goes to the fallback factory. Transfer listeners are stored and
 * replayed onto each new delegate. The delegate is released on close or on a failed open, so the
 * same instance can be opened again.
 */
package com.renlevel.data.smb

import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener

/** Routes SMB URIs to the SMB source factory and all other schemes to the fallback factory. */
@UnstableApi
class SchemeRoutingDataSourceFactory(
    private val smbFactory: DataSource.Factory,
    private val fallbackFactory: DataSource.Factory,
) : DataSource.Factory {
    override fun createDataSource(): DataSource = RoutingDataSource(smbFactory, fallbackFactory)

    class RoutingDataSource(
        private val smbFactory: DataSource.Factory,
        private val fallbackFactory: DataSource.Factory,
    ) : DataSource {
        // Null while closed, which is how open rejects a second open and read rejects reading
        // before open.
        private var delegate: DataSource? = null
        private val listeners = mutableListOf<TransferListener>()

        override fun addTransferListener(transferListener: TransferListener) {
            // Stored so delegates created by later opens also get the listener, and passed on at
            // once if a delegate is already open.
            listeners += transferListener
            delegate?.addTransferListener(transferListener)
        }

        override fun open(dataSpec: DataSpec): Long {
            check(delegate == null) { "DataSource is already open" }
            val selected = if (dataSpec.uri.scheme.equals("smb", ignoreCase = true)) {
                smbFactory.createDataSource()
            } else {
                fallbackFactory.createDataSource()
            }
            listeners.forEach(selected::addTransferListener)
            delegate = selected

            return try {
                selected.open(dataSpec)
            } catch (error: Throwable) {
                // Clearing the delegate lets a later open go ahead, and an error from close is
                // discarded so the caller sees the open failure.
                delegate = null
                runCatching { selected.close() }
                throw error
            }
        }

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
            val selected = checkNotNull(delegate) { "DataSource is not open" }
            return selected.read(buffer, offset, length)
        }

        override fun getUri(): Uri? = delegate?.uri

        override fun getResponseHeaders(): Map<String, List<String>> = delegate?.responseHeaders.orEmpty()

        override fun close() {
            val selected = delegate
            // Cleared before closing, so a close that throws still leaves the source ready to be
            // opened again.
            delegate = null
            selected?.close()
        }
    }
}
