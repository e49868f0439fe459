/*
 * Lists the audio output devices as rows in a bottom sheet and returns the picked device to the
 * parent fragment. On view creation, the device list is loaded and the Bluetooth permission
 * launcher is registered. Without Bluetooth permission, a null entry is added to the list and
 * drawn as a gray "grant permission" row. Tapping that row asks for the permission, and the result
 * either shows a restart toast or a warning dialog before the sheet closes. Tapping a real device
 * posts it in a fragment result under REQUEST_KEY and dismisses the sheet.
 */
package app.clicks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import app.client.ComponentRegistry
import app.client.PermissionsManager
import app.codec.AudioDevice2
import app.contacts.AudioDeviceUtils
import app.contacts.AudioRoute
import app.image.UiHelper
import app.ui.binding.AudioDeviceItemBinding
import app.ui.binding.SelectAudioDeviceDialogBinding
import app.wiring.ActiveCallActivity
import com.dravenex.sl2_valritor.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dialogs.WarningDialog2

class SelectAudioDeviceBottomDialog : BottomSheetDialogFragment() {
	var binding: SelectAudioDeviceDialogBinding? = null

	lateinit var btPermissionLauncher: ActivityResultLauncher<String>

	companion object {
		const val REQUEST_KEY = "RESULT_REQUEST_KEY"

		private const val RESULT_SELECTED_DEVICE_EXTRA = "RESULT_SELECTED_DEVICE_EXTRA"

		fun create(): SelectAudioDeviceBottomDialog {
			return SelectAudioDeviceBottomDialog()
		}

		fun getSelectedDevice(bundle: Bundle): AudioDevice2? {
			// The safe cast gives null both when the key is absent and when the stored value is
			// not an AudioDevice2.
			return bundle.getSerializable(RESULT_SELECTED_DEVICE_EXTRA) as? AudioDevice2
		}

		const val TAG = "SelectAudioDeviceBottomDialog"
	}

	private fun startLoadingDevices() {
		binding?.progress?.visibility = View.VISIBLE
		loadAudioDevices()
	}

	private fun requestBluetoothPermission() {
		// If the permission is already granted, the list is just reloaded. If
		// getBluetoothConnectPermission returns null, nothing happens.
		if(PermissionsManager.hasBluetoothPermissions(requireContext())) {
			loadAudioDevices()
		} else {
			val permission = PermissionsManager.getBluetoothConnectPermission()
			if(permission != null) {
				btPermissionLauncher.launch(permission)
			}
		}
	}

	private fun loadAudioDevices() {
		// Generate the list of audio devices.
		val devices: List<AudioDevice2?> = ComponentRegistry.getInstance().workQueue.getCalls(true)

		// Without Bluetooth permission, append an empty entry that is rendered as the
		// Bluetooth permission button.
		if(!PermissionsManager.hasBluetoothPermissions(requireContext())) {
			(devices as MutableList).add(null)
		}

		renderDevices(devices)

		binding?.progress?.visibility = View.GONE
	}

	private fun renderDevices(devices: List<AudioDevice2?>) {
		binding?.deviceList?.let { listContainer ->
			listContainer.removeAllViews()
			for(device in devices) {
				val deviceView = AudioDeviceItemBinding.inflate(layoutInflater, null, false)
				if(device != null) {
					val route = device.audioRoute

					val deviceName = AudioDeviceUtils.getDisplayName(route,
						requireContext(), device.deviceName)

					deviceView.deviceName.text = deviceName

					deviceView.deviceIcon
						.setImageResource(AudioDeviceUtils.getIconResource
							(route))

					deviceView.container.setOnClickListener {
						selectDevice(device)
					}
				} else {
					val tintColor = requireContext().getColor(R.color.mainLightGrayColor)
					deviceView.deviceIcon.setColorFilter(tintColor)
					deviceView.deviceName.setTextColor(tintColor)
					deviceView.deviceIcon.setImageResource(AudioDeviceUtils.getIconResource(AudioRoute.BLUETOOTH))
					deviceView.deviceName.text = getString(R.string.textBluetoothPermission)
					deviceView.container.setOnClickListener {
						requestBluetoothPermission()
					}
				}

				listContainer.addView(deviceView.root)
			}
		}
	}

	private fun handlePermissionResult(granted: Boolean) {
		// Check if permissions were granted.
		if(granted) {
			val activity = requireActivity()
			if(activity is ActiveCallActivity) {
				activity.showBtRestartToast()
			}
		} else {
			// Show permission denial toast.
			UiHelper.showDialog(
				requireActivity(), WarningDialog2.TAG,
				WarningDialog2.newInstance(requireContext(),
					R.string.btConnectPermissionsDeniedToast)
			)
		}
		// The sheet closes whether or not the permission was granted, so the list is not reloaded
		// here.
		dismiss()
	}

	private fun selectDevice(device: AudioDevice2) {
		parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(RESULT_SELECTED_DEVICE_EXTRA to device))
		dismiss()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?): View?
	{
		super.onCreateView(inflater, container, savedInstanceState)

		binding = SelectAudioDeviceDialogBinding.inflate(inflater, container, false)
		return binding?.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The guard is needed because the launcher is only assigned in onViewCreated and may never
		// have been set.
		if(::btPermissionLauncher.isInitialized) {
			btPermissionLauncher.unregister()
		}
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		startLoadingDevices()

		// Registration happens in onViewCreated, before the fragment is STARTED, which
		// registerForActivityResult requires. The launcher is unregistered again in onDestroyView.
		btPermissionLauncher = registerForActivityResult(
			ActivityResultContracts.RequestPermission()) {
				granted ->
			handlePermissionResult(granted)
		}
	}
}
