/*
 * Builds an avatar from raw image bytes on a background thread. The bytes are decoded, passed
 * through ImageUtils.cropToSquare and wrapped as an AvatarDrawable. The view is then checked
 * against idTag both before the work and when the result is applied. A failed decode or an
 * OutOfMemoryError leaves the view unchanged.
 */
package avatar

import android.content.Context
import android.widget.ImageView
import app.contacts.ImageSize
import app.image.ImageUtils
import app.logging2.LogHelper
import app.server.ConcatDebugLogger
import com.dravenex.sl2_valritor.R
import graphics.AvatarDrawable

class ByteArrayAvatarLoader(
    targetImageView: ImageView,
    val byteArr: ByteArray,
    isRim: Boolean,
    avatarSize: ImageSize,
    key: String?,
) : AvatarLoader(targetImageView, 0, key, isRim, avatarSize),
    Runnable {

    override fun run() {
        try {
            // A cleared reference means the view is gone, so there is nothing to load into.
            val imageView = imageViewFromTaskWeakRef.get() ?: return
            // Same spot reused — bail if view is now loading a different user
            val viewTag: Any? = imageView.getTag(R.string.avatarLoaderIdTagKey)
            if (viewTag != idTag) return

            val context = imageView.context
            // A null result here means a decode or crop failure that decodeAvatar has already
            // logged.
            val avatarDrawable = decodeAvatar(context) ?: return

            setAvatarIfTagMatches(imageView, avatarDrawable)
        } catch (oom: OutOfMemoryError) {
            // Only OutOfMemoryError is caught here; ordinary exceptions are handled inside
            // decodeAvatar.
            LogHelper.logMessage(
                "AvatarLoader OOM Error: ",
                oom.message,
                logTag,
                null,
            )
        }
    }

    /**
     * Returns null when decodeBytes or cropToSquare yields nothing, or when either throws, so
     * callers never see decode exceptions.
     */
    private fun decodeAvatar(context: Context): AvatarDrawable? {
        return try {
            val sourceBitmap = decodeBytes(byteArr) ?: return null
            val scaledBitmap = ImageUtils.cropToSquare(sourceBitmap) ?: return null

            // The square bitmap is wrapped with the view's context, which run passes in.
            AvatarLoader2.wrapBitmap(context, scaledBitmap)
        } catch (e: Exception) {
            ConcatDebugLogger.log(
                "LoadAvatarFromByteArr decode stream exception: ",
                e.message,
                logTag,
                null
            )
            // Swallows the failure after logging, so run simply leaves the view as it was.
            null
        }
    }

    private val logTag: String = ByteArrayAvatarLoader::class.java.simpleName
}
