/*
 * Holds one emoji's shortcode, Unicode text and cropped sprite, all taken from an EmojiType when
 * the entry is built; the setters can later replace any field independently.
 */
package emoji;

import android.graphics.Bitmap;

public class EmojiEntry {
    public String shortcode;
    public Bitmap sprite;
    public String unicode;

    public EmojiEntry(float scale, EmojiType emojiType, Bitmap bitmap) {
        this.shortcode = emojiType.shortcode;
        // The sprite is null when the sheet passed in is null or already recycled, because
        // cropSprite returns null in those cases.
        this.sprite = emojiType.cropSprite(scale, bitmap);
        this.unicode = emojiType.getUnicode();
    }

    public String getShortcode() {
        return this.shortcode;
    }

    public Bitmap getSprite() {
        return this.sprite;
    }

    public String getUnicode() {
        return this.unicode;
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }

    public void setSprite(Bitmap bitmap) {
        this.sprite = bitmap;
    }

    public void setUnicode(String unicode) {
        this.unicode = unicode;
    }
}
