package app.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.reportproblem.ReportProblemHelper;

import app.schema.DatabaseSchema;

import app.file.FileLocation;
import app.file.FileReaderHandle;
import app.file.FileWriterHandle;

import j1.f_2;

import app.log.LogHelper;

import app.db.schema.DatabaseTable;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DatabaseUtils2 {

    public static final String TAG = "b";

    /**
     * The trailing 'Z' is a literal, not a zone field, so the formatter must be set to GMT to make
     * it true.
     */
    public static final String ISO_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    public static final int INVALID_VALUE = -1;

    /**
     * getSecureLineDbFile
     * Gets the secure line DB file
     * @return The DB file
     */
    @Nullable
    public static File getSecureLineDbFile() {
        return getDbFile("SECURE_LINE_DB");
    }

    /**
     * getCoreDbFile
     * Gets the core DB file
     * @return The DB file
     */
    @Nullable
    public static File getCoreDbFile() {
        return getDbFile("DATABASE_CORE");
    }

    /**
     * getDbFile
     * Gets the DB file
     * @param dbName The name of the database
     * @return The DB file
     */
    @Nullable
    public static File getDbFile(String dbName) {

        // The package path is fixed here, while isDbPresent and deleteDb build it from the
        // context's package name.
        final String dbPath = "//data//data//com.example.app" + "//databases//" + dbName;
        return new FileLocation(dbPath).file;

    }

    /**
     * Checks if the secure line DB is present
     * @return true if present, false if not, null on error
     */
    @Nullable
    public static Boolean isSecureLineDbPresent(@NonNull Context context) {

        // The file name is the enum constant's name(), so renaming the constant changes which file
        // is checked.
        final String dbName = DatabaseTable.SECURE_LINE_DB.name();
        return isDbPresent(context, dbName);

    }

    /**
     * Checks if the core DB is present
     * @return true if present, false if not, null on error
     */
    @Nullable
    public static Boolean isCoreDbPresent(@NonNull Context context) {

        final String dbName = DatabaseSchema.DATABASE_CORE.name();
        return isDbPresent(context, dbName);

    }

    /**
     * Checks if the given DB is present
     * @return true if present, false if not, null on error
     */
    @SuppressLint("SdCardPath")
    @Nullable
    public static Boolean isDbPresent(@NonNull Context context, @NonNull String dbName) {

        // A Boolean is returned so that null can mean the check failed, not that the file is
        // absent. Callers must handle three states.
        try {

            final String databasePath = "/data/data/" + context.getPackageName() + "/databases/" + dbName;

            final FileLocation fileLocation = new FileLocation(databasePath);
            return fileLocation.file.exists();
        }
        catch(Exception exception) {
            LogHelper.logErrorWithException(TAG, null, "uiDbIsPresent", exception);
            return null;
        }

    }

    /**
     * Deletes the given database
     * @param context To be used for context
     * @return success or failure
     */
    @SuppressLint("SdCardPath")
    public static boolean deleteDb(Context context, String dbName) {

        try {

            final String databasePath = "/data/data/" + context.getPackageName() + "/databases/" + dbName;

            final FileLocation fileLocation = new FileLocation(databasePath);

            final File file = fileLocation.file;
            // False covers both an absent file and a failed delete.
            if(file.exists() == true) {
                return file.delete();
            }
        }
        catch(Exception exception) {
            LogHelper.logErrorWithException(TAG, null, "exportDB", exception);
        }

        return false;
    }

    /**
     * exportDatabases
     * Export databases and logs
     */
    @Nullable
    public static String exportDatabases(Context context) {

        // Ends in a slash because copyDb and copyLogFile build target paths by plain
        // concatenation.
        final String localExportPath = context.getExternalCacheDir() + "/dev/";

        final File dir = new File(localExportPath);

        if(dir.exists() == false) {
            dir.mkdirs();
        }

        boolean didCopyAnyFile = false;

        // |= is used instead of || so that all three copies run even after one succeeds. The
        // result is null only when none succeeded.
        didCopyAnyFile |= DatabaseUtils2.copyDb(context, DatabaseTable.SECURE_LINE_DB.name(), localExportPath, "database_ui.sqlite");
        didCopyAnyFile |= DatabaseUtils2.copyDb(context, DatabaseSchema.DATABASE_CORE.name(), localExportPath, "database_core.sqlite");
        didCopyAnyFile |= DatabaseUtils2.copyLogFile(localExportPath, "logs.txt");

        return didCopyAnyFile == true? localExportPath : null;

    }

    @SuppressLint("SdCardPath")
    public static boolean copyDb(Context context, String dbName, String localExportPath, String playstoreExportName) {

        try {

            final String databasePath = "/data/data/" + context.getPackageName() + "/databases/" + dbName;

            // Get the input stream
            final FileLocation fileLocation = new FileLocation(databasePath);

            final File file = fileLocation.file;

            final FileReaderHandle fileReaderHandle = new FileReaderHandle(file);

            final InputStream inputStream = fileReaderHandle.stream;
            OutputStream outputStream = null;

            // Open the export file as the output stream
            final String exportName = localExportPath + playstoreExportName;

            final FileLocation fileLocation1 = new FileLocation(exportName);

            final File file1 = fileLocation1.file;
            if(file1.exists() == true) {
                file1.delete();
                file1.createNewFile();
            }

            final FileWriterHandle fileWriterHandle = new FileWriterHandle(exportName);

            outputStream = fileWriterHandle.stream;

            // Transfer bytes from the input file to the output file
            final byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while((length = inputStream.read(buffer)) > 0){
                outputStream.write(buffer, 0, length);
            }

            // Close the streams
            outputStream.flush();
            outputStream.close();
            inputStream.close();

            return true;
        }
        catch(Exception exception) {
            LogHelper.logErrorWithException(TAG, null, "exportDB", exception);
        }

        return false;
    }

    public static boolean copyLogFile(String localExportPath, String playstoreExportName) {

        return new ReportProblemHelper().writeLogsToTextFile(localExportPath, playstoreExportName);

    }

    /**
     * Picks one of four patterns from whether the string contains "." and "Z". Every branch parses
     * as GMT, so a string without Z is still read as UTC. A string matching none of them throws
     * ParseException.
     */
    public static long parseDate(@NonNull String dateStr) throws ParseException {

        final String utc = "GMT";
        final TimeZone timeZone = TimeZone.getTimeZone(utc);

        final DateFormat dateFormat;
        if(dateStr.contains(".") == true && dateStr.contains("Z") == true) {
            dateFormat = DatabaseUtils2.createUsDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        }
        else if(dateStr.contains(".") == true && dateStr.contains("Z") == false) {
            dateFormat = DatabaseUtils2.createUsDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        }
        else if(dateStr.contains(".") == false && dateStr.contains("Z") == true) {
            dateFormat = DatabaseUtils2.createUsDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        }
        else {
            dateFormat = DatabaseUtils2.createUsDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        }

        dateFormat.setTimeZone(timeZone);

        return dateFormat.parse(dateStr).getTime();
    }

    /**
     * FormatUtcMillis
     * Formats the time to UTC with millis
     * @param value to be converted
     * @return the formatted string
     */
    public static String formatUtcMillis(Long value) {

        if(value == null) {
            return null;
        }

        final String utc = "GMT";
        final TimeZone timeZone = TimeZone.getTimeZone(utc);

        // A new SimpleDateFormat is built on every call because the class is not thread-safe, so
        // these static helpers can run on any thread.
        final SimpleDateFormat simpleDateFormat = DatabaseUtils2.createUsDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        simpleDateFormat.setTimeZone(timeZone);

        // DateFormat.format(Object) accepts a Number as epoch millis, so the Long is passed
        // straight in.
        return simpleDateFormat.format(value);
    }

    public static String nowUtcTimestamp() {

        final String utc = "GMT";
        final TimeZone timeZone = TimeZone.getTimeZone(utc);

        final DateFormat dateFormat = DatabaseUtils2.createUsDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dateFormat.setTimeZone(timeZone);

        final Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Same output as formatUtcMillis, but takes a primitive, so a null input is impossible.
     */
    public static String formatUtcMillisValue(long millis) {

        final String utc = "GMT";
        final TimeZone timeZone = TimeZone.getTimeZone(utc);

        final SimpleDateFormat simpleDateFormat = DatabaseUtils2.createUsDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        simpleDateFormat.setTimeZone(timeZone);

        return simpleDateFormat.format(millis);
    }

    /**
     * FormatUtcSeconds
     * Formats the time to UTC with seconds precision
     * @param value to be converted
     * @return the formatted string
     */
    public static String formatUtcSeconds(Long value) {

        if(value == null) {
            return null;
        }

        final String utc = "GMT";
        final TimeZone timeZone = TimeZone.getTimeZone(utc);

        // Drops millis and has no zone marker. parseDate reads this form back as GMT, so only the
        // sub-second part is lost on a round trip.
        final SimpleDateFormat simpleDateFormat = DatabaseUtils2.createUsDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        simpleDateFormat.setTimeZone(timeZone);

        return simpleDateFormat.format(value);
    }

    /**
     * Format epoch millis using the device's default timezone,
     * with millis and a numeric offset.
     */
    public static String formatLocalMillis(Long value) {
        if (value == null) {
            return null;
        }
        final TimeZone timeZone = TimeZone.getDefault();
        // An unquoted Z is a numeric offset, such as +0100 for one hour east, unlike the literal
        // 'Z' in the UTC formats.
        final SimpleDateFormat simpleDateFormat = DatabaseUtils2.createUsDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat.format(value);
    }

    /**
     * Format epoch millis with seconds precision using the device's default
     * timezone and default locale, with a numeric offset.
     */
    public static String formatLocalSeconds(Long value) {
        if (value == null) {
            return null;
        }
        final TimeZone timeZone = TimeZone.getDefault();
        // Differs from formatLocalMillis: uses the default locale, puts a space before the offset,
        // and has no millis.
        final SimpleDateFormat simpleDateFormat = DatabaseUtils2.createLocaleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z");
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat.format(value);
    }

    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat createUsDateFormat(@NonNull String pattern) {
        // Locale.US keeps the text the same whatever the device locale is.
        return new SimpleDateFormat(pattern, Locale.US);
    }

    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat createLocaleDateFormat(@NonNull String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat createDateFormat(@NonNull String format) {
        // Uses the device's default locale and time zone implicitly.
        return new SimpleDateFormat(format);
    }

    /**
     * ParseLegacyDate
     * Parses a date string in a legacy format to epoch millis
     * @param dateIn The date to be parsed
     * @return the epoch millis
     * @throws ParseException if the date cannot be parsed
     */
    @Deprecated
    public static long parseLegacyDate(String dateIn) throws ParseException {

        final String utc = "GMT";
        final TimeZone timeZone = TimeZone.getTimeZone(utc);

        final String format = ISO_PATTERN;

        String workingDate;
        // Chosen by length alone: 19 matches seconds with no fraction and no zone. Any length not
        // listed goes to substring(0, 23), which throws StringIndexOutOfBoundsException for
        // strings shorter than 23, including empty ones.
        switch(dateIn.length()) {
            case 22: workingDate = f_2.a(dateIn, 1, 0) + "00Z"; break;
            case 23: workingDate = f_2.a(dateIn, 1, 0) + "0Z"; break;
            // no millis - append zeroed millis
            case 19: workingDate = f_2.a(dateIn, 1, 0) + ".000Z"; break;
            case 20: workingDate = f_2.a(dateIn, 1, 0) + ".000Z"; break;
            // longer values - truncate
            default: workingDate = dateIn.substring(0, 23) + "Z"; break;
        }

        final SimpleDateFormat simpleDateFormat = DatabaseUtils2.createUsDateFormat(format);
        simpleDateFormat.setTimeZone(timeZone);

        Date date;

        if(TextUtils.isEmpty(workingDate) == true) {
            date = simpleDateFormat.parse(dateIn);
        }
        else{
            date = simpleDateFormat.parse(workingDate);
        }

        return date.getTime();
    }

    /**
     * ParseTruncatedDate
     * Parses a date string truncated to seconds to epoch millis
     * @param dateIn The date to be parsed
     * @return the epoch millis
     * @throws ParseException if the date cannot be parsed
     */
    @Deprecated
    public static long parseTruncatedDate(String dateIn) throws ParseException {

        final String utc = "GMT";
        final TimeZone timeZone = TimeZone.getTimeZone(utc);

        final String format = "yyyy-MM-dd'T'HH:mm:ss'Z'";

        // Input must have at least 19 characters. Everything after the seconds, including a
        // fraction and any zone, is dropped, and the rest is read as UTC.
        final String truncatedDate = dateIn.substring(0, 19) + "Z";

        final SimpleDateFormat simpleDateFormat = DatabaseUtils2.createUsDateFormat(format);
        simpleDateFormat.setTimeZone(timeZone);

        Date date = simpleDateFormat.parse(truncatedDate);

        return date.getTime();
    }

    /**
     * FormatHourKey
     * Formats the time to a UTC hour key
     * @param value to be converted
     * @return the formatted string
     */
    public static String formatHourKey(long value) {

        // UTC and GMT both have zero offset here. Keys have 10 digits and sort in time order as
        // strings. All millis within one UTC hour share a key, and adding 3,600,000 ms moves to
        // the next key.
        final String utc = "UTC";
        final TimeZone timeZone = TimeZone.getTimeZone(utc);

        final SimpleDateFormat simpleDateFormat = DatabaseUtils2.createUsDateFormat("yyyyMMddHH");

        simpleDateFormat.setTimeZone(timeZone);

        return simpleDateFormat.format(value);
    }

    /**
     * ParseLongOrDefault
     * Parse the string as a long or return -1 if an exception is thrown
     * @param value to be parsed
     * @return the long value
     */
    public static long parseLongOrDefault(@Nullable String value) {

        try {
            // Returns -1 for null input, non-numeric text, and values outside the long range. A
            // real "-1" cannot be told apart from a failure.
            return value != null? Long.parseLong(value) : INVALID_VALUE;
        }
        catch(Exception exception) {
            return INVALID_VALUE;
        }
    }

    /**
     * ParseLongOrNull
     * Parse the string as a long or return null if anything is thrown
     * @param value to be parsed
     * @return the long value
     */
    @Nullable
    public static Long parseLongOrNull(@Nullable String value) {

        try {
            // Returns null for null input, non-numeric text, or values outside the long range.
            return value != null? Long.parseLong(value) : null;
        }
        catch(Exception exception) {
            return null;
        }
    }

    /**
     * LogInternalStorageFiles
     * Logs out the files in the internal storage
     * @param context to access the files
     */
    public static void logInternalStorageFiles(Context context) {

        String localPath = "//data//data//com.example.app";

        String logTag = "InternalStorageFile";

        logFilesRecursive(localPath, logTag);

    }

    /**
     * Logs each file by its absolute path and recurses into subdirectories, so recursion depth
     * follows directory nesting.
     */
    public static void logFilesRecursive(String localPath, String logTag) {

        final File dir = new File(localPath);
        File listFile[] = dir.listFiles();

        if (listFile == null) {
            return;
        }

        for (File file : listFile) {

            if (file.isFile()) {
                LogHelper.debugCategorized(logTag, null, file.getAbsolutePath());
            }
            else if (file.isDirectory()) {
                logFilesRecursive(file.getAbsolutePath(), logTag);
            }
        }
    }

}
