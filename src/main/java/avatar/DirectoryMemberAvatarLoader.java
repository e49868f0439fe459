/*
 * Shows a directory member's avatar on an ImageView, downloading the member's thumbnail over the
 * network when one is named. When there is no thumbnail or the download returns nothing, run falls
 * back to initials or the default avatar. Only a downloaded picture is cached under the loader id.
 * loadThumbnailBitmap is static and can also be called on its own from a worker thread.
 */
package avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicInteger;

import app.contacts.ImageSize;
import app.drafts.Member;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.logging.NetworkClient;
import app.session.DomainDetailsDao;
import app.image.ImageUtils;

import app.net.UrlBuilder;

import graphics.AvatarDrawable;

public class DirectoryMemberAvatarLoader extends AvatarLoader implements Runnable {
    public static final String TAG = "j";
    /**
     * Supplies the thumbnail path and the names used for initials; its member id serves as the
     * avatar id.
     */
    public Member member;

    public DirectoryMemberAvatarLoader(ImageView imageView, Member member, boolean respectBlockedStatus, ImageSize imageSize, String loaderId) {
        super(imageView, member.getMemberId(), loaderId, respectBlockedStatus, imageSize);
        this.member = member;
    }

    @WorkerThread
    @Nullable
    public static Bitmap loadThumbnailBitmap(@NonNull String thumbnail) throws OutOfMemoryError {
        LogCategory logCategory = LogCategory.Network;
        String url = UrlBuilder.buildUrl(DomainDetailsDao.getInstance().getAllDomains().get(0).getContentBaseUrl(), thumbnail);
        // The same hash is logged here and passed with the request, so the request can be matched
        // across log lines.
        int requestHash = LogHelper.hashWithTimestamp(thumbnail);
        LogHelper.debugCategorized(TAG, logCategory, "GetFile (Get Directory Member Avatar)[" + requestHash + "]: thumbnail=" + thumbnail);
        // A holder starting at -1 that getBitmapForBB receives for the image orientation; its
        // value then goes to applyExifRotation.
        AtomicInteger orientation = new AtomicInteger(-1);
        Bitmap bitmap = NetworkClient.getInstance().getBitmapForBB(url, null, orientation, requestHash);
        if (bitmap != null) {
            try {
                bitmap = ImageUtils.cropToSquare(bitmap);
                bitmap = ImageUtils.applyExifRotation(bitmap, orientation.get());
                return Bitmap.createScaledBitmap(bitmap, 200, 200, false);
            } catch (NullPointerException e) {
                LogHelper.warnCategorized(TAG, (LogCategory) null, "AvatarLoader NullPointer:" + e.getMessage());
                return bitmap;
            }
        }
        return bitmap;
    }

    @Override
    public void run() {
        Bitmap thumbnailBitmap;
        try {
            ImageView imageView = this.viewRef.get();
            if (imageView != null && imageView.getTag(R.string.avatarLoaderIdTagKey).equals(this.loaderId)) {
                // An empty thumbnail skips the network entirely, and a failed download takes the
                // same fallback path.
                if (TextUtils.isEmpty(this.member.getThumbnail()) || (thumbnailBitmap = loadThumbnailBitmap(this.member.getThumbnail())) == null) {
                    Member member = this.member;
                    if (AvatarLoader2.hasInitial(member.getFirstName(), member.getLastName())) {
                        Context context = imageView.getContext();
                        setAvatarIfTagMatches(imageView, AvatarLoader2.createInitialsDrawable(context, this.member.getFirstName(), this.member.getLastName(), this.callback));
                    } else {
                        setAvatarIfTagMatches(imageView, AvatarLoader.defaultAvatar(imageView.getContext()));
                    }
                } else {
                    AvatarDrawable thumbnailDrawable = AvatarLoader2.wrapBitmap(imageView.getContext(), thumbnailBitmap);
                    setAvatarIfTagMatches(imageView, thumbnailDrawable);
                    // Only the downloaded picture is cached; the initials and default results
                    // above are not.
                    AvatarLoader2.getInstance().cacheDrawable(this.loaderId, thumbnailDrawable);
                }
            }
        } catch (OutOfMemoryError e) {
            LogHelper.warnCategorized(TAG, (LogCategory) null, "AvatarLoader OOM Error: " + e.getMessage());
        }
    }

    public DirectoryMemberAvatarLoader(ImageView imageView, long avatarId, String loaderId, boolean respectBlockedStatus, ImageSize imageSize) {
        super(imageView, avatarId, loaderId, respectBlockedStatus, imageSize);
    }
}
