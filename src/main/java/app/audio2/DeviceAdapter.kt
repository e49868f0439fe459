/*
 * Shows a list of audio devices in a RecyclerView, each row giving the device name and a status
 * icon for blocked, default or neither. Tapping a row hands its device to the supplied consumer.
 * During binding the device is stored as the row container's tag, and the click handler reads that
 * tag back. replaceDevices and clearDevices change the backing list and then redraw every row.
 */
package app.audio2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.codec.AudioDevice2 as LinphoneAudioDevice
import app.ui.binding.BtDeviceListItemBinding
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import java.util.function.Consumer

/**
 * When a list is passed in, the adapter clears and refills that same list object, so any other
 * holder of it sees the changes.
 */
class DeviceAdapter(
    private val items: MutableList<LinphoneAudioDevice> = mutableListOf(),
    private val onClickCallback: Consumer<LinphoneAudioDevice>
) : RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder>() {

    /**
     * Resolved on first use, which is the first bind, and used to load the icons and strings.
     */
    private val context by lazy {
        CTAppExtension.getAppContext()
    }

    inner class DeviceViewHolder(val binding: BtDeviceListItemBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun clearDevices() {
        items.clear()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceDevices(newItems: List<LinphoneAudioDevice>) {
        items.clear()
        items.addAll(newItems)

        // Every row is rebound because no per-item change positions are worked out.
        notifyDataSetChanged()
    }


    private fun onItemClicked(v: View) {
        // Device item clicked
        if ( v.tag is LinphoneAudioDevice ) {
            // Only a tag holding a device triggers the callback; any other tag makes the click do
            // nothing.
            onClickCallback.accept(v.tag as LinphoneAudioDevice)
        }
    }


    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : DeviceViewHolder {
        val binding = BtDeviceListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeviceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        // Populate device information

        val device = items[position]

        holder.binding.apply {
            deviceName.text = device.deviceName
            // Blocked is checked first, so a device that is both blocked and default shows the
            // block icon.
            if (device.isBlocked) {
                statusIcon.setImageDrawable(context.getDrawable(R.drawable.ic_baseline_block_24))
                statusIcon.contentDescription = context.getString(R.string.blocked)
            } else if (device.isDefaultDevice) {
                statusIcon.setImageDrawable(context.getDrawable(R.drawable.ic_done_white_24dp))
                statusIcon.contentDescription = context.getString(R.string.defaultDevice)
            } else {
                // Rows are recycled, so without this reset a reused row would keep the previous
                // device's icon and description.
                statusIcon.setImageDrawable(null)
                statusIcon.contentDescription = null
            }


            // The tag lets the shared onItemClicked handler find this row's device without knowing
            // its position.
            itemContainer.tag = device
            itemContainer.setOnClickListener { view ->
                onItemClicked(view)
            }

        }


    }
}
