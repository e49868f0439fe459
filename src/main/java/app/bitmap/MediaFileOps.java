/*
 * Operations on one storage-backed file or folder, implemented by MediaFile: path and name
 * queries, bitmap reads, writes that report success as a boolean, and folder listing, sizing and
 * clearing.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public interface MediaFileOps {
  @Nullable String getAbsolutePath();
  @Nullable String getExistingPath();
  void createUniqueFile();
  @Nullable Bitmap getBitmap();
  boolean writeText(String text);
  @Nullable Bitmap getScaledBitmap(int width, int height);
  boolean writeBitmap(Bitmap bitmap);
  long getLength();
  @Nullable String getPath();
  boolean createFile(boolean overwrite);
  @Nullable String getName();
  boolean exists();
  boolean writeBytes(@NonNull byte[] bytes);
  long getLastModified();
  /**
   * In MediaFile, access selects how the source is read, the target is written with the instance's
   * own access, and a null or missing source returns true.
   */
  boolean copyFileToStorage(File file, MediaFile.StorageAccess access);
  boolean writeStream(InputStream stream);
  @NonNull ArrayList<MediaFileOps> listFiles();
  boolean writeOutputStream(ByteArrayOutputStream ous);
  long getFolderSize();
  long getCreationDate();
  /**
   * In MediaFile, exclusion may be null, and an existing non-directory target throws
   * IllegalStateException.
   */
  boolean deleteFilesIn(@Nullable List<String> exclusion);
  boolean delete();
  void reset();
  void scanMedia(Context context);
}
