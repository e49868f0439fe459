/*
 * Mutable holder for a media item's thumbnail, rotation, cached and visible flags and a
 * microsecond timestamp, set through public fields, static setters or a Builder. The Builder is an
 * inner class bound to one MediaInfo: its setters write straight into that object, and build()
 * returns that same instance. Calling build() twice therefore gives one shared object, and later
 * builder calls keep changing it.
 */
package app.imageloader;

import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;

public class MediaInfo {
    public static final int MAX_WIDTH = 1680;

    public static final int MAX_HEIGHT = 300;

    public Bitmap thumbnail;

    /**
     * Stays null until set, unlike the primitive fields.
     */
    public Integer rotation;

    /**
     * New items start uncached and visible.
     */
    public boolean cached = false;

    public long timestampUs;

    public boolean visible = true;

    public MediaInfo() {

    }

    public static void setCached(MediaInfo mediaInfo, boolean cached) {
        mediaInfo.cached = cached;
    }

    public static void setTimestampUs(MediaInfo mediaInfo, long timestampUs) {
        mediaInfo.timestampUs = timestampUs;
    }

    public static void setVisible(MediaInfo mediaInfo, boolean visible) {
        mediaInfo.visible = visible;
    }

    public static void setThumbnail(MediaInfo mediaInfo, Bitmap thumbnail) {
        mediaInfo.thumbnail = thumbnail;
    }

    public static void setRotation(MediaInfo mediaInfo, Integer rotation) {
        mediaInfo.rotation = rotation;
    }

    public static Builder newBuilder() {
        // The MediaInfo is created first so that the inner Builder has an enclosing instance to
        // write into.
        return new MediaInfo().new Builder();
    }

    public class Builder {

        public Builder() {

        }

        public MediaInfo build() {
            return MediaInfo.this;
        }

        public Builder setCached(boolean cached) {
            MediaInfo.this.cached = cached;
            return this;
        }

        public Builder setTimestampUs(long timestampUs) {
            MediaInfo.this.timestampUs = timestampUs;
            return this;
        }

        public Builder setVisible(boolean visible) {
            MediaInfo.this.visible = visible;
            return this;
        }

        /**
         * The int is boxed into the Integer field, so a rotation set through the builder is never
         * null.
         */
        public Builder setRotation(@DrawableRes int rotation) {
            MediaInfo.this.rotation = rotation;
            return this;
        }

        public Builder setThumbnail(Bitmap thumbnail) {
            MediaInfo.this.thumbnail = thumbnail;
            return this;
        }
    }

    public long getTimestampUs() {
        return timestampUs;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public Integer getRotation() {
        return rotation;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isVisible() {
        return visible;
    }
}
