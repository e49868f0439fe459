/*
 * Resolves one contact's avatar, either from contact records or from a stored account. It chooses
 * between a decoded picture, an initials drawable and the default avatar. loadAvatarDrawable does
 * this synchronously and returns the drawable. run does the same lookup for an ImageView held by
 * weak reference and applies the result through setAvatarIfTagMatches. Decoded pictures and most
 * initials drawables are cached under the loader id; the default avatar never is. A contactId of
 * -1 means there is no contact whose display name could supply initials.
 */
package avatar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.contact3.MemberRecord;
import app.contacts.ImageSize;
import app.data2.ContactDao;
import app.data2.SecureDataStore;
import app.log.LogHelper;
import app.model3.Contact2;
import app.model3.LogCategory;
import app.image.StringUtils;

import graphics.AvatarDrawable;

public class ContactAvatarLoader extends AvatarLoader implements Runnable {
    public static final String TAG = "h";
    public long contactId;
    /**
     * When true, run reads the avatar from SecureDataStore by avatarId instead of from ContactDao.
     */
    public boolean useAlternateSource;
    /**
     * When false, a contact found without a picture gets the default avatar even if its names
     * would give initials.
     */
    public boolean useLocation;

    public ContactAvatarLoader(ImageView imageView, long avatarId, long contactId, boolean useAlternateSource, boolean respectBlockedStatus, ImageSize imageSize, boolean useLocation, String loaderId) {
        super(imageView, avatarId, loaderId, respectBlockedStatus, imageSize);
        this.contactId = contactId;
        this.useAlternateSource = useAlternateSource;
        this.useLocation = useLocation;
    }

    /**
     * Every path ends in a decoded picture, an initials drawable or defaultAvatar. A null loaderId
     * only skips caching.
     */
    @WorkerThread
    @NonNull
    public static Drawable loadAvatarDrawable(@NonNull Context context, long avatarId, long contactId, @NonNull ImageSize imageSize, boolean useLocation, @Nullable String loaderId) {
        app.util2.Pair2 pair;
        AvatarDrawable avatarDrawable;
        byte[] avatarData;
        Contact2 contact = ContactDao.getInstance().getAvatarRelatedData(avatarId, contactId);
        // With no contact record, and unless contactId is -1, the display name is split by
        // splitFirstTwoWords into two parts used for initials.
        if (contact == null) {
            if (contactId != -1) {
                String name = ContactDao.getInstance().getDisplayName(contactId);
                if (name != null) {
                    pair = StringUtils.splitFirstTwoWords(name);
                } else {
                    // A missing name becomes two empty strings, so the same hasInitial check
                    // decides the outcome.
                    pair = new app.util2.Pair2<>("", "");
                }
                if (AvatarLoader2.hasInitial((String) pair.first, (String) pair.second)) {
                    AvatarDrawable initialsDrawable = AvatarLoader2.createInitialsDrawable(context, (String) pair.first, (String) pair.second, imageSize);
                    if (loaderId != null) {
                        AvatarLoader2.getInstance().cacheDrawable(loaderId, initialsDrawable);
                    }
                    return initialsDrawable;
                }
            }
        } else if (contact.thumbnail == null || (avatarData = contact.avatarData) == null || avatarData.length <= 0) {
            if (!useLocation || !AvatarLoader2.hasInitial(contact.firstName, contact.lastName)) {
                return AvatarLoader.defaultAvatar(context);
            }
            AvatarDrawable initialsDrawable = AvatarLoader2.createInitialsDrawable(context, contact.firstName, contact.lastName, imageSize);
            if (loaderId != null) {
                AvatarLoader2.getInstance().cacheDrawable(loaderId, initialsDrawable);
            }
            return initialsDrawable;
        } else {
            avatarDrawable = AvatarLoader.decodeAvatar(context, avatarData);
            // Data that fails to decode falls back to the default avatar and is not cached.
            if (avatarDrawable == null) {
                return AvatarLoader.defaultAvatar(context);
            }
            if (loaderId != null) {
                AvatarLoader2.getInstance().cacheDrawable(loaderId, avatarDrawable);
            }
            return avatarDrawable;
        }
        // Reached when contactId is -1, or when the display name gives no initial.
        return AvatarLoader.defaultAvatar(context);
    }

