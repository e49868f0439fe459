/*
 * Fetches a recorded call file from FileService and stores its bytes in shared storage, reporting
 * the outcome through an ExportCallback held by a SoftReference. startDownload calls requestFile,
 * whose server callback sends bytes to onFileReceived or a reason to onFileReceivingFailed.
 * onFileReceived picks either the scoped-storage path (DownloadsStore.insertBytes) or the legacy
 * MediaFile path. Each outcome is posted to the main thread and handed to a companion helper,
 * which does nothing if the callback has already been cleared.
 */
package app.filecache

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.Keep
import app.async.ThreadManager
import app.bitmap.DownloadsStore
import app.bitmap.MediaFile
import app.bitmap.MediaFileRef
import app.files.DownloadRecordedCallFileParam
import app.log.LogHelper
import app.service.FileService
import java.lang.ref.SoftReference

/**
 * Download a recording from the server, then save it to external storage.
 */

class RecordingDownloader(
    private val appContext: Context,
    private val flo: FileDownloadInfo,
    private val callback: SoftReference<ExportCallback>,
) {

    private val logTag = "LoadCallRecordFileToDownloads"

    @Keep
    fun startDownload() {
        requestFile(::onFileReceived, ::onFileReceivingFailed)
    }

    fun onFileReceived(byteArr: ByteArray) {
        // This runs on whatever thread FileService completes on and only selects the save
        // strategy; both strategies post their own result to the main thread.
        if (DownloadsStore.isScopedStorageAvailable()) {
            saveFileQ(byteArr)
        } else {
            saveFile(byteArr)
        }
    }

    /**
     * Report the failed download to the callback on the main thread
     */
    fun onFileReceivingFailed(reason: String?) {
        ThreadManager.getInstance().postToMain { deliverResult(this, reason) }
    }

    /**
     * Save file to shared media storage
     */
    @Suppress("DEPRECATION")
    private fun saveFile(byteArr: ByteArray) {
        val fileName = flo.fileName ?: "VoiceMail"
        val mediaFile = MediaFile.create(
            MediaFile.StorageAction.DOWNLOAD,
            flo.mediaType,
            fileName,
        )
        // An unavailable MediaFile ends the flow early with its errorMessage as the error reason,
        // so nothing is written.
        if (!mediaFile.isAvailable) {
            LogHelper.w(logTag, null, "Downloading file failed because: " + mediaFile.errorMessage)
            ThreadManager.getInstance().postToMain { notifyError(this, mediaFile) }
            return
        }

        // pathString is a Boolean: the result of writeBytes, or false if any of the three steps
        // throws. The steps run in order, resolving the storage directory before creating a unique
        // file and only then writing the bytes.
        val pathString = try {
            mediaFile.setFileInStorageDir()
            mediaFile.createUniqueFile()
            // Save byte array to file
            mediaFile.writeBytes(byteArr)
        } catch (e: Exception) {
            LogHelper.e(logTag, null, "Error saving file=$e")
            false
        }
        // A true result leads to exportFile and then a media scan; false leads to onError(null).
        ThreadManager.getInstance().postToMain { notifySaveOutcome(this, pathString, mediaFile) }
    }

    /**
     * Save file to shared media storage (Q version)
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun saveFileQ(byteArr: ByteArray) {
        val fileName = flo.fileName ?: "VoiceMail"
        // Without a MIME type from the download info, the bytes are saved as "audio/mp3".
        val mimeType = flo.mimeType ?: "audio/mp3"
        val mediaFileRef = try {
            DownloadsStore.insertBytes(
                byteArr,
                appContext,
                fileName,
                mimeType,
            )
        } catch (e: Exception) {
            LogHelper.e(logTag, null, "Error saving file[Q]=$e")
            null
        }
        // A null mediaFileRef, including one produced by a caught exception, becomes onError(null)
        // in deliverRecordResult.
        ThreadManager.getInstance().postToMain { deliverRecordResult(this, mediaFileRef) }
    }

    /**
     * Request the recording file from the server
     */
    fun requestFile(
        onSuccess: (ByteArray) -> Unit,
        onFailure: (String?) -> Unit,
    ) {
        // Create param to request file from server
        val param = DownloadRecordedCallFileParam(flo.callFileId)
        param.fileId = flo.fallbackFileId ?: ""
        FileService.getInstance().downloadRecordedCallFile(param, false) { rc, callRecordingGetWrapper ->
            if (callRecordingGetWrapper?.isSuccess == true) {
                val fileBytes = callRecordingGetWrapper.decodedFileStream
                if (fileBytes != null) {
                    onSuccess(fileBytes)
                } else {
                    onFailure(null)
                }
            } else {
                val message = callRecordingGetWrapper?.errorMessage ?: callRecordingGetWrapper?.message
                onFailure(message)
            }
        }
    }

    companion object {

        private fun deliverResult(it: RecordingDownloader, extras: String?) {
            it.callback.get()?.onError(extras)
        }

        private fun deliverRecordResult(it: RecordingDownloader, uri: MediaFileRef?) {
            // The callback is only softly held, so once it has been cleared the result is dropped
            // silently.
            val callback = it.callback.get() ?: return
            if (uri != null) callback.saveToMediaStore(uri, it.flo) else callback.onError(null)
        }

        private fun notifySaveOutcome(it: RecordingDownloader, isOK: Boolean, mediaFile: MediaFile) {
            val callback = it.callback.get() ?: return
            if (isOK) {
                callback.exportFile(mediaFile.file, it.flo, mediaFile.existingPath)
                mediaFile.scanMedia(it.appContext)
            } else {
                callback.onError(null)
            }
        }

        private fun notifyError(it: RecordingDownloader, mediaFile: MediaFile) {
            it.callback.get()?.onError(mediaFile.errorMessage)
        }
    }

}
