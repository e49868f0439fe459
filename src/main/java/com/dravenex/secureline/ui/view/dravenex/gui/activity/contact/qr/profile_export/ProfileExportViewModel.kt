package com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import app.image.ConsumableEvent
import app.image.CallerLookupFactory as LookupProviderFactory
import app.contact.ContactUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import dialogs.ClickTarget
import app.filecache.ExportCallback
import app.filecache.FileDownloadInfo
import app.filecache.FileLoader
import java.io.File
import java.util.Hashtable
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlin.math.min
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger2
import app.bitmap.MediaFile
import app.bitmap.MediaFileRef
import messaging2.MessageEventDispatcher
import modules.DefaultDispatcher
import modules.IoDispatcher
import vcard.VcfContact

/**
 * This class builds a QR code holding a contact's vCard and exports it to storage, a share file or
 * the Downloads directory. It reports every outcome through qrResult.
 */
@HiltViewModel
class ProfileExportViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val contactUseCase: ContactUseCase,
    private val fileLoader: FileLoader,
    private val ctLog: Logger2,
    private val zxingWriterProvider: LookupProviderFactory,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {
    private val THIS_FILE = ProfileExportViewModel::class.java.simpleName

    // True while the QR code is being generated.
    private val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> get() = _isLoading
    private val _qrResult = MutableLiveData<ConsumableEvent<ProfileExportState>>()
    val qrResult: LiveData<ConsumableEvent<ProfileExportState>> get() = _qrResult

    /**
     * This stays -1 until init sets it.
     */
    var contactId: Long = -1
        private set
    var contact: VcfContact? = null
        private set

    var editedContact: VcfContact? = null
        private set

    // Whether the QR code is valid and ready to be shared or not.
    var isQrCodeReady: Boolean = false
        private set

    /**
     * Configures this ViewModel with the initial contact and data required to create a QR code
     *
     * @param contactId The id of the contact
     * @param displaySizePx The size at which to display this QR Code
     * @param maxQrSizePx The maximum size for this QR code on this device
     * @param backgroundColor The background color of this QR code
     * @param foregroundColor The foreground color of this QR code
     * @param contact A VcfContact representation of the contact to export
     * @param myProfileQrCodeShortcut Whether the QR code is for the current account or not
     */
    fun init(
        contactId: Long,
        displaySizePx: Int,
        maxQrSizePx: Int,
        @ColorInt backgroundColor: Int,
        @ColorInt foregroundColor: Int,
        contact: VcfContact?,
        myProfileQrCodeShortcut: Boolean,
    ) {
        // The sizes and colors must be stored before updateEditedContact runs, because
        // generateQrCode reads them when it builds the bitmap.
        this.contactId = contactId
        this.displaySizePx = displaySizePx
        this.maxQrSizePx = maxQrSizePx
        this.backgroundColor = backgroundColor
        this.foregroundColor = foregroundColor
        // Prepare the contact
        // If its the self QR Code we must load the values set for the current account
        if (myProfileQrCodeShortcut && contact == null) {
            // With no contact passed in, the current account's vCard is built on the IO
            // dispatcher, and the QR code is only generated once that load finishes.
            viewModelScope.launch {
                val selfVcardContact = withContext(ioDispatcher) {
                    contactUseCase.buildSelfVcardContact(contactId, includeAvatarData = false)
                }

                if (selfVcardContact == null) {
                    // Just return "Done" without the file if we couldn't get the account Info
                    _qrResult.value = ConsumableEvent(ProfileExportState.Done)
                } else {
                    this@ProfileExportViewModel.contact = selfVcardContact
                    updateEditedContact(selfVcardContact)
                }
            }
        } else if (contact != null) {
            this.contact = contact
            updateEditedContact(contact)
        } else {
            // With no contact and no self shortcut there is nothing to encode, so the screen is
            // told it is done.
            _qrResult.value = ConsumableEvent(ProfileExportState.Done)
        }
    }

    /**
     * Saves the [bitmap] as an image to storage.
     *
     * After processing, [qrResult] will contain the resultant file if successful, or [ProfileExportState.Idle] if not
     *
     * @param bitmap The bitmap to save.
     */
    fun saveQRCodeImage(bitmap: Bitmap?) {
        // A null or empty bitmap means the QR code is not ready yet, so Loading is sent instead of
        // a result.
        if (bitmap != null && bitmap.byteCount > 0) {
            viewModelScope.launch {
                val file = createFileWithQRCode(bitmap, addToScopedStorage = true)
                if (file != null) {
                    _qrResult.value = ConsumableEvent(ProfileExportState.QrCodeSavedToFileForSaving(file))
                } else {
                    _qrResult.value = ConsumableEvent(ProfileExportState.Idle)
                }
            }
        } else {
            _qrResult.value = ConsumableEvent(ProfileExportState.Loading)
        }
    }

    /**
     * Shares the [bitmap] as an image.
     *
     * After processing, [qrResult] will contain the resultant file if successful, or [ProfileExportState.Idle] if not
     *
     * @param bitmap The bitmap to share.
     */
    fun shareQRCodeImage(bitmap: Bitmap?) {
        if (bitmap != null && bitmap.byteCount > 0) {
            viewModelScope.launch {
                val file = createFileWithQRCode(bitmap, addToScopedStorage = false)
                if (file != null) {
                    _qrResult.value = ConsumableEvent(ProfileExportState.QrCodeSavedToFileForSharing(file))
                } else {
                    _qrResult.value = ConsumableEvent(ProfileExportState.Idle)
                }
            }
        } else {
            _qrResult.value = ConsumableEvent(ProfileExportState.Loading)
        }
    }



    /**
     * Downloads the [bitmap] as an image to the Downloads directory.
     *
     * After processing, [qrResult] will contain the downloaded file if successful, or [ProfileExportState.Idle] if not
     *
     * @param bitmap The bitmap to download.
     */
    fun downloadQRCodeImage(bitmap: Bitmap?) {
        if (bitmap != null && bitmap.byteCount > 0) {
            viewModelScope.launch {
                // The image is first written as a share file and then handed to fileLoader, which
                // produces the downloaded copy.
                val file = createFileWithQRCode(bitmap, addToScopedStorage = false)
                if (file != null) {

                    fileLoader.loadFile(
                        appContext, file,
                        FileDownloadInfo.builder()
                            .fromLocation(-1, -1)
                            .setFileName(file.fileName)
                            .setAttachmentType(MessageEventDispatcher.AttachmentType.Image)
                            .setMimeType("image/*")
                            .setEncrypted(false)
                            .setTemporary(false)
                            .setSourceType(ClickTarget.SourceType.DOWNLOAD)
                            .setCancelFlag(AtomicBoolean(false))
                            .buildWithoutValidation(),
                        object : ExportCallback {
                            // Only exportFile, exportToMediaStore and onError report back to the
                            // screen, and the other callbacks are left empty on purpose.
                            override fun reportProgress(percentsDone: Int?) {
                                // Do Nothing
                            }

                            override fun saveFile(loadedFile: File?, options: FileDownloadInfo?, secureFilePath: String?) {
                                // Do Nothing
                            }

                            override fun exportFile(
                                loadedFile: File?,
                                options: FileDownloadInfo?,
                                secureFilePath: String?
                            ) {
                                _qrResult.value = ConsumableEvent(
                                    ProfileExportState.QrCodeFileDownloaded(
                                        file = loadedFile,
                                        scopedStorageFile = null,
                                        fileName = loadedFile?.name ?: ""
                                    )
                                )
                            }

                            @RequiresApi(29)
                            override fun saveToMediaStore(
                                scopedStorageFile: MediaFileRef?,
                                options: FileDownloadInfo?
                            ) {
                                // Do Nothing
                            }

                            @RequiresApi(29)
                            override fun exportToMediaStore(
                                scopedStorageFile: MediaFileRef?,
                                options: FileDownloadInfo?
                            ) {
                                _qrResult.value = ConsumableEvent(
                                    ProfileExportState.QrCodeFileDownloaded(
                                        file = null,
                                        scopedStorageFile = scopedStorageFile,
                                        fileName = scopedStorageFile?.displayName ?: ""
                                    )
                                )
                            }

                            @RequiresApi(29)
                            override fun saveTextToMediaStore(
                                secureBBFilePath: String?,
                                options: FileDownloadInfo?
                            ) {
                                // Do Nothing
                            }

                            override fun onError(errorMessage: String?) {
                                _qrResult.value = ConsumableEvent(
                                    ProfileExportState.Error(errorText = errorMessage)
                                )
                            }

                        }
                    )
                } else {
                    _qrResult.value = ConsumableEvent(ProfileExportState.Idle)
                }
            }
        } else {
            _qrResult.value = ConsumableEvent(ProfileExportState.Loading)
        }
    }
    /**
     * This stays -1 until init sets it, and it is one of the two bounds on the QR size.
     */
    private var displaySizePx = -1
    /**
     * Stores a copy of the edited contact and regenerates the QR code from it.
     *
     * @param vcfContactEdited The contact to share in the QR code
     */
    fun updateEditedContact(vcfContactEdited: VcfContact) {
        // Only the copy is kept as editedContact, but the QR code is built from the instance
        // passed in.
        editedContact = vcfContactEdited.copy()
        // Recreate QR code
        generateQrCode(vcfContactEdited)
    }
    private var maxQrSizePx = -1
    var backgroundColor = -1
        private set
    /**
     * Generates a QR code with the given contact's info
     */
    private fun generateQrCode(vcfContact: VcfContact) {
        viewModelScope.launch {
            _isLoading.value = true
            isQrCodeReady = false
            val bitmap: Bitmap? = withContext(defaultDispatcher) {
                val text = vcfContact.toVCard(false)
                // The encoded size is the smaller of the display size and the device maximum, so a
                // 900 px display with a 600 px limit gives a 600 px code. If init has not run,
                // both are still -1 and so is this size.
                val qrCodeSize = min(displaySizePx, maxQrSizePx)
                // Try to get the new bitmap
                try {
                    textToImageEncode(text, qrCodeSize)
                } catch (e: WriterException) {
                    ctLog.logDebug(THIS_FILE, "textToImageEncode: Writer Exception: $e. displaySizePx=$displaySizePx, maxQrSizePx=$maxQrSizePx, qrCodeSize=$qrCodeSize")
                    // postValue is used here because this block runs on the default dispatcher,
                    // and LiveData only allows setting value on the main thread.
                    _qrResult.postValue(
                        ConsumableEvent(
                            ProfileExportState.ErrorGeneratingQr(
                                errorText = e.localizedMessage,
                                error = e,
                            )
                        )
                    )
                    null
                } catch (e: IllegalArgumentException) {
                    ctLog.logDebug(THIS_FILE, "textToImageEncode: Writer Exception: $e. displaySizePx=$displaySizePx, maxQrSizePx=$maxQrSizePx, qrCodeSize=$qrCodeSize")
                    _qrResult.postValue(
                        ConsumableEvent(
                            ProfileExportState.ErrorGeneratingQr(
                                errorText = e.localizedMessage,
                                error = e,
                            )
                        )
                    )
                    null
                }
            }
            // After withContext the coroutine is back on the main thread, so the LiveData value
            // can be set directly.
            _isLoading.value = false
            // On failure the ErrorGeneratingQr event is posted and a QrCodeBitmap event with a
            // null bitmap still follows, so observers receive both.
            isQrCodeReady = bitmap != null
            // The description comes from contact, not editedContact, and leaves out blank parts.
            // Organization "North Office" with title "Lead" gives "North Office, Lead", and a
            // blank title gives just "North Office".
            val descriptionText = if (isQrCodeReady) {
                // Get description text
                listOf(contact?.organization, contact?.title).filterNot {
                    it.isNullOrBlank()
                }.joinToString(", ")
            } else ""
            _qrResult.value = ConsumableEvent(ProfileExportState.QrCodeBitmap(bitmap, contact?.displayName, descriptionText))
        }
    }
    @Throws(WriterException::class, IllegalArgumentException::class)
    private fun textToImageEncode(value: String?, size: Int): Bitmap {
        // Encode with error correction level Q
        val hintsMap = Hashtable<EncodeHintType, Any>()
        hintsMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.Q
        val bitMatrix = zxingWriterProvider.createLookupProvider().encode(
            value,
            BarcodeFormat.QR_CODE,
            size,
            size,
            hintsMap,
        )
        // The encoder may return a matrix whose size differs from the one requested, so the bitmap
        // follows the matrix dimensions.
        val bitMatrixWidth: Int = bitMatrix.width
        val bitMatrixHeight: Int = bitMatrix.height
        val pixels = IntArray(bitMatrixWidth * bitMatrixHeight)
        // Set pixel colors depending on matrix data
        for (y in 0 until bitMatrixHeight) {
            // Pixels are stored row by row. With a width of 300, the pixel at x=2, y=1 goes to
            // index 302.
            val offset = y * bitMatrixWidth
            for (x in 0 until bitMatrixWidth) {
                pixels[offset + x] = if (bitMatrix.get(x, y)) foregroundColor else backgroundColor
            }
        }

        // Convert pixels to a Bitmap and return it
        val bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888)
        // The stride equals the matrix width because the pixel array has no padding between rows.
        bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight)
        return bitmap
    }
    /**
     * This stays -1 until init sets it, and modules set in the matrix are drawn in this color.
     */
    private var foregroundColor = -1
    /**
     * Saves the provided [bitmap] to shared/media storage
     *
     * @param bitmap The bitmap to save.
     * @param addToScopedStorage Whether to create the file in the public media store or as a share file
     *
     */
    private suspend fun createFileWithQRCode(bitmap: Bitmap, addToScopedStorage: Boolean): MediaFile? {
        return withContext(ioDispatcher) {
            // The file name is the edited contact's display name. It falls back to the current
            // time in milliseconds when that name is null or blank.
            val fileName = editedContact?.displayName?.let {
                if (it.isBlank()) System.currentTimeMillis().toString()
                else it
            } ?: System.currentTimeMillis().toString()
            with(createShareFile(fileName, "png", addToScopedStorage)) {
                setFileInStorageDir()
                // An older file with the same name is removed so the new PNG replaces it instead
                // of leaving stale content.
                if (exists()) this.delete()
                // A failed write yields null, and each caller turns that into an Idle event.
                if (writeBitmap(bitmap)) this else null

            }
        }
    }
    private fun createShareFile(fileName: String, fileExt: String, isContainer: Boolean): MediaFile {
        // True creates an image in media storage, and false creates a file in the share area.
        return if (isContainer) {
            MediaFile.createImage(fileName, fileExt)
        } else {
            MediaFile.create(MediaFile.StorageAction.SHARE, MediaFile.MediaType.SHARE, "$fileName.$fileExt")
        }
    }
}
