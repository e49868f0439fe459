/*
 * Shows a confirmation screen after a phone number has been verified. It reads an optional phone
 * number and a sim-calling flag from the arguments that createArguments builds. The formatted
 * number is put into the description text, and a notice is shown when the flag is true. Both the
 * close button and the system back press finish the hosting activity instead of leaving the
 * fragment.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import app.phone.formatForDisplay
import app.ui.binding.NumberVerifiedBinding
import app.ui.fragment.BaseFragment
import com.dravenex.sl2_valritor.R

class NumberVerifiedSuccessfulFragment: BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is reached through safe calls.
     */
    private var binding: NumberVerifiedBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = NumberVerifiedBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()

        val phoneNumber = getPhoneNumber(arguments)
        // A null or blank number leaves the layout's own description text unchanged.
        if (!phoneNumber.isNullOrBlank()) {
            binding?.description?.text = getString(R.string.numberVerifiedDescriptionWithParam, phoneNumber.formatForDisplay())
        }
        // Yields null only when there are no arguments, and then the notice stays hidden; a
        // missing key reads as false.
        binding?.simCallingAlreadyEnabled?.isVisible = getSimCallingEnabled(arguments) ?: false
    }

    /*
    ** BUTTON CALLBACKS
     */

    private fun setupListeners() {
        binding?.closeButton?.setOnClickListener(::finishActivity)
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // added again for a new view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    private fun finishActivity(view: View) {
        activity?.finish()
    }

    /*
    ** BACK BUTTON HANDLER
     */

    private val backPressedCallback = BackPressedCallback()
    /**
     * Enabled from construction, so it takes over every back press while registered.
     */
    private inner class BackPressedCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            activity?.finish()
        }
    }

    /*
    ** FRAGMENT PARAMS HELPERS
     */

    fun getPhoneNumber(args: Bundle?) = args?.getString("PhoneNumberParam")

    fun getSimCallingEnabled(args: Bundle?) = args?.getBoolean("SimCallingEnabledAfterVerificationParam")

    companion object {
        // Keys must match the getters above; a null phoneNumber just leaves the default
        // description.
        fun createArguments(phoneNumber: String?, simCallingEnabledAfterVerification: Boolean) =
            Bundle().apply {
                putString("PhoneNumberParam", phoneNumber)
                putBoolean("SimCallingEnabledAfterVerificationParam", simCallingEnabledAfterVerification)
            }
    }
}
