/*
 * Describes one member's background choice as either a built-in BackgroundType or a custom image
 * path, and holds drawables decoded for it. The three persisted fields are written by toJson and
 * read back by readBackground, and they alone decide equality and hashing. The transient drawable
 * and the size-keyed scaled drawables are caches that callers fill. Static helpers meant for
 * worker threads decode images from wallpaper storage, the content resolver or resources, apply
 * EXIF rotation where it is read, and center-crop to a requested size. isValid checks that the
 * chosen mode has what it needs before the choice is stored.
 */
package app.background;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.JsonReader;
import android.util.Size;

import app.bitmap.MediaFile;
import app.image.ImageUtils;
import app.log.LogHelper;
import app.net.tls.ExceptionLogger;
import app.server.ConcatDebugLogger;

import com.dravenex.sl2_valritor.CTAppExtension;

import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

public class Background {
    /**
     * Full-size custom image, set after loading through setDrawable; it is left out of equals,
     * hashCode and JSON.
     */
    @Nullable
    public transient BitmapDrawable drawable;
    /**
     * When true, the type's built-in drawable is shown and customPath is not used for display;
     * when false, customPath must be non-empty for isValid to pass.
     */
    public boolean refersToDefaultBg;
    @Nullable
    public String customPath;
    /**
     * Cache of cropped drawables keyed by requested Size; clearDrawables empties it but leaves
     * drawable untouched.
     */
    @NonNull
    public transient HashMap<Size, BitmapDrawable> scaledDrawables;
    @NonNull
    public BackgroundType type;

    /**
     * Defaults to the built-in SPACE background with no custom path.
     */
    public Background() {
        this.refersToDefaultBg = true;
        this.type = BackgroundType.getDefault();
        this.customPath = null;
        this.scaledDrawables = new HashMap<>();
    }

    /**
     * Copies only the persisted fields. drawable stays null and scaledDrawables starts empty in the copy.
     */
    public Background(@NonNull Background other) {
        this.refersToDefaultBg = other.refersToDefaultBg;
        this.type = other.type;
        this.customPath = other.customPath;
        this.scaledDrawables = new HashMap<>();
    }

    /**
     * Reads one JSON object field by field, matching keys case-insensitively; absent keys keep the
     * constructor defaults and unknown keys are skipped so the reader stays positioned. An unknown
     * type name keeps the default through setTypeByName. Returns null only on IOException, and the
     * reader may then be left mid-object.
     */
    @Nullable
    public static Background readBackground(@NonNull JsonReader reader) {
        Background background = new Background();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String nextName = reader.nextName();
                if (nextName.equalsIgnoreCase("refersToDefaultBg")) {
                    background.refersToDefaultBg = reader.nextBoolean();
                } else if (nextName.equalsIgnoreCase("defaultBg")) {
                    background.setTypeByName(reader.nextString());
                } else if (nextName.equalsIgnoreCase("pathToCustomBg")) {
                    background.customPath = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return background;
        } catch (IOException e) {
            LogHelper.logErrorWithException(Background.class.getSimpleName(), null, "Error parsing Background obj", e);
            return null;
        }
    }

    /**
     * Decodes the stored custom image at full size with no rotation or cropping; it blocks, so
     * call it off the main thread.
     */
    @WorkerThread
    public static BitmapDrawable loadDrawableFromFile(@NonNull String path) {
        MediaFile backgroundImage = MediaFile.fromPath(path, MediaFile.StorageAction.WALLPAPER_INTERNAL_STORAGE);
        return new BitmapDrawable(CTAppExtension.getAppContext().getResources(), backgroundImage.getBitmap());
    }

