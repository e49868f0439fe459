/*
 * Contract for placing avatars into image views from ids, bytes, media sources, contacts and
 * members. It also covers styling and clearing those views, evicting or refreshing cached avatars,
 * and producing bitmaps or drawables synchronously. Only annotations constrain callers: methods
 * marked WorkerThread must run off the main thread, and Nullable results may be null.
 */
package avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.bitmap.MediaFile;
import app.bridge3.MSGraphContact;
import app.contacts.ImageSize;
import app.drafts.Member;

import com.dravenex.secureline.ui.view.dravenex.component.BadgedImageView;

import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface AvatarRenderer {
     void cancelLoad(ImageView view);
     void loadWithInitials(ImageView view, long id, String firstName, String lastName, String displayName, boolean rounded, ImageSize size);

     void loadAvatarById(@NonNull ImageView view, long userId, boolean rounded);
     void loadFromUri(ImageView view, long id, boolean rounded, ImageSize size);
     /**
      * Every parameter except the rounded flag is marked NonNull, so callers must supply a key,
      * bytes and a size.
      */
     void loadFromBytes(@NonNull ImageView view, @NonNull String key, @NonNull byte[] data, boolean rounded, @NonNull ImageSize size);
     void loadFromSource(@NonNull ImageView view, @NonNull MediaFile source, boolean rounded, @NonNull ImageSize size);
     void loadWithStyle(@NonNull ImageView view, @NonNull MSGraphContact contact, boolean animate, ImageSize size, boolean redraw);
     void loadGroup(ImageView view, long groupId, boolean rounded, ImageSize size);
     void loadContact(ImageView view, long contactId, boolean rounded, ImageSize size);
     void loadBadged(BadgedImageView view, long userId, boolean animate, boolean badge);
     void loadWithSize(ImageView view, long userId, long groupId, boolean rounded, ImageSize size);
     void loadAnimated(ImageView view, long userId, long groupId, boolean rounded, ImageSize size, boolean isCallNotification);
     void loadWithModel(ImageView view, Member member, boolean rounded, ImageSize size);
     /**
      * Only the view and contact are marked NonNull here; the size and the three flags carry no
      * annotation.
      */
     void loadWithPresence(
             @NonNull ImageView view,
             @NonNull MSGraphContact contact,
             boolean isOwnItem,
             ImageSize imageSize,
             boolean allowGroup,
             boolean forceRefresh
     );

     void showDefault(ImageView view, boolean rounded);
     void showPlaceholder(ImageView view, boolean rounded);
     /**
      * Must be called off the main thread, like the other WorkerThread methods in this interface.
      */
     @WorkerThread
     void removeAvatar(long id);
     void evictKey(@NonNull String key);
     void evictAvatar(long userId);
     void refreshAvatar(long userId);
     @WorkerThread
     void updateAvatar(long oldId, long userId, long newId, boolean rounded);
     void invalidateAvatar(long userId, long groupId, boolean keepInMemory);
     void clearCache();

     void setRounded(ImageView view, boolean value);
     void setBadged(ImageView view, boolean value);
     void hideAvatar(ImageView view, boolean removeStyle);
     void resetAvatar(ImageView view, boolean clearBadge);
     void setAvatarId(ImageView view, long userId);

     @WorkerThread
     @Nullable
     Bitmap loadSized(Context ctx, long
             userId, int maxSizeKb);

     @WorkerThread
     @Nullable
     Bitmap loadBitmap(Context ctx, long
             userId, boolean rounded);

     /**
      * Takes a NonNull string key and may return null, so a missing or undecodable entry must be
      * handled by the caller.
      */
     @WorkerThread
     @Nullable
     Bitmap decodeFromKey(@NonNull String avatarKey);

     /**
      * Unlike the bitmap methods this one is NonNull, so callers need no null check, though it
      * still must run on a worker thread.
      */
     @WorkerThread
     @NonNull
     Drawable createBadgeDrawable(@NonNull Context ctx, long userId, long groupId, boolean rounded, @NonNull ImageSize size);

}
