/*
 * Shows the stored account's email and formatted phone number, and lets the user turn biometric
 * sign-in off. The account details load off the main thread, while the biometric state comes from
 * AccountHelper's last account. A touch on the switch never flips it. When biometrics are on, a
 * warning dialog opens, and its result, sent under a shared request key, clears the credentials
 * and refreshes the switch. When they are off, only a snackbar is shown.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings

import android.os.Bundle
import android.view.MotionEvent
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import com.dravenex.sl2_valritor.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.account.AccountHelper
import app.build.PrefsStore
import app.data2.SecureDataStore
import app.image.UiHelper
import app.ui.binding.SetAccountScreenBinding
import dialogs.WarningDialogFragment22 as WarningDialogFragment
import app.phone.formatForDisplay
import privacy.showToast

class SetAccountScreen : BaseActivity() {
    companion object {
        /** Back closes the screen hosting the button. */
        @JvmStatic
        fun onBackButtonClicked(view: android.view.View) {
            var context = view.context
            // Steps down the wrapper chain, since a view's context may be a ContextWrapper around
            // the Activity; if no Activity is found, nothing is finished.
            while (context is android.content.ContextWrapper && context !is android.app.Activity) context = context.baseContext
            (context as? android.app.Activity)?.finish()
        }

        /** A finished touch on the biometric switch requests the change; the switch never toggles itself. */
        @JvmStatic
        fun onRootTouched(screen: SetAccountScreen, view: android.view.View, event: MotionEvent) {
            if (event.action == MotionEvent.ACTION_UP) {
                screen.onBiometricToggleRequested()
            }
        }

        /**
         * The dialog and the result listener both use this string, so the result reaches the
         * listener only while they share it.
         */
        private const val BIOMETRIC_DISABLE_RESULT_KEY = "BIOMETRIC_DISABLE_REQUEST_KEY"
    }

    private lateinit var viewBinding: SetAccountScreenBinding

    private fun registerBiometricDisableListener() {
        // With this activity as lifecycle owner, the result is delivered only while the activity
        // is at least started.
        supportFragmentManager.setFragmentResultListener(
            BIOMETRIC_DISABLE_RESULT_KEY,
            this
        ) { _, result ->
            if (result.getBoolean("DIALOG_RESULT", false)) {
                val phone = AccountHelper.getLastAccount(this)?.email
                // Credentials are cleared for the last account's email. With no account or a blank
                // value, a toast appears and the switch keeps its state.
                if (!phone.isNullOrBlank()) {
                    AccountHelper.clearBiometricCredentials(
                        this,
                        phone
                    )
                    updateBiometricSwitch(false)
                } else {
                    showToast(R.string.accountInvalid)
                }
            }
        }
    }

    private fun setupListeners() {
        viewBinding.backButton.setOnClickListener { finish() }
        // The switch itself is not clickable; a finished touch requests the change instead
        viewBinding.biometricToggle.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                onBiometricToggleRequested()
            }
            // Returning true consumes every touch event, so the switch never handles the tap
            // itself and changes only through updateBiometricSwitch.
            true
        }
    }

    private fun init() {
        lifecycleScope.launch {
            val currentMemberId = PrefsStore.getSyncStateTime(this@SetAccountScreen)

            // The load runs on the IO dispatcher, and the coroutine resumes on the main thread
            // before touching views.
            val account = withContext(Dispatchers.IO) {
                SecureDataStore.getInstance().loadAccount(currentMemberId)
            }
            viewBinding.apply {
                biometricToggle.isClickable = false
                // The account and email rows both show the email; a null or blank value shows as a
                // dash.
                accountSubText.text = account?.email?.takeIf { it.isNotBlank() } ?: "-"
                emailSubText.text = account?.email?.takeIf { it.isNotBlank() } ?: "-"
                // The number is formatted first, so an empty formatted result also falls back to
                // the dash.
                registeredPhoneNumberSubText.text =
                    account?.phoneNumber?.let { formatForDisplay(it) }?.takeIf { it.isNotBlank() }
                        ?: "-"
                divider1.isVisible = true
                biometricContainer.isVisible = true
            }
            updateBiometricSwitch(AccountHelper.getLastAccount(this@SetAccountScreen)?.isBiometricUsed == true)
        }
    }
    fun onBiometricToggleRequested() {
        val isBiometricEnabled = AccountHelper.getLastAccount(this)?.isBiometricUsed == true

        if (isBiometricEnabled) {
            val message = getString(R.string.disableBiometricIdAlertTitle) +
                "\n\n" +
                getString(R.string.disableBiometricIdAlert)
            UiHelper.showDialog(
                this,
                WarningDialogFragment.TAG,
                WarningDialogFragment.newInstance(WarningDialogFragment.DialogParameters(
                    messageText = message,
                    positiveButtonText = R.string.disable,
                    requestKey = BIOMETRIC_DISABLE_RESULT_KEY),
                    null
                )
            )
        } else {
            Snackbar.make(
                viewBinding.rootView,
                R.string.enableBiometricIdAlert,
                Snackbar.LENGTH_LONG
            )
                .setAction(
                    R.string.ok
                ) { }
                .show()
        }
    }

    fun updateBiometricSwitch(isEnabled: Boolean){
        viewBinding.apply {
            biometricToggle.isChecked = isEnabled
            // The description names the action a tap would request, disable when on and enable
            // when off. The sub text shows only while biometrics are off.
            biometricToggle.contentDescription =
                getString(if (isEnabled) R.string.disableBiometricIdAlertTitle else R.string.enableBiometricIdAlertTitle)
            biometricSubText.isVisible = !isEnabled
        }
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        viewBinding = SetAccountScreenBinding.inflate(layoutInflater, null, false)
        setContentView(viewBinding.rootView)
        init()
        setupListeners()
        registerBiometricDisableListener()
    }
}
