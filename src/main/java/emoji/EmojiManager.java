/*
 * Builds a process-wide registry of emoji entries keyed by shortcode and draws matching :name:
 * shortcodes in text as image spans. spriteSheet must hold a bitmap before init or initAsync is
 * called. Both compute spriteSize from the display density first. loadEmojis then crops one sprite
 * per EmojiType, stores it, recycles the sheet and sets loaded. replaceShortcodes reads the filled
 * map, so text handled before loading finishes keeps its plain shortcodes.
 */
package emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import app.async.ThreadManager;
import app.image.UiHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {
    public static EmojiManager instance;
    public float scale;
    /**
     * Static so EmojiType.cropSprite can read it, and it must be computed before loadEmojis crops
     * anything.
     */
    public static int spriteSize;
    public static int baseSize = 22;
    /**
     * Keyed by the full shortcode including colons, matching the substrings that replaceShortcodes
     * looks up.
     */
    public HashMap<String, EmojiEntry> emojis = new HashMap();
    public boolean loaded = false;
    public Bitmap spriteSheet;

    public final void loadEmojis() {
        for (EmojiType emojiType : EmojiType.values()) {
            EmojiEntry emojiEntry = new EmojiEntry(this.scale, emojiType, this.spriteSheet);
            this.emojis.put(emojiEntry.getShortcode(), emojiEntry);
        }
        // Recycling happens only after every sprite has been cropped. A second loadEmojis call
        // therefore finds the sheet recycled, cropSprite returns null, and the stored entries are
        // replaced with null sprites.
        this.spriteSheet.recycle();
        this.loaded = true;
    }

    public final void computeSpriteSize(Context context) {
        this.scale = UiHelper.getDensityScale(context);
        // Scales the 22-pixel base size and rounds up. For example, scale 1.5 gives exactly 33,
        // and scale 2.625 gives 57.75, which rounds up to 58.
        spriteSize = (int)Math.ceil((float)baseSize * this.scale);
    }

    public static void loadEmojisFor(EmojiManager emojiManager) {
        emojiManager.loadEmojis();
    }

    public static EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    public void clear() {
        this.emojis.clear();
    }

    /**
     * Returns a new list, so callers may change it without touching the map. Its order follows
     * HashMap iteration, not enum declaration order.
     */
    public ArrayList<EmojiEntry> getEmojis() {
        return new ArrayList<EmojiEntry>(this.emojis.values());
    }

    public void init(Context context) {
        this.computeSpriteSize(context);
        this.loadEmojis();
    }

    /**
     * The size is computed on the calling thread so it is set before the background thread reads
     * it during cropping. The listener runs on the handler's thread, and only when both handler
     * and listener are non-null.
     */
    public void initAsync(final Context context, @Nullable final Handler handler, @Nullable final LoadListener loadListener) {
        this.computeSpriteSize(context);
        ThreadManager.getInstance().execute(new Runnable(){

            @Override
            public void run() {
                EmojiManager.this.loadEmojis();
                if (handler != null && loadListener != null) {
                    handler.post(new Runnable(){

                        @Override
                        public void run() {
                            loadListener.onLoaded();
                        }
                    });
                }
            }
        });
    }

    public void replaceShortcodes(Context context, SpannableString spannableString) {
        // Matches a colon, one or more ASCII letters or underscores, then a colon. In ":smile: hi"
        // it matches 0–7, while ":+1:" never matches because digits and '+' are excluded.
        Matcher matcher = Pattern.compile(":[a-zA-Z_]+:").matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String shortcode = spannableString.subSequence(start, end).toString();
            EmojiEntry emojiEntry = this.emojis.get(shortcode);
            // Shortcodes with no entry, including all of them before loading, are left as plain
            // text.
            if (emojiEntry == null) continue;
            // The span covers the whole shortcode including both colons, so the image replaces it
            // entirely. Alignment 0 is ImageSpan.ALIGN_BOTTOM.
            spannableString.setSpan(new ImageSpan(context, emojiEntry.getSprite(), 0), start, end, 0);
        }
    }

    public SpannableString replaceShortcodesIn(Context context, String text) {
        SpannableString spannableString = new SpannableString(text);
        this.replaceShortcodes(context, spannableString);
        return spannableString;
    }

    public static interface LoadListener {
        public void onLoaded();
    }

}
