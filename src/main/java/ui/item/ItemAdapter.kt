/*
 * Lists StandardMessage entries as rows showing their text and calls onItemClicked with the entry
 * whose row is tapped. setItems replaces the whole list and triggers a full rebind.
 */
package ui.item

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model3.StandardMessage
import app.ui.binding.QuickResponseListItemBinding

class ItemAdapter(
    private val onItemClicked: (StandardMessage) -> Unit,
) :
    RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    /**
     * Adapter-owned list; setItems copies into it, so later changes to the caller's list are not
     * seen until setItems runs again.
     */
    private val items = mutableListOf<StandardMessage>()

    /**
     * The holder's item view is the binding's primaryText view.
     */
    inner class ItemViewHolder(val viewBinding: QuickResponseListItemBinding) :
        RecyclerView.ViewHolder(viewBinding.primaryText)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding =
            QuickResponseListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.viewBinding.apply {
            primaryText.text = item.text
            // The listener captures the item bound now and is replaced on each rebind.
            primaryText.setOnClickListener { onItemClicked(item) }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<StandardMessage>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size
}
