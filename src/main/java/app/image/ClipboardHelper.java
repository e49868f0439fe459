/*
 * Puts text on the system clipboard: copyText wraps a string as plain-text ClipData with no label,
 * and setClipData sets it as the primary clip through MAMClipboard rather than calling
 * ClipboardManager directly.
 */
package app.image;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.NonNull;

public class ClipboardHelper {

    public static void setClipData(Context context, ClipData clip) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        com.microsoft.intune.mam.client.content.MAMClipboard.setPrimaryClip(clipboard, clip);
    }

    public static void copyText(Context context, @NonNull String text) {
        ClipData clip = ClipData.newPlainText(null, text);
        setClipData(context, clip);
    }
}
