package app.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.microsoft.intune.mam.policy.SaveLocation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import voice.ExceptionLogger;

import app.image.ImageUtils;
import app.image.MediaFileUtils;
import app.image.StringUtils;
import app.model3.LogCategory;
import app.intent.StoragePathResolver;
import app.file.FileLocation;
import app.file.FileReaderHandle;
import app.logging.ErrorLogger;
import app.log.LogHelper;
import app.contacts8.BaseDao;
import app.security.ValritorPolicy;
import app.security.SecurePolicyHolder;
import paths.FilePathJoiner;
import app.strings.ClauseBuilder;

/**
 * Class which represents the state and operations for a single file or folder. Instances are usually
 * created through the static factory methods.
 */
public class MediaFile implements MediaFileOps {

  public static final String TAG = "f";

  public StorageAction actionType;
  public MemoryType memoryType;
  public MediaType mediaType;
  public StorageAccess access;
  public ValritorPolicy options;
  public String fileName;
  @Nullable public File file;
  public boolean available;
  public String errorMessage;

  /**
   * Default constructor, do NOT call.
   */
  public MediaFile() {
    // Always throws; every instance must get its action type so that configure() can run.
    throw new IllegalArgumentException("Instance must not be created with default constructor. Use constructor with "
        + "parameters.");
  }

  /**
   * Constructor.
   */
  public MediaFile(StorageAction actionType, @Nullable MediaType mediaType, @Nullable String fileName) {
    this.actionType = actionType;
    this.mediaType = mediaType;
    this.fileName = fileName;
    // The policy has to be loaded before configure(), which consults it for DOWNLOAD and GALLERY.
    options = SecurePolicyHolder.getInstance().getPolicy();
    configure();
  }

  //Beginning of builder functionality

  /**
   * Prepares File Creation Object. USED in creation/Factory methods of media file
   *
   * @param media Media File
   */
  public static boolean prepareFile(MediaFile media) {
    // Returns false and leaves media.file unset when policy denied the action or no base folder
    // could be resolved.
    if (media.isAvailable()) {
      File baseFolder = media.getCacheDirectoryFile();
      if (baseFolder != null) {
        media.file = media.resolveChildFile(baseFolder.getAbsolutePath(), media.fileName);
        return true;
      }
    }
    return false;
  }

  /**
   * From path.
   *
   * @return ReturnMediaFile Default for general purpose operations
   */
  public static MediaFile fromPath(String path, StorageAction storageAction) {
    MediaFile media = new MediaFile(storageAction, null, null);
    // A denied action gets no file, so file and fileName stay null.
    if (media.isAvailable()) {
      media.file = media.resolveFile(path);
      if (media.file != null) {
        media.fileName = media.file.getName();
      }
    }
    return media;
  }

  /**
   * Initializes a media file.
   *
   * @return ReturnMediaFile Default for general purpose operations
   */
  public static MediaFile create(StorageAction storageAction, MediaType mediaType, String saveFileName) {
    return new MediaFile(storageAction, mediaType, saveFileName);
  }

  //End of builder functionality

  /**
   * Creates a media file pointing at the ringtone folder.
   *
   * @return ReturnMediaFile Default for general purpose operations
   */
  public static MediaFile createRingtone() {
    MediaFile media = new MediaFile(StorageAction.RINGTONE, MediaType.RINGTONE, null);

    // RINGTONE is never denied in configure(), so no availability check is needed before
    // resolving.
    media.file = media.resolveFile(StoragePathResolver.getInstance().resolvePath(media.memoryType, media.mediaType));
    return media;
  }

  /**
   * Initializes a cache files
   *
   * @return ReturnMediaFile Default for general purpose operations
   */
  public static MediaFile createCache() {
    MediaFile mediaFile = new MediaFile(StorageAction.CACHE, null, null);
    return mediaFile;
  }

