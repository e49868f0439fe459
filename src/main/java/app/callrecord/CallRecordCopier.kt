/*
 * Downloads a recorded call through FileService, writes the decoded bytes into destFile and
 * reports the outcome to a ListListener on the main thread. The download callback runs
 * copyRecordAndDispatch, whose finally block posts one dispatchResult whatever happened.
 */
package app.callrecord

import app.async.ThreadManager
import app.bitmap.MediaFile
import app.files.DownloadRecordedCallFileParam
import app.filesync.DownloadRecordedCallFileResponseHandler as DownloadRecordedCallFileResponse
import app.log.LogHelper
import app.model3.LogCategory
import app.notify.SyncResult
import app.service.FileService
import java.io.ByteArrayInputStream

class CallRecordCopier(
    val apiParam: DownloadRecordedCallFileParam,
    val destFile: MediaFile,
    val callback: ListListener
) {
    val simpleName = CallRecordCopier::class.java.simpleName

    fun start() {
        FileService.getInstance().downloadRecordedCallFile(apiParam, false) { result, response ->
            copyRecordAndDispatch(result, response)
        }
    }

    private fun copyRecordAndDispatch(result: SyncResult, response: DownloadRecordedCallFileResponse?) {
        var success = false
        try {
            // A null response, an unsuccessful one or a null decoded stream leaves success false,
            // so it is reported as a failure.
            if (response != null && response.success) {
                val fileStream = response.decodedFileStream
                if (fileStream != null) {
                    // use closes the stream even if writeStream throws, and success takes
                    // writeStream's own return value.
                    ByteArrayInputStream(fileStream).use { stream ->
                        success = destFile.writeStream(stream)
                    }
                }
            }
        } catch (e: Exception) {
            LogHelper.warnCategorized(simpleName, LogCategory.Message, "Error copying file from BO Call Record to temporary file: $e")
            success = false
        } finally {
            // The result is always reported on the main thread, whatever happened above
            ThreadManager.getInstance().postToMain {
                dispatchResult(success)
            }
        }
    }

    private fun dispatchResult(success: Boolean) {
        // Both outcomes pass the same one-item list: success goes to onItemsUpdated, any failure
        // to onItemsLoaded.
        if (success) {
            callback.onItemsUpdated(listOf(destFile))
        } else {
            callback.onItemsLoaded(listOf(destFile))
        }
    }
}
