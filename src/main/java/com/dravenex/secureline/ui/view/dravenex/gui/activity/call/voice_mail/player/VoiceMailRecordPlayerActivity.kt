/*
 * Shows one recorded voice mail with playback controls and actions to call, message, forward,
 * share, download and delete it. The view model is told the record id from the intent and
 * publishes LiveData: the voice mail details, which action buttons are visible, whether a progress
 * dialog is needed, and one-shot PlayerState events that this activity turns into toasts,
 * snackbars, dialogs or started activities. Playback uses an AudioPlayer that is built lazily on
 * the first play tap. The chosen speed is kept in the view model so that it survives a rebuilt
 * player. Only one progress dialog exists at a time, and any loading flag that turns false
 * dismisses it.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.player

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.net.toUri
import androidx.lifecycle.ViewModelProvider
import avatar.AvatarLoader2
import app.build.RuntimeFlags
import app.client.DebugLog
import app.client.PermissionsManager
import app.client.VoiceManager.VoiceResult
import com.dravenex.secureline.shim.android.system.linkify.SecureLinkifyActionChooser
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTShareDialogActivity
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import com.google.android.material.snackbar.Snackbar
import app.ui.binding.ActivityVoiceMailRecordPlayerBinding
import app.server.ConcatDebugLogger
import dialogs.ConfirmDialog2
import dialogs.PlaybackSpeedOptionsBottomDialog
import app.files.DownloadRecordedCallFileParam
import app.ui.fragment.RecentCallsFragment as CallsFragment
import app.contacts.ImageSize
import dagger.hilt.android.AndroidEntryPoint
import app.logging.AppLogger
import app.logging2.LogHelper
import app.navigation.IntentFactory
import app.recording.AudioPlayer
import app.recording.DefaultAudioPlayer
import app.bitmap.DownloadsStore
import app.notify.SyncResult
import app.image.CallHelper
import app.image.TimeFormatter
import app.image.UiHelper
import app.voicemail.VoiceMailPlayerActivityBase

@AndroidEntryPoint
class VoiceMailRecordPlayerActivity : VoiceMailPlayerActivityBase(), ConfirmDialog2.DialogResultListener {

    /**
     * Obtained through ViewModelProvider, so it is scoped to this activity and outlives
     * configuration changes, unlike mediaPlayer and progressDialog.
     */
    private lateinit var viewModel: VoiceMailRecordPlayerViewModel

    private lateinit var binding: ActivityVoiceMailRecordPlayerBinding
    /**
     * Stays null until the first play tap calls startPlayback. The error listener sets it back to
     * null, so a later tap builds a new player, and onMAMDestroy releases it. The skip, seek,
     * speed and output controls do nothing while it is null.
     */
    private var mediaPlayer: AudioPlayer? = null

    /**
     * The single progress dialog shared by every show*Progress method and every loading observer.
     */
    private var progressDialog: ProgressDialog? = null

    companion object {
        /**
         * Intent extras read in onMAMCreate: the record id and whether listening should update the
         * notification.
         */
        const val CALL_RECORD_ID_KEY = "CALL_RECORD_ID"
        const val UPDATE_NOTIFICATION_IF_LISTENED_KEY = "UPDATE_NOTIFICATION_IF_LISTENED"

        /**
         * Request code given to ConfirmDialog2 and matched in onDialogResult to start the delete.
         */
        private const val DELETE_REQUEST_CODE = 1
        private const val LOG_TAG = "VoiceMailRecordPlayerActivity"
        /**
         * Passed to requestStoragePermissions and matched in onRequestPermissionsResult to resume
         * the download.
         */
        private const val STORAGE_PERMISSION_REQUEST_CODE = 8001
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        // Assigned before the super call, so the value is already set when the base class's create
        // code runs.
        proximityWakeEnabled = true
        super.onMAMCreate(savedInstanceState)
        binding = ActivityVoiceMailRecordPlayerBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        applyEdgeToEdgeTo(binding.voiceMailPlayWidget, false)

        viewModel = ViewModelProvider(this)[VoiceMailRecordPlayerViewModel::class.java]

        // Observers and listeners are attached before viewModel.init, so results that init
        // publishes reach a bound UI.
        observeViewModel()
        setupClickListeners()

        // A missing extra gives -1, which is passed to init unchanged.
        val recordId = intent.getLongExtra(
            CALL_RECORD_ID_KEY,
            -1
        )
        val updateNotificationIfListened = intent.getBooleanExtra(
            UPDATE_NOTIFICATION_IF_LISTENED_KEY,
            false
        )

        viewModel.init(recordId, updateNotificationIfListened)
    }

    fun onActivityResumed() {
        // Intentionally empty.
    }

    override fun onMAMDestroy() {
        super.onMAMDestroy()
        dismissProgressDialog()
        // Releases the player so it does not outlive the activity. The reference is not nulled
        // because the activity is going away.
        mediaPlayer?.release()
    }

    override fun onMAMPause() {
        super.onMAMPause()
        // Pausing here stops audio when the screen leaves the foreground. It is not resumed
        // automatically on return.
        mediaPlayer?.pause()
    }

    private fun setupClickListeners() {
        binding.forwardButton.setOnClickListener { viewModel.sendFile() }
        binding.downloadButton.setOnClickListener { downloadRecording() }
        // The saveTo and share buttons both call shareFile. Separate observers control their
        // visibility.
        binding.saveToButton.setOnClickListener { viewModel.shareFile() }
        binding.shareButton.setOnClickListener { viewModel.shareFile() }
        binding.deleteButton.setOnClickListener { showRemoveConfirmation() }
        binding.callButton.setOnClickListener {
            // Calls only once the record has loaded. A tap before that is ignored.
            viewModel.callRecord.value?.let { record ->
                CallsFragment.placeCallFromRecord(this, record)
            }
        }
        binding.messageButton.setOnClickListener { viewModel.onMessage() }
        binding.backButton.setOnClickListener { finish() }

        binding.voiceMailPlayWidget.getPlayPauseButton().setOnClickListener {
            togglePlayPause()
        }

        binding.voiceMailPlayWidget.getScrollBackButton().setOnClickListener {
            mediaPlayer?.rewind(10)
        }

        binding.voiceMailPlayWidget.getScrollForwardButton().setOnClickListener {
            mediaPlayer?.seekForward(10)
        }

        binding.voiceMailPlayWidget.getPlaybackSpeedButton().setOnClickListener {
            showPlaybackSpeedOptions()
        }

        binding.voiceMailPlayWidget.getSeekBar().setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Seeking happens only when the thumb is released, not while it is dragged. The
                // raw progress goes to seekToPercent, so releasing at 40 calls seekToPercent(40).
                seekBar?.let { seekBar ->
                    val player = mediaPlayer ?: return@let
                    val percentage = seekBar.progress
                    player.seekToPercent(percentage)
                }
            }
        })

        binding.voiceMailPlayWidget.getOutputButton()?.setOnClickListener {
            // Despite the method name, the output button toggles the speakerphone on the current
            // player.
            stopPlayback()
        }
    }

    fun startPlayback(apiParam: DownloadRecordedCallFileParam) {
        // Turns the file id into a numeric key from its hash. A null id gives 0L. The same key
        // tags the seek bar and is passed to both prepareFromSource and attachView, which links
        // this player to the widget.
        val fileId = apiParam.fileId?.hashCode()?.toLong() ?: 0L

        binding.voiceMailPlayWidget.getSeekBar().tag = fileId

        mediaPlayer = DefaultAudioPlayer().apply {
            // Starts at the speed stored in the view model, so a rebuilt player keeps the last
            // choice.
            setPlaybackSpeed(viewModel.playbackState)
            speakerOffOnPrepare = true
            setUpdateInterval(100)
            // Completion does not release the player here. Only the error listener and
            // onMAMDestroy release it in this class.
            setReleaseOnComplete(false)
            setCompletionListener {
                // Reaching the end of the audio is what reports the voice mail as listened.
                viewModel.markVoiceMailListened()
            }
            setErrorListener {
                Toast.makeText(
                    this@VoiceMailRecordPlayerActivity,
                    R.string.errorPlayingAudioFile,
                    Toast.LENGTH_LONG
                ).show()
                // Drops the failed player so the next play tap goes through startPlayback again.
                mediaPlayer?.release()
                mediaPlayer = null
            }
            prepareFromSource(apiParam, fileId)
            attachView(binding.voiceMailPlayWidget, fileId)
        }
    }

    fun showRemoveConfirmation() {
        val builder = ConfirmDialog2.Builder().apply {
            // Quantity 1 selects the singular form of the plural message, since only one voice
            // mail is removed.
            message = resources.getQuantityString(R.plurals.removeVoiceMailAlert, 1)
            requestCode = DELETE_REQUEST_CODE
        }
        UiHelper.showDialog(
            this,
            ConfirmDialog2.TAG,
            ConfirmDialog2.newInstance(builder, null)
        )
    }

    fun downloadRecording() {
        // The || short-circuits: with scoped storage no permission is requested. Otherwise a false
        // result leaves the download pending until onRequestPermissionsResult calls this method
        // again once every requested permission is granted.
        val permissionsGranted = DownloadsStore.isScopedStorageAvailable() ||
                PermissionsManager.requestStoragePermissions(this, STORAGE_PERMISSION_REQUEST_CODE)

        if (!permissionsGranted) {
            return
        }

        viewModel.downloadFile()
    }

    fun togglePlayPause() {
        val player = mediaPlayer
        // First tap: build the player from the loaded voice mail. If the voice mail data has not
        // arrived yet, the tap does nothing. Later taps toggle the existing player.
        if (player == null) {
            viewModel.voiceMailData.value?.let { voiceMail ->
                startPlayback(voiceMail.toFileRequest())
            }
            return
        }
        player.togglePlayPause()
    }

    fun showPlaybackSpeedOptions() {
        UiHelper.showDialog(
            this,
            "PlaybackSpeedOptionsBottomDialog",
            PlaybackSpeedOptionsBottomDialog.newInstance(
                mediaPlayer?.playbackSpeed ?: viewModel.playbackState
            )
        )
    }

    fun stopPlayback() {
        mediaPlayer?.toggleSpeakerphone()
    }

    fun showPleaseWait() {
        showProgressDialog(getString(R.string.pleaseWait))
    }

    fun showDeletingProgress() {
        showProgressDialog(
            resources.getQuantityString(
                R.plurals.deletingVMPleaseWait,
                1
            )
        )
    }

    fun showDownloadingProgress() {
        showProgressDialog(getString(R.string.downloadingFile))
    }

    fun showPreparingProgress() {
        showProgressDialog(getString(R.string.preparingFileProgressTitle))
    }

    private fun showProgressDialog(message: String) {
        // Dismissing first keeps a single dialog on screen when one progress message replaces
        // another.
        dismissProgressDialog()

        // Checked after the dismiss, so a finishing activity still drops its old dialog but never
        // shows a new one.
        if (isFinishing) return

        progressDialog = ProgressDialog(this).apply {
            setMessage(message)
            // Not cancelable: only a loading flag turning false or another show call removes it.
            setCancelable(false)
            show()
        }
    }

    private fun dismissProgressDialog() {
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                progressDialog = null
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun observeViewModel() {
        // Runs again on each new value and redraws the duration, the sender line, the blocked
        // badge and the avatar.
        viewModel.voiceMailData.observe(this) { data ->
            binding.voiceMailPlayWidget.getTotalDurationTextView()?.let {
                it.text = TimeFormatter.formatDuration(this, data.recordDuration)
            }
            // Sender name and formatted sent time go on two lines. The same text is reused in the
            // accessibility description below.
            binding.senderDetails.text = "${data.senderName}\n${
                TimeFormatter.formatDateTime(this, data.sentTime, 3)
            }"
            binding.senderDetails.contentDescription =
                getString(R.string.voiceMailFromParam, binding.senderDetails.text)
            binding.numberBlockedBadge.setVisibility(
                if (data.isPhoneNumberBlocked) View.VISIBLE else View.GONE
            )

            AvatarLoader2.getInstance().loadWithSize(
                binding.avatar,
                data.memberId,
                data.standardContactId,
                false,
                ImageSize.CONTACT_ITEM,
            )
        }

        viewModel.localSaveAvailable.observe(this) { isAvailable ->
            binding.shareButton.visibility = if (isAvailable == true) View.VISIBLE else View.GONE
        }

        viewModel.deviceStorageAvailable.observe(this) { isAvailable ->
            binding.downloadButton.visibility = if (isAvailable == true) View.VISIBLE else View.GONE
        }

        viewModel.oneDriveAvailable.observe(this) { isAvailable ->
           binding.saveToButton.visibility = if (isAvailable == true) View.VISIBLE else View.GONE
        }

        // These three flags share one dialog, so whichever flag turns false dismisses the dialog
        // even if another flag is still true.
        viewModel.conversationLoading.observe(this) { isLoading ->
            if (isLoading == true) showPleaseWait() else dismissProgressDialog()
        }

        viewModel.shareInProgress.observe(this) { inProgress ->
            if (inProgress == true) showPreparingProgress() else dismissProgressDialog()
        }

        viewModel.downloadInProgress.observe(this) { inProgress ->
            if (inProgress == true) showDownloadingProgress() else dismissProgressDialog()
        }

        // Each state is handled only when consume() returns non-null, so a handled event does not
        // run again when the observer is re-attached.
        viewModel.playerState.observe(this) { event ->
            event.consume()?.let { state ->
                when (state) {
                    is PlayerState.Idle -> {
                        Toast.makeText(
                            this,
                            R.string.serviceProviderUnavailable,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    is PlayerState.Playing -> {
                        // The Playing state is reported through handleConnectionResult with
                        // NO_INTERNET_CONNECTION.
                        handleConnectionResult(
                            this,
                            SyncResult.NO_INTERNET_CONNECTION
                        )
                    }
                    is PlayerState.Paused ->
                        Toast.makeText(
                            this,
                            R.string.fileLoadingError,
                            Toast.LENGTH_SHORT
                        ).show()
                    PlayerState.Stopped -> dismissProgressDialog()
                    PlayerState.Empty -> showDeletingProgress()
                    // The Loading state closes this screen.
                    PlayerState.Loading -> finish()

                    is PlayerState.FilePreparedForBBSaving -> {
                        // The single secure path is wrapped in a list because EXTRA_STREAM is sent
                        // as a list here. The sendFiles: data URI and the read grant go with the
                        // intent to SecureLinkifyActionChooser.
                        val fileUris: ArrayList<String?> = ArrayList<String?>()
                        val fileUri = state.secureFilePath
                        fileUris.add(fileUri)
                        val sendFilesToBBC = Intent(this, SecureLinkifyActionChooser::class.java)
                        sendFilesToBBC.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        sendFilesToBBC.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        sendFilesToBBC.putExtra(
                            Intent.EXTRA_STREAM,
                            fileUris
                        )
                        sendFilesToBBC.setData("sendFiles:".toUri())
                        startActivity(sendFilesToBBC)
                    }
                    is PlayerState.ShareFiles -> {
                        if (RuntimeFlags.isWrapped()) {
                            try {
                                startActivity(
                                    IntentFactory.newShareFileChooserIntent(
                                        this,
                                        state.files[0],
                                        "*/*",
                                        getString(R.string.saveTo)
                                    )
                                )
                            } catch (e: ActivityNotFoundException) {
                                // A missing target app is logged and reported with a toast on the
                                // application context. Any other exception is only logged.
                                AppLogger.warnCategorized(
                                    LOG_TAG,
                                    null,
                                    "Error saving file to MobileIron. No activity found=" + e.message
                                )
                                Toast.makeText(
                                    CTAppExtension.getAppContext(),
                                    R.string.thereAreNoAppsToPerformThisAction,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } catch (e: Exception) {
                                LogHelper.logMessage(
                                    "Error saving file to MobileIron: ",
                                    e.message,
                                    LOG_TAG,
                                    null
                                )
                            }
                        } else {
                            val chooserIntent = IntentFactory.newShareFilesChooserIntent(
                                this,
                                state.files,
                                getString(R.string.shareIntentChooserTitle)
                            )
                            if (chooserIntent != null) {
                                startActivity(chooserIntent)
                            } else Toast.makeText(
                                this,
                                R.string.fileWasNotPrepared,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    is PlayerState.FileDownloaded -> {
                        // A blank or null file name falls back to the generic downloaded message.
                        val message = if (!state.fileName.isNullOrBlank()) {
                            getString(R.string.fileDownloadedWithName, state.fileName)
                        } else {
                            getString(R.string.fileDownloaded)
                        }
                        // The OK action has an empty listener, so tapping it only dismisses the
                        // snackbar. Up to 5 lines allow long file names.
                        Snackbar.make(
                            binding.root,
                            message,
                            Snackbar.LENGTH_LONG
                        ).setAction(
                            R.string.ok,
                            View.OnClickListener { })
                            .setTextMaxLines(5)
                            .show()
                    }

                    is PlayerState.ErrorApi -> {
                        // A null or blank error text falls back to the generic server error
                        // string.
                        val errMsg: String? = state.errorText
                        Toast
                            .makeText(
                                this,
                                if (errMsg.isNullOrBlank()) getString(R.string.unknownServerErrorErrMsg) else errMsg,
                                Toast.LENGTH_LONG
                            )
                            .show()
                    }
                    is PlayerState.OpenConversationScreen -> {
                        startActivity(
                            IntentFactory.newFullConversationIntent(
                                this,
                                state.conversationId,
                                true,
                                false,
                                0
                            )
                        )
                    }

                    is PlayerState.CallResult -> {
                        // A successful call needs no feedback, and every other VoiceResult is
                        // shown through CallHelper.
                        if (state.callResult != VoiceResult.VOICE_SUCCESS) {
                            CallHelper.displayVoiceCallError(this, state.callResult)
                        }
                    }

                    is PlayerState.ForwardFiles -> {
                        // Absolute paths go to buildShareParcel. A null parcel means nothing can
                        // be forwarded, and a toast is shown instead of the share dialog.
                        val filePaths = state.files.map { it.absolutePath }
                        val mediaPair = CTShareDialogActivity.buildShareParcel(filePaths, null)
                        if (mediaPair == null) {
                            Toast.makeText(
                                this,
                                R.string.popupOptionsMenuForward,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            val shareIntent = IntentFactory.newShareDialogIntent(
                                this,
                                mediaPair,
                                null,
                                false,
                            )
                            startActivity(shareIntent)
                        }
                    }
                }
            }
        }

        // Bound to this activity's lifecycle. The dialog's chosen speed is applied to the live
        // player if there is one and is always stored in the view model, so the next player starts
        // at that speed.
        supportFragmentManager.setFragmentResultListener(
            "PLAYBACK_SPEED_REQUEST_KEY",
            this
        ) { requestKey, result ->
            if (requestKey == "PLAYBACK_SPEED_REQUEST_KEY") {
                PlaybackSpeedOptionsBottomDialog.getSelectedOption(result)?.let {
                    mediaPlayer?.setPlaybackSpeed(it)
                    viewModel.playbackState = it
                }
            }
        }
    }

    override fun onDialogResult(requestCode: Int, data: Bundle?) {
        when (requestCode) {
            // Only the delete confirmation is handled. Results with other request codes are
            // ignored.
            DELETE_REQUEST_CODE -> viewModel.onDelete()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // An empty permissions array is logged and ignored, so no download is started and no error
        // is shown.
        if (permissions.isEmpty()) {
            DebugLog.log("onRequestPermissionResult. permissions arr is empty. rc=", requestCode, LOG_TAG, null)
            return
        }
        // Starts true and turns false on any denied entry. Results other than granted or denied
        // leave it unchanged.
        var permGranted = true
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            permissions.forEachIndexed { i, p ->
                when (grantResults[i]) {
                    PackageManager.PERMISSION_GRANTED -> {
                        ConcatDebugLogger.log("Permission Granted: ", p, LOG_TAG, null)
                    }

                    PackageManager.PERMISSION_DENIED -> {
                        LogHelper.logMessage("Permission Denied: ", p, LOG_TAG, null)
                        permGranted = false
                    }
                }
            }
        } else {
            // Only request codes this activity does not own are passed on to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }

        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            if (permGranted) {
                // Reruns downloadRecording, which checks storage again before starting the
                // download.
                downloadRecording()
            } else {
                showErrorMessage(R.string.storagePermissionsDeniedToast)
            }
        }
    }
}
