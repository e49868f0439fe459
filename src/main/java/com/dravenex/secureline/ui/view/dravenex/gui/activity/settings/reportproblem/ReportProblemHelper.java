/*
 * Gathers diagnostic data for a problem report and packages it for sending by email.
 * prepareLogsToSend trims the log store and then calls createEncodedCompressedZip2. That method
 * opens a zip over the file, and writeLogsToZipEntry streams log rows in batches of 200 through
 * LogBatchIterator, encrypting each line with one SimpleCipher. After the rows it adds encrypted
 * device, app, domain, notification-channel and process-exit summaries built by the string
 * getters. Screenshots are copied into CachePaths.reportProblemDir by prepareImageToSend2 or
 * copyAndSaveScreenshot2, and createEmailIntent attaches the log file and optional screenshot as
 * FileProvider URIs in a chooser intent. The log DAO is cached lazily in logManager, and many
 * getters catch exceptions so one failing probe does not stop the report.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.reportproblem;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.credentials.playservices.m_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.base.BaseController;
import app.bitmap.CachePaths;
import app.build.FeatureFlags;
import app.build.PrefsStore;
import app.contact3.MemberRecord;
import app.crypto.SimpleCipher;
import app.data.DatabaseUtils2;
import app.data2.ExchangeContactDao;
import app.data2.SecureDataStore;
import app.database.DatabaseHelper;
import app.db.LogDao;
import app.db.LogStore;
import app.device.DeviceUtils;
import app.file.FileLocation;
import app.file.FileWriterHandle;
import app.files.FileCopier;
import app.files.FileNames;
import app.image.DeviceInfo;
import app.image.ImageUtils;
import app.image.MdmTypeHelper;
import app.log.DefaultLogger;
import app.log.LogHelper;
import app.logging.ErrorLogger;
import app.model3.LogCategory;
import app.model3.LogEntry;
import app.notification2.NotificationChannels;
import app.notification2.NotificationHelper;
import app.security.ValritorPolicy;
import app.security.SecurePolicyHolder;
import app.model.DomainDetails;
import app.session.DomainDetailsDao;
import app.util2.Pair2;
import app.util2.RootUtil;

import com.dravenex.secureline.ui.controller.manager.WorkScheduler;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import voice.ExceptionLogger;

/**
 * getContext(), used when building the zip summary, is not declared here and so comes from
 * BaseController or its ancestors.
 */
public class ReportProblemHelper extends BaseController {

    /**
     * Fully qualified class name, passed as the tag to every LogHelper, ErrorLogger and
     * ExceptionLogger call in this class.
     */
    public final String tag = ReportProblemHelper.class.getName();

    /**
     * Stays null until getLogManager first runs; because it is public, a caller may assign another
     * LogDao before then, and that instance is kept.
     */
    @Nullable
    public LogDao logManager;

    @NonNull
    public final LogDao getLogManager() {
        // Lazy fill, so the singleton is read only on first use and an instance assigned earlier
        // is not overwritten.
        if (logManager == null) {
            logManager = LogDao.INSTANCE;
        }

        return logManager;
    }

    @NonNull
    public DefaultLogger getLogger() {
        return DefaultLogger.INSTANCE;
    }

    /**
     * The value comes from PrefsStore.getDeviceInfo(), not from a domain lookup. Any exception is
     * caught and turned into a returned string, so the zip summary line "Selected Domain
     * Guid='...'" is still written.
     */
    @NonNull
    public final String getSelectedDomainGuid()
    {
        try
        {
            return PrefsStore.getDeviceInfo();
        } catch (Exception ex)
        {
            return m_2.a(ex, new StringBuilder("|"));
        }
    }

    /**
     * Reads PrefsStore.getPlatformInfo(ctx). As with the guid getter, an exception yields a string
     * instead of propagating.
     */
    @NonNull
    public final String getSelectedDomainName(@NonNull Context ctx)
    {
        try
        {
            return PrefsStore.getPlatformInfo(ctx);
        } catch (Exception ex)
        {
            return m_2.a(ex, new StringBuilder("|"));
        }
    }


