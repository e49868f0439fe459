/*
 * Static logging front end for the app. The level methods sanitize the message, return early when
 * AppInit reports logging disabled, and otherwise queue a LogTask on ServiceExecutor. That task
 * writes the row through LogDao and, for non-debug entries while LogsActivity is active, posts
 * EVENT_LOG_ITEM_ADDED on the EventBus. Most of the short or alternative names only forward to the
 * four categorized methods. The request and response helpers build multi-line text and go through
 * debugAlways, which skips sanitizing. Other helpers elide JSON values, mix hashes with the
 * current time, and copy rows from the legacy log stores into the new tables.
 */
package app.log;

import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import app.build.PrefsStore;
import app.conversation.delete.EventBus;
import app.data2.DeprecatedRecordStore;
import app.data2.LegacyMessageRepository;
import app.db.EventLogDao;
import app.db.LogDao;
import app.db.schema.DatabaseTable;
import app.http.HttpMethod;
import app.image.StringUtils;
import app.init.AppInit;
import app.model3.LogCategory;
import app.model3.LogEntry;
import app.model3.LogLevel2;
import app.model4.JsonSerializable;
import app.request.BaseRequest;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.log.LogsActivity;
import com.dravenex.sl2_valritor.CTAppExtension;

import app.data.DatabaseUtils2;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import service.ServiceExecutor;

/**
 * Helper class with static methods to log messages to the database from anywhere in the app
 */
public class LogHelper {

    /**
     * Writes one log row when ServiceExecutor runs it, so the caller returns before the database
     * write happens.
     */
    public static class LogTask implements Runnable {
        public LogLevel2 level;
        public String tag;
        public String message;
        public LogCategory category;

        public LogTask(LogLevel2 level, @Nullable LogCategory category, String tag, String message) {
            this.level = level;
            this.tag = tag;
            this.message = message;
            // A null category is stored as General, so every row has a category.
            this.category = category != null ? category : LogCategory.General;
        }

        public LogTask(LogLevel2 level, @Nullable LogCategory category, String tag, String message, Throwable t) {
            this(level, category, tag, message);
            // Appends the throwable's toString() after a space; for example, "failed" with an
            // IOException("x") becomes "failed java.io.IOException: x". This text is added after
            // sanitize has run on msg, so any newlines inside it are kept, and a null throwable
            // throws here.
            this.message = message + " " + t.toString();
        }

        @Override
        public void run() {
            // True only when LogsActivity is active and the level is not DEBUG; the value is
            // passed to addLog and also decides whether the event is posted.
            boolean logCreated = LogsActivity.isActive() && !level.equals(LogLevel2.DEBUG);
            LogEntry log = null;
            try {
                // Any exception from addLog is swallowed, which leaves log null; the entry is then
                // lost and no event is posted.
                log = LogDao.INSTANCE.addLog(level, category, tag, message, logCreated);
            } catch (Exception e) {

            }

            // Listeners are told only about rows that were actually created while the log screen
            // is showing.
            if (logCreated && log != null) {
                // notify listeners
                EventBus.getInstance().notifyListeners("EVENT_LOG_ITEM_ADDED", log);
            }
        }
    }

    // Replaces the first quoted value that follows the given key with "..."
    @Nullable
    public static String elideQuotedValue(@Nullable String str, @NonNull String key) {

        // A null input returns null without any search.
        if (str == null) {
            return null;
        }

        try {

            if (str.contains(key)) {
                // Only the first occurrence of key is used. The quote search starts one character
                // past the key, skipping the key's own closing quote. For example, with str
                // {"pwd":"abc"} and key pwd, the key is found at 2, the search starts at 6 and
                // finds a quote at 7, so the value starts at 8 and ends at 11, giving
                // {"pwd":"..."}.
                int valueStartIndex = str.indexOf(key);
                int valueStartIndex2 = str.indexOf("\"", valueStartIndex  + key.length() + 1);
                valueStartIndex2 ++;    // skip past quotation mark
                int valueEndIndex = str.indexOf("\"", valueStartIndex2);
                // An empty value, such as "pwd":"", gives equal start and end indexes, so the
                // string is left unchanged.
                if (valueStartIndex2 < valueEndIndex) {
                    StringBuffer sb = new StringBuffer(str);
                    sb.replace(valueStartIndex2, valueEndIndex, "...");
                    str = sb.toString();
                }
            }
        } catch (Exception e) {
            //Ignore
        }

        // Any exception during the search or replace returns the input unchanged.
        return str;
    }

