/*
 * Shows a QR code for a contact's vCard profile and lets the user share, download or save an image
 * of it. onMAMCreate checks the login state, connects a ProfileExportViewModel to the views and
 * passes it the contact decoded from the intent, size limits and theme colors. The view model
 * posts ProfileExportState events and a loading flag, which observeViewModel turns into view
 * updates, toasts, share choosers or a snackbar. Each action button captures the on-screen QR
 * container as a bitmap and hands it back to the view model, which answers with a file-ready
 * state. Download storage permission is requested through an activity-result launcher registered
 * during creation.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.graphics.createBitmap
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.bitmap.DownloadsStore
import app.bitmap.MediaFile
import app.bitmap.MediaFileRef
import app.build.FeatureFlags
import app.build.PrefsStore
import app.build.RuntimeFlags
import app.client.DebugLog
import app.client.PermissionsManager
import app.contacts.ImageSize
import app.contacts6.ContactListItem
import app.image.DeviceInfo
import app.image.UiHelper
import app.injection.VCardDataSelectorBottomDialog as ContextSupplier
import app.logging2.LogHelper
import app.navigation.IntentFactory
import app.navigation.SecureSmsHelper
import app.phone.ViewUtils
import app.profileexport.BaseProfileExportActivity
import app.security.ValritorPolicy
import app.security.SecurePolicyHolder
import app.server.ConcatDebugLogger
import app.theme.ThemeUtils
import app.toast.ToastUtils
import app.ui.binding.QrCodeProfileBinding
import avatar.AvatarLoader2
import app.velsalix.ValritorAppPolicy as SecureValritorPolicy
import com.dravenex.secureline.ui.view.dravenex.component.setDebouncedClickListener
import com.dravenex.sl2_valritor.R
import com.google.android.material.snackbar.Snackbar
import com.microsoft.intune.mam.policy.SaveLocation
import dialogs.WarningDialog2
import vcard.VcfContact
import java.io.File

/**
 * Screen that renders the profile QR code and routes share, download and save requests through
 * ProfileExportViewModel, reacting to the states the view model posts back.
 */
class QRCodeProfileActivity : BaseProfileExportActivity() {

    /**
     * Looked up from SecurePolicyHolder on first access and kept for the rest of the activity's
     * life.
     */
    val valritorPolicy: ValritorPolicy by lazy {
        SecurePolicyHolder.getInstance().policy
    }

    /**
     * Tag passed to the debug and permission log calls.
     */
    private val TAG = "QRCodeProfileActivity"

    private lateinit var binding: QrCodeProfileBinding

    private lateinit var viewModel: ProfileExportViewModel

    /**
     * Assigned late in onMAMCreate, after the early returns, so it can still be uninitialized when
     * the activity is destroyed.
     */
    private lateinit var storagePermissionsActivityResultLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Request code that onRequestPermissionsResult matches to decide whether the result concerns
     * storage.
     */
    private val storagePermissionRequestCode = 8001

