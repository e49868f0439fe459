/*
 * Loads a domain's logo bytes from SecureDataStore and shows them on a BadgedImageView. The
 * Runnable checks the inner image view's loader id tag, decodes the bytes, and posts the result to
 * the main looper. There the tag is checked again, because the view may have been rebound while
 * decoding ran. The logo is applied only when decoding produced a bitmap. The badge's drawable and
 * icon color filters are then cleared so the logo is not tinted.
 */
package avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.dravenex.secureline.ui.view.dravenex.component.BadgedImageView;
import com.dravenex.sl2_valritor.R;

import java.lang.ref.WeakReference;

import app.data2.SecureDataStore;
import app.log.LogHelper;
import app.model3.LogCategory;

public class DomainLogoLoader implements Runnable {
    public static final String TAG = "k";
    public long domainId;
    public String loaderId;
    /**
     * Weak, so a pending load does not keep the view alive.
     */
    public WeakReference<BadgedImageView> viewRef;

    public DomainLogoLoader(BadgedImageView badgedImageView, long domainId, String loaderId) {
        this.domainId = domainId;
        this.loaderId = loaderId;
        this.viewRef = new WeakReference<>(badgedImageView);
    }

    @Override
    public void run() {
        try {
            BadgedImageView badgedImageView = this.viewRef.get();
            if (badgedImageView != null && badgedImageView.getImageView() != null) {
                if (badgedImageView.getImageView().getTag(R.string.avatarLoaderIdTagKey).equals(this.loaderId)) {
                    byte[] logoBytes = SecureDataStore.getInstance().loadBytes(this.domainId);
                    // Missing or empty bytes give null, and BitmapFactory also returns null for
                    // data it cannot decode; in either case the view is left alone.
                    final Bitmap bitmap = logoBytes != null && logoBytes.length > 0
                            ? BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length) : null;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            BadgedImageView badgedImageView = DomainLogoLoader.this.viewRef.get();
                            if (badgedImageView != null && bitmap != null && DomainLogoLoader.this.loaderId.equals(badgedImageView.getImageView().getTag(R.string.avatarLoaderIdTagKey))) {
                                badgedImageView.getImageView().setImageBitmap(bitmap);
                                badgedImageView.clearDrawableColorFilter();
                                badgedImageView.clearIconColorFilter();
                            }
                        }
                    });
                }
            }
        } catch (OutOfMemoryError e) {
            LogHelper.warnCategorized(TAG, (LogCategory) null, "LoadDomainLogo OOM Error: " + e.getMessage());
        }
    }
}
