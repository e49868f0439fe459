/*
 * Lambda-friendly callback that receives a Bitmap, which may be null.
 */
package app.callrecord;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

@FunctionalInterface
public interface BitmapCallback {
    void onBitmapReady(@Nullable Bitmap bitmap);
}