    /**
     * Order matters: the binding must exist before the edge-to-edge insets are applied, and the
     * view model must be created and observed before init so that no posted state is missed.
     */
    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        binding = QrCodeProfileBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        applyEdgeToEdgeTo(binding.downloadButton, false)
        applyEdgeToEdgeTo(binding.saveToContainerButton, false)
        applyEdgeToEdgeTo(binding.shareButton, false)
        // Returns early without finishing when the redirect helper says so; nothing below,
        // including the permission launcher, is set up in that case.
        if(!redirectToLauncherIfNeeded()) return
        // A logged-out user gets a toast, is sent to the app's main entry and this screen closes.
        if (!PrefsStore.isUserLoggedIn(this)) {
            ToastUtils.showToast(R.string.shareNotLoggedInAlert, 1, false)
            SecureSmsHelper.launchApp(this)
            finish()
            return
        }
        viewModel = ViewModelProvider(this)[ProfileExportViewModel::class.java]
        observeViewModel()
        setupClickListeners()
        setupActionButtons()
        // Raises the screen brightness for this window so the code scans more easily.
        maximizeScreenBrightness()
        // contactId comes from PrefsStore.getSyncStateTime. Each color is resolved from a theme
        // attribute; in night mode the fallback is white for the background and black for the
        // foreground, and the reverse otherwise.
        viewModel.init(
            contactId = PrefsStore.getSyncStateTime(this),
            displaySizePx = screenSide(),
            maxQrSizePx = resources.getDimensionPixelSize(R.dimen.qrCodeSizeMax),
            backgroundColor = ThemeUtils.resolveColor(
                this,
                R.attr.absoluteBackground,
                getColor(if (isNightMode()) R.color.white else R.color.black)
            ),
            foregroundColor = ThemeUtils.resolveColor(
                this,
                R.attr.absoluteForeground,
                getColor(if (isNightMode()) R.color.black else R.color.white)
            ),
            contact = vcfContactFrom(intent),
            myProfileQrCodeShortcut = isMyQrCode(intent)
        )
        // Registered after init so that an edited contact returned by the selector dialog reaches
        // a view model that is already initialized.
        registerVcardResultListener()
        // Runs after viewModel.init because it reads viewModel.contactId.
        loadAvatar()
        // registerForActivityResult has to be called before the activity reaches STARTED, so this
        // cannot be moved into the click handler.
        storagePermissionsActivityResultLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions: Map<String, Boolean> ->
            if (permissions.entries.firstOrNull { !it.value } == null) {
                viewModel.downloadQRCodeImage(captureQrCode())
            } else {
                UiHelper.showDialog(
                    this,
                    WarningDialog2.TAG, WarningDialog2.newInstance(this, R.string.storagePermissionsDeniedToast)
                )
            }
        }
        // For the own-profile shortcut, the callback given to ViewUtils.showAlert launches the app
        // and finishes this screen.
        if (isMyQrCode(intent)) {
            ViewUtils.showAlert(this) {
                launchAppAndFinish()
            }
        }
    }

    override fun onMAMDestroy() {
        // The guard is needed because an early return in onMAMCreate leaves the launcher
        // unassigned, and reading it would throw.
        if (this::storagePermissionsActivityResultLauncher.isInitialized) {
            storagePermissionsActivityResultLauncher.unregister()
        }
        super.onMAMDestroy()
    }

    /**
     * Legacy permission path keyed by storagePermissionRequestCode; other request codes go to the
     * superclass.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // An empty permissions array is only logged, and nothing is passed on to the superclass.
        if (permissions.isEmpty()) {
            DebugLog.log("onRequestPermissionResult. permissions arr is empty. rc=", requestCode, TAG, null)
            return
        }
        var allGranted = true
        if (requestCode == storagePermissionRequestCode) {
            // A result that is neither GRANTED nor DENIED is not logged and leaves allGranted
            // unchanged.
            for (i in permissions.indices) {
                val permission = permissions[i]
                val grantResult = grantResults[i]
                if (PackageManager.PERMISSION_GRANTED == grantResult) {
                    ConcatDebugLogger.log("Permission Granted: ", permission, TAG, null)
                } else if (PackageManager.PERMISSION_DENIED == grantResult) {
                    LogHelper.logMessage("Permission Denied: ", permission, TAG, null)
                    allGranted = false
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
        // A single denied permission is enough to show the error instead of starting the download.
        if (requestCode == storagePermissionRequestCode) {
            if (allGranted) {
                viewModel.downloadQRCodeImage(captureQrCode())
            } else {
                showErrorMessage(R.string.storagePermissionsDeniedToast)
            }
        }
    }

    /**
     * The listener is tied to this activity's lifecycle, so results only arrive while it is at
     * least started.
     */
    private fun registerVcardResultListener() {
        supportFragmentManager.setFragmentResultListener(
            "VCardDataSelectorBottomDialog_REQUEST_KEY", this
        ) { requestKey, result ->
            if (requestKey == "VCardDataSelectorBottomDialog_REQUEST_KEY") {
                // fromResult can return null, and in that case the edited contact is left as it
                // was.
                ContextSupplier.vcardDialogs.fromResult(result)?.let(viewModel::updateEditedContact)
            }
        }
    }

    private fun observeViewModel() {
        // States arrive wrapped in events; one is handled only when consume() returns a non-null
        // value.
        viewModel.qrResult.observe(this) { event ->
            event.consume()?.let { state ->
                when (state) {
                    is ProfileExportState.ErrorGeneratingQr -> ViewUtils.showToast(
                        this,
                        getString(R.string.errorGeneratingQrWithParam, state.errorText ?: getString(R.string.errorOccurredTryAgain))
                    )

                    is ProfileExportState.Error -> ViewUtils.showToast(
                        this,
                        state.errorText.takeUnless { it.isNullOrBlank() } ?: getString(R.string.errorOccurredTryAgain)
                    )

                    is ProfileExportState.Done -> {
                        ViewUtils.showToastRes(this, R.string.errorGeneratingVCardData)
                        finish()
                    }

                    is ProfileExportState.Idle -> {
                        ViewUtils.showToastRes(this, R.string.fileWasNotPrepared)
                    }

                    is ProfileExportState.Loading -> {
                        ViewUtils.showToastRes(this, R.string.errorGettingQrData)
                    }

                    is ProfileExportState.QrCodeBitmap -> {
                        // A null bitmap clears the image and hides the logo and the scan hint.
                        showQrCodeBitmap(state.bitmap)
                        binding.contactData.text =
                            if (state.bitmap == null) "" else state.name.orEmpty()
                        binding.contactTitle.text =
                            if (state.bitmap == null) "" else state.title.orEmpty()

                        // Visibility depends only on state.title. With a null bitmap and the title
                        // "Manager", the title view stays visible but shows empty text.
                        binding.contactTitle.isVisible = !state.title.isNullOrBlank()

                    }
                    is ProfileExportState.QrCodeFileDownloaded -> showFileDownloadedSnackbar(state.file, state.scopedStorageFile, state.fileName)
                    is ProfileExportState.QrCodeSavedToFileForSaving -> shareFileIfExists(state.file)
                    is ProfileExportState.QrCodeSavedToFileForSharing -> shareFile(state.file)
                }
            }
        }
        viewModel.isLoading.observe(this) { isLoading ->
            // a null value hides both views
            binding.qrLoadingProgress.isVisible = isLoading == true
            binding.qrCodeDataContainer.isVisible = isLoading == false
        }
    }

    /**
     * Share, download and save are debounced because each one captures a bitmap and starts file
     * work in the view model; options and back use plain listeners.
     */
    private fun setupClickListeners() {
        binding.optionsButton.setOnClickListener(::onOptionsClick)
        binding.backButton.setOnClickListener(::onBackClick)
        binding.shareButton.setDebouncedClickListener(onClick = ::onShareClick)
        binding.downloadButton.setDebouncedClickListener(onClick = ::onDownloadClick)
        binding.saveToContainerButton.setDebouncedClickListener(onClick = ::onSaveToContainerClick)
    }

    /**
     * The code here only turns buttons on, so any button not switched on keeps the visibility set
     * in the layout.
     */
    private fun setupActionButtons() {
        if (RuntimeFlags.isCachedFlagEnabled()) {
            binding.shareButton.isVisible = true
            binding.downloadButton.isVisible = true
            binding.saveToContainerButton.isVisible = false
        } else {
            binding.shareButton.isVisible = true
            // The cast throws if the held policy is not a SecureValritorPolicy.
            val policy = SecurePolicyHolder.getInstance().policy as SecureValritorPolicy
            // Download is shown only if the policy allows saving to local storage.
            if (policy.isSaveAllowed(SaveLocation.LOCAL, null)) binding.downloadButton.isVisible = true
            // Save-to-container is shown if any one of the three non-local save locations is
            // allowed.
            if (policy.isSaveAllowed(SaveLocation.ONEDRIVE_FOR_BUSINESS, null) ||
                policy.isSaveAllowed(SaveLocation.SHAREPOINT, null) ||
                policy.isSaveAllowed(SaveLocation.OTHER, null)) {
                binding.saveToContainerButton.isVisible = true
            }
        }
    }

    private fun showQrCodeBitmap(bitmap: Bitmap?) {
        binding.qrCode.setImageBitmap(bitmap)
        binding.qrCodeLogo.isVisible = bitmap != null
        binding.scanQrHint.isVisible = bitmap != null
    }

    /**
     * Stops with a toast when the view model produced no file or the file is missing on disk. A
     * null chooser intent from IntentFactory leads to a toast instead of an activity start.
     */
    private fun shareFile(file: MediaFile) {
        val preparedFile = file.file
        if (preparedFile == null) {
            ViewUtils.showToastRes(this, R.string.fileWasNotPrepared)
            return
        }
        if (!preparedFile.exists()) {
            ViewUtils.showToastRes(this, R.string.fileWasNotPrepared)
            return
        }
        val intent = IntentFactory.newShareFilesChooserIntent(this, listOf(preparedFile), getString(R.string.shareIntentChooserTitle))
        if (intent != null) {
            startActivity(intent)
        } else {
            Toast.makeText(this, R.string.fileWasNotPrepared, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs the same null and existence checks as shareFile before delegating, so the save state
     * ends in the same share chooser.
     */
    private fun shareFileIfExists(file: MediaFile) {
        val preparedFile = file.file
        if (preparedFile == null) {
            ViewUtils.showToastRes(this, R.string.fileWasNotPrepared)
            return
        }
        if (!preparedFile.exists()) {
            ViewUtils.showToastRes(this, R.string.fileWasNotPrepared)
            return
        }

        shareFile(file)
    }

    /**
     * Does nothing unless both the original and the edited contact are present. The chosen data
     * comes back through the listener set up in registerVcardResultListener.
     */
    private fun onOptionsClick(view: View) {
        val contact = viewModel.contact ?: return
        val editedContact = viewModel.editedContact ?: return
        UiHelper.showDialog(this,
            "VCardDataSelectorBottomDialog",
            ContextSupplier.vcardDialogs.newInstance(contact, editedContact)
        )
    }

    private fun onBackClick(view: View) = ViewUtils.navigateBack(this)

    /**
     * isQrCodeReady guards capture, so a tap before the code exists only shows a toast.
     */
    private fun onShareClick(view: View) {
        if (viewModel.isQrCodeReady) {
            viewModel.shareQRCodeImage(captureQrCode())
        } else {
            ViewUtils.showToastRes(this, R.string.qrCodeIsNotReadyYet)
        }
    }

    private fun onDownloadClick(view: View) {
        if (viewModel.isQrCodeReady) {
            // With scoped storage or permissions already held, the download starts right away;
            // otherwise the launcher's callback starts it once all permissions are granted.
            if (DownloadsStore.isScopedStorageAvailable() || PermissionsManager.hasStoragePermissions(this)) {
                viewModel.downloadQRCodeImage(captureQrCode())
            } else {
                storagePermissionsActivityResultLauncher.launch(
                    PermissionsManager.getStoragePermissions()
                )
            }
        } else {
            ViewUtils.showToastRes(this, R.string.qrCodeIsNotReadyYet)
        }
    }

    /**
     * Passes the captured image to the view model's save path, which answers with
     * QrCodeSavedToFileForSaving.
     */
    private fun onSaveToContainerClick(view: View) {
        if (viewModel.isQrCodeReady) {
            viewModel.saveQRCodeImage(captureQrCode())
        } else {
            ViewUtils.showToastRes(this, R.string.qrCodeIsNotReadyYet)
        }
    }

    /**
     * Draws the QR container at its current laid-out size, so it must have nonzero width and
     * height. The background is made opaque only for the draw so the image is not transparent,
     * then set back to transparent on screen.
     */
    private fun captureQrCode(): Bitmap {
        val bitmap =
            createBitmap(binding.qrCodeDataContainer.width, binding.qrCodeDataContainer.height)
        val canvas = Canvas(bitmap)
        binding.qrCodeDataContainer.setBackgroundColor(viewModel.backgroundColor)
        binding.qrCodeDataContainer.draw(canvas)
        binding.qrCodeDataContainer.setBackgroundColor(getColor(R.color.transparent))
        return bitmap
    }

    private fun showFileDownloadedSnackbar(
        file: File?,
        scopedStorageFile: MediaFileRef?,
        fileName: String
    ) {
        // A blank name, such as "" or "   ", falls back to the generic downloaded message.
        val snackbar = Snackbar.make(
            binding.root,
            if (fileName.isBlank()) {
                getString(R.string.fileDownloaded)
            } else {
                getString(
                    R.string.fileDownloadedWithName,
                    fileName
                )
            }, Snackbar.LENGTH_LONG
        )
        // Allows up to five lines so that long file names are not cut off.
        snackbar.setTextMaxLines(5)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // The read grant lets the viewer app open the content URI handed to it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A plain File is preferred and exposed through FileProvider with the app's authority. A
        // scoped-storage reference already carries a URI and is used as is. With neither, there is
        // nothing to open.
        val viewFileIntent: Intent? = when {
            file != null -> {
                val apkURI: Uri = FileProvider.getUriForFile(
                    this, getString(R.string.fileProviderAuthorities),
                    file
                )
                intent.setDataAndType(apkURI, "image/*")
                intent
            }

            scopedStorageFile != null -> {
                intent.setDataAndType(scopedStorageFile.uri, "image/*")
                intent
            }

            else -> {
                null
            }
        }
        // With a viewable file the action opens it, and a missing viewer app produces a toast;
        // otherwise an empty OK action is attached.
        viewFileIntent?.let { intentForViewFile ->
            snackbar.setAction(R.string.viewFile) {
                try {
                    startActivity(intentForViewFile)
                } catch (ignored: ActivityNotFoundException) {
                    ViewUtils.showToastRes(this, R.string.thereAreNoAppsToPerformThisAction)
                }
            }
        } ?: snackbar.setAction(R.string.ok) { }

        snackbar.show()
    }

    /**
     * Typed extras are read with the class-checked API when supported. The older path uses a safe
     * cast, so a value of another type gives null.
     */
    private val contactForAvatar: ContactListItem?
        get() {
            val intent = intent ?: return null
            return if (FeatureFlags.getTypedExtrasSupported()) {
                intent.getSerializableExtra("CONTACT_FOR_AVATAR_PARAM", ContactListItem::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("CONTACT_FOR_AVATAR_PARAM") as? ContactListItem
            }
        }

    /**
     * Takes the shorter screen side so a square code fits either orientation; a 1080×2400 screen
     * gives 1080.
     */
    private fun screenSide(): Int {
        val screenSize = DeviceInfo.getScreenSize(this)
        return screenSize.width.coerceAtMost(screenSize.height)
    }

    /**
     * Returns null if the extra is missing; otherwise the JSON is decoded with
     * VcfContact.fromJson, the counterpart of toJson in putExtras.
     */
    private fun vcfContactFrom(intent: Intent?) =
        intent?.getStringExtra("VCF_CONTACT_PARAM")?.let(VcfContact::fromJson)

    /**
     * Any exception while reading the extra, or a null intent, is treated as not the own QR code.
     */
    private fun isMyQrCode(intent: Intent?) =
        if (intent != null) {
            try {
                intent.getBooleanExtra("QRCodeProfileActivity_myqrcode", false)
            } catch (e: Exception) {
                false
            }
        } else {
            false
        }

    /**
     * The default avatar is set first so the logo is never empty while a loader runs or if no
     * branch loads anything.
     */
    private fun loadAvatar() {
        binding.qrCodeLogo.setImageResource(R.drawable.user_default_avatar)
        val myContact = isMyQrCode(intent)
        // For the own profile an SL2Contact is built from viewModel.contactId and marked secure;
        // other contacts come from the intent extra.
        val listItem = if (myContact) {
            ContactListItem.SL2Contact(
                viewModel.contactId,
                true
            )
        } else {
            contactForAvatar
        }
        when (listItem) {
            is ContactListItem.SL2Contact -> {
                val member = listItem.member
                // The item's id goes into exactly one of these: into id when secure (id 42 gives
                // id=42, fallbackId=-1), and into fallbackId otherwise (id=-1, fallbackId=42).
                val id = if (listItem.isSecure) listItem.id else -1L
                val fallbackId = if (!listItem.isSecure) listItem.id else -1L
                // A loaded member model takes priority, then a match with the view model's
                // contactId, and otherwise the id pair above.
                when {
                    member != null -> AvatarLoader2.getInstance()
                        .loadWithModel(binding.qrCodeLogo, member, false, ImageSize.USER_PROFILE)

                    id == viewModel.contactId -> AvatarLoader2.getInstance()
                        .loadContact(
                            binding.qrCodeLogo,
                            viewModel.contactId,
                            false,
                            ImageSize.USER_PROFILE
                        )

                    else -> AvatarLoader2.getInstance()
                        .loadWithSize(
                            binding.qrCodeLogo,
                            id,
                            fallbackId,
                            false,
                            ImageSize.USER_PROFILE
                        )
                }
            }

            is ContactListItem.ExchangeContact -> {
                AvatarLoader2.getInstance()
                    .loadWithStyle(binding.qrCodeLogo, listItem.contact, false, ImageSize.USER_PROFILE, false)
            }

            is ContactListItem.PhoneContact -> {
                AvatarLoader2.getInstance()
                    .loadWithInitials(
                        binding.qrCodeLogo,
                        listItem.contact.id,
                        listItem.contact.photoThumbnailUri,
                        listItem.contact.firstName,
                        listItem.contact.lastName ?: "",
                        false,
                        ImageSize.USER_PROFILE
                    )
            }

            else -> {
                // Reached for a null item or any other ContactListItem type.
                binding.qrCodeLogo.setImageResource(R.drawable.user_default_avatar)
            }
        }
    }

    companion object {

        /**
         * Writes the two extras this activity reads back: the contact as JSON and the avatar item
         * as a Serializable, which may be null.
         */
        fun putExtras(intent: Intent, vcfContact: VcfContact, contactDataForAvatar: ContactListItem?) {
            intent.putExtra("VCF_CONTACT_PARAM", vcfContact.toJson())
            intent.putExtra("CONTACT_FOR_AVATAR_PARAM", contactDataForAvatar)
        }
    }

    /**
     * The qualified this@QRCodeProfileActivity makes sure the helper receives this activity as its
     * context.
     */
    private fun QRCodeProfileActivity.launchAppAndFinish() {
        SecureSmsHelper.launchApp(this@QRCodeProfileActivity)
        finish()
    }
}
