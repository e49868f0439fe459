/*
 * Shows CallFeature entries, imported as License, in a RecyclerView and reports row taps through
 * the given Consumer. Each bound row keeps its license in the row view's tag, and one shared click
 * handler reads it back. Lists are replaced as a whole and followed by a full redraw.
 */
package app.license.bind

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.config2.CallFeature as License
import app.configuration.LicenseFormatter
import app.image.TimeUtils
import app.ui.binding.ItemLicenseBinding
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import java.util.function.Consumer

class LicenseAdapter(
    private val items: MutableList<License> = ArrayList(),
    private val onClickCallback: Consumer<License>
) : RecyclerView.Adapter<LicenseAdapter.ViewHolder>() {

    /**
     * Resolved on first use from the application context, and used for every row's strings and
     * time formatting.
     */
    private val context: Context by lazy { CTAppExtension.getAppContext() }

    @SuppressLint("NotifyDataSetChanged")
    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val license = items[position]
        val binding = holder.viewBinding
        binding.licenseNameText.text = LicenseFormatter.getTypeName(license.type, context)
        binding.licenseTypeText.text =
            context.getString(if (license.isTrial) R.string.trial else R.string.official)
        binding.dateText.text = TimeUtils.formatTime(context, license.timestamp, 6)
        // The tag is rebound on every bind, so a recycled row reports the item it currently shows.
        binding.licenseItem.tag = license
        binding.licenseItem.setOnClickListener(::onItemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemLicenseBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * Views whose tag is not a License are ignored and the callback is not called.
     */
    fun onItemClick(v: View) {
        if (v.tag is License) {
            onClickCallback.accept(v.tag as License)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(newItems: List<License>) {
        // The old items are dropped and the new ones copied in, so an empty newItems leaves an
        // empty list.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(val viewBinding: ItemLicenseBinding) :
        RecyclerView.ViewHolder(viewBinding.rootLayout)
}
