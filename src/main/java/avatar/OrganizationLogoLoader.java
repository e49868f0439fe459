/*
 * Loads an organization's logo bytes from SecureDataStore and sets them on an ImageView from the
 * main looper. Both the Runnable and the posted step require the view's loader id tag to equal
 * this loader's id. The second check covers a view that was rebound in between.
 */
package avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dravenex.sl2_valritor.R;

import java.lang.ref.WeakReference;

import app.data2.SecureDataStore;
import app.log.LogHelper;
import app.model3.LogCategory;

public class OrganizationLogoLoader implements Runnable {
    public static final String TAG = "u";
    public long organizationId;
    public String loaderId;
    /**
     * Weak, so a pending load does not keep the view alive.
     */
    public WeakReference<ImageView> imageViewRef;

    public OrganizationLogoLoader(ImageView imageView, long organizationId, String loaderId) {
        this.organizationId = organizationId;
        this.loaderId = loaderId;
        this.imageViewRef = new WeakReference<>(imageView);
    }

    @Override
    public void run() {
        try {
            ImageView imageView = this.imageViewRef.get();
            if (imageView != null && imageView.getTag(R.string.avatarLoaderIdTagKey).equals(this.loaderId)) {
                byte[] logoBytes = SecureDataStore.getInstance().loadRawBytes(this.organizationId);
                // Missing, empty or undecodable bytes give a null bitmap.
                final Bitmap bitmap = logoBytes != null && logoBytes.length > 0
                        ? BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length) : null;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ImageView imageView = OrganizationLogoLoader.this.imageViewRef.get();
                        if (imageView != null && OrganizationLogoLoader.this.loaderId.equals(imageView.getTag(R.string.avatarLoaderIdTagKey))) {
                            // A null bitmap is still set here, which clears the view's image.
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        } catch (OutOfMemoryError e) {
            LogHelper.warnCategorized(TAG, (LogCategory) null, "LoadOrganizationLogo OOM Error: " + e.getMessage());
        }
    }
}
