/*
 * Keeps one Background per member id in memory, saves the whole map as a JSON string in user
 * settings, and applies each member's background to views. getOrCreateBackground reloads the map
 * from settings on a miss and falls back to a new default entry; loadBackgrounds then resets
 * custom entries whose image file no longer exists. The display methods cache the current member's
 * background. For a custom image not yet decoded, they show the default at once, load the image on
 * a worker and post it to the main thread. Other methods list selectable items from the types and
 * the member's files in the wallpaper folder, or delete files there.
 */
package app.background;

import android.graphics.drawable.BitmapDrawable;
import android.util.JsonReader;
import android.util.JsonToken;
import android.view.View;
import android.widget.ImageView;

import app.async.ThreadManager;
import app.bitmap.MediaFile;
import app.bitmap.MediaFileOps;
import app.image.UserSettings;
import app.log.LogHelper;
import app.net.tls.ExceptionLogger;
import app.ui.fragment.BaseFragment;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackgroundManager {
    public static final String TAG = "n";
    /**
     * Lazily created singleton; the volatile field with double-checked locking in getInstance
     * means a thread never sees a half-built instance.
     */
    public static volatile BackgroundManager instance;
    @NonNull
    public Map<Long, Background> backgrounds = new HashMap<>();
    /**
     * -1 means no member has been displayed yet; together with currentBackground this caches the
     * last background shown.
     */
    public long currentMemberId = -1;
    @Nullable
    public Background currentBackground = null;

    public BackgroundManager() {
    }

    public static BackgroundManager getInstance() {
        if (instance == null) {
            synchronized (BackgroundManager.class) {
                if (instance == null) {
                    instance = new BackgroundManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs resetInvalidBackground on every entry; the changes stay in memory until the next
     * saveToPreferences.
     */
    public final void resetEntries() {
        this.backgrounds.entrySet().forEach(new BackgroundResetConsumer(0));
    }

    // Falls back to the default background when the custom image file is gone.
    public static void resetInvalidBackground(Map.Entry<Long, Background> entry) {
        if (!entry.getValue().isRefersToDefaultBg() && !MediaFile.fromPath(entry.getValue().getCustomPath(), MediaFile.StorageAction.WALLPAPER_INTERNAL_STORAGE).exists()) {
            entry.getValue().setRefersToDefaultBg(true);
            entry.getValue().setType(BackgroundType.getDefault());
        }
    }

    /**
     * Expects an object holding a "bgs" array and skips other keys. Returns null when there is no
     * "bgs" key; an IOException is logged and whatever was parsed so far is returned.
     */
    @Nullable
    public final Map<Long, Background> parseBackgrounds(@NonNull String jsonUsingClassVersion) {
        StringReader reader = new StringReader(jsonUsingClassVersion);
        JsonReader jsonReader = new JsonReader(reader);
        Map<Long, Background> res = null;
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                if (jsonReader.nextName().equalsIgnoreCase("bgs")) {
                    res = readBackgroundMap(jsonReader);
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
        } catch (IOException e2) {
            ExceptionLogger.logIoException(e2, new StringBuilder("jsonToMap(BackgroundManager):"), TAG, null);
            return res;
        }
        return res;
    }

    /**
     * Deletes every file that isOutdated selects and returns true only if each delete reported
     * true. allMatch stops at the first false, so later files stay undeleted; with no matching
     * files the result is true.
     */
    public boolean isAllDefaultFor(long memberId) {
        long timeOnMethodStart = System.currentTimeMillis();
        return MediaFile.createDefaultWallpaper().listFiles().stream().filter(file -> isOutdated(timeOnMethodStart, memberId, file)).map(new ValueGetterMapper(0)).allMatch(new BooleanUnboxPredicate(0));
    }

    /**
     * A file is outdated only when it has an existing path, its name starts with a parsable member
     * id, it is not that member's current custom image, and it was created before
     * timeOnMethodStart minus memberId. E.g. a start of 10000 and memberId 2000 give a cutoff of
     * 8000, so a file created at 7999 qualifies and one created at 8000 does not.
     * getOrCreateBackground may reload settings or add a default entry for the file's member.
     */
    public final boolean isOutdated(long timeOnMethodStart, long memberId, MediaFileOps file) {
        if (file.getExistingPath() == null) {
            return false;
        }
        String fileName = file.getName();
        if (fileName == null) {
            return false;
        }
        Long fileMemberId = parseMemberId(fileName);
        if (fileMemberId == null) {
            return false;
        }
        if (file.getExistingPath().equals(getOrCreateBackground(fileMemberId.longValue()).getCustomPath()) || file.getCreationDate() >= timeOnMethodStart - memberId) {
            return false;
        }
        return true;
    }

    /**
     * The four public setters differ only in which view methods receive a resource id or a
     * drawable, and in whether an activity or a fragment is passed for the lifetime check.
     */
    public void setBackgroundForFragment(@NonNull BaseFragment fragment, @NonNull View view, long memberId, @Nullable BaseActivity.WindowSizeInfo iconSizeInfo) {
        displayBackground(null, fragment, memberId, view::setBackgroundResource, drawable -> view.setBackground(drawable), iconSizeInfo);
    }

    public void setBackgroundForActivity(@NonNull BaseActivity activity, @NonNull View view, long memberId, @Nullable BaseActivity.WindowSizeInfo iconSizeInfo) {
        displayBackground(activity, null, memberId, view::setBackgroundResource, drawable -> view.setBackground(drawable), iconSizeInfo);
    }

    public void setImageForActivity(@NonNull BaseActivity activity, @NonNull ImageView view, long memberId, @Nullable BaseActivity.WindowSizeInfo iconSizeInfo) {
        displayBackground(activity, null, memberId, view::setImageResource, drawable -> view.setImageDrawable(drawable), iconSizeInfo);
    }

    public void setImageForFragment(@NonNull BaseFragment fragment, @NonNull ImageView view, long memberId, @Nullable BaseActivity.WindowSizeInfo iconSizeInfo) {
        displayBackground(null, fragment, memberId, view::setImageResource, drawable -> view.setImageDrawable(drawable), iconSizeInfo);
    }

    /**
     * On a member change, or after setBackground cleared the cache, the previous background's
     * scaled drawables are dropped and the member's background is fetched. A default background
     * sets its type's resource, and an already decoded custom image is set directly.
     */
    public final void displayBackground(@Nullable BaseActivity activity, @Nullable BaseFragment fragment, long memberId, @NonNull IntConsumer assignResourceId, @NonNull Consumer<BitmapDrawable> assignBgFunc, @Nullable BaseActivity.WindowSizeInfo iconSizeInfo) {
        if (this.currentMemberId != memberId || this.currentBackground == null) {
            Background background = this.currentBackground;
            if (background != null) {
                background.clearDrawables();
            }
            this.currentMemberId = memberId;
            this.currentBackground = getOrCreateBackground(memberId);
        }
        if (this.currentBackground.isRefersToDefaultBg()) {
            assignResourceId.accept(this.currentBackground.getType().getDrawableRes());
        } else if (this.currentBackground.getDrawable() == null) {
            // Show the default until the custom image has been loaded in the background.
            assignResourceId.accept(BackgroundType.getDefault().getDrawableRes());
            // Captured so the worker stores the drawable on the background it was started for,
            // even if currentBackground changes in the meantime.
            Background target = this.currentBackground;
            ThreadManager.getInstance().executeOn(() -> deliverDrawable(activity, fragment, assignBgFunc, target), true);
        } else {
            assignBgFunc.accept(this.currentBackground.getDrawable());
        }
    }

    /**
     * Runs on the worker: decodes the full-size image, caches it on target, then posts to the main
     * thread. There it is applied only if the activity is not finishing or the fragment is still
     * added; otherwise the cached drawable is used on the next display call.
     */
    public final void deliverDrawable(BaseActivity activity, BaseFragment fragment, Consumer assignBgFunc, Background target) {
        BitmapDrawable backgroundDrawable = Background.loadDrawableFromFile(target.getCustomPath());
        target.setDrawable(backgroundDrawable);
        ThreadManager.getInstance().postToMain(() -> {
            if ((activity != null && !activity.isFinishing()) || (fragment != null && fragment.isAdded())) {
                assignBgFunc.accept(backgroundDrawable);
            }
        });
    }

    /**
     * Drops all in-memory entries and the display cache; stored settings are not touched, so the
     * next lookup reloads them.
     */
    public void reset() {
        this.backgrounds.clear();
        this.currentMemberId = -1;
        this.currentBackground = null;
    }

    /**
     * Builds one custom item per file in the wallpaper folder whose name starts with memberId
     * followed by an underscore; other files map to null and are filtered out.
     */
    @NonNull
    public final List<BackgroundItem> getMatchingItems(long memberId) {
        return (List) MediaFile.createDefaultWallpaper().listFiles().stream().map(file -> itemForMember(memberId, file)).filter(new NonNullItemPredicate(0)).collect(Collectors.toList());
    }

    /**
     * Returns null for a missing file, a file with no name, or one owned by another member. The
     * item keeps the default type but has refersToDefaultBg false, so it matches a member's stored
     * background only by custom path.
     */
    public static BackgroundItem itemForMember(long memberId, MediaFileOps file) {
        String fileName;
        if (!file.exists() || (fileName = file.getName()) == null) {
            return null;
        }
        Long fileMemberId = parseMemberId(fileName);
        if (fileMemberId == null || fileMemberId.longValue() != memberId) {
            return null;
        }
        BackgroundItem item = new BackgroundItem();
        item.getBackground().setRefersToDefaultBg(false);
        item.getBackground().setCustomPath(file.getExistingPath());
        return item;
    }

    /**
     * refersToDefaultBg stays true and customPath null, so the item equals a stored default
     * background of the same type.
     */
    public static BackgroundItem itemForType(BackgroundType type) {
        BackgroundItem item = new BackgroundItem();
        item.getBackground().setType(type);
        return item;
    }

    /**
     * E.g. buildKey(42, "a.jpg") gives "42_a.jpg", which parseMemberId turns back into 42.
     */
    public static String buildKey(long memberId, @NonNull String fileName) {
        return memberId + "_" + fileName;
    }

    /**
     * Reads the text before the first underscore as the member id. "42_a.jpg" gives 42. "a.jpg"
     * and "42_" give null because split drops trailing empty strings and leaves one part, and
     * "x_a.jpg" gives null from the parse failure.
     */
    @Nullable
    public static Long parseMemberId(@NonNull String fileName) {
        String[] split = fileName.split("_");
        if (split.length <= 1) {
            return null;
        }
        try {
            return Long.parseLong(split[0]);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Reads an array of {memberId, bg} objects into a new map; an object whose memberId is null or
     * -1, or whose bg could not be read, is not added. A JSON null value is consumed before its
     * key is handled. An IOException is logged and the entries read so far are returned.
     */
    @NonNull
    public final Map<Long, Background> readBackgroundMap(JsonReader reader) {
        Map<Long, Background> parsed = new HashMap<>();
        try {
            reader.beginArray();
            Background bg = null;
            long memberId = -1;
            while (reader.hasNext()) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    JsonToken jsonToken = reader.peek();
                    boolean nextNullValue = false;
                    if (jsonToken == JsonToken.NULL) {
                        reader.nextNull();
                        nextNullValue = true;
                    }
                    if (name.equalsIgnoreCase("memberId")) {
                        if (nextNullValue) {
                            memberId = -1;
                        } else {
                            memberId = reader.nextLong();
                        }
                    } else if (name.equalsIgnoreCase("bg")) {
                        bg = Background.readBackground(reader);
                    } else {
                        reader.skipValue();
                    }
                }
                if (!(memberId == -1 || bg == null)) {
                    parsed.put(Long.valueOf(memberId), bg);
                }
                reader.endObject();
            }
            reader.endArray();
        } catch (IOException e) {
            ExceptionLogger.logIoException(e, new StringBuilder("readArray(BackgroundManager) error = "), TAG, null);
        }
        return parsed;
    }

    /**
     * Invalid backgrounds are ignored and nothing is saved. For the displayed member the cache is
     * cleared so the next display call fetches the new background, and then the whole map is
     * saved.
     */
    public void setBackground(Background background, long memberId) {
        if (background.isValid()) {
            this.backgrounds.put(Long.valueOf(memberId), background);
            if (this.currentMemberId == memberId) {
                this.currentBackground = null;
            }
            saveToPreferences();
        }
    }

    /**
     * Produces {"bgs":[{"memberId":id,"bg":{...}},...]}, the shape parseBackgrounds reads; entries
     * whose toJson returned null are left out. Returns null if building fails.
     */
    @Nullable
    public final String toJson(@NonNull Map<Long, Background> backgrounds2) {
        JSONObject globalJson = new JSONObject();
        try {
            JSONArray bgsArray = new JSONArray();
            for (Map.Entry<Long, Background> entry : backgrounds2.entrySet()) {
                JSONObject bgJson = entry.getValue().toJson();
                if (bgJson != null) {
                    JSONObject entryJson = new JSONObject();
                    entryJson.put("memberId", entry.getKey());
                    entryJson.put("bg", bgJson);
                    bgsArray.put(entryJson);
                }
            }
            globalJson.put("bgs", bgsArray);
            return globalJson.toString();
        } catch (Exception e) {
            LogHelper.debugCategorized(TAG, null, e.getMessage());
            return null;
        }
    }

    /**
     * Stores the JSON of the whole map; a null from toJson is passed to setBackgroundMap
     * unchanged.
     */
    public final void saveToPreferences() {
        UserSettings.setBackgroundMap(CTAppExtension.getAppContext(), toJson(this.backgrounds));
    }

    /**
     * A missing setting or unparsable JSON keeps the current map, while a successful parse
     * replaces it and discards entries held only in memory. In both cases, custom entries whose
     * file is gone are then reset to default.
     */
    public final void loadBackgrounds() {
        String jsonUsingClassVersion = UserSettings.getBackgroundMap(CTAppExtension.getAppContext());
        if (jsonUsingClassVersion != null) {
            Map<Long, Background> info = parseBackgrounds(jsonUsingClassVersion);
            if (info != null) {
                this.backgrounds = info;
            }
        }
        resetEntries();
    }

    /**
     * Lists one item per BackgroundType in declaration order, followed by the member's custom
     * files, and marks the item equal to the member's stored background. If none matches, e.g. the
     * custom file was removed from the folder, the first type item is selected; the list is never
     * empty because the enum has five constants.
     */
    @NonNull
    public List<BackgroundItem> getItemsForMember(long memberId) {
        List<BackgroundItem> items = (List) Arrays.stream(BackgroundType.values()).map(new TypeToItemMapper(0)).collect(Collectors.toList());
        items.addAll(getMatchingItems(memberId));
        Background memberBgType = getOrCreateBackground(memberId);
        int selectedBackgroundIndex = items.indexOf(new BackgroundItem(memberBgType));
        if (selectedBackgroundIndex != -1) {
            items.get(selectedBackgroundIndex).setSelected(true);
        } else {
            items.get(0).setSelected(true);
        }
        return items;
    }

    /**
     * A miss reloads the whole map from settings first; if the member is still absent, a default
     * background is inserted in memory but not saved.
     */
    @NonNull
    public Background getOrCreateBackground(long memberId) {
        if (this.backgrounds.get(Long.valueOf(memberId)) == null) {
            loadBackgrounds();
        }
        Background background = this.backgrounds.get(Long.valueOf(memberId));
        if (background != null) {
            return background;
        }
        Background background2 = new Background();
        this.backgrounds.put(Long.valueOf(memberId), background2);
        return background2;
    }

    /**
     * Deletes every file in the wallpaper folder and returns true only if each delete returned
     * true. It stops at the first false, any exception gives false, and an empty folder gives
     * true.
     */
    public static boolean areAllTrue() {
        try {
            return MediaFile.createDefaultWallpaper().listFiles().stream().map(new ValueGetterMapper(0)).allMatch(new BooleanUnboxPredicate(0));
        } catch (Exception e) {
            return false;
        }
    }
}
