package avatar

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import app.data2.SecureDataStore
import app.logging2.LogHelper
import com.dravenex.sl2_valritor.R
import java.lang.ref.SoftReference

/**
 * Loads the domain logo of a member from SecureDataStore and posts it to the main thread.
 * Falls back based on showPlaceholder.
 * Uses key to bail out if the view has been reused.
 */
class DomainLogoLoader2(
    imageView: ImageView,
    val memberId: Long,
    val key: String,
    val showPlaceholder: Boolean
) : Runnable {

    override fun run() {
        try {
            val imgView: ImageView = imageViewFromTaskWeakRef.get() ?: return

            // A view recycled for another member carries a different key, so this load stops
            // before reading storage.
            val viewTag: Any = imgView.getTag(R.string.avatarLoaderIdTagKey)
            if (viewTag != key) return

            val bytes = SecureDataStore.getInstance().loadBytes(memberId)
            // Missing or empty bytes skip decoding; decodeByteArray also yields null for
            // undecodable data, and both reach the placeholder choice.
            val logoBitmap = if (bytes != null && bytes.isNotEmpty()) {
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            } else {
                null
            }

            // Storage read and decode run on the calling thread; the view is only touched on the
            // main thread.
            val handler = Handler(Looper.getMainLooper())
            handler.post { applyBitmap(this@DomainLogoLoader2, logoBitmap) }
        } catch (oom: OutOfMemoryError) {
            LogHelper.logMessage(
                "LoadDomainLogoToImageView OOM Error: ",
                oom.message,
                logTag,
                null
            )
        }
    }

    private fun applyBitmap(loader: DomainLogoLoader2, bitmap: Bitmap?) {
        // The view may be gone, or rebound to another member, by the time this runs.
        val target: ImageView = loader.imageViewFromTaskWeakRef.get() ?: return
        if (target.getTag(R.string.avatarLoaderIdTagKey) != loader.key) return
        if (bitmap != null) {
            target.setImageBitmap(bitmap)
        } else if (loader.showPlaceholder) {
            target.setImageResource(R.drawable.outline_domain_24)
        } else {
            target.setImageDrawable(null)
        }
    }

    private val logTag = DomainLogoLoader2::class.java.simpleName
    private val imageViewFromTaskWeakRef = SoftReference(imageView)
}
