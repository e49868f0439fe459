// Stand-in for Intune MAM's obfuscated content resolver management (f_2): the same calls as MAMContentResolverManagement.
package com.microsoft.intune.mam.client.content;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.util.Size;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class f_2 {
    private f_2() {
    }

    /** query without a cancellation signal. */
    public static Cursor D(ContentResolver resolver, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /** query with a cancellation signal. */
    public static Cursor E(ContentResolver resolver, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    /** loadThumbnail. */
    public static Bitmap p(ContentResolver resolver, Uri uri, Size size, CancellationSignal signal) throws IOException {
        return resolver.loadThumbnail(uri, size, signal);
    }

    /** openFileDescriptor. */
    public static ParcelFileDescriptor u(ContentResolver resolver, Uri uri, String mode) throws FileNotFoundException {
        return resolver.openFileDescriptor(uri, mode);
    }

    /** openInputStream. */
    public static InputStream w(ContentResolver resolver, Uri uri) throws FileNotFoundException {
        return resolver.openInputStream(uri);
    }
}
