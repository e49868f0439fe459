/*
 * Saves byte data as new entries in the MediaStore Downloads collection on Android Q and later,
 * and finds or deletes such entries. insertFromStream hands its bytes to insertBytes, which
 * creates a pending entry and writes the data. It then either publishes the entry and reads it
 * back through findFileByUri, or removes it with deleteFile. Content-resolver calls go through
 * MAMContentResolverManagement, and the failures checked for are logged and reported as null or
 * false rather than thrown.
 */
package app.bitmap;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import app.build.RuntimeFlags;

import app.client.DebugLog;

import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import app.log.LogHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import voice.ExceptionLogger;

/**
 * Abstracts work with Downloads folder
 */
public class DownloadsStore
{
    public static final String TAG = "e";

    /**
     * Tries to insert the data from this stream in a newly created Downloads file and return a reference to it.
     */
    @Nullable
    @RequiresApi(Build.VERSION_CODES.Q)
    public static MediaFileRef insertFromStream(ByteArrayOutputStream byteArrayOutputStream, @NonNull Context applicationContext,
                                                @NonNull String displayName, @NonNull String mimeType)
    {
        // toByteArray returns a copy of the stream's contents, so later writes to the stream do
        // not change what is saved.
        byte[] buffer = byteArrayOutputStream.toByteArray();
        return insertBytes(buffer, applicationContext, displayName, mimeType);
    }

    /**
     * Tries to insert the data in a newly created Downloads file and return a reference to it.
     */
    @Nullable
    @RequiresApi(Build.VERSION_CODES.Q)
    public static MediaFileRef insertBytes(byte[] buffer, @NonNull Context applicationContext,
                                           @NonNull String displayName, @NonNull String mimeType)
    {
        ContentValues values = new ContentValues();
        values.put(MediaStore.DownloadColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.DownloadColumns.MIME_TYPE, mimeType);

        // IS_PENDING 1 keeps the new entry hidden from other apps until the write finishes and the
        // flag is reset below.
        values.put(MediaStore.DownloadColumns.IS_PENDING, 1);

        Uri uri = MAMContentResolverManagement.insert(applicationContext.getContentResolver(), MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);

        // A null Uri means no entry was created, so there is nothing to write or clean up.
        if (uri == null)
        {
            LogHelper.debugCategorized(TAG,null ,"Error creating file in Downloads collection. Uri returned NULL");
            return null;
        }

        boolean saved = false;

        // If no output stream is opened, the resource is null and the first write throws
        // NullPointerException, which the catch below handles, leaving saved false.
        try (OutputStream outStream = MAMContentResolverManagement.openOutputStream(applicationContext.getContentResolver(), uri))
        {
            try (InputStream inStream = new ByteArrayInputStream(buffer))
            {
                // Copies in 1024-byte chunks; a 2500-byte buffer takes reads of 1024, 1024 and 452
                // bytes before read returns -1.
                byte[] bufferIn = new byte[1024];
                int bytesRead;

                while ((bytesRead = inStream.read(bufferIn)) != -1)
                {
                    outStream.write(bufferIn, 0, bytesRead);
                }
            }

            // Reached only after every chunk was written without an exception.
            saved = true;
        }
        catch (Exception e)
        {
            ExceptionLogger.logException(e, new StringBuilder("Error writing data to new file="), TAG, null);
        }

        if (saved)
        {
            // The values are cleared so the update changes only IS_PENDING and does not rewrite
            // the name or MIME type.
            values.clear();
            values.put(MediaStore.DownloadColumns.IS_PENDING, 0);

            // Clearing the pending flag publishes the entry; it is then re-read so the returned
            // ref carries the id and display name the provider stored.
            MAMContentResolverManagement.update(
                    applicationContext.getContentResolver(), uri, values, null, null
            );

            //searching for a valid mediaFile
            return findFileByUri(applicationContext, uri);
        }
        else
        {
            // A failed write would otherwise leave a pending entry behind, so it is deleted and
            // null is returned.
            DownloadsStore.deleteFile(applicationContext, uri);
            return null;
        }
    }