  /**
   * Initializes a share file
   *
   * @return ReturnMediaFile Default for general purpose operations
   */
  public static MediaFile createShare() {
    MediaFile mediaFile = new MediaFile(StorageAction.SHARE, null, null);
    return mediaFile;
  }

  public static MediaFile createDefaultWallpaper() {
    MediaFile mediaFile = new MediaFile(StorageAction.WALLPAPER_INTERNAL_STORAGE, null, null);
    mediaFile.file =
        mediaFile.resolveFile(StoragePathResolver.getInstance().resolvePath(MemoryType.INTERNAL_STORAGE,
            MediaType.WALLPAPER));
    return mediaFile;
  }

  /**
   * Create image.
   *
   * @return ReturnMediaFile Default for general purpose operations
   */
  public static MediaFile createImage(@NonNull final String imageName, @NonNull final String imageExtension) {
    return new MediaFile(StorageAction.CACHE, MediaType.IMAGE, ClauseBuilder.concat(imageName, ".", imageExtension));
  }

  /**
   * Creates an image file from the given title.
   *
   * @param title newWallpaperTitle
   *
   * @return SL2 media file
   */
  public static MediaFile createWallpaper(@NonNull final String title) {
    return new MediaFile(StorageAction.WALLPAPER_INTERNAL_STORAGE, MediaType.WALLPAPER, title);
  }

  /**
   * Creates a photo file with a generated name.
   *
   * @return SL2 media file
   */
  public static MediaFile createPhoto() {
    MediaFile mediaFile =
        new MediaFile(StorageAction.TAKE_PHOTO_VIDEO, MediaType.IMAGE, ImageUtils.createImageFileName());
    MediaFile.prepareFile(mediaFile);
    return mediaFile;
  }

  /**
   * Create video.
   *
   * @return ReturnMediaFile Default for general purpose operations
   */
  public static MediaFile createVideo() {
    MediaFile mediaFile =
        new MediaFile(StorageAction.TAKE_PHOTO_VIDEO, MediaType.VIDEO, MediaFileUtils.createVideoFileName());
    MediaFile.prepareFile(mediaFile);
    return mediaFile;
  }

  /**
   * Create audio.
   *
   * @return ReturnMediaFile Default for general purpose operations
   */
  public static MediaFile createAudio(@NonNull String audioName) {
    MediaFile mediaFile = new MediaFile(StorageAction.TAKE_PHOTO_VIDEO, MediaType.AUDIO, audioName);
    MediaFile.prepareFile(mediaFile);
    return mediaFile;
  }

  @Nullable public static MediaFile findRingtone(int accountType, long rawContactId, boolean isButtonBox) {

    // The name is account type, raw contact id and the BaseDao flag joined by underscores, e.g. 2
    // and 15 give "2_15_" plus the flag.
    String fileName = accountType + "_" + rawContactId + "_" + BaseDao.booleanToInt(isButtonBox);
    MediaFile mediaFile = new MediaFile(StorageAction.RINGTONE, MediaType.RINGTONE, fileName);
    File baseFolder = mediaFile.getCacheDirectoryFile();

    // getCacheDirectoryFile() creates a missing folder, so this fails only if that creation
    // failed. The result points at the ringtone file whether or not it exists yet.
    if (baseFolder != null && baseFolder.exists()) {
      mediaFile.file = mediaFile.resolveChildFile(baseFolder.getAbsolutePath(), mediaFile.fileName);
      return mediaFile;
    }

    return null;

  }

