package app.build;

import android.content.Context;

public final class PrefsWriter {

  /** Puts a new {@code value} associated with the given {@code key} */
  public static void putBooleanPref(final Context context, final String key, final boolean value) {
    // apply() updates memory at once and writes to disk asynchronously, reporting no failure.
    PrefsStore.getPreferences(context).edit().putBoolean(key, value).apply();
  }
}