    // Replaces every string value of the given JSON key with "..."
    @Nullable
    public static String redactJsonValue(@Nullable String str, @NonNull String key) {

        if (str == null) {
            return null;
        }

        // Matches "key", a colon, at most one whitespace character, then a quoted value that may
        // contain escaped quotes. Every match is replaced, and the whitespace is dropped. For
        // example, {"token": "a\"b"} becomes {"token":"..."}. Non-string values such as numbers
        // are not matched. The key is placed unquoted into both the pattern and the replacement,
        // so regex or $ characters in it are interpreted.
        return str.replaceAll("\"(" +key+ ")\":\\s?\"((\\\\\"|[^\"])*)\"", "\"" +key+ "\":\"...\"");
    }

    public static String withLocalTime(String msg) {
        // Prefixes the current local time as formatted by DatabaseUtils2, for example "(Local:
        // <time>) msg".
        return "(Local: " + DatabaseUtils2.formatLocalMillis(System.currentTimeMillis()) + ") " + msg;
    }

    public static void storeLog(String tag, String msg) {
        if (!AppInit.isLoggingEnabled()) {
            return;
        }

        // Unlike the level methods, this writes to EventLogDao on the caller's thread and without
        // sanitize.
        EventLogDao.INSTANCE.insertEvent(tag, msg);
    }

    public static void logRequest(String tag, @Nullable LogCategory category, @NonNull String method, @NonNull HttpMethod httpMethod,
                                  @NonNull BaseRequest request,
                                  int requestId) {

        String reqData;
        StringBuilder sb = new StringBuilder();

        sb.append("/").append(method);

        try {
            // POST and DELETE add the action, the request id in brackets and the JSON body; GET
            // adds only the action and id; other methods keep just the path. For example, method
            // users with GET, action list and id 7 gives "/users: list[7]\n".
            switch (httpMethod) {
                case POST:
                case DELETE:
                    sb.append(": ")
                            .append(request.getAction())
                            .append("[" + requestId + "]")
                            .append("\n");
                    JSONObject data = request.buildJson(true);
                    // A null JSON body is logged as the text NULL.
                    sb.append("Body: ")
                            .append(data != null ? data.toString() : "NULL")
                            .append("\n");
                    reqData = sb.toString();
                    break;

                case GET:
                    sb.append(": ")
                            .append(request.getAction())
                            .append("[" + requestId + "]")
                            .append("\n");
                    reqData = sb.toString();
                    break;

                default:
                    reqData = sb.toString();
                break;
            }
        } catch (Exception e) {
            // The builder is not reset, so any text appended before the failure stays, followed by
            // the error marker; for example "/m: act[3]\n: ERROR GETTING BODY/URL\n".
            sb.append(": ERROR GETTING BODY/URL")
                    .append("\n");
            reqData = sb.toString();
        }

        // The member and device id calls sit outside the try, so an exception from them reaches
        // the caller.
        String totalMsg = reqData +
                "CurrMemberId=" + request.getMemberId() + "\n" +
                "CurrDeviceId=" + request.getDeviceId() + "\n";

        // Goes through debugAlways, so the newlines and the body text are kept as built rather
        // than sanitized.
        debugAlways(tag, category, totalMsg);
    }

    /**
     * Builds the same text as logRequest, then adds page lines; the line labelled PageSize carries
     * totalPageNumber.
     */
    public static void logPagedRequest(String tag,
                                       @Nullable LogCategory category,
                                       @NonNull String method,
                                       @NonNull HttpMethod httpMethod,
                                       @NonNull BaseRequest request,
                                       int requestId,
                                       int currentPageIndex,
                                       int totalPageNumber) {

        String reqData;
        StringBuilder sb = new StringBuilder();

        sb.append("/").append(method);

        try {
            switch (httpMethod) {
                case POST:
                case DELETE:
                    sb.append(": ")
                            .append(request.getAction())
                            .append("[" + requestId + "]")
                            .append("\n");
                    JSONObject data = request.buildJson(true);
                    sb.append("Body: ")
                            .append(data != null ? data.toString() : "NULL")
                            .append("\n");
                    reqData = sb.toString();
                    break;

                case GET:
                    sb.append(": ")
                            .append(request.getAction())
                            .append("[" + requestId + "]")
                            .append("\n");
                    reqData = sb.toString();
                    break;

                default:
                    reqData = sb.toString();
                    break;
            }
        } catch (Exception e) {
            sb.append(": ERROR GETTING BODY/URL")
                    .append("\n");
            reqData = sb.toString();
        }

        String totalMsg = reqData +
                "CurrMemberId=" + request.getMemberId() + "\n" +
                "CurrDeviceId=" + request.getDeviceId() + "\n" +
                "PageIndex=" + currentPageIndex + "\n" +
                "PageSize=" + totalPageNumber + "\n";

        debugAlways(tag, category, totalMsg);
    }

