/*
 * Hosts a navigation-based screen that takes an id and a flag about enabling SIM calling from its
 * launching intent. Callers fill that intent with putExtras. onMAMCreate inflates the layout,
 * reads both extras back through the parse methods, and then looks up the nav host fragment to
 * attach an empty destination listener, which onMAMDestroy detaches.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.comfirm_number

import android.content.Intent
import android.os.Bundle

import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import dagger.hilt.android.AndroidEntryPoint

import com.dravenex.sl2_valritor.R

import app.mbn.AddNumberToMbnBaseActivity
import app.ui.binding.AddNumberToMbnBinding

@AndroidEntryPoint
class AddNumberToMbnActivity : AddNumberToMbnBaseActivity() {

    companion object {
        /** Destination changes need no handling (the listener's body is empty). */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun handleDestinationChanged(controller: NavController, destination: androidx.navigation.NavDestination, arguments: Bundle?) {
        }

        /**
         * These keys are shared by putExtras and the parse methods, so renaming one side alone
         * makes the extras read back as their defaults.
         */
        private const val MbnIdExtra = "MbnIdExtra"
        private const val EnableSimCallingIfNotEnabledExtra = "EnableSimCallingIfNotEnabledExtra"

        fun putExtras(intent: Intent, mbnId: Long, enableSimCallingIfNotEnabled: Boolean) {
            intent.putExtra(MbnIdExtra, mbnId)
            intent.putExtra(EnableSimCallingIfNotEnabledExtra, enableSimCallingIfNotEnabled)
        }

    }

    /**
     * @return `true` if the launching intent asked for SIM calling to be enabled when it is not already.
     */
    val isEnableSimCalling: Boolean
        get() = enableSimCallingIfNotEnabled_
    val currentMbnId: Long
        get() = mbnId_

    /**
     * Held in a field so that the same instance can be removed in onMAMDestroy.
     */
    private val onDestinationChangedListener: NavController.OnDestinationChangedListener =
        NavController.OnDestinationChangedListener { _, _, _ -> }

    private var navController_: NavController? = null
    private lateinit var viewBinding: AddNumberToMbnBinding

    private var enableSimCallingIfNotEnabled_ = false

    /**
     * -1 means no id was supplied.
     */
    private var mbnId_: Long = -1

    fun parseEnableSimCalling(intent: Intent?): Boolean =
        intent?.getBooleanExtra(EnableSimCallingIfNotEnabledExtra, false) ?: false

    /**
     * Returns -1 when the intent is null or lacks the extra, as with a launch that skipped
     * putExtras.
     */
    fun parseMbnId(intent: Intent?): Long =
        intent?.getLongExtra(MbnIdExtra, -1) ?: -1

    fun initNavController() {
        // Stays null if the fragment is missing or is not a NavHostFragment. In that case no
        // listener is attached and the removal in onMAMDestroy is skipped.
        navController_ =
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment)?.navController?.also { controller ->
                controller.addOnDestinationChangedListener(onDestinationChangedListener)
            }
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)

        viewBinding = AddNumberToMbnBinding.inflate(layoutInflater, null, false)
        setContentView(viewBinding.rootLayout)

        // Until these lines run, the getters return -1 and false.
        mbnId_ = parseMbnId(intent)
        enableSimCallingIfNotEnabled_ = parseEnableSimCalling(intent)

        initNavController()

        viewBinding.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

    }

    override fun onMAMDestroy() {
        super.onMAMDestroy()
        navController_?.removeOnDestinationChangedListener(onDestinationChangedListener)
    }

}
