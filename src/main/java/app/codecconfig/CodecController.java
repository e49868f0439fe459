package app.codecconfig;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import app.codec.Codec;

/**
 * Keeps the audio codecs the user chose for calls. The choice is stored as payload type numbers
 * once the engine took it; with none stored, the default codec list applies.
 */
public class CodecController {
    private static final String PREFS_NAME = "audio_codecs";
    private static final String KEY_SELECTED = "selected_codecs";

    private Context context;
    /** The choice made on the screen, stored once it is applied (returnToSettings); null for the stored one. */
    private ArrayList<Codec> selection;

    /** The argument is not used. */
    public CodecController(int unused) {
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Whether the engine's payload type (name and clock rate) is one of the chosen codecs. */
    public boolean shouldEnable(String mimeType, int clockRate) {
        Codec codec = Codec.parse(mimeType, clockRate);
        return codec != null && getCurrentCodecs().contains(codec);
    }

    public void attachActivity(Activity activity) {
        context = activity.getApplicationContext();
        selection = null;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The chosen codecs, or the default list when none are stored. */
    public ArrayList<Codec> getCurrentCodecs() {
        if (selection != null) return new ArrayList<>(selection);
        String stored = prefs().getString(KEY_SELECTED, null);
        return stored == null || stored.isEmpty() ? Codec.defaultCodecList() : Codec.parseCodecList(stored);
    }

    public void saveSelection(ArrayList<Codec> codecs) {
        selection = new ArrayList<>(codecs);
    }

    /** Forgets the choice, so the default list applies again. */
    public void resetSelection() {
        selection = Codec.defaultCodecList();
    }

    /** Closes the codec screen, back to the settings. */
    public void returnToSettings(Activity activity) {
        if (selection != null) prefs().edit().putString(KEY_SELECTED, Codec.toPayloadTypeString(selection)).apply();
        activity.finish();
    }
}
