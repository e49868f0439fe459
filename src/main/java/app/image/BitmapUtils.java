package app.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Bitmap encoding helpers.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The bitmap encoded as PNG, as ImageUtils.bitmapToPngBytes gives it. */
    public static byte[] toByteArray(@NonNull Bitmap bitmap) {
        return ImageUtils.bitmapToPngBytes(bitmap);
    }
}
