/*
 * Builds an avatar from a MediaFile on a background thread. The view must still carry this
 * loader's idTag, and the file must exist. The file's bitmap is then squared with
 * ImageUtils.cropToSquare, wrapped as an AvatarDrawable and applied only if the tag still matches.
 * A missing file, a decode failure or an OutOfMemoryError leaves the view untouched.
 */
package avatar

import android.content.Context
import android.widget.ImageView
import app.bitmap.MediaFile
import app.contacts.ImageSize
import app.image.ImageUtils
import app.logging2.LogHelper
import app.server.ConcatDebugLogger
import com.dravenex.sl2_valritor.R
import graphics.AvatarDrawable

/**
 * Loads avatar from a media file
 */
class FileAvatarLoader(
    targetImageView: ImageView,
    val file: MediaFile,
    isRim: Boolean,
    avatarSize: ImageSize,
    key: String?,
) : AvatarLoader(targetImageView, 0, key, isRim, avatarSize),
    Runnable {

    override fun run() {
        try {
            val imageView = imageViewFromTaskWeakRef.get() ?: return
            val viewTag: Any? = imageView.getTag(R.string.avatarLoaderIdTagKey)
            // The tag check comes before any disk access, so a recycled view costs no file read.
            if (viewTag != idTag) return

            // A deleted or absent file ends the task quietly; no placeholder is set.
            if (!file.exists()) return

            val context = imageView.context
            val avatarDrawable = decodeAvatar(context) ?: return

            // The tag is checked again on apply, since the view may be rebound during decoding.
            setAvatarIfTagMatches(imageView, avatarDrawable)
        } catch (oom: OutOfMemoryError) {
            LogHelper.logMessage(
                "AvatarLoader OOM Error: ",
                oom.message,
                logTag,
                null,
            )
        }
    }

    private fun decodeAvatar(context: Context): AvatarDrawable? {
        return try {
            // A null bitmap from the file ends decoding without logging.
            val sourceBitmap = file.bitmap ?: return null
            val scaledBitmap = ImageUtils.cropToSquare(sourceBitmap) ?: return null

            AvatarLoader2.wrapBitmap(context, scaledBitmap)
        } catch (e: Exception) {
            ConcatDebugLogger.log(
                "avatarFromLocalImage decode stream exception: ",
                e.message,
                logTag,
                null
            )
            // Errors are logged and turned into null, so run skips setting the view.
            null
        }
    }

    private val logTag: String = FileAvatarLoader::class.java.simpleName
}
