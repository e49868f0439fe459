/*
 * Shows a settings screen that lists devices in a vertical list, with a banner asking for
 * Bluetooth permission and pull-to-refresh. Creation inflates the binding, builds the adapter and
 * wires the buttons and refresh gesture. Every resume rechecks the permission banner and reloads
 * the list, and pull-to-refresh reloads it the same way. The permission result either hides the
 * banner or shows a warning dialog.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.voice

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.audio2.DeviceAdapter
import app.ui.binding.ActivityBluetoothDevicesSettingsBinding
import app.client.ComponentRegistry
import app.client.DebugLog
import app.client.PermissionsManager
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import com.dravenex.sl2_valritor.R
import dialogs.WarningDialog2
import app.image.UiHelper

class SetBluetoothDevicesActivity: BaseActivity() {

    companion object {
        /** Clicks on a listed device do nothing (the adapter's callback is empty). */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onDeviceItemClicked(device: app.codec.AudioDevice2) {
        }
    }
    /**
     * Set in onMAMCreate. Any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: ActivityBluetoothDevicesSettingsBinding

    /**
     * Marks this screen's permission request. onRequestPermissionsResult acts only on this code
     * and ignores any other.
     */
    private val bluetoothPermissionRequestCode = 1000

    /**
     * Created in setupRecyclerView. updateDeviceList uses it, so a list reload can only happen
     * after onMAMCreate has run.
     */
    private lateinit var btDevicesAdapter: DeviceAdapter

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)

        viewBinding = ActivityBluetoothDevicesSettingsBinding.inflate(
            layoutInflater, null, false).apply {
            setContentView(rootLayout)
        }
        applyEdgeToEdgeTo(viewBinding.bluetoothDevicesList, false)

        // Must come before setupListeners, because the refresh listener calls updateDeviceList,
        // which needs the adapter to exist.
        setupRecyclerView()
        setupListeners()
    }

    override fun onMAMResume() {
        super.onMAMResume()
        // Runs on every resume, so the banner and the list also update when the screen returns to
        // the foreground, for example after the permission dialog closes.
        updatePermissionBanner()
        updateDeviceList()
    }

    private fun setupRecyclerView() {
        btDevicesAdapter = DeviceAdapter(onClickCallback = { })

        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The !! throws a NullPointerException if the divider drawable cannot be resolved.
        val dividerDrawable = getDrawable(R.drawable.horizontal_divider)!!
        divider.setDrawable(dividerDrawable)

        viewBinding.bluetoothDevicesList.let { recyclerView ->
            recyclerView.addItemDecoration(divider)
            recyclerView.layoutManager = LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = btDevicesAdapter
        }
    }

    private fun setupListeners() {
        viewBinding.allowPermissionButton.setOnClickListener(::requestBluetoothPermission)

        viewBinding.backButton.setOnClickListener(::onBackClicked)

        viewBinding.swipeToRefresh.setColorSchemeResources(R.color.mainBlueColor)
        viewBinding.swipeToRefresh.setOnRefreshListener(::refreshDevices)
    }

    fun updatePermissionBanner() {
        // The banner is visible only while Bluetooth permissions are missing, and gone once they
        // are granted.
        viewBinding.nearbyDevicesPermissionContainer.visibility = if (!PermissionsManager.hasBluetoothPermissions(applicationContext)) View.VISIBLE else View.GONE
    }

    fun updateDeviceList() {
        // The whole returned list replaces the adapter's contents. Nothing is merged with earlier
        // results.
        val bluetoothDeviceIds = ComponentRegistry.getInstance().workQueue.getAllCalls()
        btDevicesAdapter.replaceDevices(bluetoothDeviceIds)

        // When the list is empty, the empty-state container is shown and the list gets a spoken
        // description. When it has items, the description is cleared.
        viewBinding.noBtDevicesContainer.visibility = if (bluetoothDeviceIds.isEmpty()) View.VISIBLE else View.GONE
        viewBinding.bluetoothDevicesList.contentDescription = if (bluetoothDeviceIds.isEmpty()) getString(R.string.emptyList) else ""

        // Stops the refresh spinner. This also runs after a resume, when no refresh is active.
        viewBinding.swipeToRefresh.isRefreshing = false
    }

    private fun requestBluetoothPermission(view: View) {
        PermissionsManager.requestBluetoothPermissions(this, bluetoothPermissionRequestCode)
    }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty permissions array means the request was interrupted, so the code only logs it
        // and changes no UI.
        if(permissions.isEmpty()) {
            DebugLog.log("onRequestPermissionResult. permissions arr is empty. rc=", requestCode,
                "SetBluetoothDevicesActivity", null)
            return
        }

        // Granted only if none of the requested permissions was denied
        val anyDenied = grantResults.any { it == PackageManager.PERMISSION_DENIED }

        when (requestCode) {
            bluetoothPermissionRequestCode -> {
                if (!anyDenied) {
                    // Hides the banner directly. The next resume rechecks it through
                    // updatePermissionBanner.
                    viewBinding.nearbyDevicesPermissionContainer.visibility = View.GONE
                } else {
                    UiHelper.showDialog(
                        this, WarningDialog2.TAG,
                        WarningDialog2.newInstance(this, R.string.btConnectPermissionsDeniedToast)
                    )
                }
            }
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun refreshDevices() = updateDeviceList()
}
