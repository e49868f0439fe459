/*
 * Declares 40 emojis, each with a shortcode, a Unicode code point and the unscaled x/y position of
 * its sprite in a shared sprite sheet. cropSprite scales that position by the display density and
 * cuts out a square of EmojiManager.spriteSize pixels, so EmojiManager must compute spriteSize
 * first. getUnicode turns the code point into a Java string. EmojiEntry calls all three when it is
 * built.
 */
package emoji;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public enum EmojiType {
    BOWTIE(":bowtie:", 128512, 5, 0),
    SMILE(":smile:", 128516, 37, 0),
    LAUGHING(":laughing:", 128546, 69, 0),
    BLUSH(":blush:", 128512, 101, 0),
    SMILEY(":smiley:", 128518, 133, 0),
    RELAXED(":relaxed:", 128524, 165, 0),
    SMIRK(":smirk:", 128527, 197, 0),
    HEART_EYES(":heart_eyes:", 128525, 229, 0),
    KISSING_HEART(":kissing_heart:", 128536, 261, 0),
    KISSING_CLOSED_EYES(":kissing_closed_eyes:", 128538, 293, 0),
    FLUSHED(":flushed:", 128563, 325, 0),
    RELIEVED(":relieved:", 128524, 357, 0),
    SATISFIED(":satisfied:", 128546, 389, 0),
    GRIN(":grin:", 128513, 421, 0),
    WINK(":wink:", 128521, 453, 0),
    STUCK_OUT_TONGUE_WINKING_EYE(":stuck_out_tongue_winking_eye:", 128540, 485, 0),
    STUCK_OUT_TONGUE_CLOSED_EYES(":stuck_out_tongue_closed_eyes:", 128541, 517, 0),
    GRINNING(":grinning:", 128513, 549, 0),
    KISSING(":kissing:", 128538, 581, 0),
    KISSING_SMILING_EYES(":kissing_smiling_eyes:", 128538, 613, 0),
    STUCK_OUT_TONGUE(":stuck_out_tongue:", 128541, 645, 0),
    SLEEPING(":sleeping:", 128554, 677, 0),
    WORRIED(":worried:", 128553, 709, 0),
    FROWNING(":frowning:", 128530, 741, 0),
    ANQUISHED(":anguished:", 128531, 773, 0),
    OPEN_MOUTH(":open_mouth:", 128530, 805, 0),
    GRIMACING(":grimacing:", 128521, 837, 0),
    CONFUSED(":confused:", 128518, 869, 0),
    HUSHED(":hushed:", 128546, 901, 0),
    EXPRESSIONLESS(":expressionless:", 128546, 933, 0),
    UNAMUSED(":unamused:", 128512, 965, 0),
    CRY(":cry:", 128560, 1317, 0),
    SWEAT(":sweat:", 128546, 1029, 0),
    WEARY(":weary:", 128546, 1093, 0),
    PENSIVE(":pensive:", 128512, 1125, 0),
    PERSEVERE(":persevere:", 128518, 1285, 0),
    SWEAT_SMILE(":sweat_smile:", 128546, 997, 0),
    CONFOUNDED(":confounded:", 128546, 1189, 0),
    FEARFUL(":fearful:", 128512, 1221, 0),
    COLD_SWEAT(":cold_sweat:", 128560, 1253, 0);

    public String shortcode;
    // Offset of the sprite in the sprite sheet, before scaling
    public int x;
    /**
     * Every constant passes y = 0, so every sprite is cut from the sheet's top row. Most x offsets
     * advance in steps of 32 base pixels.
     */
    public int y;
    /**
     * Several constants share a code point, for example BOWTIE, BLUSH, UNAMUSED, PENSIVE and
     * FEARFUL all use 128512. Unicode text therefore cannot be mapped back to a single shortcode.
     */
    public int codePoint;

    EmojiType(String shortcode, int codePoint, int x, int y) {
        this.shortcode = shortcode;
        this.x = x;
        this.y = y;
        this.codePoint = codePoint;
    }

    /**
     * Builds a fresh array each call, listing the same 40 constants in declaration order, just as
     * values() does.
     */
    public static EmojiType[] all() {
        EmojiType[] types = new EmojiType[]{BOWTIE, SMILE, LAUGHING, BLUSH, SMILEY, RELAXED, SMIRK, HEART_EYES, KISSING_HEART, KISSING_CLOSED_EYES, FLUSHED, RELIEVED, SATISFIED, GRIN, WINK, STUCK_OUT_TONGUE_WINKING_EYE, STUCK_OUT_TONGUE_CLOSED_EYES, GRINNING, KISSING, KISSING_SMILING_EYES, STUCK_OUT_TONGUE, SLEEPING, WORRIED, FROWNING, ANQUISHED, OPEN_MOUTH, GRIMACING, CONFUSED, HUSHED, EXPRESSIONLESS, UNAMUSED, CRY, SWEAT, WEARY, PENSIVE, PERSEVERE, SWEAT_SMILE, CONFOUNDED, FEARFUL, COLD_SWEAT};
        return types;
    }

    @Nullable
    public Bitmap cropSprite(float scale, Bitmap bitmap) {
        // A null or recycled sheet yields null instead of a crop, since cropping a recycled bitmap
        // fails.
        if (bitmap != null && !bitmap.isRecycled()) {
            int size = EmojiManager.spriteSize;
            // Offsets round up after scaling. With scale 1.5, SMILE's x of 37 becomes ceil(55.5) =
            // 56 and the square is 33 pixels. CRY's x of 1317 at scale 2 needs a sheet at least
            // 2634 + 44 = 2678 pixels wide, or createBitmap throws IllegalArgumentException.
            return Bitmap.createBitmap(bitmap, (int)Math.ceil(this.x * scale), (int)Math.ceil(scale * this.y), size, size);
        }
        return null;
    }

    public String getShortcode() {
        return this.shortcode;
    }

    public String getUnicode() {
        // Code points above 0xFFFF, which covers every value here, become a two-char surrogate
        // pair.
        return new String(Character.toChars(this.codePoint));
    }
}
