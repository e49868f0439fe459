/*
 * Shows an Exchange contact's avatar, chosen by fromDb, either from the stored copy or from
 * Microsoft Graph. The database path shows the stored image or a fallback at once. When allowed,
 * connected and signed in, it then refreshes from the server, but only if the stored photo is
 * older than 24 hours. Fetched photos are decoded, scaled to callback.width, shown, cached in
 * AvatarLoader2 and saved as PNG bytes. The fallback is an initials drawable when
 * showLettersAvatar is set and a name is present, otherwise the default avatar.
 */
package avatar

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import app.bridge3.MSGraphContact
import app.contacts.ImageSize
import app.data2.ExchangeContactDao
import app.exchange.ExchangeDataSourceProvider
import app.image.ImageUtils
import app.image.StringUtils
import app.log.LogHelper
import app.model3.LogCategory
import app.net.tls.NetworkMonitor
import com.dravenex.secureline.shim.container.valritor.graph.MSGraphException
import com.dravenex.sl2_valritor.CTAppExtension
import graphics.AvatarDrawable
import java.io.InputStream

/**
 * Loads an O365 contact's avatar from the local database or from the server.
 */
class O365ContactAvatarLoader(
    targetImageView: ImageView,
    val msGraphContact: MSGraphContact,
    val fromDb: Boolean,
    isRim: Boolean,
    avatarSize: ImageSize?,
    val showLettersAvatar: Boolean,
    val refreshWithServerIfRequired: Boolean,
    key: String,
) : AvatarLoader(targetImageView, 0, key, isRim, avatarSize),
    Runnable {
    /**
     * Both values are resolved lazily on first use, which happens on the thread running this task.
     */
    private val context by lazy { CTAppExtension.appContext }
    private val graphService by lazy { ExchangeDataSourceProvider.getProvider() }

    /**
     * The branch is fixed when the loader is constructed; each run takes exactly one path.
     */
    override fun run() {
        if (fromDb) {
            loadFromDatabase()
        } else {
            loadFromServer()
        }
    }

    /**
     * Shows whatever is stored first, so the view is filled before any network work starts.
     */
    private fun loadFromDatabase() {
        val uid = msGraphContact.uid
        var avatarDrawable: AvatarDrawable? = null
        if (uid != null) {
            val bytes = ExchangeContactDao.getAvatar(uid)
            if (bytes != null) {
                avatarDrawable = AvatarLoader.decodeAvatar(CTAppExtension.appContext, bytes)
            }
        }
        // A missing uid, missing bytes or undecodable bytes all lead to the fallback, and that
        // fallback is cached.
        if (avatarDrawable == null) {
            showFallback(saveToCache = true)
        } else {
            AvatarLoader2.getInstance().cacheDrawable(this.idTag, avatarDrawable)
            val imgView = this.imageViewFromTaskWeakRef.get() ?: return
            setAvatarIfTagMatches(imgView, avatarDrawable)
        }
        val contactId = msGraphContact.uid
        val service = graphService
        // Every condition must hold. A null provider, no network, or a service that is unavailable
        // or signed out all skip the refresh.
        val shouldFetchHttp =
            refreshWithServerIfRequired &&
            contactId != null &&
            service != null &&
            NetworkMonitor.getInstance().queryConnected() &&
            service.isAvailable() &&
            service.isSignedIn()

        if (shouldFetchHttp) {
            val lastUpdatedPhoto = ExchangeContactDao.getAvatarLastUpdateTime(contactId)
            if (lastUpdatedPhoto != null) {
                // With a 24-hour window of 86,400,000 ms, a photo stored 10 hours earlier
                // (36,000,000 ms) returns here. A photo from 30 hours earlier is fetched again. No
                // stored time also means a fetch.
                val now = System.currentTimeMillis()
                // Skip the refresh if the photo was stored within the last 24 hours
                if ((now - lastUpdatedPhoto.toLong()) <= (3600 * 1000 * 24)) {
                    return
                }
            }

            // Refresh the photo from the server
            service.fetchPhoto(
                contactId = contactId,
                photoUrl = msGraphContact.photoUrl,
                onSuccess = { handlePhotoStream(contactId, it) },
                onError = { fallbackAfterFetchError(contactId, it) },
            )
        }
    }

    /**
     * Server path: nothing is read from or written to the database here.
     */
    private fun loadFromServer() {
        // Without a uid nothing is shown at all, not even the fallback.
        val contactId = msGraphContact.uid ?: return
        // Show the fallback immediately while the photo is fetched
        showFallback(saveToCache = false)

        // When the service cannot be used, the fallback is shown again, this time cached.
        val service = graphService
        if (service != null && service.isAvailable() && service.isSignedIn()) {
            service.fetchPhoto(
                contactId = contactId,
                photoUrl = msGraphContact.photoUrl,
                onSuccess = { displayPhotoStream(it) },
                onError = { showFallbackOnError() }
            )
        } else {
            showFallback(saveToCache = true)
        }
    }

    /**
     * The current time is stored alongside the data, and that time is what the 24-hour check in
     * loadFromDatabase reads back.
     */
    private fun savePhotoToDb(userId: String, data: ByteArray?) {
        ExchangeContactDao.updateExchangeContactAvatar(
            userId,
            System.currentTimeMillis(),
            data
        )
    }

    /**
     * A null stream leaves the view and the database unchanged.
     */
    private fun handlePhotoStream(uid: String, stream: InputStream?) {
        if (stream == null) return

        // Sets the target size before decoding, because decodeStream scales to callback.width.
        callback = ImageSize.NOTIFICATION_AVATAR

        val avatarDrawable = decodeStream(stream)

        // On success the image is shown, saved as PNG bytes when conversion works, and cached.
        avatarDrawable?.let { drawable ->
            imageViewFromTaskWeakRef.get()?.let { imageView ->
                setAvatarIfTagMatches(imageView, drawable)
            }

            drawable.bitmap?.let { bitmap ->
                val bitmapByteArray = ImageUtils.bitmapToPngBytes(bitmap)
                bitmapByteArray?.let {
                    savePhotoToDb(uid, it)
                }
            }

            AvatarLoader2
                .getInstance()
                .cacheDrawable(this.idTag, drawable)
        } ?: run {
            // An undecodable photo is stored as null with a fresh time, so the refresh is not
            // retried within 24 hours.
            showFallback(saveToCache = true)
            savePhotoToDb(uid, null)
        }
    }

    /**
     * Unlike handlePhotoStream, this never writes to the database and does not change callback.
     */
    private fun displayPhotoStream(stream: InputStream?) {
        if (stream == null) return

        val avatarDrawable = decodeStream(stream)
        if (avatarDrawable == null) {
            showFallback(saveToCache = true)
            return
        }
        val imageView = imageViewFromTaskWeakRef.get() ?: return
        setAvatarIfTagMatches(imageView, avatarDrawable)
        AvatarLoader2.getInstance().cacheDrawable(this.idTag, avatarDrawable)
    }

    /**
     * Serves as the error callback for loadFromServer, and always caches the fallback.
     */
    private fun showFallbackOnError() {
        showFallback(saveToCache = true)
    }

    private fun fallbackAfterFetchError(uid: String, it: MSGraphException) {
        showFallback(saveToCache = true)

        // A failed fetch also records a null avatar with the current time, which suppresses
        // refetching for the next 24 hours.
        ExchangeContactDao.updateExchangeContactAvatar(
            uid,
            System.currentTimeMillis(),
            null
        )
    }

    /**
     * Returns null if BitmapFactory cannot decode the data or any step throws. The stream is
     * always closed afterwards.
     */
    private fun decodeStream(inputStream: InputStream): AvatarDrawable? {
        return try {
            var avatarBitmap = BitmapFactory.decodeStream(inputStream)

            // Scale to square
            avatarBitmap = avatarBitmap?.let { ImageUtils.cropToSquare(it) }

            // Scale to the avatar size
            avatarBitmap = avatarBitmap?.let {
                // The bitmap is scaled to callback.width on both sides, giving a square image.
                Bitmap.createScaledBitmap(it, callback.width, callback.width, /*filter=*/true)
            }

            avatarBitmap?.let { AvatarLoader2.wrapBitmap(context, it) }
        } catch (e: Exception) {
            LogHelper.debugCategorized(
                logTag,
                null,
                "avatarFromInputStream decode stream exception: ${e.message}"
            )
            null
        } finally {
            // Close failures are logged separately under the Network category and do not change
            // the returned result.
            try {
                inputStream.close()
            } catch (e: Exception) {
                LogHelper.errorCategorized(
                    logTag,
                    LogCategory.Network,
                    "avatarFromInputStream() is.close() exception: ${e.message}"
                )
            }
        }
    }

    @Suppress("CyclomaticComplexMethod")
    private fun showFallback(saveToCache: Boolean) {
        // If the view is gone, no fallback is built or cached.
        val imageView = imageViewFromTaskWeakRef.get() ?: return

        var firstName: String? = msGraphContact.firstName
        var lastName: String? = msGraphContact.lastName
        // The display name is split only when both the first and last name are null or blank; its
        // first two words replace them.
        if ((firstName.isNullOrBlank()) && lastName.isNullOrBlank()) {
            if (msGraphContact.displayName != null && !msGraphContact.displayName.isNullOrBlank()) {
                msGraphContact.displayName?.let { displayName ->
                    val parts = StringUtils.splitFirstTwoWords(displayName)
                    firstName = parts.first
                    lastName = parts.second
                }
            }
        }

        // Initials are cached only when saveToCache is true, so loadFromServer's early placeholder
        // does not overwrite the cache.
        if (showLettersAvatar && AvatarLoader2.hasInitial(firstName, lastName)) {
            val drawable = AvatarLoader2.createInitialsDrawable(context, firstName, lastName, this.callback)
            setAvatarIfTagMatches(imageView, drawable)
            if (saveToCache) {
                AvatarLoader2.getInstance().cacheDrawable(this.idTag, drawable)
            }
        } else {
            // The default avatar is never cached, so a later run for the same idTag will try
            // again.
            setAvatarIfTagMatches(imageView, AvatarLoader.defaultAvatar(context))
        }
    }

    private val logTag: String = O365ContactAvatarLoader::class.java.simpleName
}