    @Override
    public void run() {
        try {
            app.util2.Pair2 pair;
            ImageView imageView = this.viewRef.get();
            if (!this.useAlternateSource) {
                // The database lookup runs before the view null check, so it happens even when the
                // view has been collected.
                Contact2 contact = ContactDao.getInstance().getAvatarRelatedData(this.avatarId, this.contactId);
                if (imageView != null) {
                    // With no contact record, the loader id tag is not checked here. The choice
                    // between default and initials mirrors loadAvatarDrawable.
                    if (contact == null) {
                        long contactId = this.contactId;
                        if (contactId == -1) {
                            setAvatarIfTagMatches(imageView, AvatarLoader.defaultAvatar(imageView.getContext()));
                        } else {
                            String name = ContactDao.getInstance().getDisplayName(contactId);
                            if (name != null) {
                                pair = StringUtils.splitFirstTwoWords(name);
                            } else {
                                pair = new app.util2.Pair2<>("", "");
                            }
                            if (AvatarLoader2.hasInitial((String) pair.first, (String) pair.second)) {
                                AvatarDrawable initialsDrawable = AvatarLoader2.createInitialsDrawable(imageView.getContext(), (String) pair.first, (String) pair.second, this.callback);
                                setAvatarIfTagMatches(imageView, initialsDrawable);
                                AvatarLoader2.getInstance().cacheDrawable(this.loaderId, initialsDrawable);
                                return;
                            }
                            setAvatarIfTagMatches(imageView, AvatarLoader.defaultAvatar(imageView.getContext()));
                        }
                    } else if (imageView.getTag(R.string.avatarLoaderIdTagKey).equals(this.loaderId)) {
                        byte[] avatarData;
                        if (contact.thumbnail == null || (avatarData = contact.avatarData) == null || avatarData.length <= 0) {
                            if (!this.useLocation || !AvatarLoader2.hasInitial(contact.firstName, contact.lastName)) {
                                setAvatarIfTagMatches(imageView, AvatarLoader.defaultAvatar(imageView.getContext()));
                                return;
                            }
                            AvatarDrawable initialsDrawable = AvatarLoader2.createInitialsDrawable(imageView.getContext(), contact.firstName, contact.lastName, this.callback);
                            setAvatarIfTagMatches(imageView, initialsDrawable);
                            AvatarLoader2.getInstance().cacheDrawable(this.loaderId, initialsDrawable);
                            return;
                        }
                        AvatarDrawable decodedAvatar = AvatarLoader.decodeAvatar(imageView.getContext(), contact.avatarData);
                        // If decoding returns null, the view is left as it is.
                        if (decodedAvatar != null) {
                            setAvatarIfTagMatches(imageView, decodedAvatar);
                            AvatarLoader2.getInstance().cacheDrawable(this.loaderId, decodedAvatar);
                        }
                    }
                }
            } else {
                // The alternate source is an account looked up by avatarId, not by contactId.
                MemberRecord account = SecureDataStore.getInstance().loadAccount(this.avatarId);
                if (imageView != null) {
                    if (account != null) {
                        if (imageView.getTag(R.string.avatarLoaderIdTagKey).equals(this.loaderId)) {
                            byte[] accountAvatarData = account.avatarData;
                            if (accountAvatarData != null && accountAvatarData.length > 0) {
                                AvatarDrawable decodedAvatar = AvatarLoader.decodeAvatar(imageView.getContext(), account.avatarData);
                                if (decodedAvatar != null) {
                                    setAvatarIfTagMatches(imageView, decodedAvatar);
                                    AvatarLoader2.getInstance().cacheDrawable(this.loaderId, decodedAvatar);
                                }
                            } else if (AvatarLoader2.hasInitial(account.firstName, account.lastName)) {
                                // Initials for an account are set on the view but not passed to
                                // cacheDrawable.
                                setAvatarIfTagMatches(imageView, AvatarLoader2.createInitialsDrawable(imageView.getContext(), account.firstName, account.lastName, this.callback));
                            } else {
                                setAvatarIfTagMatches(imageView, AvatarLoader.defaultAvatar(imageView.getContext()));
                            }
                        }
                    } else {
                        setAvatarIfTagMatches(imageView, AvatarLoader.defaultAvatar(imageView.getContext()));
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory is logged, and the view keeps its current image.
            LogHelper.warnCategorized(TAG, (LogCategory) null, "AvatarLoader OOM Error: " + e.getMessage());
        }
    }
}
