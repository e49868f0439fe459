/*
 * Shows a bottom sheet of audio output choices and reports the tapped one to the parent fragment
 * manager as an AudioRoute under REQUEST_KEY. Speaker and handset are always offered. The
 * Bluetooth row depends first on permission and then on whether getActiveCall on the registry's
 * workQueue returns an object. The headset and headphone rows appear when getForegroundCall or
 * getCurrentCall return non-null. Without permission, tapping the Bluetooth row asks for it with
 * bluetoothPermissionRequestCode, and onRequestPermissionsResult handles the answer before calling
 * c2.
 */
package dialogs

import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.client.ComponentRegistry
import app.client.DebugLog
import app.client.PermissionsManager
import app.contacts.AudioRoute
import app.image.UiHelper
import app.ui.binding.OutputAudioDeviceSelectionBinding
import theme.ThemeUtils
import app.wiring.ActiveCallActivity
import com.dravenex.sl2_valritor.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

@Deprecated(
    "Deprecated",
    ReplaceWith(
        "SelectAudioDeviceBottomDialog",
        "com.dravenex.secureline.ui.view.dravenex.gui.dialog.voice.SelectAudioDeviceBottomDialog"
    )
)
class SelectOutputAudioDeviceBottomDialog : BottomSheetDialogFragment() {
    companion object {
        const val TAG = "SelectOutputAudioDeviceBottomDialog"

        /**
         * Listeners on the parent fragment manager register for this key and decode the Bundle
         * with getAudioRouteFromBundle.
         */
        const val REQUEST_KEY = "RESULT_REQUEST_KEY"
        private const val RESULT_OUTPUT_TYPE_EXTRA = "RESULT_OUTPUT_TYPE_EXTRA"

        fun getAudioRouteFromBundle(b: Bundle): AudioRoute? {
            // The safe cast returns null when the key is absent or holds a different type.
            return b.getSerializable(RESULT_OUTPUT_TYPE_EXTRA) as? AudioRoute
        }

        fun createInstance(): SelectOutputAudioDeviceBottomDialog {
            val dialog = SelectOutputAudioDeviceBottomDialog()
            return dialog
        }
    }

    /**
     * This request code must match the one passed to requestBluetoothPermissions2, because
     * onRequestPermissionsResult only acts on this code.
     */
    private val bluetoothPermissionRequestCode = 1000

    private var binding: OutputAudioDeviceSelectionBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = OutputAudioDeviceSelectionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding ?: return

        binding.speakerButton.setOnClickListener {
            selectAudioRoute(AudioRoute.SPEAKER)
        }

