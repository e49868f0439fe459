/*
 * Serves a downloaded call recording from memory to Android media playback. fetchRecord asks
 * FileService for the file, and onRecordFetched stores the decoded bytes and then hands success or
 * failure to the listener through postToMain. Playback reads only make sense once that listener
 * reports true. getSize and readAt read the stored bytes under a lock, while close drops them.
 */
package app.recording

import android.media.MediaDataSource
import app.async.ThreadManager
import app.filesync.DownloadRecordedCallFileResponseHandler
import app.files.DownloadRecordedCallFileParam
import app.log.LogHelper
import app.notify.SyncResult
import app.service.FileService
import java.util.function.Consumer

public class CallRecordDataSource : MediaDataSource() {

    @Volatile
    private var audioBytes: ByteArray? = null

    private val logTag: String = "BlobStorageAudioFileDataSource"
    private val lock: Any = Any()

    private fun onRecordFetched(onResultListener: Consumer<Boolean>, syncResult: SyncResult, downloadRecordedCallFileResponse: DownloadRecordedCallFileResponseHandler?) {
        var result = false
        try {
            if (downloadRecordedCallFileResponse != null && downloadRecordedCallFileResponse.success) {
                val fileContent = downloadRecordedCallFileResponse.decodedFileStream
                if (fileContent != null) {
                    audioBytes = fileContent
                    result = true
                }
            }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(logTag, null, "CallRecordsBOAudioFileDataSource err=", e)
        } finally {
            // Running in finally means the listener is always called, even after an exception,
            // with result left false.
            ThreadManager.getInstance().postToMain(Runnable { notifyResult(onResultListener, result) })
        }
    }

    private fun notifyResult(onResultListener: Consumer<Boolean>, param: Boolean) {
        onResultListener.accept(param)
    }

    public fun fetchRecord(callRecordParam: DownloadRecordedCallFileParam, onResultListener: Consumer<Boolean>) {
        val fileService = FileService.getInstance()
        fileService.downloadRecordedCallFile(callRecordParam, false) { syncResult, downloadRecordedCallFileResponse ->
            onRecordFetched(onResultListener, syncResult, downloadRecordedCallFileResponse)
        }
    }

    public override fun close() {
        audioBytes = null
    }

    public override fun getSize(): Long =
        synchronized(lock) {
            // Before a fetch succeeds, or after close, the size is 0.
            audioBytes?.size?.toLong() ?: 0
        }


    public override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
        synchronized(lock) {
            val byteArray = audioBytes
            if (byteArray != null) {
                // -1 tells the media player that the position is past the end of the data.
                if (position >= byteArray.size) {
                    return -1
                }
                var bytesToCopy = size
                val bytesRemaining = byteArray.size - position
                // Example: with 100 bytes, position 90 and size 20, bytesRemaining is 10, so
                // bytesToCopy becomes 20 - 10 = 10.
                if ((position + size) > byteArray.size) {
                    bytesToCopy -= (size - bytesRemaining).toInt()
                }
                System.arraycopy(byteArray, position.toInt(), buffer, offset, bytesToCopy)
                return bytesToCopy
            }
        }
        // With no bytes loaded, this returns 0 and copies nothing.
        return 0
    }
}
