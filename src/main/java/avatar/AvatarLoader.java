/*
 * Base for an avatar load task. It holds the target ImageView weakly, along with an avatar id, a
 * tag, a badge flag and a size. It decodes image bytes into bitmaps or avatar drawables and
 * applies a result to the view on the main thread. A result is applied only while the view still
 * carries this loader's tag, which is checked before posting and again on the main thread.
 */
package avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import app.contacts.ImageSize;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.Nullable;

import graphics.AvatarDrawable;

import java.lang.ref.WeakReference;

public abstract class AvatarLoader {
    public long avatarId;
    public boolean showBadge;
    public ImageSize callback;
    public final int sampleSize = 4;
    /**
     * Weak, so a pending load does not keep a discarded view alive.
     */
    public WeakReference<ImageView> viewRef;
    public String loaderId;


    public AvatarLoader(ImageView targetView, long avatarId, String tag, boolean showBadge, ImageSize callback) {
        this.viewRef = new WeakReference<>(targetView);
        this.avatarId = avatarId;
        this.loaderId = tag;
        this.showBadge = showBadge;
        this.callback = callback;
    }

    /** The view the avatar goes to, while it is still alive. */
    public WeakReference<ImageView> getImageViewFromTaskWeakRef() {
        return viewRef;
    }

    /** The tag the view must still carry for the loaded avatar to be shown. */
    public String getIdTag() {
        return loaderId;
    }

    @Nullable
    public Bitmap decodeBytes(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);
    }

    @Nullable
    public static AvatarDrawable decodeAvatar(Context ctx, byte[] bytes) {
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);
        // Example: undecodable bytes give a null bitmap, so this returns null rather than a
        // wrapped drawable.
        return bmp != null ? AvatarLoader2.wrapBitmap(ctx, bmp) : null;
    }

    public static AvatarDrawable defaultAvatar(Context ctx) {
        return AvatarLoader2.wrapBitmap(ctx,
                BitmapFactory.decodeResource(ctx.getResources(), R.drawable.user_default_avatar));
    }

    public void setAvatarIfTagMatches(final ImageView view, final AvatarDrawable drawable) {
        Object storedTag = view.getTag(R.string.avatarLoaderIdTagKey);
        // First check, on the calling thread against the passed view; on a mismatch nothing is
        // posted.
        if (storedTag.equals(loaderId)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Reads the view from the weak reference, not the argument. By now it may have
                    // been collected or re-tagged for another avatar, which is why the tag is
                    // checked again.
                    ImageView view = viewRef.get();
                    if (view != null &&
                            view.getTag(R.string.avatarLoaderIdTagKey).equals(loaderId)) {
                        view.setImageDrawable(drawable);
                        AvatarLoader2.applyCircleStyle(view, showBadge);
                    }
                }
            });
        }
    }

}