    /**
     * Tries to delete a file from MediaStore collections related to Uri
     *
     * @param applicationContext app context
     * @param uri ref to file
     *
     * @return true if file deleted, otherwise false
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    public static boolean deleteFile(@NonNull Context applicationContext, @NonNull Uri uri)
    {
        int deletedRows = 0;

        try
        {
            // delete returns the number of rows removed; if it throws, deletedRows stays 0 and the
            // method reports false.
            deletedRows = MAMContentResolverManagement.delete(applicationContext.getContentResolver(), uri, null, null);
        }
        catch (Exception e)
        {
            ExceptionLogger.logException(e, new StringBuilder("Error deleting file="), TAG, null);
        }

        DebugLog.log("Deleted Rows=", deletedRows, TAG, null);

        return deletedRows > 0;
    }

    /**
     * Finds a file in Downloads collection by name
     *
     * @param applicationContext app context
     * @param fileName name of file
     *
     * @return model for found name
     */
    @Nullable
    @RequiresApi(Build.VERSION_CODES.Q)
    public static MediaFileRef findFileByName(@NonNull Context applicationContext, @NonNull String fileName)
    {
        String[] projection = new String[] { MediaStore.Downloads._ID, MediaStore.Downloads.DISPLAY_NAME };

        // The selection matches the display name exactly, with the name bound as an argument
        // rather than concatenated into the query.
        Cursor cursor = MAMContentResolverManagement.query(
                applicationContext.getContentResolver(), MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                projection,MediaStore.Downloads.DISPLAY_NAME + "=?", new String[] { fileName }, null
        );

        // try-with-resources skips closing a null resource, so the null check inside is still
        // reached without an exception.
        try (cursor)
        {
            if (cursor == null)
            {
                LogHelper.debugCategorized(TAG, null,"find file by name: Cursor is null");
                return null;
            }

            int idColumnIndex = cursor.getColumnIndex(MediaStore.Downloads._ID);
            int nameColumnIndex = cursor.getColumnIndex(MediaStore.Downloads.DISPLAY_NAME);
            // getColumnIndex returns -1 for an absent column, and reading with -1 would fail, so
            // both indexes are checked first.
            if (idColumnIndex == -1 || nameColumnIndex == -1)
            {
                LogHelper.debugCategorized(TAG, null, "find file by name: Columns are not found in cursor");
                return null;
            }

            // If several entries share the name, only the first row in the provider's order is
            // used.
            if (cursor.getCount() > 0)
            {
                cursor.moveToNext();

                long id = cursor.getLong(idColumnIndex);
                String name = cursor.getString(nameColumnIndex);
                // The item Uri is rebuilt by appending the id to the collection Uri, so id 42
                // gives the collection Uri followed by /42.
                Uri uri = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id);

                return new MediaFileRef(id, uri, name);
            }
            else
            {
                LogHelper.debugCategorized(TAG, null, "find file by name: Cursor is empty");
                return null;
            }
        }
    }

    /**
     * Finds a file in Download collection by URI
     *
     * @param applicationContext app context
     * @param uri ref to file
     *
     * @return model for found uri
     */
    @Nullable
    @RequiresApi(Build.VERSION_CODES.Q)
    public static MediaFileRef findFileByUri(@NonNull Context applicationContext, @NonNull Uri uri)
    {
        String[] projection = new String[] { MediaStore.Downloads._ID, MediaStore.Downloads.DISPLAY_NAME };

        Cursor cursor = MAMContentResolverManagement.query(
                applicationContext.getContentResolver(), uri,
                projection, null, null, null
        );

        try(cursor)
        {
            if (cursor == null)
            {
                LogHelper.debugCategorized(TAG, null,"find file by URI: Cursor is null");
                return null;
            }

            int idColumnIndex = cursor.getColumnIndex(MediaStore.Downloads._ID);
            int nameColumnIndex = cursor.getColumnIndex(MediaStore.Downloads.DISPLAY_NAME);
            if (idColumnIndex == -1 || nameColumnIndex == -1)
            {
                LogHelper.debugCategorized(TAG, null, "find file by name: Columns are not found in cursor");
                return null;
            }

            if (cursor.getCount() > 0)
            {
                cursor.moveToNext();

                long id = cursor.getLong(idColumnIndex);
                String name = cursor.getString(nameColumnIndex);

                // Unlike findFileByName, the caller's Uri is kept as given instead of being
                // rebuilt from the id.
                return new MediaFileRef(id, uri, name);
            }
            else
            {
                LogHelper.debugCategorized(TAG, null, "find file by URI: Cursor is empty");
                return null;
            }
        }
    }

    /**
     * Check if scoped storage need to be used
     *
     * @return true if available, otherwise false
     */
    public static boolean isScopedStorageAvailable()
    {
        // Both conditions must hold: on SDK 28 this is false whatever isWrapped returns, and on
        // SDK 30 it is true only when isWrapped returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !RuntimeFlags.isWrapped();
    }
}
