/*
 * Renders contact, group, conversation and logo avatars for Android views and notification
 * bitmaps, keeping results in two in-memory LRU caches shared through a process-wide instance.
 * View-facing methods build a string key, write it as a tag on the ImageView, show a cached
 * drawable or a placeholder, and otherwise hand a loader task to the avatar executor. Drawables
 * are cached under dot-separated keys from buildFullKey, while notification bitmaps use the
 * shorter keys of buildConversationKey in a separate cache. Invalidation methods rebuild the same
 * keys for every ImageSize and remove them, so a key's shape must stay identical between the
 * method that fills it and the one that evicts it. Contacts without picture data fall back to a
 * gradient tile showing up to two uppercase initials.
 */
package avatar;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.LruCache;
import android.widget.ImageView;

import com.dravenex.secureline.ui.view.dravenex.component.BadgedImageView;
import com.dravenex.sl2_valritor.R;

import app.audio.ExceptionLogger;
import app.bitmap.MediaFile;
import app.bridge3.MSGraphContact;
import app.contacts.ImageSize;
import app.contacts8.BaseDao;
import app.data2.ContactDao;
import app.data2.ConversationService;
import app.db.schema.DatabaseTable;
import app.drafts.Member;
import app.image.ImageUtils;
import app.log.LogHelper;
import app.model3.Contact2;
import theme.ThemeUtils;
import graphics.AvatarDrawable;
import graphics.BitmapAvatarDrawable;
import na.ConversationType;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import service.CachingExecutors;

import java.util.Locale;

public class AvatarLoader2 implements AvatarRenderer
{
  public static final String LOG_TAG = "c";
  public static final int COLOR_TYPE_DEFAULT = 1;
  public static final int MAX_CACHE_KB = 4 * 1024;
  public static final int MIN_CACHE_KB = 512;
  /**
   * Created eagerly when the class loads; getInstance creates a new one only if this public field
   * has been set to null.
   */
  public static AvatarLoader2 instance = new AvatarLoader2();
  /**
   * Holds drawables keyed by buildFullKey strings; its capacity and each entry's size are counted
   * in kilobytes, not in entries.
   */
  public LruCache<String, AvatarDrawable> avatarCache;
  /**
   * Holds notification bitmaps keyed by buildConversationKey strings; the methods below access it
   * only while holding cacheLock.
   */
  public LruCache<String, Bitmap> bitmapCache;

  public AvatarLoader2()
  {
    // maxMemory is in bytes, so this is the heap limit in kilobytes, the same unit that both
    // sizeOf overrides report.
    int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024);
    int fifthPartAvailableMemory = maxSize / 5;
    // With a 256 MB heap, 262144 / 5 = 52428 KB is capped to 4096 KB; a 16 MB heap gives 16384 / 5
    // = 3276 KB, which is used as is.
    int avatarCacheSize = fifthPartAvailableMemory > MAX_CACHE_KB ?
        MAX_CACHE_KB : fifthPartAvailableMemory; // we need not more than 4 Mb for avatars (maxSize/5)

