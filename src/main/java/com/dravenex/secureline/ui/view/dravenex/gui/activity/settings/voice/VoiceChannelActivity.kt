package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.voice

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.ui.binding.SetVoiceChannelsBinding
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import com.dravenex.sl2_valritor.R
import com.microsoft.intune.mam.client.widget.MAMPopupWindow
import app.navigation.IntentFactory

/**
 * Screen with the voice options: call forwarding, calling via SIM
 * and my numbers, plus a hint popup.
 */
class VoiceChannelActivity : BaseActivity() {
    private lateinit var viewBinding: SetVoiceChannelsBinding
    private var popupWindow: PopupWindow? = null

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        viewBinding = SetVoiceChannelsBinding.inflate(layoutInflater, null, false).also {
            setContentView(it.root)
        }
        bindClickListeners()
    }

    /**
     * Releases the resources associated with popup window.
     */
    override fun onMAMDestroy() {
        // Dismisses the popup before the activity is torn down, so its window does not outlive the
        // activity.
        dismissHintPopup()
        super.onMAMDestroy()
    }

    /**
     * Shows a popup with the call forwarding and MBN SIM calling
     * hints below [anchorView].
     */
    @SuppressLint("InflateParams")
    private fun showHintPopup(anchorView: View) {
        // Keeps at most one popup open, so repeated taps on help replace it instead of stacking
        // copies.
        dismissHintPopup()

        // The popup has no parent, so the root is null. The size comes from the WRAP_CONTENT
        // values below.
        val popupView = layoutInflater.inflate(R.layout.ct_hint_popup, null)

        val popup = MAMPopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).also {
            // Together with isFocusable, a tap outside or the back key closes the popup and
            // triggers the dismiss listener.
            it.isOutsideTouchable = true
            it.isFocusable = true

            it.elevation = 20f
        }

        // Both hints share one TextView, separated by a blank line.
        popupView.findViewById<TextView>(R.id.text1).text = "${getString(R.string.forwardCallHint)}\n\n${getString(R.string.changeMbnSimCallingHint)}"
        // Drops the stored reference when the user closes the popup.
        popup.setOnDismissListener(::clearPopupWindow)

        // Stored before showing, so dismissHintPopup can always reach a visible popup.
        popupWindow = popup
        popup.showAsDropDown(anchorView)
    }

    private fun dismissHintPopup() {
        popupWindow?.let {
            // Detached first so this programmatic dismiss does not call clearPopupWindow. The
            // field is reset below anyway.
            it.setOnDismissListener(null)
            if(it.isShowing) {
                it.dismiss()
            }
        }
        popupWindow = null
    }

    /**
     * Binds click listeners to the `Views` of the screen.
     */
    private fun bindClickListeners() {
        viewBinding.let {
            it.backButton.setOnClickListener  { view -> onCloseClicked(view) }
            it.helpButton.setOnClickListener { view -> onHintClicked(view) }
            it.forwardCall.setOnClickListener { view -> onFirstOptionClicked(view) }
            it.callViaSim.setOnClickListener { view -> onSecondOptionClicked(view) }
            it.myNumbers.setOnClickListener { view -> onThirdOptionClicked(view) }
        }
    }

    /**
     * Closes the current activity.
     */
    private fun onCloseClicked(view: View) = finish()

    /**
     * Shows the hint popup anchored to the clicked view.
     */
    private fun onHintClicked(view: View) = showHintPopup(view)

    /**
     * Clears the reference to the popup window once it has been
     * dismissed. Used as the dismiss listener of the popup shown
     * by [showHintPopup].
     */
    private fun clearPopupWindow() {
        popupWindow = null
    }

    /**
     * Starts the call forwarding screen.
     */
    private fun onFirstOptionClicked(view: View) =
        startActivity(IntentFactory.newForwardCallIntent(this))

    /**
     * Starts the call via SIM screen.
     */
    private fun onSecondOptionClicked(view: View) =
        startActivity(IntentFactory.newCallViaSimIntent(this))

    /**
     * Starts the my numbers screen.
     */
    private fun onThirdOptionClicked(view: View) =
        startActivity(IntentFactory.newMyNumbersIntent(this))
}