    public static void logResponse(String tag, @Nullable LogCategory category, @NonNull String method, @NonNull String methodUrl,
                                   int pagingIndex, @Nullable String response) {

        StringBuilder logBuilder = new StringBuilder("/");
        logBuilder.append(method).append(":").append(methodUrl)
                .append("[").append(pagingIndex).append("]");


        // A null response is appended by StringBuilder as the text null; the result reads
        // "/method:url[index]\nResponse=...".
        String totalMsg = logBuilder.append("\nResponse=").append(response).toString();

        debugAlways(tag, category,totalMsg);
    }

    public static void logResponseHandler(String tag, @Nullable LogCategory category, @NonNull String method, @NonNull String methodUrl,
                                          int pagingIndex, @Nullable JsonSerializable responseHandler) {

        String responseHandlerJsonString;

        // A null handler logs a message with the page index instead, and a null toJson() result
        // logs a fixed error text, so this path never dereferences null.
        if (responseHandler != null) {
            JSONObject json = responseHandler.toJson();
            responseHandlerJsonString = json != null ? json.toString() : "JSON error generating log record";
        } else {
            responseHandlerJsonString = "[" + pagingIndex + "]" + "Response Handler object is NULL";
        }

        StringBuilder logBuilder = new StringBuilder("/");
        logBuilder.append(method).append(":").append(methodUrl)
                .append("[").append(pagingIndex).append("]");


        String totalMsg = logBuilder.append("\nResponse=").append(responseHandlerJsonString).toString();

        debugAlways(tag, category, totalMsg);
    }

    public static void logResponseIgnored(String tag, @Nullable LogCategory category, @NonNull String method, @Nullable String response) {
    }


    // Short and categorized forms, as the sync, network and voice code call them.
    public static void d(String tag, @Nullable LogCategory category, String msg) {
        debugCategorized(tag, category, msg);
    }

    public static void debug(String tag, @Nullable LogCategory category, String msg) {
        debugCategorized(tag, category, msg);
    }

    public static void info(String tag, @Nullable LogCategory category, String msg) {
        infoCategorized(tag, category, msg);
    }

    public static void warn(String tag, @Nullable LogCategory category, String msg) {
        warnCategorized(tag, category, msg);
    }

    public static void e(String tag, @Nullable LogCategory category, String msg) {
        errorCategorized(tag, category, msg);
    }

    public static void error(String tag, @Nullable LogCategory category, String msg) {
        errorCategorized(tag, category, msg);
    }

    public static void e(String tag, @Nullable LogCategory category, String msg, Throwable throwable) {
        logErrorWithThrowable(tag, category, msg, throwable);
    }

    public static void errorCategorized(String tag, @Nullable LogCategory category, String msg, Throwable throwable) {
        logErrorWithThrowable(tag, category, msg, throwable);
    }

    public static void logError(String tag, @Nullable LogCategory category, String msg, Throwable throwable) {
        logErrorWithThrowable(tag, category, msg, throwable);
    }

    public static void errorWithException(String tag, @Nullable LogCategory category, String msg, Throwable throwable) {
        logErrorWithThrowable(tag, category, msg, throwable);
    }

    public static void error(String tag, String msg) {
        errorCategorized(tag, null, msg);
    }

    public static void error(String tag, @Nullable LogCategory category, String msg, Throwable throwable) {
        logErrorWithThrowable(tag, category, msg, throwable);
    }