    // Integer division truncates, so a 3276 KB cache is logged as 3 Mb.
    LogHelper.debugCategorized(LOG_TAG, null, "set avatar cache size as : "+ avatarCacheSize/1024 + "Mb");
    avatarCache = new LruCache<String, AvatarDrawable>(avatarCacheSize)
    {
      @Override
      public int sizeOf(String key, AvatarDrawable value)
      {
        Bitmap bitmap = value.bitmap;
        // An entry weighs its bitmap's bytes in whole kilobytes, e.g. a 96x96 ARGB_8888 bitmap is
        // 36864 bytes, counted as 36 KB; a drawable without a bitmap counts as a flat 50 KB.
        return (bitmap != null) ? (bitmap.getByteCount()/1024) : 50;
      }
    };
    // Unlike the drawable cache, this one has a fixed 512 KB budget whatever the heap size.
    bitmapCache = new LruCache<String, Bitmap>(MIN_CACHE_KB)
    {
      @Override
      public int sizeOf(String key, Bitmap value)
      {
        return (value != null) ? (value.getByteCount()/1024) : 50;
      }
    };
  }

  /**
   * True exactly when buildInitials would return a non-empty string, which is how callers choose
   * between the initials tile and a default image.
   */
  public static boolean hasInitial(@Nullable String firstName, @Nullable String lastName)
  {
    return firstLetter(firstName) != null || firstLetter(lastName) != null;
  }

  public static AvatarDrawable wrapBitmap(Context context, Bitmap bitmap)
  {
    Resources res = context.getResources();
    AvatarDrawable drawable = new BitmapAvatarDrawable(res, bitmap, 0);
    drawable.setCircular(true);
    return drawable;
  }

  public static int dpToPx(Context context, int dp)
  {
    return Math.round(
        android.util.TypedValue.applyDimension(
            android.util.TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.getResources().getDisplayMetrics()));
  }

  @Nullable
  public static Character firstLetter(@Nullable String text)
  {
    // Surrounding whitespace is trimmed before the check, so "  anna" yields 'a', while "3rd", an
    // empty string or null yields null because only a leading letter counts.
    String trimmed = text != null ? text.trim() : null;
    if (trimmed != null && !trimmed.isEmpty())
    {
      char first = trimmed.charAt(0);
      return Character.isLetter(first) ? first : null;
    }
    return null;
  }

  @NonNull
  public static String buildInitials(@Nullable String firstName, @Nullable String lastName)
  {
    String initials = "";

    Character firstLetter = firstLetter(firstName);
    if (firstLetter != null)
    {
      initials += firstLetter;
    }

    Character lastLetter = firstLetter(lastName);
    if (lastLetter != null)
    {
      initials += lastLetter;
    }

    // Letters are joined first and then upper-cased with the device locale, e.g. ("ann", "lee")
    // gives "AL" and ("ann", null) gives "A"; casing follows locale rules such as the Turkish
    // dotted capital I.
    return initials.toUpperCase(Locale.getDefault());
  }

  public static AvatarLoader2 getInstance()
  {
    if (instance == null)
    {
      instance = new AvatarLoader2();
    }
    return instance;
  }

  /**
   * Draws the initials tile and wraps it as a circular BitmapAvatarDrawable; createInitialsBitmap
   * repeats the same drawing but returns the raw square bitmap, so a change to the tile's layout
   * has to be made in both.
   */
  public static AvatarDrawable createInitialsDrawable(Context context,
      String firstName, String lastName, ImageSize size)
  {
    // The bitmap is square with side size.width; size.height is used only as the text size below.
    Bitmap initialsBitmap = Bitmap.createBitmap(size.width, size.width, Bitmap.Config.ARGB_8888);
    Paint paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(android.graphics.Color.WHITE);
    paint.setTextSize(size.height);
    paint.setTextAlign(Paint.Align.CENTER);
    String nameInitials = buildInitials(firstName, lastName);

    Canvas canvas = new Canvas(initialsBitmap);
    // The gradient is stretched over the whole bitmap; if the resource lookup returns null, a flat
    // defaultAvatarColor fill is used instead.
    Drawable gradient = context.getDrawable(R.drawable.default_avatar_gradient_background);
    if (gradient != null)
    {
      gradient.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      gradient.draw(canvas);
    }
    else
    {
      canvas.drawColor(context.getColor(R.color.defaultAvatarColor));
    }

    int x = canvas.getWidth() / 2;
    float y = (canvas.getHeight() / 2);
    // Paint reports ascent as negative and descent as positive, so subtracting half their sum
    // moves the baseline below the centre and centres the glyphs vertically: on a 100 px canvas
    // with ascent -37 and descent 10, the baseline is 50 - (-27 / 2) = 63.5, truncated to 63.
    float textHeight = paint.descent() + paint.ascent();
    int height = (int) (y - (textHeight / 2f));
    // x is the horizontal centre because the paint uses Align.CENTER.
    canvas.drawText(nameInitials, x, height, paint);

    return wrapBitmap(context, initialsBitmap);
  }

  public static Bitmap createInitialsBitmap(Context context,
                                             String firstName, String lastName, ImageSize size)
  {
    // Same tile as createInitialsDrawable, left square and unwrapped so that callers such as
    // loadSized can apply their own shaping.
    Bitmap initialsBitmap = Bitmap.createBitmap(size.width, size.width, Bitmap.Config.ARGB_8888);
    Paint paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(android.graphics.Color.WHITE);
    paint.setTextSize(size.height);
    paint.setTextAlign(Paint.Align.CENTER);
    String nameInitials = buildInitials(firstName, lastName);

    final Canvas canvas = new Canvas(initialsBitmap);
    Drawable gradient = context.getDrawable(R.drawable.default_avatar_gradient_background);
    if (gradient != null)
    {
      gradient.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      gradient.draw(canvas);
    }
    else
    {
      canvas.drawColor(context.getColor(R.color.defaultAvatarColor));
    }

    int x = canvas.getWidth() / 2;
    float y = (canvas.getHeight() / 2);
    float textHeight = paint.descent() + paint.ascent();
    int height = (int) (y - (textHeight / 2f));
    canvas.drawText(nameInitials, x, height, paint);

    return initialsBitmap;
  }

  /**
   * For circular styling, a white oval becomes the view's background and the image is inset by
   * equal padding on each side, so the oval shows as a thin ring around the image.
   */
  public static void applyCircleStyle(ImageView view, boolean isCircle)
  {
    if (isCircle)
    {
      final int WHITE_COLOR = android.graphics.Color.WHITE;
      // dpToPx rounds the scaled value, so 1dp is 1 px at density 1.0 and 3 px at density 2.625.
      final int BORDER_SIZE = dpToPx(view.getContext(), 1);
      ShapeDrawable shape = new ShapeDrawable(new OvalShape());
      shape.getPaint().setColor(WHITE_COLOR);
      shape.getPaint().setStrokeWidth(BORDER_SIZE);
      view.setBackground(shape);
      view.setPadding(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE);
    }
    else
    {
      view.setBackground(null);
    }
  }

  @Override
  public void resetAvatar(ImageView imageView, boolean isCircle)
  {
    // Shows the group placeholder with the requested styling without touching the view's tag or
    // either cache.
    Context context = imageView.getContext();
    imageView.setImageDrawable(context.getDrawable(R.drawable.ct_group_avatar));
    applyCircleStyle(imageView, isCircle);
  }

  @Override
  public void loadAvatarById(@NonNull ImageView imageView, long logoId, boolean isCircle)
  {
    // The tag records which request the view currently belongs to; cancelLoad and later load calls
    // overwrite it.
    String avatarLoadKey = "logo_domain_memberid:" + logoId;
    final int TAG_KEY = R.string.avatarLoaderIdTagKey;
    imageView.setTag(TAG_KEY, avatarLoadKey);

    // The placeholder goes in only when the view is empty, so a reused view keeps its previous
    // image meanwhile; non-circular views get no placeholder here.
    if (isCircle && imageView.getDrawable() == null)
    {
      imageView.setImageResource(R.drawable.outline_domain_24);
    }

    // No cache lookup happens here; DomainLogoLoader2 on the avatar executor does all of the
    // loading.
    CachingExecutors.getInstance().executeOnAvatarLoader(new DomainLogoLoader2(imageView, logoId, avatarLoadKey, isCircle));
  }

  @Override
  @Keep
  @NonNull
  public Drawable createBadgeDrawable(@NonNull Context context, long imsi, long memberId, boolean getStandardContact, @NonNull ImageSize imageSize)
  {
    // The key always uses false for the standard-contact flag, so it shares entries with
    // loadAnimated and loadBitmap keys built for the same ids and size.
    String uniqueKey = buildKey(imsi, memberId, false, imageSize);
    AvatarDrawable drawable = getCachedDrawable(uniqueKey);
    // On a miss the drawable is produced synchronously on the calling thread by
    // ContactAvatarLoader.loadAvatarDrawable, which is given the key.
    return (drawable != null) ? drawable : ContactAvatarLoader.loadAvatarDrawable(context, imsi, memberId,
        imageSize, true, uniqueKey);
  }

  @Override
  public void invalidateAvatar(long imsi, long memberId, boolean getStandardContact)
  {
    // Keys include the size ordinal, so removing one avatar means removing one key per ImageSize
    // value.
    ImageSize[] imageSizeValues = ImageSize.values();
    for (ImageSize imageSize : imageSizeValues)
    {
      String uniqueKey = buildKey(imsi, memberId, getStandardContact, imageSize);
      avatarCache.remove(uniqueKey);
    }
  }

  @Override
  @Keep
  @Nullable
  public Bitmap loadBitmap(Context context, long avatarId, boolean isMemberId)
  {
    try
    {
      // -1 marks the id that is not supplied; which slot avatarId fills depends on isMemberId
      // exactly as written, with true filling the imsi slot.
      long imsi = -1L;
      long memberId = -1L;
      if (isMemberId)
      {
        imsi = avatarId;
      }
      else
      {
        memberId = avatarId;
      }

      ImageSize imageSize = ImageSize.USER_PROFILE;

      String uniqueKey = buildKey(imsi, memberId, false, imageSize);
      // The cached drawable becomes the result only when no contact row is found; any contact row
      // replaces it with a freshly built one.
      AvatarDrawable drawable = getCachedDrawable(uniqueKey);
      Contact2 contact = ContactDao.getInstance().getAvatarRelatedData(imsi, memberId);
      if (contact != null)
      {
        byte[] avatarData = contact.avatarData;
        if (avatarData != null && avatarData.length > 0)
        {
          // Decoded picture data is cached; a null decode result leaves drawable null, nothing is
          // cached and the method returns null.
          drawable = AvatarLoader.decodeAvatar(context, avatarData);
          if (drawable != null)
          {
            getInstance().cacheDrawable(uniqueKey, drawable);
          }
        }
        else if (hasInitial(contact.firstName, contact.lastName))
        {
          drawable = createInitialsDrawable(context, contact.firstName, contact.lastName, imageSize);
          getInstance().cacheDrawable(uniqueKey, drawable);
        }
        else
        {
          // The generic default is not cached, so a later call reads the contact again.
          drawable = AvatarLoader.defaultAvatar(context);
        }
      }
      // The circle is cut from the drawable's bitmap on every call; a drawable without a bitmap,
      // or no contact and no cache entry, gives null.
      return drawable != null && drawable.bitmap != null ? ImageUtils.toCircleBitmap(drawable.bitmap) : null;
    }
    catch (Exception e)
    {
      // Any exception is logged and the method returns null instead of propagating it.
      ExceptionLogger.log(e, new StringBuilder("Error on generating avatar for call = "), LOG_TAG, null);
    }
    return null;
  }

  @Override
  public void loadBadged(BadgedImageView badgedImageView, long id, boolean defaultSelected, boolean noAnimation)
  {
    // Uses the same logo_domain_memberid key format as loadAvatarById, so both write identical
    // tags for the same id.
    String avatarLoadKey = "logo_domain_memberid:" + id;
    badgedImageView.getImageView().setTag(R.string.avatarLoaderIdTagKey, avatarLoadKey);

    badgedImageView.getImageView().setImageResource(R.drawable.outline_domain_24);

    // Three colour modes: the selected colour, an explicit theme tint when noAnimation is set, or
    // the not-selected colour.
    if (defaultSelected)
    {
      badgedImageView.setSelectedColor(badgedImageView.getImageView().getContext());
    }
    else if (noAnimation)
    {
      Context context = badgedImageView.getContext();
      badgedImageView.clearIconColorFilter();
      int defColor = context.getColor(R.color.mainGrayColor);
      // The icon is tinted with colorOnBackground from the current theme, with mainGrayColor
      // passed as the default.
      int iconColor = ThemeUtils.resolveColor(context, R.attr.colorOnBackground, defColor);
      badgedImageView.getImageView().setColorFilter(iconColor);
    }
    else
    {
      badgedImageView.setNotSelectedColor(badgedImageView.getImageView().getContext());
    }

    CachingExecutors.getInstance().executeOnAvatarLoader(new DomainLogoLoader(badgedImageView, id, avatarLoadKey));
  }

  /**
   * Synchronized on this instance, the same monitor as getCachedDrawable. Put happens only when
   * the key is absent, so the first drawable stored under a key wins and replacing it needs a
   * remove first, as the invalidate and evict methods do.
   */
  public synchronized void cacheDrawable(String key, AvatarDrawable drawable)
  {
    final AvatarDrawable cachedBitmap = getCachedDrawable(key);
    if (cachedBitmap == null)
    {
      avatarCache.put(key, drawable);
    }
  }

  /**
   * Guards bitmapCache; cacheBitmap takes this instance's monitor through getCachedDrawable while
   * holding this lock, so the nesting order is cacheLock first.
   */
  public final Object cacheLock = new Object();
  public final void cacheBitmap(String key, Bitmap bitmap)
  {
    synchronized (cacheLock)
    {
      // only stored when the drawable cache holds nothing under this key
      final AvatarDrawable cachedBitmap = getCachedDrawable(key);
      if (cachedBitmap == null)
      {
        bitmapCache.put(key, bitmap);
      }
    }
  }

  public final String buildKey(long imsi, long memberId, boolean getStandardContact, ImageSize imageSize)
  {
    // Fixes hideFlag and loadFromUri to false and the hash to null.
    return buildFullKey(imsi, memberId, getStandardContact, false, false, null, imageSize);
  }

  public final String buildKeyWithFlag(long imsi, long memberId, boolean getStandardContact, boolean hideFlag, ImageSize imageSize)
  {
    return buildFullKey(imsi, memberId, getStandardContact, hideFlag, false, null, imageSize);
  }

  public final String buildFullKey(long imsi, long memberId, boolean getStandardContact, boolean hideFlag, boolean loadFromUri,
      @Nullable String hashCode, ImageSize imageSize)
  {
    // Every field is joined with dots in a fixed order, e.g. buildKey(5, -1, false, size) with
    // ordinal 2 gives "5.-1.false.false.false.null.2"; a null hashCode becomes the text "null".
    // Reordering the ImageSize constants changes the ordinals and so every key.
    return imsi + "." + memberId + "." + getStandardContact + "." + hideFlag + "." + loadFromUri + "." +
        hashCode + "." + imageSize.ordinal();
  }

  public final String buildKeyForString(@Nullable String hashCode, @NonNull ImageSize imageSize)
  {
    // Zero ids leave the hash alone to tell keys apart, e.g. hash "ab" at ordinal 1 gives
    // "0.0.false.false.false.ab.1".
    return buildFullKey(0, 0, false, false, false, hashCode, imageSize);
  }

  public final String buildConversationKey(long id, @NonNull ConversationType conversationType)
  {
    // One-to-one conversations are keyed by their id alone, while every Group, ConferenceGroup and
    // Dispatch conversation shares a single fixed key per type. Any other type throws, which
    // loadSized catches and logs.
    switch (conversationType)
    {
      case OneToOne: return Long.toString(id);
      case Group: return "GROUP_AVATAR";
      case ConferenceGroup: return "CONF_AVATAR";
      case Dispatch: return "DISP_AVATAR";
      default: throw new RuntimeException("Invalid conversation type");
    }
  }

  @Nullable
  public final synchronized AvatarDrawable getCachedDrawable(String key)
  {
    Object result = avatarCache.get(key);
    // A miss returns null; a hit is cast to AvatarDrawable.
    return result != null ? (AvatarDrawable) result : null;
  }

  @Nullable
  public final Bitmap getCachedBitmap(String key)
  {
    synchronized (cacheLock)
    {
      return bitmapCache.get(key);
    }
  }

  public final void removeCachedBitmap(String key)
  {
    synchronized (cacheLock)
    {
      // Removal runs under cacheLock, and any exception is swallowed so eviction never throws to
      // the caller.
      try
      {
        bitmapCache.remove(key);
      }
      catch (Exception ex)
      {
        //IMPL::we can just ignore this exception
      }
    }
  }

  @Override
  public void clearCache()
  {
    // Both caches are emptied without taking cacheLock or this instance's monitor, relying on
    // LruCache's own internal synchronization.
    avatarCache.evictAll();
    bitmapCache.evictAll();
  }

  @Override
  public void showDefault(ImageView avatarImageView, boolean isOnline)
  {
    // Shows the dispatch image; the boolean only decides the circle styling.
    avatarImageView.setImageDrawable(avatarImageView.getContext().getDrawable(R.drawable.ct_dispatch_avatar));
    applyCircleStyle(avatarImageView, isOnline);
  }

  @Override
  public void loadContact(ImageView imageView, long imsi, boolean isOnline, ImageSize imageSize)
  {
    // Passing true for the standard-contact flag and -1 for memberId keeps these keys separate
    // from loadAnimated keys for the same imsi.
    String uniqueKey = buildKey(imsi, -1L, true, imageSize);
    AvatarDrawable drawable = getCachedDrawable(uniqueKey);

    imageView.setTag(R.string.avatarLoaderIdTagKey, uniqueKey);
    if (drawable != null)
    {
      imageView.setImageDrawable(drawable);
      applyCircleStyle(imageView, isOnline);
      return;
    }

    // On a miss the default avatar goes in only if the view is empty, so an existing image stays
    // visible while the task runs.
    if (imageView.getDrawable() == null)
    {
      Context context = imageView.getContext();
      imageView.setImageDrawable(context.getDrawable(R.drawable.user_default_avatar));
    }
    CachingExecutors.getInstance().executeOnAvatarLoader(new ContactAvatarLoader(imageView, imsi, -1, true, isOnline, imageSize, true, uniqueKey));
  }

  @Override
  public void hideAvatar(ImageView avatarImageView, boolean isOnline)
  {
    // Shows the distro image; the boolean only decides the circle styling.
    avatarImageView.setImageDrawable(avatarImageView.getContext().getDrawable(R.drawable.ct_distro_avatar));
    applyCircleStyle(avatarImageView, isOnline);
  }

  @Override
  public void cancelLoad(ImageView imageView)
  {
    // Replaces the view's request key with an empty tag; the image currently shown is left in
    // place.
    imageView.setTag(R.string.avatarLoaderIdTagKey, "");
  }

  @Override
  public void evictKey(@NonNull String hashCode)
  {
    // Removes hash-based entries written under buildKeyForString keys for every size, such as
    // those from loadFromBytes and loadWithPresence.
    ImageSize[] imageSizeValues = ImageSize.values();
    for (ImageSize imageSize : imageSizeValues)
    {
      String uniqueKey = buildKeyForString(hashCode, imageSize);
      avatarCache.remove(uniqueKey);
    }
  }

  @Override
  public void loadGroup(ImageView imageView, long groupId, boolean isOnline, ImageSize imageSize)
  {
    // Both id slots hold groupId and hideFlag is true; removeAvatar builds the same key shape to
    // evict these entries.
    String uniqueKey = buildFullKey(groupId, groupId, false, true, false, null, imageSize);
    AvatarDrawable drawable = getCachedDrawable(uniqueKey);

    imageView.setTag(R.string.avatarLoaderIdTagKey, uniqueKey);
    if (drawable != null)
    {
      imageView.setImageDrawable(drawable);
      applyCircleStyle(imageView, isOnline);
      return;
    }

    // Unlike loadContact, a miss always replaces the current image with the group placeholder
    // before the collage task is queued.
    imageView.setImageDrawable(imageView.getContext().getDrawable(R.drawable.ct_group_avatar));
    applyCircleStyle(imageView, isOnline);
    CachingExecutors.getInstance().executeOnAvatarLoader(new CollageAvatarLoader(imageView, groupId, isOnline, imageSize, uniqueKey));
  }

  @Override
  public void showPlaceholder(ImageView avatarImageView, boolean isOnline)
  {
    // Shows the conference image; the boolean only decides the circle styling.
    avatarImageView.setImageDrawable(avatarImageView.getContext().getDrawable(R.drawable.ct_conference_avatar_128));
    applyCircleStyle(avatarImageView, isOnline);
  }

  @Override
  @Keep
  public void updateAvatar(long imsi, long memberId, long conversationId, boolean isParticipant)
  {
    Long updatedConversationId;
    if (isParticipant)
    {
      // For a participant the conversation is resolved from the member; otherwise it is looked up
      // through getLastUpdateOf with the given conversation id.
      updatedConversationId = ConversationService.getInstance().getConvIdByMember(imsi, memberId);
    }
    else
    {
      updatedConversationId = ConversationService.getInstance().getLastUpdateOf(imsi, conversationId);
    }

    if (updatedConversationId != null)
    {
      // Only the one-to-one bitmap key is dropped, so the next loadSized call for that
      // conversation rebuilds its notification bitmap; a null id evicts nothing.
      removeCachedBitmap(buildConversationKey(updatedConversationId, ConversationType.OneToOne));
    }
  }

  @Override
  @Keep
  @Nullable
  public Bitmap loadSized(Context context, long conversationId, int conversationTypeOrd)
  {
    Bitmap result = null;

    try
    {
      // The int is mapped to an enum through fromValue, while the row's type below is compared
      // with enum ordinals.
      ConversationType conversationType = ConversationType.fromValue(conversationTypeOrd);
      String uniqueKey = buildConversationKey(conversationId, conversationType);
      // A cache hit returns at once without reading the database.
      result = getCachedBitmap(uniqueKey);
      if (result == null)
      {
        ConversationRow conversationItem = ConversationService.getInstance().getParticipantInfo(conversationId);
        if (conversationItem != null)
        {
          // One-to-one rows try picture data first, then initials at NOTIFICATION_AVATAR size,
          // then the bundled default, each cut to a circle.
          if (conversationItem.type == ConversationType.OneToOne.ordinal())
          {
            byte[] avatarData = conversationItem.avatarData;
            if (avatarData != null && avatarData.length > 0)
            {
              result = ImageUtils.toCircleBitmap(BitmapFactory.decodeByteArray(avatarData, 0, avatarData.length, null));
            }
            else if (hasInitial(conversationItem.firstName, conversationItem.lastName))
            {
              Bitmap initialsBitmap = createInitialsBitmap(context, conversationItem.firstName, conversationItem.lastName, ImageSize.NOTIFICATION_AVATAR);
              result = ImageUtils.toCircleBitmap(initialsBitmap);
            }
            else
            {
              result = ImageUtils.toCircleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.user_default_avatar));
            }
          }
          else if (conversationItem.type == ConversationType.Group.ordinal())
          {
            // A group whose linked group id is not -1 gets the distro image; otherwise it gets the
            // plain group image.
            if (conversationItem.linkedGroupId != -1L)
            {
              result = BitmapFactory.decodeResource(context.getResources(), R.drawable.ct_distro_avatar);
            }
            else
            {
              result = BitmapFactory.decodeResource(context.getResources(), R.drawable.ct_group_avatar);
            }

          }
          else if (conversationItem.type == ConversationType.ConferenceGroup.ordinal())
          {
            result = BitmapFactory.decodeResource(context.getResources(), R.drawable.ct_conference_avatar_128);
          }
          else if (conversationItem.isBroadcast)
          {
            result = BitmapFactory.decodeResource(context.getResources(), R.drawable.ct_broadcast_avatar_128);
          }
          else
          {
            // Any remaining row type falls through to the dispatch image.
            result = BitmapFactory.decodeResource(context.getResources(), R.drawable.ct_dispatch_avatar);
          }
        }
        // Only non-null results are cached; a missing row leaves result null, and the next call
        // queries the database again.
        if (result != null)
        {
          cacheBitmap(uniqueKey, result);
        }
      }
    }
    catch (Exception e)
    {
      // After logging, the method returns result as it stood when the exception was thrown.
      ExceptionLogger.log(e, new StringBuilder("Error on generating avatar for conversation = "), LOG_TAG, null);
    }

    return result;
  }

  @Override
  public void loadFromSource(@NonNull ImageView avatarImageView, @NonNull MediaFile mediaFile, boolean isOnline, @NonNull ImageSize imageSize)
  {
    // Both ids are 0, so the key depends only on imageSize; no cache lookup happens before
    // FileAvatarLoader runs.
    String uniqueKey = buildKey(0L, 0L, false, imageSize);
    avatarImageView.setTag(R.string.avatarLoaderIdTagKey, uniqueKey);
    avatarImageView.setImageDrawable(avatarImageView.getContext().getDrawable(R.drawable.user_default_avatar));
    CachingExecutors.getInstance().executeOnAvatarLoader(new FileAvatarLoader(avatarImageView, mediaFile, isOnline, imageSize, uniqueKey));
  }

  @Override
  public void loadFromUri(ImageView imageView, long groupId, boolean isOnline, ImageSize imageSize)
  {
    // loadFromUri is true in this key, and evictAvatar builds the same shape when its memberId
    // equals this groupId.
    String uniqueKey = buildFullKey(groupId, groupId, false, false, true, null, imageSize);
    AvatarDrawable drawable = getCachedDrawable(uniqueKey);

    imageView.setTag(R.string.avatarLoaderIdTagKey, uniqueKey);
    if (drawable != null)
    {
      imageView.setImageDrawable(drawable);
      applyCircleStyle(imageView, isOnline);
      return;
    }

    else if (imageView.getDrawable() == null)
    {
      // As in loadContact, the placeholder is set only on an empty view, so a previous image stays
      // visible during loading.
      imageView.setImageDrawable(imageView.getContext().getDrawable(R.drawable.ct_group_avatar));
      applyCircleStyle(imageView, isOnline);
    }

    CachingExecutors.getInstance().executeOnAvatarLoader(new ContactCollageAvatarLoader(imageView, groupId, isOnline, imageSize, uniqueKey, 0));
  }

  @Override
  public void loadWithStyle(@NonNull ImageView avatarImageView, @NonNull MSGraphContact contact, boolean isOnline, ImageSize imageSize, boolean loadIcon)
  {
    // Same as loadWithPresence, except that a cached avatar is not refreshed in the background.
    loadWithPresence(avatarImageView, contact, isOnline, imageSize, loadIcon, false);
  }

  @Override
  public void removeAvatar(long groupId)
  {
    ImageSize[] imageSizeValues = ImageSize.values();
    for (ImageSize imageSize : imageSizeValues)
    {
      // Matches the loadGroup key shape, with hideFlag true, for every size.
      String uniqueKey = buildFullKey(groupId, groupId, false, true, false, null, imageSize);
      avatarCache.remove(uniqueKey);
    }
  }

  @Override
  @Nullable
  public Bitmap decodeFromKey(@NonNull String avatarKey)
  {
    try
    {
      // Only OutOfMemoryError is caught, logged as a warning and turned into null; other
      // throwables propagate to the caller.
      return DirectoryMemberAvatarLoader.loadThumbnailBitmap(avatarKey);
    }
    catch (OutOfMemoryError e)
    {
      LogHelper.warnCategorized(LOG_TAG, null, "AvatarLoader(getDirectoryMemberAvatar) OOM Error: " + e.getMessage());
      return null;
    }
  }

  @Override
  public void loadWithSize(ImageView imageView, long imsi, long memberId, boolean isOnline, ImageSize imageSize)
  {
    // checkExpired is always true on this path.
    loadAnimated(imageView, imsi, memberId, isOnline, imageSize, true);
  }

  @Override
  public void setAvatarId(ImageView imageView, long avatarId)
  {
    // The logo_memberid key is only written to the tag; no cache is consulted here.
    String avatarLoadKey = "logo_memberid:" + avatarId;
    imageView.setTag(R.string.avatarLoaderIdTagKey, avatarLoadKey);
    CachingExecutors.getInstance().executeOnAvatarLoader(new OrganizationLogoLoader(imageView, avatarId, avatarLoadKey));
  }

  @Override
  public void loadWithModel(ImageView imageView, final Member member, boolean isOnline, ImageSize imageSize)
  {
    // The member id goes in the imsi slot with -1 as memberId, the same placement loadContact uses
    // for imsi.
    String uniqueKey = buildKey(member.getMemberId(), -1L, false, imageSize);
    AvatarDrawable drawable = getCachedDrawable(uniqueKey);

    imageView.setTag(R.string.avatarLoaderIdTagKey, uniqueKey);
    if (drawable != null)
    {
      imageView.setImageDrawable(drawable);
      applyCircleStyle(imageView, isOnline);
      return;
    }

    imageView.setImageDrawable(imageView.getContext().getDrawable(R.drawable.user_default_avatar));
    applyCircleStyle(imageView, isOnline);
    DirectoryMemberAvatarLoader task = new DirectoryMemberAvatarLoader(imageView, member.getMemberId(), uniqueKey, isOnline, imageSize);
    // The member object is set on the task after construction and before the task is queued.
    task.member = member;
    CachingExecutors.getInstance().executeOnAvatarLoader(task);
  }

  @Override
  public void setRounded(ImageView avatarImageView, boolean isOnline)
  {
    // Shows the broadcast image; the boolean only decides the circle styling.
    avatarImageView.setImageDrawable(avatarImageView.getContext().getDrawable(R.drawable.ct_broadcast_avatar_128));
    applyCircleStyle(avatarImageView, isOnline);
  }

  @Override
  public void loadWithInitials(ImageView imageView, long imsi, String avatarUrl, String firstName, String lastName, boolean isOnline, ImageSize imageSize)
  {

    // Both id slots hold imsi; no cache lookup happens before LocalImageAvatarLoader is queued.
    String uniqueKey = buildKey(imsi, imsi, false, imageSize);

    imageView.setTag(R.string.avatarLoaderIdTagKey, uniqueKey);
    imageView.setImageDrawable(imageView.getContext().getDrawable(R.drawable.user_default_avatar));
    CachingExecutors.getInstance().executeOnAvatarLoader(new LocalImageAvatarLoader(imageView, avatarUrl, firstName, lastName, isOnline, imageSize, uniqueKey));
  }

  @Override
  public void setBadged(ImageView avatarImageView, boolean isOnline)
  {
    // Shows the default user avatar; the boolean only decides the circle styling.
    avatarImageView.setImageDrawable(avatarImageView.getContext().getDrawable(R.drawable.user_default_avatar));
    applyCircleStyle(avatarImageView, isOnline);
  }

  @Override
  @Keep
  public void refreshAvatar(long memberId)
  {
    // Passing -1 for imsi finds the row by memberId alone.
    Contact2 contact = ContactDao.getInstance().getAvatarRelatedData(-1L, memberId);
    if (contact != null)
    {
      byte[] avatarData = contact.avatarData;
      // Cached entries are removed only when the contact now has no picture data; a contact with
      // picture data, or no row at all, leaves the cache untouched. The removed keys use imsi -1,
      // so only entries built with that imsi are affected.
      if (avatarData == null || avatarData.length == 0)
      {
        invalidateAvatar(-1, memberId, false);
      }
    }
  }

  @Override
  public void loadAnimated(ImageView imageView, long imsi, long memberId, boolean isOnline, ImageSize imageSize, boolean checkExpired)
  {
    String uniqueKey = buildKey(imsi, memberId, false, imageSize);
    AvatarDrawable drawable = getCachedDrawable(uniqueKey);

    imageView.setTag(R.string.avatarLoaderIdTagKey, uniqueKey);
    if (drawable != null)
    {
      imageView.setImageDrawable(drawable);
      applyCircleStyle(imageView, isOnline);
      return;
    }

    // On a miss the default avatar always replaces the current image, and no circle styling is
    // applied here.
    imageView.setImageDrawable(imageView.getContext().getDrawable(R.drawable.user_default_avatar));
    CachingExecutors.getInstance().executeOnAvatarLoader(new ContactAvatarLoader(imageView, imsi, memberId, false, isOnline, imageSize, checkExpired, uniqueKey));
  }

  @Override
  public void loadFromBytes(@NonNull ImageView avatarImageView, @NonNull String avatarHashCode, @NonNull byte[] avatarData, boolean isOnline, @NonNull ImageSize imageSize)
  {
    // Keyed by the caller's hash, so evictKey with the same hash removes these entries.
    String uniqueKey = buildKeyForString(avatarHashCode, imageSize);
    avatarImageView.setTag(R.string.avatarLoaderIdTagKey, uniqueKey);
    avatarImageView.setImageDrawable(avatarImageView.getContext().getDrawable(R.drawable.user_default_avatar));
    CachingExecutors.getInstance().executeOnAvatarLoader(new ByteArrayAvatarLoader(avatarImageView, avatarData, isOnline, imageSize, uniqueKey));
  }

  @Override
  public void evictAvatar(long memberId)
  {
    // Any exception during eviction is swallowed, and entries not yet removed stay cached.
    try{
      ImageSize[] imageSizeValues = ImageSize.values();
      for (ImageSize imageSize : imageSizeValues)
      {
        // Uses loadFromUri true and memberId in both id slots, the shape loadFromUri writes for a
        // group id.
        String uniqueKey = buildFullKey( memberId, memberId, false, false, true, null, imageSize);
        avatarCache.remove(uniqueKey);
      }
    }
    catch (Exception ex)
    {
      //nothing to process exception
    }
  }

  @Override
  public void loadWithPresence(@NonNull ImageView avatarImageView, @NonNull MSGraphContact contact, boolean isOnline, ImageSize imageSize, boolean loadIcon, boolean refreshContact)
  {
    // Keyed by the contact's uid used as the hash, so evictKey with that uid clears these entries.
    String uniqueKey = buildKeyForString(contact.getUid(), imageSize);
    AvatarDrawable drawable = getCachedDrawable(uniqueKey);

    avatarImageView.setTag(R.string.avatarLoaderIdTagKey, uniqueKey);
    if (drawable != null)
    {
      avatarImageView.setImageDrawable(drawable);
      applyCircleStyle(avatarImageView, isOnline);
      // A cached image is shown at once, and a background task is still started when
      // refreshContact is set; on a miss the task always runs and receives refreshContact as
      // passed.
      if (refreshContact)
      {
        CachingExecutors.getInstance().executeOnAvatarLoader(new O365ContactAvatarLoader(avatarImageView, contact, true, isOnline, imageSize, loadIcon, true, uniqueKey));
      }
    }
    else
    {
      avatarImageView.setImageDrawable(avatarImageView.getContext().getDrawable(R.drawable.user_default_avatar));
      CachingExecutors.getInstance().executeOnAvatarLoader(new O365ContactAvatarLoader(avatarImageView, contact, true, isOnline, imageSize, loadIcon, refreshContact, uniqueKey));
    }
  }

  /**
   * Flattens one joined conversation and member-contact row into the fields that loadSized reads.
   */
  public static class ConversationRow
  {
    public long conversationId;
    public int type;
    public String firstName;
    public String lastName;
    public Long memberId;
    public boolean isBroadcast;
    public Long standardContactId;
    public byte[] avatarData;
    public long linkedGroupId;

    public ConversationRow(ContentValues rowValues)
    {
      this.firstName = rowValues.getAsString(DatabaseTable.MemberContactColumns.FIRST_NAME.name());
      this.lastName = rowValues.getAsString(DatabaseTable.MemberContactColumns.LAST_NAME.name());
      // memberId and standardContactId stay boxed and may be null when the column is absent or
      // null.
      this.memberId = rowValues.getAsLong(DatabaseTable.ConversationColumns.MEMBER_ID.name());
      this.standardContactId = rowValues.getAsLong(DatabaseTable.ConversationColumns.STANDARD_CONTACT_ID.name());
      // conversationId, linkedGroupId and type are unboxed into primitives, so a missing or null
      // value in any of those columns throws NullPointerException here.
      this.conversationId = rowValues.getAsLong(DatabaseTable.ConversationColumns.CONVERSATION_ID.name());
      this.linkedGroupId = rowValues.getAsLong(DatabaseTable.ConversationColumns.LINKED_GROUP_ID.name());
      this.type = rowValues.getAsInteger(DatabaseTable.ConversationColumns.TYPE.name());
      this.isBroadcast = BaseDao.isPositive(rowValues.getAsInteger(DatabaseTable.ConversationColumns.IS_BROADCAST.name()));
      this.avatarData = rowValues.getAsByteArray(DatabaseTable.MemberContactColumns.AVATAR_DATA.name());
    }
  }
}
