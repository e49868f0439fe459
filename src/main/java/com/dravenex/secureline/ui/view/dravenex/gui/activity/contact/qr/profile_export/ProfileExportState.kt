/*
 * Lists the states a profile export screen moves through as it builds a QR code bitmap, saves or
 * shares it as a media file, and reports errors or completion; singletons mark steps without data
 * and data classes carry results.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export

import android.graphics.Bitmap
import app.bitmap.MediaFile
import app.bitmap.MediaFileRef
import java.io.File

sealed class ProfileExportState {

    object Idle : ProfileExportState()

    object Loading : ProfileExportState()

    data class QrCodeBitmap(val bitmap: Bitmap?, val name: String?, val title: String?) :
        ProfileExportState()

    data class Error(val errorText: String? = null, val error: Exception? = null) :
        ProfileExportState()

    data class QrCodeSavedToFileForSaving(val file: MediaFile) : ProfileExportState()

    data class QrCodeSavedToFileForSharing(val file: MediaFile) : ProfileExportState()

    /**
     * Either file reference may be null, while fileName is non-null.
     */
    data class QrCodeFileDownloaded(val file: File?, val scopedStorageFile: MediaFileRef?, val fileName: String) :
        ProfileExportState()

    data class ErrorGeneratingQr(val errorText: String? = null, val error: Exception? = null) : ProfileExportState()

    object Done : ProfileExportState()

}
