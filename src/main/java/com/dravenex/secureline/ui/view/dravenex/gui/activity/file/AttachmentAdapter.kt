/*
 * Shows a message's attachments in a RecyclerView: images appear as thumbnails loaded through
 * ImageLoader, and documents appear as a file name with an icon. Callers read and edit the public
 * items list directly. The refresh and removal helpers only send RecyclerView notifications and
 * never change the list, so callers must keep the list and those notifications in step. A tap on a
 * row passes that row's AttachedFile to the listener.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.file

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.AttachedFile
import app.imageloader.ImageLoader
import app.imageloader.MediaInfo
import app.ui.binding.SharedFileItemBinding
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import messaging2.MessageEventDispatcher

class AttachmentAdapter(
        val items: MutableList<AttachedFile> = mutableListOf(),
        private val onItemClickedListener: (AttachedFile) -> Unit
) : RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder>() {

    /**
     * These values are resolved lazily from the application context on the first bind, not from
     * the parent view's context.
     */
    private val context by lazy { CTAppExtension.getAppContext() }
    private val imageLabel by lazy { context.getString(R.string.imageFile) }
    private val documentLabel by lazy { context.getString(R.string.documentFile) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        return AttachmentViewHolder(
                SharedFileItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                )
        )
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            when (item.fileKind) {
                MessageEventDispatcher.AttachmentType.Image -> {
                    ImageLoader.getInstance().displayImage(
                            this.iconImageThumb,
                            item.fileId,
                            buildImageAttachment(item.conversationId)
                    )
                    // INVISIBLE keeps the name's space in the row layout while it is hidden,
                    // whereas GONE removes the document icon from the layout.
                    this.fileName.visibility = View.INVISIBLE
                    this.icon.visibility = View.GONE
                    this.iconImageThumb.visibility = View.VISIBLE
                }
                MessageEventDispatcher.AttachmentType.Document -> {
                    this.fileName.visibility = View.VISIBLE
                    this.fileName.text = item.fileName
                    this.icon.visibility = View.VISIBLE
                    // contentCategory is used directly as a drawable resource id.
                    this.icon.setImageResource(item.contentCategory)
                    this.iconImageThumb.visibility = View.INVISIBLE
                }
            }
            // The listener is set again on each bind, so a recycled holder always reports the item
            // it currently shows.
            this.rootLayout.setOnClickListener {
                onItemClickedListener.invoke(item)
            }
            // This builds the row's accessibility text as the kind label, a space, and then the
            // file name.
            this.rootLayout.contentDescription = "${
                if (item.fileKind == MessageEventDispatcher.AttachmentType.Image)
                    imageLabel
                else documentLabel
            } ${item.fileName}"
        }
    }

    // Image display options for a thumbnail, keyed by the conversation id
    fun buildImageAttachment(conversationId: Long) = MediaInfo.newBuilder()
            .also {
                it.apply {
                    setTimestampUs(conversationId)
                    setRotation(R.drawable.ic_panorama_grey_24dp)
                    setVisible(false)
                    setCached(true)
                }
            }
            .build()


    inner class AttachmentViewHolder(viewBinding: SharedFileItemBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        val binding = viewBinding
    }

    /**
     * This matches on fileId rather than object equality, returns the first match, and returns -1
     * when no item matches.
     */
    fun indexOfFile(attachedFile: AttachedFile) = items.indexOfFirst { it.fileId == attachedFile.fileId }


    /**
     * Redraws every cell of the given message, so its thumbnail reflects a newly downloaded copy.
     */
    fun refreshThumbnail(messageId: Long) {
        // One message can own several attachments, so every index whose messageId matches is
        // notified.
        items.forEachIndexed { index, item -> if (item.messageId == messageId) notifyItemChanged(index) }
    }

    fun notifyFileRemoved(fileId: Long) {
        // The search stops at the first matching index and notifies nothing when no item matches.
        // The file is found only while it is still in items.
        items.withIndex().forEach {
            if (it.value.fileId == fileId) {
                notifyItemRemoved(it.index)
                return
            }
        }
    }
}