    /**
     * Returns null if the file yields no bitmap; otherwise rotates the bitmap by its EXIF
     * orientation and center-crops it to targetWidth x targetHeight.
     */
    @WorkerThread
    @Nullable
    public static BitmapDrawable loadScaledDrawable(@NonNull String path, int targetWidth, int targetHeight) {
        MediaFile backgroundImage = MediaFile.fromPath(path, MediaFile.StorageAction.WALLPAPER_INTERNAL_STORAGE);
        Bitmap bitmapImage = backgroundImage.getBitmap();
        if (bitmapImage == null) {
            LogHelper.debugCategorized(Background.class.getSimpleName(), null, "Bitmap from file is NULL. Will not be scaled and rotated.");
            return null;
        }
        try {
            // Apply the EXIF orientation stored in the image file.
            int orientation = new exif.ExifReader(backgroundImage.file.getAbsolutePath()).p("Orientation", 0);
            // EXIF orientation codes 3, 6 and 8 mean the picture must be turned 180, 90 and 270
            // degrees; any other value leaves it unrotated. A read failure is logged and the
            // unrotated bitmap is still cropped and returned.
            switch (orientation) {
                case 3:
                    bitmapImage = ImageUtils.rotateBitmap(bitmapImage, 180.0f);
                    break;
                case 6:
                    bitmapImage = ImageUtils.rotateBitmap(bitmapImage, 90.0f);
                    break;
                case 8:
                    bitmapImage = ImageUtils.rotateBitmap(bitmapImage, 270.0f);
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            String str2 = Background.class.getSimpleName();
            ExceptionLogger.logIoException(e, new StringBuilder("Error rotating image="), str2, null);
        }
        return new BitmapDrawable(CTAppExtension.getAppContext().getResources(), ImageUtils.centerCrop(bitmapImage, targetWidth, targetHeight));
    }

    /**
     * Decodes the picked image from uri, rotates and center-crops it, and writes it into
     * backgroundImage. Returns true only when a bitmap was decoded and writeBitmap reported
     * success.
     */
    @WorkerThread
    public static boolean isValidRotatedImage(@NonNull Context context, @NonNull Uri uri, @NonNull MediaFile backgroundImage, int targetWidth, int targetHeight) {
        int rotationValueToUse = 0;
        // Read the EXIF orientation of the picked image.
        try (InputStream is = com.microsoft.intune.mam.client.content.MAMContentResolverManagement.openInputStream(context.getContentResolver(), uri)) {
            int orientation = new exif.ExifReader(is, 0).p("Orientation", 0);
            switch (orientation) {
                case 3:
                    rotationValueToUse = 180;
                    break;
                case 6:
                    rotationValueToUse = 90;
                    break;
                case 8:
                    rotationValueToUse = 270;
                    break;
                default:
                    rotationValueToUse = 0;
                    break;
            }
        } catch (Exception e) {
            String str = Background.class.getSimpleName();
            voice.ExceptionLogger.logException(e, new StringBuilder("Error getting rotation value="), str, null);
        }
        Bitmap bitmapImage = null;
        // Any failure while decoding, rotating or cropping is logged, and bitmapImage keeps the
        // last stage it reached; it is null if decoding failed, so nothing is written.
        try (InputStream is2 = com.microsoft.intune.mam.client.content.MAMContentResolverManagement.openInputStream(context.getContentResolver(), uri)) {
            bitmapImage = BitmapFactory.decodeStream(is2);
            if (bitmapImage != null) {
                if (rotationValueToUse != 0) {
                    bitmapImage = ImageUtils.rotateBitmap(bitmapImage, rotationValueToUse);
                }
                bitmapImage = ImageUtils.centerCrop(bitmapImage, targetWidth, targetHeight);
            }
        } catch (Exception e2) {
            String str2 = Background.class.getSimpleName();
            voice.ExceptionLogger.logException(e2, new StringBuilder("Error rotating/scaling bitmap="), str2, null);
        }
        return bitmapImage != null && backgroundImage.writeBitmap(bitmapImage);
    }

    /**
     * Decodes a drawable resource and center-crops it; returns null when decoding or cropping
     * gives no bitmap.
     */
    @WorkerThread
    @Nullable
    public static BitmapDrawable loadResourceDrawable(@NonNull Context context, @DrawableRes int drawableRes, int targetWidth, int targetHeight) {
        Resources resources = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, drawableRes);
        if (bitmap != null) {
            bitmap = ImageUtils.centerCrop(bitmap, targetWidth, targetHeight);
        }
        if (bitmap != null) {
            return new BitmapDrawable(resources, bitmap);
        }
        return null;
    }

    public void clearDrawables() {
        this.scaledDrawables.clear();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Background that = (Background) o;
        if (this.refersToDefaultBg == that.refersToDefaultBg && this.type == that.type && Objects.equals(this.customPath, that.customPath)) {
            return true;
        }
        return false;
    }

    @Nullable
    public BitmapDrawable getDrawable() {
        return this.drawable;
    }

    /**
     * A null size is a legal HashMap key; it returns null unless something was stored under null.
     */
    @Nullable
    public BitmapDrawable getScaledDrawable(@Nullable Size size) {
        return this.scaledDrawables.get(size);
    }

    @Override
    public int hashCode() {
        return Objects.hash(Boolean.valueOf(this.refersToDefaultBg), this.type, this.customPath);
    }

    @NonNull
    public BackgroundType getType() {
        return this.type;
    }

    @Nullable
    public String getCustomPath() {
        return this.customPath;
    }

    public boolean isRefersToDefaultBg() {
        return this.refersToDefaultBg;
    }

    public void setDrawable(@NonNull BitmapDrawable drawable2) {
        this.drawable = drawable2;
    }

    public void putScaledDrawable(@NonNull Size requestedSize, @NonNull BitmapDrawable scaledDrawable) {
        this.scaledDrawables.put(requestedSize, scaledDrawable);
    }

    /**
     * valueOf needs the exact constant name, e.g. "SKY_DARK"; "sky_dark" or an unknown name is
     * logged and the current type is kept.
     */
    public void setTypeByName(@Nullable String name) {
        try {
            this.type = BackgroundType.valueOf(name);
        } catch (IllegalArgumentException iae) {
            String str = Background.class.getSimpleName();
            ConcatDebugLogger.log("Error getting BG by name=", name, str, null);
        } catch (NullPointerException npe) {
            // A missing name keeps the current type.
        }
    }

    public void setType(@NonNull BackgroundType type2) {
        this.type = type2;
    }

    public void setCustomPath(@Nullable String customPath2) {
        this.customPath = customPath2;
    }

    public void setRefersToDefaultBg(boolean refersToDefaultBg2) {
        this.refersToDefaultBg = refersToDefaultBg2;
    }

    /**
     * JSONObject.put with a null value removes the key, so a null customPath is simply omitted and
     * readBackground then leaves it null. Returns null if building the object throws.
     */
    @Nullable
    public JSONObject toJson() {
        JSONObject bgJson = new JSONObject();
        try {
            bgJson.put("refersToDefaultBg", this.refersToDefaultBg);
            bgJson.put("defaultBg", this.type.name());
            bgJson.put("pathToCustomBg", this.customPath);
            return bgJson;
        } catch (Exception e) {
            LogHelper.logErrorWithException(Background.class.getSimpleName(), null, "Error creating Background obj json", e);
            return null;
        }
    }

    /**
     * A default-type background is valid when type is set; a custom one needs a non-empty path,
     * e.g. refersToDefaultBg false with customPath "" is invalid.
     */
    public boolean isValid() {
        if (this.refersToDefaultBg) {
            return this.type != null;
        }
        String str = this.customPath;
        return str != null && !str.isEmpty();
    }
}