    /**
     * Returns "NULL" when the DAO gives no list and "EMPTY" for an empty one. Otherwise it returns
     * the domain names joined by commas, so two domains named a and b give "a,b".
     */
    @NonNull
    public final String getDomainDetails()
    {
        try
        {
            ArrayList<DomainDetails> dd = DomainDetailsDao.getInstance().getAllDomains();
            if (dd == null)
            {
                return "NULL";
            }
            else if (dd.isEmpty())
            {
                return "EMPTY";
            }

            // map fron LIST<DomainDetails>  to LIST<String>
            List<String> results = dd.stream()
                    .map(DomainDetails::getDomainName)
                    .collect(Collectors.toList());

            return "" + TextUtils.join(",", results);
        } catch (Exception ex)
        {
            return m_2.a(ex, new StringBuilder("|"));
        }
    }

    /**
     * Builds one line in the form "Device: NAME=brand,manufacturer,model;ANDROID_API_V=33;...App:
     * APP_TYPE=...". Each probe has its own try block, so a probe that throws is simply left out
     * while the others still appear.
     */
    public final String getDeviceInfo() {

        String deviceInfo = "Device: ";

        try {

            String deviceName = Build.BRAND;
            String manufacturer = Build.MANUFACTURER;
            String deviceModel = Build.MODEL;
            deviceInfo += ("NAME=" + deviceName + "," + manufacturer + "," + deviceModel + ";");
        } catch (Exception ex) {

        }

        try
        {
            String androidApiVersion= String.valueOf(Build.VERSION.SDK_INT);
            deviceInfo += ("ANDROID_API_V=" + androidApiVersion + ";");
        } catch (Exception ex) {

        }

        try
        {

            String androidVersion= Build.VERSION.RELEASE;
            deviceInfo += ("ANDROID_V=" + androidVersion + ";");
        } catch (Exception ex) {

        }

        try
        {
            // The device type is resolved from the application context rather than from a caller's
            // context.
            String devType = DeviceUtils.getDeviceType(CTAppExtension.getAppContext());
            deviceInfo += ("TYPE=" + devType + ";");
        } catch (Exception ex) {

        }

        try
        {
            deviceInfo += ("NOTIF_ENABLED=" + NotificationHelper.areNotificationsEnabledCompat(CTAppExtension.getAppContext()) + ".");
        } catch (Exception ex) {

        }

        try
        {
            // prepareLogsToSend trims the store before the zip is built, so in a report this count
            // reflects the store after trimming.
            deviceInfo += "LOGS_COUNT=" + getLogManager().getLogCount() + ".";
        } catch (Exception ex) {

        }

        try
        {
            // The value is appended through string concatenation, so whatever
            // RootUtil.createDefault() returns appears in its toString form.
            deviceInfo += "ROOTED_STATUS=" + RootUtil.createDefault() + ".";
        } catch (Exception ex) {

        }

        String appInfo = "App: ";

        try {

            String appType = "APP_TYPE=" + MdmTypeHelper.getMdmType() + "(AppType.j);";
            appInfo += appType;
        } catch (Exception ex) {

        }

        try {

            String appVersion = "APP_VERSION=" + DeviceUtils.getApplicationVersion(CTAppExtension.getAppContext()) + ".";
            appInfo += appVersion;
        } catch (Exception ex) {

        }

        // The App section is appended directly after the last Device field, with no separator
        // between the two sections.
        deviceInfo += appInfo;
        return deviceInfo;
    }

    /**
     * True only when the current policy allows both copy and open-in; either flag being false
     * makes the result false.
     */
    public boolean isEncryptionReady()
    {
        ValritorPolicy policy = SecurePolicyHolder.getInstance().getPolicy();
        return policy.isAllowCopy() &&
               policy.isAllowOpenIn();
    }

    @NonNull
    public final String getLoginSysInfoText()
    {
        // If PrefsStore returns null, Java concatenation inserts the text "null" between the START
        // and END markers.
        return " \n\nLog In Sys Info[START]\n" + PrefsStore.getLoginSystemInfo(CTAppExtension.getAppContext()) + "Log In Sys Info[END]\n";
    }

    /**
     * Returns null only when PrefsStore has no value. An empty value still becomes three newlines,
     * which are non-empty, so bytes are returned.
     */
    @Nullable
    public final byte[] getLoginInfoBytes()
    {
        String loginInfo = PrefsStore.getLoginSystemInfo(CTAppExtension.getAppContext());
        String text = "";

        if (loginInfo != null)
        {
            loginInfo = loginInfo + "\n\n\n";
            text = loginInfo;
        }

        if (!text.isEmpty())
        {
            // Encodes with the platform default charset, which is UTF-8 on Android. That matches
            // the UTF-8 decode in writeLogsToTextFile.
            byte[] buffer = text.getBytes();
            return buffer;
        }

        return null;
    }

