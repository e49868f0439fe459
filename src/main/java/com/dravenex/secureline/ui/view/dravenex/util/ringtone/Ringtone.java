package com.dravenex.secureline.ui.view.dravenex.util.ringtone;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.db.schema.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.util.Objects;

/**
 * A ringtone or message tone: its URI, its title and where it comes from (its type). The type is
 * stored in the *_SOURCE columns: 1 for the device default, 2 for a system sound, 3 for a sound
 * the user picked from a file (copied to app storage, whose path is then in customPath).
 */
public class Ringtone implements Parcelable {
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_SYSTEM = 2;
    public static final int TYPE_CUSTOM = 3;

    /** Column kind of the ContentValues constructor: the ringtone columns. */
    public static final int KIND_RINGTONE = 1;
    /** Column kind of the ContentValues constructor: the message tone columns. */
    public static final int KIND_MESSAGE_TONE = 2;

    @Nullable
    public Uri uri;
    @Nullable
    public String name;
    public int type;
    /** Where a custom (type 3) tone lives, or null for other tones. */
    @Nullable
    public String customPath;
    public boolean checked;

    public Ringtone(@Nullable Uri uri, @Nullable String name, int type) {
        this.name = name;
        this.type = type;
        setUri(uri);
    }

    /** A system sound. */
    public Ringtone(@Nullable Uri uri, @Nullable String name) {
        this(uri, name, TYPE_SYSTEM);
    }

    /**
     * Reads a tone from a row of the given table: the RINGTONE_* columns for KIND_RINGTONE, the
     * MESSAGE_TONE_* columns for KIND_MESSAGE_TONE.
     */
    public Ringtone(@NonNull DatabaseTable table, int kind, @NonNull ContentValues values) {
        String prefix = kind == KIND_MESSAGE_TONE ? "MESSAGE_TONE_" : "RINGTONE_";
        String uriString = values.getAsString(prefix + "URI");
        Integer source = values.getAsInteger(prefix + "SOURCE");
        this.name = values.getAsString(prefix + "NAME");
        this.type = source != null ? source : -1;
        setUri(uriString != null ? Uri.parse(uriString) : null);
    }

    @Nullable
    public Uri getUri() {
        return uri;
    }

    public void setUri(@Nullable Uri uri) {
        this.uri = uri;
        this.customPath = type == TYPE_CUSTOM && uri != null
                ? ("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString()) : null;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /** The type, as stored in the *_SOURCE columns. */
    public int getSource() {
        return type;
    }

    public int getIdentifier() {
        return type;
    }

    /** The file path for a file URI, else null. */
    @Nullable
    public String getPath() {
        return uri != null && "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Whether the sound can still be played: a file must exist, a content URI must open.
     */
    public boolean isAvailable(@NonNull Context context) {
        if (uri == null) {
            return false;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath() != null && new File(uri.getPath()).exists();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** The tone as text, read back by fromString. */
    @NonNull
    public String serialize() {
        JSONObject json = new JSONObject();
        try {
            json.put("uri", uri != null ? uri.toString() : JSONObject.NULL);
            json.put("name", name != null ? name : JSONObject.NULL);
            json.put("type", type);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /**
     * Reads a tone written by serialize. A plain URI string (the old stored form) gives a system
     * tone without a title; unreadable text gives null.
     */
    @Nullable
    public static Ringtone fromString(@Nullable String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        if (!text.startsWith("{")) {
            return new Ringtone(Uri.parse(text), null);
        }
        try {
            JSONObject json = new JSONObject(text);
            String uriString = json.isNull("uri") ? null : json.getString("uri");
            String name = json.isNull("name") ? null : json.getString("name");
            return new Ringtone(uriString != null ? Uri.parse(uriString) : null, name,
                    json.optInt("type", TYPE_SYSTEM));
        } catch (JSONException e) {
            return null;
        }
    }

    /** Tones are the same sound when their URIs are equal. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Ringtone)) return false;
        return Objects.equals(uri, ((Ringtone) o).uri);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uri);
    }

    @NonNull
    @Override
    public String toString() {
        return "Ringtone{name=" + name + ", type=" + type + ", uri=" + uri + "}";
    }

    /** Dialog arguments carry the tone as a Parcelable: uri, name, type and the checked flag. */
    public static final Creator<Ringtone> CREATOR = new Creator<Ringtone>() {
        @Override
        public Ringtone createFromParcel(Parcel in) {
            Ringtone tone = new Ringtone(in.readParcelable(Uri.class.getClassLoader()), in.readString(), in.readInt());
            tone.checked = in.readInt() != 0;
            return tone;
        }

        @Override
        public Ringtone[] newArray(int size) {
            return new Ringtone[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(checked ? 1 : 0);
    }
}
