// Stand-in for Intune MAM's MAMContentResolverManagement: content resolver calls, passed straight to the ContentResolver.
package com.microsoft.intune.mam.client.content;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.util.Size;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class MAMContentResolverManagement {
    private MAMContentResolverManagement() {
    }

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    public static Uri insert(ContentResolver resolver, Uri uri, ContentValues values) {
        return resolver.insert(uri, values);
    }

    public static int update(ContentResolver resolver, Uri uri, ContentValues values, String where, String[] selectionArgs) {
        return resolver.update(uri, values, where, selectionArgs);
    }

    public static int delete(ContentResolver resolver, Uri uri, String where, String[] selectionArgs) {
        return resolver.delete(uri, where, selectionArgs);
    }

    /**
     * Opens the stream directly, whereas MAM's version applies the app's data protection policy,
     * such as handling files it protects.
     */
    public static InputStream openInputStream(ContentResolver resolver, Uri uri) throws FileNotFoundException {
        return resolver.openInputStream(uri);
    }

    public static OutputStream openOutputStream(ContentResolver resolver, Uri uri) throws FileNotFoundException {
        return resolver.openOutputStream(uri);
    }

    public static ParcelFileDescriptor openFileDescriptor(ContentResolver resolver, Uri uri, String mode)
            throws FileNotFoundException {
        return resolver.openFileDescriptor(uri, mode);
    }

    public static Bitmap loadThumbnail(ContentResolver resolver, Uri uri, Size size, CancellationSignal signal)
            throws IOException {
        return resolver.loadThumbnail(uri, size, signal);
    }

    /** The MIME type of the content. */
    public static String getType(ContentResolver resolver, Uri uri) {
        return resolver.getType(uri);
    }
}