    /**
     * The order is sanitize, then the enabled check, then queueing; sanitize runs even when
     * logging is off, and the method returns before the row is written.
     */
    public static void errorCategorized(String tag, @Nullable LogCategory category, String msg) {
        msg = sanitize(msg);

        if (!AppInit.isLoggingEnabled()) {
            return;
        }

        ServiceExecutor.getInstance().execute(new LogTask(LogLevel2.ERROR, category, tag, msg));
    }

    public static void errorWithException(String tag, String msg, Exception e) {
        logErrorWithException(tag, null, msg, e);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        logErrorWithThrowable(tag, null, msg, throwable);
    }

    public static void logErrorWithException(String tag, @Nullable LogCategory category, String msg, Exception e) {
        msg = sanitize(msg);

        if (!AppInit.isLoggingEnabled()) {
            return;
        }

        // The exception's text is appended inside LogTask after sanitize, so it is not encoded.
        ServiceExecutor.getInstance().execute(new LogTask(LogLevel2.ERROR, category, tag, msg, e));
    }

    public static void logErrorWithThrowable(String tag, @Nullable LogCategory category, String msg, Throwable throwable) {
        msg = sanitize(msg);

        if (!AppInit.isLoggingEnabled()) {
            return;
        }

        ServiceExecutor.getInstance().execute(new LogTask(LogLevel2.ERROR, category, tag, msg, throwable));
    }

    public static void warnFormatted(String tag, @Nullable LogCategory category, String msg) {
        // The message passes through StringUtils.maskAllButLastFour before the normal warning path
        // sanitizes it.
        warnCategorized(tag, category, StringUtils.maskAllButLastFour(msg));
    }

    public static void warn(String tag, String msg) {
        warnCategorized(tag, null, msg);
    }

    public static void warnCategorized(String tag, @Nullable LogCategory category, String msg) {

        msg = sanitize(msg);

        if (!AppInit.isLoggingEnabled()) {
            return;
        }

        ServiceExecutor.getInstance().execute(new LogTask(LogLevel2.WARNING, category, tag, msg));
    }

    public static void info(String tag, String msg) {
        infoCategorized(tag, null, msg);
    }

    public static void infoCategorized(String tag, @Nullable LogCategory category, String msg) {

        msg = sanitize(msg);

        if (!AppInit.isLoggingEnabled()) {
            return;
        }

        ServiceExecutor.getInstance().execute(new LogTask(LogLevel2.INFO, category, tag, msg));
    }

    public static void infoFormatted(String tag, @Nullable LogCategory category, String msg) {
        infoCategorized(tag, category, StringUtils.maskAllButLastFour(msg));
    }

    public static void debugFormatted(String tag, @Nullable LogCategory category, String msg) {
        debugCategorized(tag, category, StringUtils.maskAllButLastFour(msg));
    }

    // The same levels under the other names the callers use.
    public static void logDebug(String tag, @Nullable LogCategory category, String msg) { debugCategorized(tag, category, msg); }
    public static void logDebugCategorized(String tag, @Nullable LogCategory category, String msg) { debugCategorized(tag, category, msg); }
    public static void logMessage(String tag, @Nullable LogCategory category, String msg) { debugCategorized(tag, category, msg); }
    public static void logInfo(String tag, @Nullable LogCategory category, String msg) { infoCategorized(tag, category, msg); }
    public static void logWarning(String tag, @Nullable LogCategory category, String msg) { warnCategorized(tag, category, msg); }
    public static void warning(String tag, @Nullable LogCategory category, String msg) { warnCategorized(tag, category, msg); }
    public static void w(String tag, @Nullable LogCategory category, String msg) { warnCategorized(tag, category, msg); }
    public static void logError(String tag, @Nullable LogCategory category, String msg) { errorCategorized(tag, category, msg); }
    public static void logErrorCategorized(String tag, @Nullable LogCategory category, String msg) { errorCategorized(tag, category, msg); }

    /** Appends the message to the caller's builder and logs the whole at debug level. */
    public static void log(StringBuilder builder, String msg, String tag, @Nullable LogCategory category) {
        // Appends msg to the caller's builder, so the builder keeps the added text after this
        // returns.
        debugCategorized(tag, category, builder.append(msg).toString());
    }

    public static void debug(String tag, String msg) {
        debugCategorized(tag, null, msg);
    }
    public static void debugCategorized(String tag, @Nullable LogCategory category, String msg) {

        msg = sanitize(msg);

        if (!AppInit.isLoggingEnabled()) {
            return;
        }

        ServiceExecutor.getInstance().execute(new LogTask(LogLevel2.DEBUG, category, tag, msg));
    }