  /**
   * Based on the defined policies, sets up storage access and location.
   */
  public final void configure() {
    // Reset first so a rerun from setActionType can lift an earlier denial; errorMessage is not
    // cleared here.
    available = true;

    switch (actionType) {
      case DOWNLOAD:
        if (options.isSaveAllowed(SaveLocation.LOCAL, null)) {
          access = StorageAccess.STANDARD;
          memoryType = MemoryType.EXTERNAL_STORAGE;
        } else {
          // A denied action leaves access and memoryType at their previous values, null on a fresh
          // instance, so callers check isAvailable() before resolving paths.
          available = false;
          Resources resources = CTAppExtension.getAppContext().getResources();
          errorMessage = resources.getString(R.string.accessDeniedByAdmin);
        }
        break;
      case GALLERY:
        if (options.isAllowOpenIn()) {
          access = StorageAccess.STANDARD;
          memoryType = MemoryType.EXTERNAL_STORAGE;
        } else {
          available = false;
          Resources resources = CTAppExtension.getAppContext().getResources();
          errorMessage = resources.getString(R.string.accessDeniedByAdmin);
        }
        break;
      case PREVIEW:
        access = StorageAccess.SECURE;
        memoryType = MemoryType.INTERNAL_CACHE;
        break;
      case CACHE:
      case SHARE_TO_BB:
        access = StorageAccess.SECURE;
        memoryType = MemoryType.INTERNAL_CACHE;
        break;
      case SHARE:
        access = StorageAccess.STANDARD;
        memoryType = MemoryType.INTERNAL_CACHE;
        break;
      case TAKE_PHOTO_VIDEO:
        access = StorageAccess.STANDARD;
        memoryType = MemoryType.INTERNAL_CACHE;
        break;
      case WALLPAPER_INTERNAL_STORAGE:
        access = StorageAccess.STANDARD;
        memoryType = MemoryType.INTERNAL_STORAGE;
        break;
      case RINGTONE:
        access = StorageAccess.STANDARD;
        memoryType = MemoryType.EXTERNAL_STORAGE;
        break;
      case UPDATE_AVATAR:
        access = StorageAccess.STANDARD;
        memoryType = MemoryType.EXTERNAL_STORAGE;
        break;
      case UPDATE_AVATAR_CACHE:
        access = StorageAccess.STANDARD;
        memoryType = MemoryType.INTERNAL_CACHE;
        break;
    }

    StringBuilder sb = new StringBuilder();

    sb.append("Media Properties: ");
    sb.append("FileName = ").append(StringUtils.normalizeWithDefaults(fileName)).append("\n");
    sb.append(" Media Type = ").append(mediaType).append("\n");
    sb.append(" Storage Action Type = ").append(actionType).append("\n");
    sb.append(" Storage Access = ").append(access).append("\n");
    sb.append(" Memory Type = ").append(memoryType);

    // Logged once the switch has run, so a denied action shows its unset access and memory type.
    LogHelper.debugCategorized(TAG, null, sb.toString());
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public final File resolveFile(String fileString) {
    // Paths go through FileLocation for SECURE access and through a plain File otherwise.
    switch (access) {
      case SECURE:
        return new FileLocation(fileString).file;
      case STANDARD:
        return new File(fileString);
    }
    return null;
  }

  public final File resolveChildFile(String path, String fileName) {
    switch (access) {
      case SECURE:
        return new FileLocation(path, fileName).file;
      case STANDARD:
        return new File(path, fileName);
    }
    return null;
  }

  public String getFileName() {
    return fileName;
  }

  /**
   * @return file
   */
  @Nullable public File getFile() {
    return file;
  }

  @Nullable public Uri getUri() {
    // Returns a file URI only for an existing file.
    if (exists() && getFile() != null) {
      return Uri.fromFile(getFile().getAbsoluteFile());
    }
    return null;
  }

  public MediaType getMediaType() {
    return mediaType;
  }

  public MemoryType getMemoryType() {
    return memoryType;
  }

  public ValritorPolicy getOptions() {
    return options;
  }

  public StorageAccess getAccess() {
    return access;
  }

  public StorageAction getActionType() {
    return actionType;
  }

  public final String resolveBaseDir(MemoryType memoryType) {
    return StoragePathResolver.getInstance().resolvePath(memoryType, mediaType);
  }

  public void resetToShare() {
    file =
        resolveFile(StoragePathResolver.getInstance().resolvePath(memoryType, MediaType.SHARE));
  }

  public void resetToCache() {
    file = resolveFile(StoragePathResolver.getInstance().getRootDirectory(memoryType));
  }

  public boolean isAvailable() {
    return available;
  }

  public boolean isSecure() {
    return access.equals(StorageAccess.SECURE);
  }

  /**
   * Unlike getPath(), getName() and getExistingPath(), this does not require the file to exist.
   */
  @Nullable @Override public String getAbsolutePath() {
    return file != null ? file.getAbsolutePath() : null;
  }

  @Nullable @Override public String getExistingPath() {
    return exists() && file != null ? file.getAbsolutePath() : null;
  }

  @Nullable @Override public String getName() {
    return exists() && file != null ? file.getName() : null;
  }

  @Override public void reset() {
    setFileInStorageDir();
  }

  /**
   * Ends with file null if creation fails, so callers check exists() or getFile() afterwards.
   */
  @Override public void createUniqueFile() {
    File baseFolder = getCacheDirectoryFile();
    File fileTemp;
    boolean setupSuccessful = false;

    int index = 0;
    do {
      //Candidate name, indexed after the first attempt
      String candidateName = fileName;
      if (index != 0) {
        candidateName = FileUtils.appendIndexToName(candidateName, index);
      }
      fileTemp = resolveFile(baseFolder.getPath() + File.separator + candidateName);
      index++;
    } while (fileTemp.exists());

    try {
      // If another writer creates the chosen name after the exists() check, createNewFile returns
      // false and file becomes null.
      setupSuccessful = fileTemp.createNewFile();
    } catch (IOException e) {
      LogHelper.logErrorWithException(TAG, null, "Error creating Iterated File", e);
    }
    if (setupSuccessful) {
      // fileName changes only on success, to the indexed name actually created.
      fileName = fileTemp.getName();
      this.file = fileTemp;
    } else {
      this.file = null;
    }
  }

  @Nullable @Override public String getPath() {
    return exists() && file != null ? file.getPath() : null;
  }

  /**
   * Creates the file, optionally replacing an existing one.
   *
   * @param overwrite the overwrite
   */
  @Override public boolean createFile(boolean overwrite) {
    boolean isSetup = false;
    if (file == null) {
      return false;
    }
    if (file.exists()) {
      // Without overwrite, an existing file counts as success and is left as it is.
      if (!overwrite) {
        return true;
      } else {
        // The delete result is ignored; if it fails, createNewFile finds the file and returns
        // false.
        file.delete();
      }
    }
    try {
      isSetup = file.createNewFile();
    } catch (IOException e) {
      // creation failed
    }
    return isSetup;
  }

  public final void setFileInStorageDir() {
    // The path is built from the current fileName, so set the name before calling reset().
    File baseDir = getCacheDirectoryFile();
    switch (access) {
      case STANDARD:
        file = new File(baseDir.getPath() + File.separator + fileName);
        break;
      case SECURE:
        file = new FileLocation(baseDir.getPath() + File.separator + fileName).file;
        break;
    }
  }

  public final File getCacheDirectoryFile() {
    // Creates the folder on demand; the mkdirs result is ignored, so the returned folder may still
    // be missing.
    String baseDir = resolveBaseDir(memoryType);

    File dirFile = null;
    switch (access) {
      case STANDARD:
        dirFile = new File(baseDir);
        if (!dirFile.exists()) {
          dirFile.mkdirs();
        }
        break;
      case SECURE:
        dirFile = new FileLocation(baseDir).file;
        if (!dirFile.exists()) {
          dirFile.mkdirs();
        }
        break;
    }
    return dirFile;
  }

  /**
   * @return bitmap data from file
   */
  @Nullable @Override public Bitmap getBitmap() {
    return exists() ? FileUtils.readBitmap(file, access) : null;
  }

  /**
   * @return Scaled bitmap data from file
   */
  @Nullable @Override public Bitmap getScaledBitmap(int width, int height) {
    return exists() ? FileUtils.readSampledBitmap(file, access, width, height) : null;
  }

  /**
   * Sets the file name
   *
   * @param fileName media original filae name
   */
  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  /**
   * Writes the bitmap into a newly created file; an existing file is left untouched.
   */
  @Override public boolean writeBitmap(Bitmap bitmap) {
    try {
      // Only a file created by this call is written; an existing one is reported as success
      // without being written.
      if (file != null && !file.exists()) {
        if (file.createNewFile()) {
          return FileUtils.writeBitmap(bitmap, file, access);
        } else {
          return false;
        }
      } else {
        return file != null;
      }
    } catch (IOException e) {
      LogHelper.logErrorWithException(TAG, null, "Write File From Bitmap=", e);
    }
    return false;
  }

  /**
   * @param available the available to set
   */
  public void setAvailable(boolean available) {
    this.available = available;
  }

  /**
   * @return The length of the file in number of bytes. If the file doesn't exist, 0 will be returnd.
   */
  @Override public long getLength() {
    return exists() ? file.length() : 0L;
  }

  /**
   * Writes the given text to the file.
   */
  @Override public boolean writeText(String text) {
    if (file != null) {
      try {
        // If creation throws, the error is logged and the write is still attempted.
        if (!file.exists() && !file.createNewFile()) {
          return false;
        }
      } catch (IOException e) {
        LogHelper.logErrorWithException(TAG, null, "Error creating new file", e);
      }
      // A null text returns false, possibly after an empty file was already created.
      return !(text == null) && FileUtils.writeString(text, access, file);
    }
    return false;
  }

  /**
   * @param errorMessage the errorMessage to set
   */
  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  /**
   * @param fileName the file to set
   */
  public void setFile(File fileName) {
    file = fileName;
  }

  /**
   * @param mediaType the mediaType to set
   */
  public void setMediaType(MediaType mediaType) {
    this.mediaType = mediaType;
  }

  /**
   * @param memoryType the memoryType to set
   */
  public void setMemoryType(MemoryType memoryType) {
    this.memoryType = memoryType;
  }

  /**
   * @param options the options to set
   */
  public void setOptions(ValritorPolicy options) {
    this.options = options;
  }

  /**
   * @param access the access to set
   */
  public void setAccess(StorageAccess access) {
    this.access = access;
  }

  /**
   * @param actionType the actionType to set
   */
  public void setActionType(StorageAction actionType) {
    // Only this setter reruns configure(); the other setters change a single field and leave
    // access and memoryType as they are.
    this.actionType = actionType;
    configure();
  }

  /**
   * @return true if the reference still exists in the file system.
   */
  @Override public boolean exists() {
    // Every getter that needs the file on disk goes through this check, so a deleted file reads as
    // null, 0 or empty.
    return file != null && file.exists();
  }

  /**
   * Asks the media scanner to index the file.
   */
  @Override public void scanMedia(Context context) {
    if (context != null) {
      if (file != null && file.exists()) {
        MediaScannerConnection.scanFile(context, new String[] { file.getPath() }, null, null);
      }
    }
  }

  /**
   * Returns - in bytes - the folder size
   *
   * @return - in bytes - the folder size
   */
  @Override public long getFolderSize() {
    // A missing folder reports 0, but an existing regular file throws.
    if (exists()) {
      if (!file.isDirectory()) {
        throw new IllegalStateException(FilePathJoiner.join(new StringBuilder("Instance of "), TAG,
            " should be created with constructor or static method for Directories for using this method!"));
      }
      return FeatureGate.getFolderSize(file);
    } else {
      return 0L;
    }
  }

  /**
   * Deletes the file that the media represents.
   */
  @Override public boolean delete() {
    if (exists() && file != null && file.delete()) {
      return true;
    }
    return false;
  }

  /**
   * Empty guaranteed cache directory
   */
  public boolean clearCache() {
    // Repoints this instance at the cache folder, replacing any file it held. The names from
    // CachePaths are passed as exclusions.
    file = resolveFile(StoragePathResolver.getInstance().getRootDirectory(memoryType));
    return deleteFilesIn(CachePaths.getCacheFolderNames());
  }

  /**
   * Empty the share folder.
   */
  public boolean clearShareFolder() {
    file =
        resolveFile(StoragePathResolver.getInstance().resolvePath(memoryType, MediaType.SHARE));
    // Repoints this instance at the share folder and passes no exclusion list.
    return deleteFilesIn(null);
  }

  @Override public boolean copyFileToStorage(File OriginalFile, StorageAccess access) {
    // A null or missing source counts as success, since there is nothing to copy.
    if (OriginalFile == null || !OriginalFile.exists()) {
      return true;
    }

    InputStream is = null;
    ByteArrayOutputStream ous = null;
    boolean result = false;

    try {
      // Reads in 4096-byte chunks and buffers the whole file in memory before writing.
      byte[] buffer = new byte[1024 * 4];
      int n;
      ous = new ByteArrayOutputStream();

      // The access parameter chooses how the source is read. The write in writeOutputStream uses
      // this instance's own access field.
      if (access.equals(StorageAccess.SECURE)) {
        FileReaderHandle fileReader = new FileReaderHandle(OriginalFile);
        is = fileReader.stream;
      } else {
        is = new FileInputStream(OriginalFile);
      }

      while ((n = is.read(buffer)) != -1) {
        ous.write(buffer, 0, n);
      }
      result = writeOutputStream(ous);
    } catch (IOException e) {
      LogHelper.logErrorWithException(TAG, null, "writeFileToStorage", e);
    } finally {
      // Each stream is closed separately, so a failure closing one does not skip the other.
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          ErrorLogger.logException(e, new StringBuilder("writeFileToStorage() ios.close() exception: "), TAG,
              LogCategory.General);
        }
      }
      if (ous != null) {
        try {
          ous.close();
        } catch (IOException e) {
          ErrorLogger.logException(e, new StringBuilder("writeFileToStorage() ous.close() exception: "), TAG,
              LogCategory.General);
        }
      }
    }
    return result;
  }

  /**
   * Delete all the files in a directory.
   */
  @Override public boolean deleteFilesIn(@Nullable List<String> exclusion) {
    if (exists()) {
      // Calling this on a regular file is a usage error and throws; a missing folder returns
      // false.
      if (!file.isDirectory()) {
        throw new IllegalStateException(FilePathJoiner.join(new StringBuilder("Instance of "), TAG,
            " should be created with constructor or static method for Directories for using this method!"));
      }
      return FeatureGate.deleteFiles(file, exclusion);
    } else {
      return false;
    }
  }

  /**
   * @return list of the files if it is a directory
   */
  @NonNull @Override public ArrayList<MediaFileOps> listFiles() {
    // A missing folder yields an empty list, while an existing regular file throws.
    if (!exists()) {
      return new ArrayList<>();
    }
    if (!file.isDirectory()) {
      throw new IllegalStateException(FilePathJoiner.join(new StringBuilder("Instance of "), TAG,
          " should be created with constructor or static method for Directories for using this method!"));
    }
    return FeatureGate.listFiles(file, actionType);
  }

  @Override public boolean writeOutputStream(ByteArrayOutputStream ous) {
    if (file != null) {
      try {
        if (!file.exists() && !file.createNewFile()) {
          return false;
        }
      } catch (IOException e) {
        LogHelper.logErrorWithException(TAG, null, "Error creating new file", e);
      }
      // A null stream returns false, possibly after an empty file was already created.
      return !(ous == null) && FileUtils.writeByteArrayStream(ous, access, file);
    }
    return false;
  }

  /**
   * @param bytes The array of bytes to be written to the file
   */
  @Override public boolean writeBytes(@NonNull byte[] bytes) {
    if (file != null) {
      try {
        if (!file.exists() && !file.createNewFile()) {
          return false;
        }
      } catch (IOException e) {
        LogHelper.logErrorWithException(TAG, null, "Error creating new file", e);
      }
      // Unlike writeText and writeStream, there is no null check on bytes; the array is passed on
      // as given.
      return FileUtils.writeBytes(bytes, access, file);
    }
    return false;
  }

  /**
   * Returns the creation time
   *
   * @return creation date
   */
  @Override public long getCreationDate() {
    try {
      // Reports the last-modified time. It is -1 when no file is set and 0 from File.lastModified
      // when the file does not exist.
      long time = -1;
      if (file != null) {
        time = file.lastModified();
      }
      return time;
    } catch (Exception e) {
      ExceptionLogger.logException(e, new StringBuilder("Error getting creation date = "), TAG, null);
      return -1;
    }
  }

  /**
   * Returns the Last modified time in milliseconds.
   *
   * @return long Last modified time in milliseconds.
   */
  @Override public long getLastModified() {
    long lastModifiedTime = 0L;
    // Unlike getCreationDate(), a missing or unset file gives 0.
    if (file != null && file.exists()) {
      lastModifiedTime = file.lastModified();
    }
    return lastModifiedTime;
  }

  @Override public boolean writeStream(InputStream stream) {

    if (file != null) {
      try {
        if (!file.exists() && !file.createNewFile()) {
          return false;
        }
      } catch (IOException e) {
        LogHelper.logErrorWithException(TAG, null, "Error creating new file", e);
      }
      // A null stream returns false, possibly after an empty file was already created.
      return stream != null && FileUtils.writeInputStream(stream, access, file);
    }
    return false;
  }

  /**
   * Storage actions helps in providing a mapping for the area which implements it and also
   * determines the memory and storage access configurations. This mapping is crucial if one has to
   * determine current possibility of a location.
   */
  public enum StorageAction {
    DOWNLOAD, GALLERY, PREVIEW, CACHE, SHARE, SHARE_TO_BB, TAKE_PHOTO_VIDEO, UPDATE_AVATAR,
    UPDATE_AVATAR_CACHE, WALLPAPER_INTERNAL_STORAGE, RINGTONE;
    /**
     * Lists the same constants as values() in declaration order, as a new array on each call, so
     * add any new constant to both places.
     */
    public static StorageAction[] allValues() {
      return new StorageAction[] {
          DOWNLOAD, GALLERY, PREVIEW, CACHE, SHARE, SHARE_TO_BB, TAKE_PHOTO_VIDEO, UPDATE_AVATAR,
          UPDATE_AVATAR_CACHE, WALLPAPER_INTERNAL_STORAGE, RINGTONE
      };
    }
  }

  /**
   * Media types represents situation specific classifications of files.
   */
  public enum MediaType {
    IMAGE, VIDEO, AUDIO, DOCUMENT, SHARE, WALLPAPER, RINGTONE;
    public static MediaType[] allValues() {
      return new MediaType[] { IMAGE, VIDEO, AUDIO, DOCUMENT, SHARE, WALLPAPER, RINGTONE };
    }
  }

  public enum StorageAccess {
    SECURE, STANDARD;
    public static StorageAccess[] allValues() {
      return new StorageAccess[] { SECURE, STANDARD };
    }
  }

  public enum MemoryType {
    INTERNAL_CACHE, EXTERNAL_STORAGE, INTERNAL_STORAGE;
    public static MemoryType[] allValues() {
      return new MemoryType[] { INTERNAL_CACHE, EXTERNAL_STORAGE, INTERNAL_STORAGE };
    }
  }
}