    /**
     * Below API 30 only the heading is returned. On API 30 and later each exit record contributes
     * its UTC and local time, its toString, an optional ANR trace and a newline. An exception is
     * logged, and the text built so far is still returned.
     */
    @NonNull
    public final String getProcessExitReasons()
    {
        String result = "App Process Exit Reasons:\n";
        try
        {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R)
            {
                ActivityManager am = (ActivityManager) CTAppExtension.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);

                // A null package means the caller's own package, pid 0 means all processes, and 5
                // caps the list at the most recent five records.
                List<ApplicationExitInfo> exitReasons = am.getHistoricalProcessExitReasons(null, 0, 5);
                for (ApplicationExitInfo exitInfo : exitReasons)
                {
                    result += "ISOTime=" + DatabaseUtils2.formatUtcSeconds(exitInfo.getTimestamp()) + ";";
                    result += "LocalTime=" + DatabaseUtils2.formatLocalSeconds(exitInfo.getTimestamp()) + ";";
                    result += exitInfo + "";

                    if (FeatureFlags.anrExitEnabled)
                    {
                        // Only ANR exits are asked for a trace stream, and only when
                        // FeatureFlags.anrExitEnabled is set.
                        if (exitInfo.getReason() == ApplicationExitInfo.REASON_ANR)
                        {
                            InputStream is = null;
                            try
                            {
                                is = exitInfo.getTraceInputStream();
                                if (is != null)
                                {
                                    result += "/nANR:";
                                    // readStreamToString closes its reader and with it this
                                    // stream. The catch below is the path that closes the stream
                                    // when reading fails before that.
                                    result += readStreamToString(is);
                                }

                            } catch (Exception ex)
                            {
                                // the trace stream is closed by the reader on success
                                if (is != null)
                                {
                                    try
                                    {
                                        is.close();
                                    } catch (Exception closeEx)
                                    {

                                    }
                                }
                            }
                        }
                    }

                    result += "\n";
                }
            }
        } catch (Exception e)
        {
            // The text built before the failure is kept; only the remaining records are skipped.
            ExceptionLogger.logException(e, new StringBuilder("Exception generating process exits:"), tag, null);
        }

        return result;
    }

    public final void writeLogsToZipEntry(@NonNull ZipOutputStream zos, @NonNull String logEntityName) throws IOException
    {
        // Called only to cache LogDao.INSTANCE in logManager; the id range itself is read from
        // LogStore.INSTANCE.
        getLogManager();
        kotlin.Pair<Long, Long> range = LogStore.INSTANCE.getLogIdRange();
        if (range == null)
        {
            return;
        }

        // Each LogBatchIterator step asks for this many rows. With the range (1, 450), batches
        // start at ids 1, 201 and 401, and iteration stops once start reaches 601.
        int batchSize = 200;
        zos.putNextEntry(new ZipEntry(logEntityName));
        final String lineBreak = System.lineSeparator();

        // One cipher instance encrypts every line of the entry, both the log rows and the summary.
        SimpleCipher cipher = new SimpleCipher().initEncryptMode();

        // write header to the file and encrypt all sys info
        String bu = "@B\n";
        byte[] buffer = bu.getBytes();
        zos.write(buffer, 0, buffer.length);

        // The bounds are taken from the pair as it was read; rows added after that read are not
        // included.
        LogBatchIterator logs = new LogBatchIterator(range.getFirst(), range.getSecond(), batchSize);
        try
        {
            while (logs.hasNext())
            {
                ArrayList<LogEntry> record = logs.next();

                StringBuilder sb = new StringBuilder();
                for (LogEntry entry : record)
                {
                    // Each log entry is encrypted on its own and ends with the system line
                    // separator, giving one encrypted line per entry.
                    sb.append(encryptLine(entry.toString(), cipher));
                    sb.append(lineBreak);
                }

                // Writing after each batch keeps at most one batch of 200 rows in memory at a
                // time.
                buffer = sb.toString().getBytes();
                zos.write(buffer, 0, buffer.length);
            }

            StringBuilder sb = new StringBuilder();

            // Each item is encrypted as a whole, so multi-line values such as the process exit
            // reasons become a single encrypted unit followed by one line separator.
            sb.append(encryptLine(getProcessExitReasons(), cipher))
                    .append(lineBreak)

                    .append(encryptLine(getChannelsList(), cipher))
                    .append(lineBreak)

                    .append(encryptLine(getDeviceInfo(), cipher))
                    .append(lineBreak)

                    .append(encryptLine(getLoginSysInfoText(), cipher))
                    .append(lineBreak)

                    .append(encryptLine(getSensorToggleStatus(), cipher))
                    .append(lineBreak)

                    .append(encryptLine("UI DB file present=" + DatabaseUtils2.isSecureLineDbPresent(getContext()), cipher))
                    .append(lineBreak)

                    .append(encryptLine("CORE DB file present=" + DatabaseUtils2.isCoreDbPresent(getContext()), cipher))
                    .append(lineBreak)

                    .append(encryptLine("Domain Details=" + getDomainDetails(), cipher))
                    .append(lineBreak)

                    .append(encryptLine("Selected Domain Name='" + getSelectedDomainName(getContext()) + "'", cipher))
                    .append(lineBreak)

                    .append(encryptLine("Selected Domain Guid='" + getSelectedDomainGuid() + "'", cipher))
                    .append(lineBreak)

                    .append(encryptLine("DBCore urls=" + DatabaseHelper.getInstance().getUrls(), cipher))
                    .append(lineBreak)

                    .append(encryptLine("DBUI urls=" + SecureDataStore.getInstance().loadAccountStatus(), cipher))
                    .append(lineBreak)

                    .append(encryptLine("NetToComMigration: " + "req=" + PrefsStore.isMigrationNetComRequired(getContext()) + "." + "perf=" + PrefsStore.isMigrationNetComPerformed(getContext()), cipher))
                    .append(lineBreak)

                    .append(encryptLine("O365 contacts: c=" + ExchangeContactDao.INSTANCE.getCategories(), cipher))
                    .append(lineBreak);


            buffer = sb.toString().getBytes();
            zos.write(buffer, 0, buffer.length);

        } catch (Exception ex)
        {
            // The error text is logged and also written into the entry unencrypted, so the entry
            // still records why it stopped.
            String msg = m_2.a(ex, new StringBuilder("Error on generating/applying page="));
            buffer = msg.getBytes();
            LogHelper.debugCategorized(tag, LogCategory.Network, msg);

            // If the zip stream itself is what failed, this write throws too, and closeEntry is
            // never reached.
            zos.write(buffer, 0, buffer.length);
        }

        zos.closeEntry();
    }

    /**
     * Returns a fixed message when the feature flag is off or when a probe throws. Otherwise it
     * reports the support results for both sensors in one string.
     */
    public final String getSensorToggleStatus() {
        if (!FeatureFlags.sensorTogglesEnabled) {
            return "Sensor Toggles are not supported by API level";
        }
        try{
            // 2 = camera, 1 = microphone
            return "Supports Camera Sensor Toggle=" + DeviceInfo.supportsSensorToggle2(CTAppExtension.getAppContext(), 2)
                    + ".Supports Mic Sensor Toggle=" + DeviceInfo.supportsSensorToggle2(CTAppExtension.appContext, 1);
        }catch (Exception e) {
            return "Sensor Toggles are not supported by API level";
        }
    }

    /**
     * With a null cipher the line is returned unchanged. When encrypt returns null the result is
     * the literal "ENC FAILED", so the caller always receives a non-null string.
     */
    @NonNull
    public final String encryptLine(@NonNull String line, @Nullable SimpleCipher cipher)
    {
        if (cipher != null)
        {
            String temp = cipher.encrypt(line);
            return temp == null ? line = "ENC FAILED" : temp;
        }
        else
        {
            return line;
        }
    }

    /**
     * Pages through log ids. next fetches up to batchSize entries starting at start and then moves
     * start forward. hasNext compares start against end only, and next does not check hasNext
     * itself.
     */
    public static class LogBatchIterator implements Iterator<ArrayList<LogEntry>>
    {
        /**
         * The first id requested by the next call to next(); it grows by batchSize on each call.
         */
        public long start;
        /**
         * Bound for hasNext: iteration continues while start is strictly below it.
         */
        public long end;
        public int batchSize;

        public LogBatchIterator(long start, long end, int batchSize)
        {
            this.start = start;
            this.end = end;
            this.batchSize = batchSize;
        }

        @Override
        @NonNull
        public ArrayList<LogEntry> next()
        {
            // The DAO result is copied into a new ArrayList, so the caller gets a list it can
            // modify.
            ArrayList<LogEntry> result = new ArrayList<>(LogDao.INSTANCE.getLogsFrom(start, batchSize));


            // start advances by batchSize, not by the number of rows returned. A gap in ids
            // therefore gives a shorter batch, not a repeated one.
            start += batchSize;
            return result;
        }

        @Override
        public boolean hasNext()
        {
            return start < end;
        }
    }

    public boolean isLogsAvailable()
    {
        return true;
    }

    /**
     * Writes the same log rows as the zip path, but in plain text with no encryption, followed by
     * the login info. Returns false when there is no id range or when anything throws; returns
     * true after the writer is closed.
     */
    public boolean writeLogsToTextFile(String targetStrFolder, String logEntityName)
    {
        getLogManager();
        kotlin.Pair<Long, Long> range = LogStore.INSTANCE.getLogIdRange();
        if (range == null)
        {
            return false;
        }

        int batchSize = 200;
        final String lineBreak = System.lineSeparator();

        LogBatchIterator logs = new LogBatchIterator(range.getFirst(), range.getSecond(), batchSize);
        try
        {
            // The folder and name are concatenated directly, so the folder must end with a
            // separator. For example, "report/" plus "log.txt" gives "report/log.txt".
            String fileName = targetStrFolder + logEntityName;
            File f = new File(fileName);
            // Any existing file is removed and recreated before it is opened for writing.
            if (f.exists())
            {
                f.delete();
                f.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(fileName);
            // OutputStreamWriter with no charset argument uses the platform default, UTF-8 on
            // Android.
            OutputStreamWriter writer = new OutputStreamWriter(fos);
            while (logs.hasNext())
            {
                ArrayList<LogEntry> record = logs.next();

                StringBuilder sb = new StringBuilder();
                for (LogEntry entry : record)
                {
                    sb.append(entry.toString())
                            .append(lineBreak);
                }
                writer.write(sb.toString());
            }

            // The login info is appended once, after all log rows, behind the label "LOG IN
            // INFO:".
            final byte[] loginInfo = getLoginInfoBytes();
            if (loginInfo != null)
            {
                writer.append("LOG IN INFO:")
                        .append(new String(loginInfo, StandardCharsets.UTF_8));
            }

            // Closing the writer first flushes its buffered characters into fos before fos is
            // closed.
            writer.close();
            fos.close();

            return true;

        } catch (Exception ex)
        {
            String msg = m_2.a(ex, new StringBuilder("addLogsToPlainTextFile. Error on generating/applying page="));
            LogHelper.debugCategorized(tag, LogCategory.Network, msg);
            return false;
        }
    }

    /**
     * Reads the whole image behind imageUri into memory through MAMContentResolverManagement and
     * writes it to reportProblemDir as screenshot.jpg. Returns that path. Returns "" if the
     * resolver gives no stream or an IOException occurs.
     */
    public final String prepareImageToSend2(Context mTmpContext, Uri imageUri)
    {
        InputStream iStream = null;
        String filePath = "";

        try
        {
            iStream = MAMContentResolverManagement.openInputStream(mTmpContext.getContentResolver(), imageUri);
            if (iStream == null)
            {
                return "";
            }

            // The complete image is held as one byte array before anything is written.
            byte[] inputData = ImageUtils.readStreamToBytes(iStream);
            filePath = CachePaths.reportProblemDir + "/screenshot.jpg";
            File file = new FileLocation(filePath).file;

            // A failed delete is only logged; the bytes are still written through FileWriterHandle
            // onto the existing file.
            if (file.exists())
            {
                if (file.delete())
                {
                    file.createNewFile();
                }
                else
                {
                    LogHelper.debugCategorized(tag, null, "Error in deleting screenshot");
                }
            }
            else
            {
                file.createNewFile();
            }

            FileWriterHandle fileWriterHandle = new FileWriterHandle(file);
            OutputStream os = fileWriterHandle.stream;
            // The bytes are copied as they are, so the .jpg name does not change the source's
            // actual format.
            os.write(inputData);
            os.flush();
            os.close();

        } catch (IOException e)
        {
            LogHelper.errorWithException(tag, null, "Error processing screenshot: ", e);
            return "";
        } finally
        {
            // The input stream is closed on every path, including the early return when the stream
            // is null is skipped because there is nothing to close.
            if (iStream != null)
            {
                try
                {
                    iStream.close();
                } catch (IOException e)
                {
                    ErrorLogger.logException(e, new StringBuilder("prepareImageToSend() iStream.close() exception: "), tag, LogCategory.Network);
                }
            }
        }

        return filePath;
    }

    /**
     * Only asks WorkScheduler to log its active works; no field of this helper is changed.
     */
    public void resetControllerState() {
        WorkScheduler.logActiveWorks();
    }

    /**
     * Reads line by line and appends "\n" after each line, including the last one, so "a\r\nb"
     * becomes "a\nb\n". On an IOException it returns whatever was read before the failure.
     */
    public final String readStreamToString(@NonNull InputStream inputStream)
    {
        StringBuilder result = new StringBuilder();

        InputStreamReader r = null;
        BufferedReader br = null;
        try
        {
            String line;
            r = new InputStreamReader(inputStream);
            br = new BufferedReader(r);
            while ((line = br.readLine()) != null)
            {
                result.append(line).append("\n");
            }
        } catch (IOException ex)
        {
            LogHelper.errorWithException(tag, LogCategory.Network, "readFromInputStream", ex);
        } finally
        {
            if (br != null)
            {
                try
                {
                    // Closing the BufferedReader also closes the wrapped reader and the caller's
                    // InputStream. The later close of r then acts on an already closed reader.
                    br.close();
                } catch (IOException ioException)
                {
                    LogHelper.errorWithException(tag, LogCategory.Network, "readFromInputStream br", ioException);
                }
            }

            if (r != null)
            {
                try
                {
                    r.close();
                } catch (IOException ioException)
                {
                    LogHelper.errorWithException(tag, LogCategory.Network, "readFromInputStream isr", ioException);
                }
            }
        }

        return result.toString();
    }


    /**
     * Copies the image at filePath into reportProblemDir and builds a preview drawable.
     * result.path always ends up as the target path, even when the copy fails. hasDrawable becomes
     * true only when a preview bitmap was decoded and re-encoded.
     */
    public ScreenshotResult copyAndSaveScreenshot2(Context mContext, int PREVIEW_SIZE, @NonNull String filePath)
    {
        ScreenshotResult result = new ScreenshotResult();
        result.path = filePath;

        ByteArrayOutputStream bos = null;

        try
        {
            String reportProblemDir = CachePaths.reportProblemDir;
            File folder = new FileLocation(reportProblemDir).file;
            // A source of "shots/photo.png" yields the target name "ReportProblemsScreenshot.png".
            // A null or empty extension leaves the name with no suffix.
            String extension = FileNames.getExtension(result.path);
            String targetFileName = "ReportProblemsScreenshot";
            if (extension != null && !extension.isEmpty())
            {
                targetFileName += "." + extension;
            }

            if (!folder.exists())
            {
                folder.mkdirs();
            }
            File file = new FileLocation(folder, targetFileName).file;

            FileLocation sourceLocation= new FileLocation(result.path);
            File sourceFile= sourceLocation.file;

            // Paths are compared as absolute paths. When the source already is the target, delete
            // and copy are skipped, because deleting would destroy the only copy.
            boolean keepCurrentFile= sourceFile.getAbsolutePath().equals(file.getAbsolutePath());

            if (!keepCurrentFile) {
                if (file.exists()) {
                    if (file.delete()) {
                        file.createNewFile();
                    } else {
                        LogHelper.debugCategorized(tag, null, "Error in deleting screenshot file");
                    }
                } else {
                    file.createNewFile();
                }
                // copy the source image into the report folder
                try {
                    FileCopier.copyFile(sourceFile, file);
                } catch (IOException ioe) {
                    // A failed copy is only logged, and decoding continues on whatever the target
                    // file holds.
                    LogHelper.warnCategorized(tag , (LogCategory) null, "Error copying screenshot file to temporary storage: " + ioe.getMessage());
                }
            }

            result.path= file.getAbsolutePath();

            // The bitmap is decoded with rotation applied and bounded by PREVIEW_SIZE in both
            // dimensions.
            Bitmap bmp = ImageUtils.decodeRotatedFile(result.path, PREVIEW_SIZE, PREVIEW_SIZE);

            byte[] capturedBytes = null;

            if (bmp != null) {
                bos = new ByteArrayOutputStream();
                // The bitmap is re-encoded as JPEG at quality 100 and then recycled to free its
                // pixel memory before the second decode.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                capturedBytes = bos.toByteArray();
                bmp.recycle();
            } else {
                LogHelper.warnCategorized(tag, (LogCategory)null,"Took Photo bitmap is null");
            }

            if (capturedBytes != null)
            {
                // The second decode uses the JPEG bytes and PREVIEW_SIZE to build the bitmap shown
                // in the drawable.
                Bitmap bitmap = ImageUtils.decodeSampledByteArray(capturedBytes, PREVIEW_SIZE, PREVIEW_SIZE);
                result.drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                result.hasDrawable = true;
            }
        } catch (FileNotFoundException e)
        {
            LogHelper.errorWithException(tag, null, "File not found", e);
        } catch (IOException e)
        {
            LogHelper.errorWithException(tag, null, "IO Exception", e);
        } catch (NoSuchElementException e)
        {
            LogHelper.errorWithException(tag, null, "NoSuchElementException", e);
        } finally
        {
            if (bos != null)
            {
                try
                {
                    bos.close();
                } catch (IOException e)
                {
                    ErrorLogger.logException(e, new StringBuilder("copyAndSaveScreenshot() bos.close() exception: "), tag, LogCategory.Network);
                }
            }

        }

        return result;
    }

    /**
     * The authority must match a FileProvider declared in the manifest; otherwise getUriForFile
     * throws IllegalArgumentException. The log file is always attached, and the screenshot only
     * when screenShotFileName is non-null. The picturePreview and mContext-independent parameters
     * are used as passed.
     */
    public Intent createEmailIntent(
            Context mContext,
            String logFileName,
            String screenShotFileName,
            Uri picturePreview,
            String authority,
            String userEmailDest,
            String subject,
            String msgEmail,
            String chooseAppCaption)
    {
        File file = new File(logFileName);
        File pictureFile = null;

        Uri logDataUri = FileProvider.getUriForFile(mContext, authority, file);

        Uri pictureDataUri = null;
        if (screenShotFileName != null)
        {
            pictureFile = new File(screenShotFileName);
            pictureDataUri = FileProvider.getUriForFile(mContext, authority, pictureFile);
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // message/rfc822 is the MIME type of an email message, so the chooser offers apps that
        // handle mail.
        sendIntent.setType("message/rfc822");

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msgEmail);

        ArrayList<Uri> uris = new ArrayList<>();
        // Add the attachment by specifying a reference to our custom ContentProvider
        // and the specific file of interest
        uris.add(logDataUri);
        if (pictureDataUri != null)
        {
            uris.add(pictureDataUri);
        }
        // add log file and screenshot
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets the receiving app read the FileProvider URIs in EXTRA_STREAM without holding
        // storage permission.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // adding dest email
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{userEmailDest});

        sendIntent.putExtra("REPORT_PROBLEMS_FROM_APP_EXTRA", true);

        Intent chooser = Intent.createChooser(sendIntent, chooseAppCaption);
        // setFlags replaces the chooser's flags with FLAG_ACTIVITY_NEW_TASK, so it can be started
        // from a non-activity context.
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return chooser;
    }


    /**
     * Writes a zip with the single entry "logFile.txt" into zipFile. Streams are closed in the
     * finally block, closing the zip first so that it writes its central directory. An IOException
     * from writing propagates after that cleanup.
     */
    public final void createEncodedCompressedZip2(File zipFile) throws IOException
    {
        OutputStream os = null;
        ZipOutputStream zos = null;

        try
        {
            FileWriterHandle fileWriterHandle = new FileWriterHandle(zipFile);
            os = fileWriterHandle.stream;
            String logEntity = "logFile.txt";

            zos = new ZipOutputStream(os);
            writeLogsToZipEntry(zos, logEntity);
        } finally
        {
            if (zos != null)
            {
                try
                {
                    zos.close();
                } catch (IOException e)
                {
                    ErrorLogger.logException(e, new StringBuilder("createEncodedCompressedZip() zos.close() exception: "), tag, LogCategory.Network);
                }
            }

            if (os != null)
            {
                try
                {
                    os.close();
                } catch (IOException e)
                {
                    ErrorLogger.logException(e, new StringBuilder("createEncodedCompressedZip() os.close() exception: "), tag, LogCategory.Network);
                }
            }
        }
    }


    /**
     * Ensures reportProblemDir exists, replaces logFile.gzip, trims the log store and builds the
     * archive into that file. Returns the file's absolute path, or "" when any step throws.
     */
    @NonNull
    public String prepareLogsToSend(Context context)
    {
        try
        {
            String reportProblemDir = CachePaths.reportProblemDir;
            File folder = new FileLocation(reportProblemDir).file;
            if (!folder.exists())
            {
                folder.mkdirs();
            }

            // The content written here is the zip archive produced by createEncodedCompressedZip2.
            File logFile = new FileLocation(folder, "logFile.gzip").file;
            if (logFile.exists())
            {
                if (logFile.delete())
                {
                    logFile.createNewFile();
                }
                else
                {
                    LogHelper.debugCategorized(tag, null, "Error in deleting log file");
                }
            }
            else
            {
                logFile.createNewFile();
            }

            String absolutePath = logFile.getAbsolutePath();
            // The oldest entries over the cleanup limit are removed first (logged in or not), so
            // the zip holds at most that many.
            getLogManager().clearByLimitUnchecked(getLogManager().getCleanupLimit());
            createEncodedCompressedZip2(logFile);
            return absolutePath;
        } catch (Exception e)
        {
            LogHelper.errorWithException(tag, null, "Error processing Logs: ", e);
            return "";
        }
    }


    /**
     * Prepends version, user name, email and organization to bodyEmail. Without an account record
     * those fields stay null and print as "null", for example "User: null null".
     */
    public String buildReportHeader(Context mContext, String bodyEmail)
    {
        String appVersion = DeviceInfo.getAppVersionName();
        String userNameFirst = null;
        String userNameLast = null;
        String userEmail = null;
        String userOrganization = null;
        // The value read from getSyncStateTime is the key passed to loadAccountRecord below.
        long userId = PrefsStore.getSyncStateTime(mContext);

        MemberRecord userAccount = SecureDataStore.getInstance().loadAccountRecord(userId);
        if (userAccount != null)
        {
            userNameFirst = userAccount.firstName;
            userNameLast = userAccount.lastName;
            userEmail = userAccount.email;
            userOrganization = userAccount.organization;
        }

        StringBuilder sb = new StringBuilder();
        sb .append("Application version: ")
                .append(appVersion)
                .append("\n")

                .append("User: ")
                .append(userNameFirst)
                .append(" ")
                .append(userNameLast)
                .append("\n")

                .append("User Email: ")
                .append(userEmail)
                .append("\n")

                .append("Organization: ")
                .append(userOrganization)
                .append("\n\n");

        sb.append(bodyEmail);

        return sb.toString();
    }


    /**
     * Lays out the version, user name and domain, then a blank line, then the user's message. Null
     * arguments appear as "null".
     */
    public String buildEmailBody(String userName, String dataSrc, String msgFromUser)
    {
        StringBuilder sb = new StringBuilder();
        sb .append("Application version: ")
                .append(DeviceInfo.getAppVersionName())
                .append("\n")

                .append("User Name: ")
                .append(userName)
                .append("\n")

                .append("Domain: ")
                .append(dataSrc)
                .append("\n\n")

                .append(msgFromUser);

        return sb.toString();
    }


    /**
     * Returned by copyAndSaveScreenshot2. drawable stays null and hasDrawable stays false unless a
     * preview bitmap was produced.
     */
    static public class ScreenshotResult
    {
        @Nullable
        public String path;
        public Drawable drawable;
        public boolean hasDrawable = false;
    }

    /**
     * Any exception is replaced by a fixed message, so the zip summary still gets a line for
     * notification channels.
     */
    public final String getChannelsList() {
        try {
            NotificationChannels channels = NotificationChannels.getInstance();
            return channels.describeChannels(CTAppExtension.getAppContext());
        } catch(Exception ex) {
            return "Exception thrown on channels list generation.";
        }
    }
}