    /**
     * Skips sanitize, unlike debugCategorized, so multi-line request and response text keeps its
     * line breaks and characters.
     */
    public static void debugAlways(String tag, @Nullable LogCategory category, String msg) {

        if (!AppInit.isLoggingEnabled()) {
            return;
        }

        ServiceExecutor.getInstance().execute(new LogTask(LogLevel2.DEBUG, category, tag, msg));
    }

    /**
     * Returns "" for null. CR and LF become '_' so an entry stays on one line, then HTML encoding
     * runs. The suffix is added only when encoding changed something: "a<b\n" gives "a&lt;b_
     * (ENCODED)", while "ab\n" gives "ab_".
     */
    public static String sanitize(String msg) {
        if (msg == null) {
            return "";
        }

        String sanitizedMessage = msg;

        sanitizedMessage = sanitizedMessage.replace('\n', '_');
        sanitizedMessage = sanitizedMessage.replace('\r', '_');

        String unparsed = sanitizedMessage;
        sanitizedMessage = TextUtils.htmlEncode(sanitizedMessage);
        if (!sanitizedMessage.equals(unparsed)) {
            sanitizedMessage += " (ENCODED)";
        }

        return sanitizedMessage;
    }


    public static int hashWithTimestamp(@Nullable Object msg) {
        // The current time in milliseconds is part of the hash, so the same input gives different
        // values at different moments.
        return Objects.hash(msg, System.currentTimeMillis());
    }


    public static int hashValues(@Nullable Object... data) {
        // Hashes the varargs array by content and then mixes in the time; a null array hashes to 0
        // before the time is added.
        return hashWithTimestamp(Arrays.hashCode(data));
    }

    /**
     * Copies at most fetchSize rows from each legacy store into the new tables, and deletes from
     * a legacy store only the rows it copied, once they are in the new table.
     */
    public static void moveLogsToNewDb() {
        AppInit.isLoggingEnabled();

        debugCategorized(LogHelper.class.getSimpleName(), null, "On moveLogsToNewDb start");

        // One call copies at most 5000 rows from each legacy store.
        int fetchSize = 5000;
        boolean result;
        // logs
        List<ContentValues> logRecords = LegacyMessageRepository.getInstance().getLatestLogs(fetchSize);
        if (!logRecords.isEmpty()) {
            // The copied rows are the newest ones, in ascending _id order.
            long firstId = logRecords.get(0).getAsLong(DatabaseTable.LogColumns._id.name());
            long lastId = logRecords.get(logRecords.size() - 1).getAsLong(DatabaseTable.LogColumns._id.name());
            for (ContentValues item : logRecords) {
                // Removing _id lets the new table assign its own ids instead of reusing the legacy
                // ones.
                item.remove(DatabaseTable.LogColumns._id.name());
            }
            result = LogDao.INSTANCE.bulkInsert(logRecords);
            if (result) {
                // Legacy rows are deleted only after the bulk insert succeeds, so a failed insert
                // keeps the originals.
                LegacyMessageRepository.getInstance().deleteLogs(firstId, lastId);
            }
            debugCategorized(LogHelper.class.getSimpleName(), null, "Copied logs=" + result + ".count=" + logRecords.size());
        } else {
            debugCategorized(LogHelper.class.getSimpleName(), null, "Old logs are empty. Nothing to copy.");
        }

        // events
        List<ContentValues> eventRecords = DeprecatedRecordStore.getInstance().getRecords(fetchSize);
        if (!eventRecords.isEmpty()) {
            for (ContentValues item : eventRecords) {
                // As with logs, _id is removed so the event table assigns new ids.
                item.remove(DatabaseTable.EventLogColumns._id.name());
            }
            result = EventLogDao.INSTANCE.bulkInsert(eventRecords);
            if (result) {
                DeprecatedRecordStore.getInstance().isReady();
            }
            debugCategorized(LogHelper.class.getSimpleName(), null, "Copied events logs=" + result + ".count=" + eventRecords.size());
        } else {
            debugCategorized(LogHelper.class.getSimpleName(), null, "Old event logs are empty. Nothing to copy.");
        }

        // mark complete
        PrefsStore.setMigrationLogsRequired(CTAppExtension.getAppContext(), false);
    }
}