        binding.handsetButton.setOnClickListener {
            selectAudioRoute(AudioRoute.HANDSET)
        }
        // With permission the row is filled from the registry at once; without it the row becomes
        // a permission prompt drawn in the inactive tint.
        if (PermissionsManager.hasBluetoothPermissions(requireContext())) {
            updateBluetoothOption()
        } else {
            binding.bluetoothText.setText(getString(R.string.textBluetoothPermission))
            binding.bluetoothButton.setOnClickListener {
                requestBluetoothPermissionOrStart()
            }
            updateSelectionTint(false)
        }
        // Wired options are refreshed whether or not Bluetooth permission is held.
        updateWiredDeviceOptions()
    }

    fun selectAudioRoute(audioRoute: AudioRoute) {
        // An enum is Serializable, so bundleOf stores it in a form that getSerializable in
        // getAudioRouteFromBundle can read back.
        val resultBundle = bundleOf(
            RESULT_OUTPUT_TYPE_EXTRA to audioRoute
        )
        parentFragmentManager.setFragmentResult(REQUEST_KEY, resultBundle)
        c2()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Android delivers empty arrays when a permission request is interrupted, so there is
        // nothing to evaluate.
        if (permissions.isEmpty()) {
            DebugLog.log(
                "onRequestPermissionResult. permissions arr is empty. rc=",
                requestCode,
                SelectOutputAudioDeviceBottomDialog::class.java.simpleName,
                null
            )
            return
        }
        // The grant counts only if no entry is denied; for example, GRANTED plus DENIED gives
        // false.
        val permissionsGranted = grantResults.all {
            it != PackageManager.PERMISSION_DENIED
        }
        // Results for other request codes are ignored and the sheet stays open.
        if (requestCode == bluetoothPermissionRequestCode) {
            if (permissionsGranted) {
                (requireActivity() as? ActiveCallActivity)?.showBtRestartToast()
            } else {
                UiHelper.showTargetDialog(
                    this, WarningDialog2.TAG,
                    WarningDialog2.newInstance(
                        requireContext(),
                        R.string.btConnectPermissionsDeniedToast
                    ), 10
                )
            }
            // The sheet is handed to c2 after either outcome.
            c2()
        }
    }

    fun requestBluetoothPermissionOrStart() {
        if (PermissionsManager.hasBluetoothPermissions(requireContext())) {
            // If permission already exists, the row is refreshed in place and no request is made.
            updateBluetoothOption()

        } else {
            // The answer arrives in onRequestPermissionsResult under
            // bluetoothPermissionRequestCode.
            PermissionsManager.requestBluetoothPermissions2(
                this,
                requireContext(),
                bluetoothPermissionRequestCode
            )
        }
    }

    fun updateBluetoothOption() {
        binding ?: return

        // A non-null result from getActiveCall shows the row, and its deviceName labels it.
        val bluetoothDevice = ComponentRegistry.getInstance().workQueue.getActiveCall()

        if (bluetoothDevice != null) {
            val deviceName = bluetoothDevice.deviceName
            // A null or empty device name falls back to the generic Bluetooth label.
            binding!!.bluetoothText.text =
                if (deviceName.isNullOrEmpty()) getString(R.string.textBluetooth)
                else getString(R.string.textBluetoothWithDeviceName, deviceName)

            binding!!.bluetoothButton.setOnClickListener {
                selectAudioRoute(AudioRoute.BLUETOOTH)
            }
            binding!!.bluetoothButton.visibility = View.VISIBLE
            updateSelectionTint(true)
        } else {
            // No devices
            binding!!.bluetoothButton.visibility = View.GONE
        }
    }

    fun updateSelectionTint(isActive: Boolean) {
        val binding = binding ?: return

        // An active row uses colorOnBackground and an inactive one uses textColorSecondary, with
        // mainLightGrayColor passed as the third argument in both cases.
        val iconTint = if (isActive) {
            ThemeUtils.resolveColorAttr(
                requireContext(),
                R.attr.colorOnBackground,
                requireContext().getColor(R.color.mainLightGrayColor)
            )
        } else {
            ThemeUtils.resolveColorAttr(
                requireContext(),
                android.R.attr.textColorSecondary,
                requireContext().getColor(R.color.mainLightGrayColor)
            )
        }

        // Icon and text share one colour, so the whole row reads as enabled or disabled together.
        binding.bluetoothIcon.imageTintList = ColorStateList.valueOf(iconTint)
        binding.bluetoothText.setTextColor(iconTint)
    }

    fun updateWiredDeviceOptions() {
        val binding = binding ?: return
        // headset
        ComponentRegistry.getInstance().workQueue.getForegroundCall()?.let {
            binding.headsetButton.visibility = View.VISIBLE
            binding.headsetButton.setOnClickListener {
                selectAudioRoute(AudioRoute.HEADSET)
            }
            // isNullOrBlank here means a whitespace-only name also falls back to the generic
            // label, unlike the isNullOrEmpty check on the Bluetooth row.
            binding.headsetText.text = if (it.deviceName.isNullOrBlank())
                getString(R.string.headset)
            else
                getString(R.string.headsetWithDeviceName, it.deviceName)
        }
        // headphones
        ComponentRegistry.getInstance().workQueue.getCurrentCall()?.let {
            binding.headphonesButton.visibility = View.VISIBLE
            binding.headphonesButton.setOnClickListener {
                selectAudioRoute(AudioRoute.HEADPHONES)
            }
            binding.headphonesText.text = if (it.deviceName.isNullOrBlank())
                getString(R.string.headphones)
            else
                getString(R.string.headphonesWithDeviceName, it.deviceName)
        }
    }

}
