package com.dravenex.secureline.ui.view.dravenex.component.ctwidget;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A secure text field that also takes images and files inserted from the keyboard or pasted, and
 * hands their URIs to its content callback.
 */
public class SecureEditTextContentListener extends SecureEditText {
    private static final String[] MIME_TYPES = {"image/*", "video/*", "application/*"};

    /** Receives the URI of each inserted item. */
    public interface ContentCallback {
        void onContentReceived(Uri uri);
    }

    @Nullable
    private ContentCallback contentCallback;

    public SecureEditTextContentListener(Context context) {
        super(context);
        listenForContent();
    }

    public SecureEditTextContentListener(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenForContent();
    }

    public SecureEditTextContentListener(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        listenForContent();
    }

    public void setContentCallback(@Nullable ContentCallback callback) {
        this.contentCallback = callback;
    }

    private void listenForContent() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        setOnReceiveContentListener(MIME_TYPES, (view, payload) -> {
            ContentCallback callback = contentCallback;
            ClipData clip = payload.getClip();
            boolean handled = false;
            for (int i = 0; callback != null && i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    callback.onContentReceived(uri);
                    handled = true;
                }
            }
            // Items without a URI (plain text) go on to the default handling.
            return handled ? null : payload;
        });
    }
}
