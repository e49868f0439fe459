package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.bitmap.CachePaths;
import app.bitmap.MediaFile;
import app.data.DatabaseUtils2;
import app.file.FileLocation;
import app.file.FileReaderHandle;
import app.file.FileWriterHandle;
import app.log.LogHelper;
import app.logging.ErrorLogger;
import app.model3.LogCategory;

import buffers.ByteArrayBuffer;

import com.dravenex.sl2_valritor.R;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import exif.ExifReader;

import paths.FilePathJoiner;

import util.SqlFormat;

import text.StringBuilderHelper;

import voice.ExceptionLogger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Locale;
import java.util.NoSuchElementException;

/**
 *
 * Static utility helpers for decoding, scaling, and manipulating images in the
 * app. Contains routines for resizing bitmaps to fit view bounds, generating
 * thumbnails, converting Media URIs into real file paths, and saving streams
 * to uniquely named files.
 *
 */

public class ImageUtils {
    public static final String TAG = "n";
    /**
     * Escaped because String.split takes a regex, and a bare "." would match every character.
     */
    public static final String DOT_REGEX = "\\.";

    public static MediaFile createTempAvatarFile(MediaFile srcMediaFile, MediaFile.StorageAction storageAction) {

        String fullPath = srcMediaFile.getFileName();
        MediaFile.MediaType mediaType = MediaFile.MediaType.IMAGE;
        // The source file name is kept after the prefix, including its extension, so the GIF check
        // below still applies.
        String outputFileName = SqlFormat.concat("tmp_avatar_", fullPath);
        MediaFile outputMediaFile = new MediaFile(storageAction, mediaType, outputFileName);
        outputMediaFile.setFileInStorageDir();
        // A leftover temp file is removed first. If decoding or writing then fails, the returned
        // file does not exist.
        if(outputMediaFile.exists())
            outputMediaFile.delete();
        if(fullPath.contains(".")) {
            String ext = fullPath.substring(fullPath.lastIndexOf(".") + 1);
            // GIFs are copied unchanged. Re-encoding through a Bitmap would keep only one frame.
            if (!TextUtils.isEmpty(ext) && ext.toLowerCase(Locale.US).equals("gif")) {
                outputMediaFile.copyFileToStorage(srcMediaFile.getFile(), srcMediaFile.getAccess());
                return outputMediaFile;
            }
        }
        try {
            // Scaling is bounded to 800x800 before the bitmap is written.
            Bitmap outBitmap = srcMediaFile.getScaledBitmap(800, 800);
            if(outBitmap != null) {
                outputMediaFile.writeBitmap(outBitmap);
            }
        } catch (OutOfMemoryError e) {
            LogHelper.logErrorWithThrowable(TAG, null, "rotateImage: OOM", e);
        }catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "rotateImage: ", e);
        }
        return outputMediaFile;
    }

    @Nullable
    public static Bitmap decodeCenterCroppedBitmap(MediaFile srcMediaFile, int reqWidth, int reqHeight) {
        try {
            Bitmap outputBitmap = srcMediaFile.getScaledBitmap(reqWidth, reqHeight);
            if(outputBitmap != null)
                outputBitmap = cropToSquare(outputBitmap);
            else {
                LogHelper.warnCategorized(TAG, null, "rotateImageWithCenterCrop : Decoded bitmap from file is null. File may be damaged.");
                return null;
            }
            return outputBitmap;
        } catch (OutOfMemoryError e) {
            LogHelper.logErrorWithThrowable(TAG, null, "rotateImageWithCenterCrop: OOM", e);
        }catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "rotateImageWithCenterCrop: ", e);
        }
        return null;
    }

    /**
     * Apply exif rotation to a bitmap.
     *
     * @param bitmap the bitmap to rotate if necessary
     * @param orientation the exif orientation value
     *
     * @return the correctly rotated bitmap
     */
    public static Bitmap applyExifRotation(Bitmap bitmap, int orientation) {
        // Orientations not listed, including 1, 2 and unknown values, return the input bitmap
        // untouched. When a rotation is applied, the input is recycled.
        Bitmap rotatedBitmap = null;
        switch (orientation) {
            case 3:
                rotatedBitmap = rotateBitmap(bitmap, 180f);
                break;
            case 4:
                rotatedBitmap = rotateBitmap(bitmap, 180f);
                break;
            case 5:
                rotatedBitmap = rotateBitmap(bitmap, 270f);
                break;
            case 6:
                rotatedBitmap = rotateBitmap(bitmap, 90f);
                break;
            case 7:
                rotatedBitmap = rotateBitmap(bitmap, 90f);
                break;
            case 8:
                rotatedBitmap = rotateBitmap(bitmap, 270f);
                break;
        }
        return rotatedBitmap != null ? rotatedBitmap : bitmap;
    }

    /**
     * Create a bitmap by rotating an input bitmap.
     *
     * @param bitmap the input bitmap
     * @param angle the rotation angle in degrees
     *
     * @return a new rotated bitmap
     */
    @NonNull
    public static Bitmap rotateBitmap(@NonNull Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // createBitmap can hand back the same instance (for example at angle 0 on an immutable
        // source). The input is recycled only when a new bitmap was made, so callers must not use
        // the input afterwards.
        if (!rotatedBitmap.equals(bitmap)) {
            bitmap.recycle();
        }

        return rotatedBitmap;
    }

    @Deprecated
    @Nullable
    public static Bitmap decodeRotatedFile(String path, int reqWidth, int reqHeight) {
        Bitmap outputBitmap = null;

        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(path, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            Bitmap mImage = BitmapFactory.decodeFile(path, options);

            if(mImage != null) {
                // The crop happens before rotation. The bitmap is then square, so rotating keeps
                // its size.
                mImage = cropToSquare(mImage);
                outputBitmap = mImage;
            } else {
                LogHelper.warnCategorized(TAG, null, "Decoded bitmap from file is null. File may be damaged.");
                return null;
            }

            ExifReader exif = null;
            exif = new ExifReader(path);

            // Without an orientation tag this reads 0, and the cropped bitmap is returned
            // unrotated.
            int orientation = exif.getAttributeInt("Orientation", 0);

            // exif orientation: 6 = rotated 90, 3 = rotated 180, 8 = rotated 270
            switch (orientation) {
                case 6:
                    outputBitmap = rotateBitmap(mImage, 90);
                    break;
                case 3:
                    outputBitmap = rotateBitmap(mImage, 180);
                    break;
                case 8:
                    outputBitmap = rotateBitmap(mImage, 270);
                    break;
            }
        }catch (IOException e) {
            LogHelper.logErrorWithException(TAG, null, "IO Exception in rotating image", e);
        }

        return outputBitmap;
    }

    /**
     * Create a centered crop of a bitmap.
     *
     * @param file the bitmap to be cropped
     * @param w the width of the crop
     * @param h the height of the crop
     *
     * @return the cropped bitmap
     */
    @NonNull
    public static Bitmap centerCrop(@NonNull Bitmap file, int w, int h) {

        // scale the image so that the shorter side matches our
        // target size
        int fWidth = file.getWidth();
        int fHeight = file.getHeight();
        float widthRatio = w / (float) fWidth;
        float heightRatio = h / (float) fHeight;

        float newWidth;
        float newHeight;

        int cropStartX = 0;
        int cropStartY = 0;

        // The larger ratio is applied so that both scaled sides cover the target, and the overflow
        // is split evenly. For example, 400x200 to 100x100 gives ratios 0.25 and 0.5, scales to
        // 200x100 and crops from x = 50. The input bitmap is not recycled.
        if (widthRatio > heightRatio) {
            newWidth = w;
            newHeight = fHeight * widthRatio;
            cropStartY = (int) ((newHeight - h) / 2);
        } else {
            newHeight = h;
            newWidth = fWidth * heightRatio;
            cropStartX = (int) ((newWidth - w) / 2);
        }

        // create a scaled bitmap using the above specs;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(file, (int) newWidth, (int) newHeight, true);
        // crop out the correct size of bitmap.
        return Bitmap.createBitmap(scaledBitmap, cropStartX, cropStartY, w, h);
    }
    /**
     *
     * Scales an ImageView on the fly to display the thumbnail of the screenshot.
     *
     * @param imgView View that will be scaled
     * @param logTag Tag for logging messages on separate tags
     */
    public static void scaleViewToThumbnail(ImageView imgView, String logTag) {

        // Get current size of view and bitmap
        Bitmap tmp_bitmap = null;
        int originalWidth;
        int originalHeight;
        try {
            // A drawable that is not a BitmapDrawable leaves the bitmap null. The width lookup
            // below then turns that into a NoSuchElementException, the same as a missing drawable.
            tmp_bitmap = ((BitmapDrawable) imgView.getDrawable()).getBitmap();
        }
        catch (NullPointerException e) {
            throw new NoSuchElementException("No drawable on given view");
        }
        catch (ClassCastException e) {
            // drawable is not a BitmapDrawable; the bitmap stays null
        }

        try {
            originalWidth = tmp_bitmap.getWidth();
        }
        catch (NullPointerException e) {
            throw new NoSuchElementException("Can't find bitmap on given view/drawable");
        }
        originalHeight = tmp_bitmap.getHeight();
        // The box is 250 dp square. Example: a 1000x500 bitmap at density 2 gets a bounding of
        // 500, an xScale of 0.5 and a yScale of 1.0. It is scaled by 0.5 to 250x250... no: to
        // 500x250.
        int boundingInDP = 250;
        int bounding = dpToPx(imgView.getContext(), boundingInDP);
        LogHelper.debugCategorized(logTag, null,"original width = " + Integer.toString(originalWidth));
        LogHelper.debugCategorized(logTag, null,"original height = " + Integer.toString(originalHeight));
        LogHelper.debugCategorized(logTag, null,"bounding = " + Integer.toString(bounding));

        // Determine how much to scale: the dimension requiring less scaling is
        // closer to the its side. This way the image always stays inside your
        // bounding box AND either x/y axis touches it.
        float xScale = ((float) bounding) / originalWidth;
        float yScale = ((float) bounding) / originalHeight;
        float scale = (xScale <= yScale) ? xScale : yScale;
        LogHelper.debugCategorized(logTag, null,"xScale = " + Float.toString(xScale));
        LogHelper.debugCategorized(logTag, null,"yScale = " + Float.toString(yScale));
        LogHelper.debugCategorized(logTag, null,"scale = " + Float.toString(scale));

        // Create a matrix for the scaling and add the scaling data
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // Create a new bitmap and convert it to a format understood by the ImageView
        Bitmap scaledBitmap = Bitmap.createBitmap(tmp_bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
        int width = scaledBitmap.getWidth();
        int height = scaledBitmap.getHeight();
        BitmapDrawable result = new BitmapDrawable(scaledBitmap);
        LogHelper.debugCategorized(logTag, null,"scaled width = " + Integer.toString(width));
        LogHelper.debugCategorized(logTag, null,"scaled height = " + Integer.toString(height));

        // Apply the scaled bitmap
        imgView.setImageDrawable(result);

        // Now change ImageView's dimensions to match the scaled image
        try {
            // A failure here (for example, null layout params) is logged rather than thrown, and
            // the view keeps its old size.
            ViewGroup.LayoutParams params = imgView.getLayoutParams();
            params.width = width;
            params.height = height;
            imgView.setLayoutParams(params);
        }
        catch (Exception e) {
            app.audio.ExceptionLogger.log(e,new StringBuilder().append("Can't scale ImageView fro placing thumbnail of screenshot"),logTag,null);
        }

        LogHelper.debugCategorized(logTag, null,"done");
    }

    /**
     * Calculate the inSampleSize value of the bitmap options for decoding images.
     *
     * @param options the options object for the bitmap
     * @param reqWidth the width of the resulting bitmap
     * @param reqHeight the height of the resulting bitmap
     *
     * @return sample size value supported by the BitmapFactory.Options class
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int outHeight = options.outHeight;
        final int outWidth = options.outWidth;
        int inSampleSize = 1;

        if (outHeight > reqHeight || outWidth > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) outHeight / (float) reqHeight);
            final int widthRatio = Math.round((float) outWidth / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Crop an input bitmap to a square image size.
     *
     * @param srcBmp the source bitmap
     *
     * @return the cropped square bitmap
     */
    public static Bitmap cropToSquare(Bitmap srcBmp)
    {
        Bitmap dstBmp;
        if (srcBmp.getWidth() >= srcBmp.getHeight()){
            // Takes the centered square whose side is the shorter dimension. For example, 300x200
            // starts at x = 150 - 100 = 50 and gives 200x200.
            dstBmp = Bitmap.createBitmap(
                    srcBmp,
                    srcBmp.getWidth() / 2 - srcBmp.getHeight() / 2,0,
                    srcBmp.getHeight(),
                    srcBmp.getHeight()
            );
        }else{
            dstBmp = Bitmap.createBitmap(
                    srcBmp,
                    0,
                    srcBmp.getHeight() / 2 - srcBmp.getWidth() / 2,
                    srcBmp.getWidth(),
                    srcBmp.getWidth()
            );
        }

        // Same recycle rule as rotateBitmap: after this call the source is unusable unless it was
        // returned unchanged.
        if (!srcBmp.equals(dstBmp)) {
            srcBmp.recycle();
        }

        return dstBmp;
    }

    /**
     * Decode and sample down a bitmap from a byte array.
     *
     * @param arr the byte array to use
     * @param reqWidth the width of the resulting bitmap
     * @param reqHeight the height of the resulting bitmap
     *
     * @return a sampled down bitmap
     */
    public static Bitmap decodeSampledByteArray(byte[] arr, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass only measures. The second pass decodes, and returns null if the bytes
        // are not an image.
        BitmapFactory.decodeByteArray(arr, 0, arr.length, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(arr, 0, arr.length, options);
    }

    /**
     * Get the pixel value (px) from a size in dp.
     *
     * @param context the activity context
     * @param dp the size in dp
     *
     * @return the value in px
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Example: 250 dp at density 2.625 gives 656.25, which rounds to 656.
        return Math.round(dp * (displayMetrics.density));
    }

    /**
     * Get a byte array from a bitmap.
     *
     * @param b the input bitmap
     *
     * @return the PNG byte array or null
     */
    @Nullable
    public static byte[] bitmapToPngBytes(@NonNull Bitmap b) {
        try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            // PNG is lossless, so the quality argument is ignored.
            b.compress(Bitmap.CompressFormat.PNG, 100, output);

            return output.toByteArray();

        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder().append("Error getting ByteArray from Bitmap = "),TAG,null);
        }

        return null;
    }

    public static byte[] drawableToJpegBytes(Context context, @DrawableRes int int_drawable_resource_id) {
        // The resource must be a BitmapDrawable, otherwise this cast throws.
        BitmapDrawable drawable = (BitmapDrawable) context.getDrawable( int_drawable_resource_id );
        Bitmap bmp = drawable.getBitmap();
        ByteArrayBuffer stream = new ByteArrayBuffer();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toBytes();
    }

    /**
     * Copy input stream to a byte array.
     *
     * @param is the input stream
     *
     * @return the byte array with a copy of the input stream
     */
    public static byte[] readStreamToBytes(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // Reads to end of stream. Closing the stream is left to the caller.
        while ((n = is.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Creates a new bitmap from an input bitmap that will be circular.
     *
     * @param bmp the input bitmap
     *
     * @return the circular bitmap
     */
    public static Bitmap toCircleBitmap(Bitmap bmp) {

        Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rectBmp = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        paint.setAntiAlias(true);
        // The output is cleared to fully transparent. The SRC_IN mode then keeps bitmap pixels
        // only where the circle was drawn.
        canvas.drawARGB(0, 0, 0, 0);
        // The radius is half the width. For non-square input the circle is sized by width and
        // centered at the middle of both axes.
        canvas.drawCircle(bmp.getWidth() / 2, bmp.getHeight() / 2, bmp.getWidth() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, rectBmp, rectBmp, paint);

        return output;
    }

    /***
     * Returns the file in the Disk cache directory with Custom Name and makes a temporary file on the Disk cache.
     * NOTE that caller of this method is responsible to delete the returned temporary File.
     *
     * @param context -current application's context ~ obtained from activity
     * @param filename -Name of the file
     * @return File object of the cached file
     */
    public static File createCacheTempFile(Context context, String filename) {

        //Get cache directory of the external storage of device
        String cachePath;
        // Internal cache is used when external storage is not mounted and is removable. Otherwise
        // external cache is used, falling back to internal cache when that is unavailable.
        if(!"mounted".equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()){
            File dir = context.getCacheDir();
            cachePath = dir.getPath();
        } else {
            File dir = context.getExternalCacheDir();
            cachePath = (dir!=null) ? dir.getPath() : context.getCacheDir().getPath();
        }

        File cacheTempFile = new FileLocation(FilePathJoiner.join(StringBuilderHelper.create(cachePath) , File.separator , filename)).file;

        try {
            // An existing file is replaced with an empty one. A file that does not exist yet is
            // not created, so the caller receives just a path.
            if(cacheTempFile.exists()) {
                cacheTempFile.delete();
                cacheTempFile.createNewFile();
            }
        }
        catch (IOException e) {
            //Logging the error
            LogHelper.logErrorWithException(TAG, null, "get Disk cached temporary file ", e);
        }
        return cacheTempFile;
    }

    public static String getDirectoryPath(){
        return CachePaths.shareCacheDir;
    }

    public static File getPicturesDirectory(){
        return Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
    }

    public static String createImageFileName() {
        // The timestamp has one-second resolution, so two calls within the same second give the
        // same name.
        String timeStamp = DatabaseUtils2.createUsDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";
        return imageFileName;
    }

    public static File createImageFile() {
        File storageDir = getPicturesDirectory();
        return new File(storageDir, createImageFileName());
    }

    public static String createVideoFileName() {
        String timeStamp = DatabaseUtils2.createUsDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return "MOV_" + timeStamp + ".mp4";
    }

    public static String createTimestampedFileName(@Nullable String prefix, @NonNull String extension) {
        String timeStamp = DatabaseUtils2.createUsDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Example: prefix "scan" with extension "png" yields "scan_yyyyMMdd_HHmmss.png". A null
        // prefix drops the prefix and its underscore.
        String filenamePrefix = prefix!=null ? prefix + "_" : "";

        return filenamePrefix + timeStamp + "." + extension;
    }

    @Nullable
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        String realPath = null;
        Cursor cursor = null;
        int column_index;
        try {
            // A null cursor falls back to the URI's own path. An empty cursor or a missing DATA
            // column ends in the catch and yields null.
            cursor =  MAMContentResolverManagement.query( context.getContentResolver(), contentUri, null, null, null, null);
            if(cursor == null)
                return contentUri.getPath();
            cursor.moveToFirst();
            column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            realPath = cursor.getString(column_index);
            return realPath;
        } catch (Exception e) {
            LogHelper.warnCategorized(TAG, null, "Error getting real path from URI:"+e.getMessage());
            return null;
        } finally {
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * Reads the orientation straight from a JPEG stream and consumes bytes as it goes, so the
     * stream cannot be re-read from the start afterwards. Returns -2 when the first four bytes are
     * not the JPEG start marker followed by an APP1 marker, -1 for any other parse failure, and
     * otherwise the orientation value (at most 8).
     */
    public static int readExifOrientation(InputStream is) throws IOException {
        int[] buffer = new int[100];
        int b;
        for (int i = 0; i < 4; i++) {
            b = is.read();
            buffer[i] = b;
        }
        if (!((buffer[0] == 0xff) && (buffer[1] == 0xd8) && (buffer[2] == 0xff) && (buffer[3] == 0xe1))) {
            return -2;
        }
        // The segment length counts its own two bytes plus the six-byte "Exif\0\0" header, so
        // subtracting 8 leaves the TIFF data size. For example, a length field of 100 leaves 92
        // bytes.
        int length = readUnsignedShort(is) - 8;
        if (length < 0)
            return -1;
        for (int i = 0; i < 6; i++) {
            buffer[i] = is.read();
        }
        if (!((buffer[0] == 'E') && (buffer[1] == 'x') && (buffer[2] == 'i') && (buffer[3] == 'f')
                && (buffer[4] == 0) && (buffer[5] == 0))) {
            return -1;
        }
        // Only the first 100 bytes of TIFF data are scanned. An orientation entry placed beyond
        // that is not found, and the method returns -1.
        if (length > buffer.length) {
            length = buffer.length;
        }
        for(int i = 0; i < length; i++) {
            b = is.read();
            buffer[i] = b;
        }
        if (length < 12)
            return -1;

        boolean big_endian;
        // "II" marks little-endian TIFF data and "MM" marks big-endian. The 42 that follows is the
        // TIFF magic number, stored in the matching byte order.
        if (buffer[0] == 'I' && buffer[1] == 'I') {
            big_endian = false;
        } else if (buffer[0] == 'M' && buffer[1] == 'M') {
            big_endian = true;
        } else {
            return -1;
        }

        if (big_endian) {
            if ((buffer[2] != 0) || (buffer[3] != 42))
                return -1;
        } else {
            if ((buffer[3] != 0) || (buffer[2] != 42))
                return -1;
        }

        int offset;

        // The IFD0 offset is four bytes, but only offsets below 65536 are accepted: the two high
        // bytes must be zero. The offset counts from buffer[0], the start of the TIFF header.
        if (big_endian) {
            if ((buffer[4] != 0) || (buffer[5] != 0))
                return -1;
            offset = (buffer[6] << 8) + buffer[7];
        } else {
            if ((buffer[7] != 0) || (buffer[6] != 0))
                return -1;
            offset = (buffer[5] << 8) + buffer[4];
        }

        // This keeps the two-byte entry count inside the bytes already read.
        if (offset > length - 2)
            return -1;

        int numDirectoryEntries;
        if (big_endian) {
            numDirectoryEntries = (buffer[offset] << 8) + buffer[offset + 1];
        } else {
            numDirectoryEntries = (buffer[offset + 1] << 8) + buffer[offset];
        }

        if (numDirectoryEntries == 0)
            return -1;

        // Each directory entry is 12 bytes: tag (2), type (2), count (4), value (4). The bound
        // keeps a whole entry inside the buffer, and the loop also stops once the entry count runs
        // out.
        for (int i = offset + 2; i <= length - 12; i += 12) {
            int tag = big_endian ? ( (buffer[i] << 8) + buffer[i + 1]) : ( (buffer[i + 1] << 8) + buffer[i]);
            // 0x0112 is the orientation tag. Its SHORT value sits in the first two bytes of the
            // value field, and the other of those two bytes must be zero.
            if (tag == 0x0112) {
                if (big_endian) {
                    if ((buffer[i + 8] != 0))
                        return -1;
                    b = buffer[i + 9];
                } else {
                    if ((buffer[i + 9] != 0))
                        return -1;
                    b = buffer[i + 8];
                }
                if (b <= 8)
                    return b;
                return -1;
            }
            numDirectoryEntries--;
            if (numDirectoryEntries == 0)
                return -1;
        }
        return -1;
    }

    /**
     * Big-endian. If either read hits end of stream the result is negative, which
     * readExifOrientation reports as -1.
     */
    public static int readUnsignedShort(InputStream is) throws IOException {
        int b1 = (is.read() << 8);
        int b2 = (is.read());
        return b1 | b2;
    }

    public static int readByte(InputStream is) throws IOException {
        return is.read();
    }

    public static long estimateBitmapBytes(int width, int height) {
        // Assumes 16 bits per pixel and keeps 20% of that. Example: 1000x1000 gives 2,000,000
        // bytes, of which 400,000 are returned.
        float maxRGBALength = (((float) width * height * 16f) / 8);
        double challenger = 0.2;
        // 20% of the estimated size
        return (long)(maxRGBALength * challenger);
    }

    public static String saveStreamToUniqueFile(ByteArrayOutputStream bos, String filename) {
        String safeOutputFile = "";
        int increamentalNumberToAvoidOverwriting = 0;
        try {

            File outputDir = new FileLocation(CachePaths.shareCacheDir).file;
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            File outputFile;
            // Probes names until one is free. "photo.jpg" becomes "photo(1).jpg", then
            // "photo(2).jpg". "a.b.c" becomes "a.b(1).c", and a name without a dot gets "(1)"
            // appended.
            do {
                String name;
                if(increamentalNumberToAvoidOverwriting != 0) {
                    // split drops trailing empty strings, so "file." is one part and becomes
                    // "file.(1)". A leading dot, as in ".x", yields "(1).x".
                    String ext[] = filename.split(DOT_REGEX);
                    int count = ext.length;
                    if (count > 1) {
                        ext[count-2] += "(" + increamentalNumberToAvoidOverwriting + ")";
                        name = "";
                        for (int i = 0 ; i < count; i++) {
                            name += ext[i];
                            if (i < count - 1) {
                                name += ".";
                            }
                        }
                    } else {
                        name = filename+ "(" + increamentalNumberToAvoidOverwriting + ")";
                    }
                } else {
                    name = filename;
                }
                outputFile = new FileLocation(outputDir, name).file;
                increamentalNumberToAvoidOverwriting++;
            } while (outputFile.exists());

            outputFile.createNewFile();
            safeOutputFile = outputFile.getAbsolutePath();
            OutputStream outputStream = new FileWriterHandle(safeOutputFile).stream;
            bos.writeTo(outputStream);
            outputStream.flush();
            outputStream.close();

        } catch (FileNotFoundException e1) {

            LogHelper.errorCategorized(TAG, LogCategory.Message, "File Not Found Exception in getSecureFileFromOutputStream");

        } catch (IOException e1) {

            LogHelper.errorCategorized(TAG, LogCategory.Message, "IO Exception in getSecureFileFromOutputStream");
        }
        // The result is the absolute path of the written file, or "" when an IOException occurred.
        return safeOutputFile;
    }

    public static boolean isGifPath(String path) {

        if (!TextUtils.isEmpty(path)) {
            String[] contentTypeSplit = path.split("/");
            // Only the text after the last "/" is compared, so this matches MIME types such as
            // "image/gif", not file names like "a.gif". Null or empty input returns false.
            String imageType = contentTypeSplit.length > 0 ? contentTypeSplit[contentTypeSplit.length - 1] : "";
            if (imageType.toLowerCase(Locale.US).equals("gif")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPdfPath(String path) {
        // image/jpeg has the type divided with /
        String[] contentTypeSplit = path.split("/");
        // There is no empty check here, unlike isGifPath, so a null path throws.
        String imageType = contentTypeSplit.length > 0 ? contentTypeSplit[contentTypeSplit.length - 1] : "";

        return imageType.toLowerCase(Locale.US).equals("pdf");
    }

    public static File launchCameraForImage(Activity activity, int requestCode) {
        // Create an begin the intent to capture an image
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File image = null;


        // File Name of the Image
        image = createImageFile();
        // The camera app writes the picture to this file through a FileProvider content URI (a
        // file:// URI throws FileUriExposedException on Android 7+). The file is returned so the
        // caller can read it once the result arrives.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getString(R.string.fileProviderAuthorities), image));
        activity.startActivityForResult(takePictureIntent, requestCode);

        return image;
    }

    @Nullable
    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        return decodeBitmapFromPath(path, false, reqWidth, reqHeight);
    }

    @Nullable
    public static Bitmap decodeBitmapFromPath(String pathToDecode, boolean encrypt, int reqWidth, int reqHeight) {

        File file;
        if (encrypt) {
            file = new FileLocation(pathToDecode).file;
        } else {
            file = new File(pathToDecode);
        }

        // A missing file yields null without opening any stream.
        if (!file.exists()) {
            return null;
        }

        InputStream inputStream = null;
        InputStream inputStreamForOptions = null;
        Bitmap bitmap = null;
        try {

            // The bounds pass consumes the first stream, so a second one is opened for the real
            // decode. Encrypted files go through FileLocation and FileReaderHandle instead of
            // plain file access.
            inputStreamForOptions = new BufferedInputStream(encrypt ? new FileReaderHandle(file).stream : new FileInputStream(file)); // 1st stream with .close()
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled, and no pixels
            // are allocated.
            BitmapFactory.decodeStream(inputStreamForOptions, null, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // decode the bitmap
            options.inJustDecodeBounds = false;
            options.inPreferQualityOverSpeed = true;
            inputStream = new BufferedInputStream(encrypt ? new FileReaderHandle(file).stream : new FileInputStream(file));// 2nd stream with .close()
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);

            // EXIF orientation is applied only to unencrypted files. Encrypted files are returned
            // as decoded.
            if (!encrypt) {
                ExifReader exif = new ExifReader(pathToDecode);
                int orientation = exif.getAttributeInt("Orientation", 0);
                // exif orientation pairs: 1-2 upright, 3-4 rotated 180, 5-6 rotated 90, 7-8 rotated 270
                switch (orientation) {
                    case 1:
                    case 2:
                        // Even at 0 degrees this goes through rotateBitmap, so the caller may get
                        // a new bitmap while the decoded one is recycled.
                        return rotateBitmap(bitmap, 0);
                    case 3:
                    case 4:
                        return rotateBitmap(bitmap, 180);
                    case 5:
                    case 6:
                        return rotateBitmap(bitmap, 90);
                    case 7:
                    case 8:
                        return rotateBitmap(bitmap, 270);
                    default:
                        break;
                }
            }

            return bitmap;
        } catch (IOException e) {
            LogHelper.logErrorWithException(TAG, null, "Caching file in native cache", e);
            // Returns whatever was decoded before the failure. That may be null or an unrotated
            // bitmap.
            return bitmap;

        } finally {
            // get rid of this stream
            if (inputStreamForOptions != null) {
                try {
                    inputStreamForOptions.close();
                } catch (IOException e) {
                    ErrorLogger.logException(e, new StringBuilder().append("inputStreamForOptions.close() exception: "), TAG, LogCategory.General);
                }
            }
            // get rid of this stream
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ErrorLogger.logException(e, new StringBuilder().append("inputStream.close() exception: "), TAG, LogCategory.General);
                }
            }
        }
    }


}
