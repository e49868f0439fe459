/*
 * Shows an avatar from a local content URI, or initials or the default avatar when no URI is
 * given. run checks the view's loader id tag. loadLocalImageAvatar opens and decodes the URI
 * through the content resolver and returns null on any failure. Nothing this loader produces is
 * cached.
 */
package avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

import app.contacts.ImageSize;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.logging.ErrorLogger;

import graphics.AvatarDrawable;

public class LocalImageAvatarLoader extends AvatarLoader implements Runnable {
    public static final String TAG = "i";
    public String uriString;
    public String firstName;
    public String lastName;

    public LocalImageAvatarLoader(ImageView imageView, String uriString, String firstName, String lastName, boolean respectBlockedStatus, ImageSize imageSize, String loaderId) {
        // There is no stored avatar, so 0 is passed as the avatar id.
        super(imageView, 0, loaderId, respectBlockedStatus, imageSize);
        this.uriString = uriString;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Nullable
    public final AvatarDrawable loadLocalImageAvatar(Context context, String uriString) {
        InputStream inputStream = null;
        Bitmap bitmap;
        try {
            Uri uri = Uri.parse(uriString);
            // Opened through the Valritor MAM content resolver wrapper
            inputStream = com.microsoft.intune.mam.client.content.MAMContentResolverManagement.openInputStream(context.getContentResolver(), uri);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            LogHelper.debugCategorized(TAG, (LogCategory) null, "avatarFromLocalImage decode stream exception: " + e.getMessage());
            bitmap = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ErrorLogger.logException(e, new StringBuilder("avatarFromLocalImage() contentResolverInputStream.close() exception: "), TAG, LogCategory.Network);
                }
            }
        }
        // BitmapFactory also returns null for data it cannot decode, and that case ends here too.
        if (bitmap == null) {
            return null;
        }
        return AvatarLoader2.wrapBitmap(context, bitmap);
    }

    @Override
    public void run() {
        try {
            ImageView imageView = this.viewRef.get();
            if (imageView != null && imageView.getTag(R.string.avatarLoaderIdTagKey).equals(this.loaderId)) {
                if (!TextUtils.isEmpty(this.uriString)) {
                    AvatarDrawable localImageAvatar = loadLocalImageAvatar(imageView.getContext(), this.uriString);
                    // A URI that cannot be loaded leaves the view as it is, with no fallback to
                    // initials.
                    if (localImageAvatar != null) {
                        setAvatarIfTagMatches(imageView, localImageAvatar);
                    }
                } else if (AvatarLoader2.hasInitial(this.firstName, this.lastName)) {
                    setAvatarIfTagMatches(imageView, AvatarLoader2.createInitialsDrawable(imageView.getContext(), this.firstName, this.lastName, this.callback));
                } else {
                    setAvatarIfTagMatches(imageView, AvatarLoader.defaultAvatar(imageView.getContext()));
                }
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory is logged, and the view keeps its current image.
            LogHelper.warnCategorized(TAG, (LogCategory) null, "AvatarLoader OOM Error: " + e.getMessage());
        }
    }
}
