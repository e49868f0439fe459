/*
 * Sends the app's HTTP traffic to the back office and reads the replies: JSON requests, multipart
 * uploads, image downloads and raw file downloads, each tried up to three times. Two static gates,
 * connectionEnabled and tokenRefreshing, each have a ReentrantLock and Condition. A request thread
 * that finds a gate closed parks in waitNetworkUp or waitTokenRefresh until enableConnection or
 * onTokenRefreshed signals it. Parsed replies go through handleErrorResponse, which raises
 * CoreNotifier events for particular server codes. For an expired token it closes the token gate
 * through handleTokenExpired, so later attempts wait for the refresh. Several send methods
 * register their JSON body with AuthTokenRegistry before the first attempt and unregister it once
 * the loop ends.
 */
package app.logging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.dravenex.secureline.core.ct.backoffice.HttpException;
import com.dravenex.sl2_valritor.CTAppExtension;

import app.events2.CoreNotifier;

import app.build.AppConfig;
import app.build.PrefsStore;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import app.image.ImageUtils;
import app.image.NetComMigration;

import app.model3.LogCategory;

import app.log.LogHelper;

import org.json.JSONObject;

import app.service.DeviceTaskService;

import app.model4.ContactResult;

import app.model.ApiResult;

import app.errors.ServerErrorCode;

import app.net.tls.CertificateManager;
import app.net.tls.HttpClientForFiles;
import app.net.tls.HttpRequest;
import app.net.tls.MultipartSender;

import app.http.HttpMethod;

import parsing.DeviceResponseParser;
import parsing.StatusResponseParser;

import app.util2.MultipartUtility;
import app.util2.Pair2;

import app.files.SendFilesParam;

/**
 * Shared client reached through getInstance; the flags, locks and conditions are static, so every
 * instance and every caller sees the same gates.
 */
public class NetworkClient {
    public static final String TAG = "c";
    /**
     * Set by getInstance on its first call and kept after that.
     */
    public static NetworkClient instance;
    /**
     * Connect timeout in milliseconds (15000 ms = 15 s). createConnection and both file-client
     * setups apply it, and they apply the 30 s read timeout below.
     */
    public static final int connectTimeout = 15000;
    public static final int readTimeout = 30000;
    /**
     * Header name shared by the request builders and checkJsonFailure, which reads the same header
     * from responses.
     */
    public static final String contentTypeHeader = "Content-Type";

    /**
     * The send methods read this without the lock as a quick check and block in waitNetworkUp only
     * when it is false; waiters check it again under connectionLock.
     */
    public static boolean connectionEnabled = true;
    /**
     * waitNetworkUp awaits connectionCondition while holding this lock, and enableConnection
     * signals it while holding the same lock.
     */
    public static final ReentrantLock connectionLock = new ReentrantLock();
    public static final Condition connectionCondition = connectionLock.newCondition();

    /**
     * Set by markTokenRefreshing and handleTokenExpired and cleared only by onTokenRefreshed;
     * while true, every retry loop that checks it blocks in waitTokenRefresh before sending.
     */
    public static boolean tokenRefreshing = false;
    /**
     * Lock and condition for the token gate; they pair with waitTokenRefresh and onTokenRefreshed
     * the same way the connection pair does.
     */
    public static final ReentrantLock tokenLock = new ReentrantLock();
    public static final Condition tokenCondition = tokenLock.newCondition();

    /**
     * Lazily creates the instance on first use; later calls return that same object.
     */
    public static NetworkClient getInstance() {
        if (instance == null)
            instance = new NetworkClient();
        return instance;
    }

    /**
     * Only clears the flag, with no lock and no signal. Requests that check the flag afterwards
     * park in waitNetworkUp until enableConnection runs.
     */
    public static void disableConnection(){
        connectionEnabled = false;
    }

    /**
     * Takes connectionLock because Condition.signalAll must be called while holding the lock it
     * was created from; otherwise it throws IllegalMonitorStateException.
     */
    public static void enableConnection(){
        connectionLock.lock();
        try {
            connectionEnabled = true;
            // Wakes every thread parked in waitNetworkUp, not just one, so all pending requests
            // resume together.
            connectionCondition.signalAll();
        } catch (Exception ex) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "enableConnection: ", ex);
        } finally {
            connectionLock.unlock();
        }
    }

    /**
     * Closes the token gate without locking; nothing wakes waiters until onTokenRefreshed.
     */
    public static void markTokenRefreshing(){
        tokenRefreshing = true;
    }

    /**
     * Clears the flag and wakes every thread parked in waitTokenRefresh, under tokenLock for the
     * same reason as enableConnection.
     */
    public static void onTokenRefreshed(){
        tokenLock.lock();
        try {
            tokenRefreshing = false;
            tokenCondition.signalAll();
        } catch (Exception ex) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "tokenRefreshedEnableConnection: ", ex);
        } finally {
            tokenLock.unlock();
        }
    }

    public static boolean isConnectionEnabled(){
        return connectionEnabled;
    }

    /**
     * Blocks the calling thread until enableConnection has run. The while loop re-tests the flag
     * after each wake-up, so a spurious wake-up does not let the caller through.
     */
    public static final void waitNetworkUp(){
        connectionLock.lock();
        try {
            while (!connectionEnabled) {
                connectionCondition.await();
            }
        } catch (Exception ex) {
            // An interrupt makes await throw. It is caught and logged here, and the method then
            // returns even if the connection is still disabled.
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "waitNetworkUp: ", ex);
        } finally {
            connectionLock.unlock();
        }
    }

    /**
     * Blocks the caller while tokenRefreshing is true, re-testing after each wake-up. An interrupt
     * is logged and the method returns at once, as in waitNetworkUp.
     */
    public static final void waitTokenRefresh(){
        tokenLock.lock();
        try {
            while (tokenRefreshing) {
                tokenCondition.await();
            }
        } catch (Exception ex) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "waitRefreshToken: ", ex);
        } finally {
            tokenLock.unlock();
        }
    }

    /**
     * Builds an HttpRequest for the URL and method with the retry count and read-timeout switch
     * passed through. It asks the server to close the connection after the reply, declares a UTF-8
     * JSON body and applies the shared timeouts.
     */
    public final HttpRequest createConnection(String url, String method, int maxRetries, boolean disableReadTimeout){
        HttpRequest hc = new HttpRequest(method, url, true, maxRetries, disableReadTimeout);
        hc.addHeader("Connection", "close");
        hc.addHeader(contentTypeHeader, "application/json;charset=UTF-8");
        hc.setConnectTimeout(connectTimeout);
        hc.setSocketTimeout(readTimeout);
        return hc;
    }

    /**
     * POSTs an empty string and searches the response headers for Public-Key-Pins. It returns that
     * header's value, or "" when no pass finds it.
     */
    @NonNull
    public String fetchPublicKeyPins(String sUrl) {
        // One retry inside HttpRequest and the read timeout disabled, unlike the JSON requests,
        // which pass 0 and false.
        HttpRequest hc = createConnection(sUrl, HttpMethod.POST.name(), 1, true);

        boolean error;
        String publicKeyPinsHeader = "";
        int attempts = 0;
        do {
            error = false;
            // Unlike the other send paths this only logs and does not wait for the connection to
            // come back.
            if(!connectionEnabled) {
                LogHelper.infoCategorized(TAG, LogCategory.Network, "Connection Lost Pending Request");
            }
            try {
                String data = "";
                hc.sendJson(data);
            } catch (HttpException e) {
                // The converted body is discarded; headers are read below whether or not the send
                // threw.
                e.toJsonBody();
            }

            List<Pair<String, String>> headers = hc.getResponseHeaders();
            // Every pass without the pin counts as a failed attempt, and an empty header list also
            // waits 2 s. At most three such attempts gives about 6 s in all.
            if(!headers.isEmpty()) {
                for (Pair<String, String> header: headers) {
                    if ("Public-Key-Pins".equals(header.first)) {
                        publicKeyPinsHeader = header.second;
                        error = true;
                        break;
                    }
                }
                // Counted even when the pin was found, but the loop still ends then because error
                // is true. Example: pin on the first pass gives attempts = 1 and one request in
                // all.
                attempts++;
            } else {
                try {
                    // Only an empty header list sleeps; non-empty headers without the pin retry at
                    // once. If the sleep is interrupted, attempts is not incremented and the pass
                    // is repeated.
                    Thread.sleep(2000);
                    attempts++;
                } catch (InterruptedException exp) {
                    LogHelper.logErrorWithException(TAG, null,
                            "InterruptedException thrown while getting response from back Office", exp);
                }
            }

        } while (attempts < 3 && !error);

        // Here error false means no pass saw the pin header.
        if(!error) {
            LogHelper.warnCategorized(TAG, LogCategory.Network, "ERROR: calling IDP. Empty result");
        }

        return publicKeyPinsHeader;

    }

    /**
     * Runs the full error handling, so server codes can fire events or close the token gate.
     */
    public String getResponseFromServer(String url, JSONObject body, String method) {
        return getResponseWithRetry(url, body, method, false);
    }

    /** The same for a body already written as JSON text (ConfigRequest.getPostData). */
    public String getResponseFromServer(String url, String body, String method) throws org.json.JSONException {
        // A null string becomes a null JSONObject and is sent as no body; text that is not a JSON
        // object makes the JSONObject constructor throw.
        return getResponseFromServer(url, body == null ? null : new JSONObject(body), method);
    }

    /**
     * Sends the JSON body with the given HTTP method, retrying up to three times,
     * and returns the last response body.
     */
    public String getResponseWithRetry(String url, JSONObject body, String method, boolean skipHandleError) {
        // maxRetries 0, so retrying happens only in the loop below.
        HttpRequest hc = createConnection(url, method, 0, false);
        boolean error = false;
        String errorBody;
        // Registered once before the loop and unregistered on both return paths below.
        AuthTokenRegistry.getInstance().register(body);

        int attempts = 0;
        do {
            // Reset each pass so a null reply from this attempt is not confused with the last one.
            errorBody = null;
            // Checked before every pass, so the retry after an expired-token reply waits here. In
            // that case handleTokenExpired has set the flag, and the pass resends only after
            // onTokenRefreshed.
            if (tokenRefreshing){
                LogHelper.infoCategorized(TAG, LogCategory.Network, "Token Expired Pending Request");
                waitTokenRefresh();
            }

            if(!connectionEnabled) {
                LogHelper.infoCategorized(TAG, LogCategory.Network, "Connection Lost Pending Request");
                waitNetworkUp();
            }

            if(attempts>0) {
                LogHelper.debugCategorized(TAG, LogCategory.Network, "getResponseFromServer: Retrying (" + attempts + "). URL=" + url);
            }
            try{
                if (body == null) {
                    hc.sendJson(null);
                } else {
                    hc.sendJson(body.toString());
                }
                // A successful send leaves the reply in responseBody; a failed one throws, and its
                // error body is handled the same way below.
                errorBody  = hc.responseBody;
            } catch (HttpException exp) {
                errorBody = exp.toJsonBody();
            }

            AppConfig.logTimestampToExtension();

            // Non-null reply outcomes. When pair.first is false (no error message, or
            // skipHandleError), the reply is accepted and attempts = 3 ends the loop. When first
            // is true and second false, the server error is returned at once. When both are true,
            // the token expired and the pass is retried.
            if (errorBody != null) {
                Pair2<Boolean, Boolean> pair;
                if(skipHandleError){
                    pair = new Pair2<>(false, false);
                } else {
                    pair = handleErrorResponse(errorBody);
                }
                // Here error means a reply was accepted. attempts = 3 plus the increment below
                // gives 4, which ends the loop.
                if(!Boolean.TRUE.equals(pair.first)) {
                    error = true;
                    attempts = 3;
                } else {
                    // Any server error other than an expired token is returned straight away,
                    // without retrying.
                    if(!Boolean.TRUE.equals(pair.second)){
                        AuthTokenRegistry.getInstance().unregister(body);
                        return errorBody;
                    }
                    LogHelper.warnCategorized(TAG, LogCategory.Network,
                            "ERROR: getResponseFromServer: Retry Attempt: " + attempts +
                                    ". Reason: Non Authorized\n");
                }
            } else {
                LogHelper.warnCategorized(TAG, LogCategory.Network,
                        "ERROR: getResponseFromServer: Retry Attempt: " + attempts
                                + " " +"Response: NULL\n");
                // A null reply waits 2 s before the next pass; the other retry paths above do not
                // sleep.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException exp) {
                    LogHelper.logErrorWithException(TAG, null,
                            "InterruptedException thrown while getting response from back Office", exp);
                    // In a do-while, continue jumps to the condition and skips attempts++, so an
                    // interrupted sleep costs no attempt.
                    continue;
                }
            }
            // Three expired-token passes in a row end here with the last error body still in
            // errorBody.
            attempts++;
        } while (attempts < 3);

        AuthTokenRegistry.getInstance().unregister(body);

        // error stays false both when every pass got a null reply and when the token expired on
        // all three; the warning is logged in both cases.
        if(!error) {
            LogHelper.warnCategorized(TAG, LogCategory.Network, "ERROR: getResponseFromServer: Final Response: " + url + "=NULL");
        }

        // Returns the last reply body, or null when every pass got none.
        return errorBody;
    }

    /**
     * Same as {@link #getResponseWithRetry} but without waiting for the network or a token refresh.
     */
    @Nullable
    public String getResponseWithoutBlocking(String url, JSONObject body, String method) {
        // No AuthTokenRegistry registration and no gate waits. Replies are checked only through
        // parseResponse, so handleErrorResponse's events and token handling never run from here.
        HttpRequest hc = createConnection(url, method, 0, false);
        boolean error = false;
        String errorBody;
        int attempts = 0;
        do {
            // Cleared each pass so the null check below refers to this attempt only.
            errorBody = null;
            try{
                if (body == null) {
                    hc.sendJson(null);
                } else {
                    hc.sendJson(body.toString());
                }
                errorBody  = hc.responseBody;
            } catch (HttpException exp) {
                errorBody = exp.toJsonBody();
            }
            AppConfig.logTimestampToExtension();

            if (errorBody != null) {
                // The loop stops only on a parsed reply whose success is true. An unparsable or
                // failed reply is retried at once, with no sleep.
                ApiResult apiResult = parseResponse(errorBody);
                if (apiResult != null && apiResult.success) {
                    error = true;
                    attempts = 3;
                } else {
                    // Example: three failure replies give three sends in a row. The third body is
                    // returned and the final warning is logged, because error stays false.
                    LogHelper.warnCategorized(TAG, LogCategory.Network,
                            "ERROR: getResponseFromServerWithoutThreadBlocking finished with error: " +
                                    "Retry Attempt: " + attempts + "\n");
                }
            } else {
                LogHelper.warnCategorized(TAG, LogCategory.Network,
                        "ERROR: getResponseFromServerWithoutThreadBlocking: Retry Attempt: " + attempts
                                + " " + "Response: NULL\n");
                // Only a null reply waits 2 s between attempts.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException exp) {
                    LogHelper.logErrorWithException(TAG, null,
                            "getResponseFromServerWithoutThreadBlocking: InterruptedException thrown while getting response from back Office",
                            exp);
                    // As in getResponseWithRetry, continue skips attempts++, so an interrupted
                    // sleep does not use up an attempt.
                    continue;
                }
            }
            attempts++;
        } while (attempts < 3);

        if(!error) {
            LogHelper.warnCategorized(TAG, LogCategory.Network, "ERROR: getResponseFromServerWithoutThreadBlocking: Final Response: " + url + "=NULL");
        }

        // Returns the last body, which may be a failure reply or null.
        return errorBody;
    }

    /**
     * Reads the stream line by line and joins the lines with no separators, using the platform
     * default charset because none is given.
     */
    public final String readStream(InputStream stream){
        StringBuilder responseBuffer = new StringBuilder();
        BufferedReader reader = null;
        InputStreamReader isr = null;
        try{
            isr = new InputStreamReader(stream);
            reader = new BufferedReader(isr);
            String result;
            // An IOException part-way stops the loop, and the text read up to then is still
            // returned.
            while ((result = reader.readLine()) != null) {
                responseBuffer.append(result);
            }
        } catch (IOException exp) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "getStringFromInputStream", exp);
        } finally {
            // Closing the BufferedReader also closes the InputStreamReader and the stream it
            // wraps.
            try {
                if(reader!=null){
                    reader.close();
                }
            } catch (IOException exp) {
                LogHelper.logErrorWithException(TAG, LogCategory.Network, "getStringFromInputStream", exp);
            }
            try {
                if(isr!=null){
                    isr.close();
                }
            } catch (IOException exp) {
                //swallow
            }
        }
        return responseBuffer.toString();
    }

    /**
     * Returns (error found, token expired).
     */
    public final Pair2<Boolean, Boolean> handleErrorResponse(@Nullable String errorBody) {
        // Starts as (false, false), so a null, empty or unparsable body, or one without an error
        // message, reports no error.
        Pair2<Boolean, Boolean> retVal = new Pair2<>(false, false);
        String errorMessage = null;
        String errorCode = null;
        ApiResult apiResult = parseResponse(errorBody);
        if (apiResult != null) {
            errorMessage = apiResult.errorMessage;
            errorCode = apiResult.errorCode;
        }
        // An error counts only when its message is non-empty; an error code with an empty message
        // is ignored and reported as no error.
        if (errorMessage != null && !errorMessage.equals("")) {
            // Null for codes that ServerErrorCode does not know; such errors still set first =
            // true below.
            ServerErrorCode errorEntry = ServerErrorCode.fromNameOrNull(errorCode);
            // The checks below are independent ifs, so one code can fire more than one action.
            if (errorEntry != null && errorEntry.retryable) {
                ApiResult cmd = new ApiResult(0L,false, null, errorEntry.name(), "");
                CoreNotifier.getInstance().notifyListeners("EVENT_FORCE_TO_LOGOUT",null, null, cmd);
                LogHelper.infoCategorized(TAG, LogCategory.Network,"got Error from server: " + errorEntry.name() + "." + errorEntry.errorName + ". Needs force logout.");
            }
            // Calling equals on the constant keeps each check false when errorEntry is null.
            if (ServerErrorCode.SYS_1214.equals(errorEntry)) {
                notifyUnsupportedAppVersion(errorMessage);
            }
            if(ServerErrorCode.SYS_1103.equals(errorEntry)){
                ApiResult cmd = new ApiResult(0L,false, null, errorEntry.name(), "");
                CoreNotifier.getInstance().notifyListeners("EVENT_DEVICE_SUSPENDED",null, null, cmd);
            }
            // Only this code sets second, which getResponseWithRetry and sendFile treat as "retry
            // after the token refresh".
            if(ServerErrorCode.SYS_1009.equals(errorEntry)){
                retVal.second = true;
                handleTokenExpired();
            }
            // Clears the certificate manager's stored hosts for the app context.
            if(ServerErrorCode.HTTP_6.equals(errorEntry)){
                CertificateManager.getInstance().clearHosts(CTAppExtension.getAppContext());
            }
            // Set for every error with a message, known code or not.
            retVal.first  = true;
        }
        return retVal;
    }

    /**
     * Passes the server's message text as the event payload.
     */
    public final void notifyUnsupportedAppVersion(@NonNull String errorMessage) {
        CoreNotifier.getInstance().notifyListeners("EVENT_UNSUPPORTED_APP_VERSION",null, null, errorMessage);
    }

    /**
     * Closes the token gate and queues a refresh with the stored sync time and installation id.
     * The gate stays closed until onTokenRefreshed, so every request that checks it blocks until
     * then.
     */
    public final void handleTokenExpired() {
        LogHelper.warnCategorized(TAG, null, "Token is expired error");
        // Set without tokenLock; waiters are woken only by onTokenRefreshed.
        tokenRefreshing = true;
        DeviceTaskService.getInstance().queueRefreshAuthToken(PrefsStore.getSyncStateTime(CTAppExtension.getAppContext()), PrefsStore.getInstallationId(CTAppExtension.appContext));
    }

    /**
     * Returns null for a null or empty body without running the parser; otherwise returns whatever
     * DeviceResponseParser produces.
     */
    @Nullable
    public final ApiResult parseResponse(@Nullable String errorBody) {
        ApiResult apiResult = null;
        if(errorBody != null && !errorBody.isEmpty()){
            DeviceResponseParser parser = new DeviceResponseParser();
            apiResult  = parser.parse(errorBody);
        }
        return apiResult;
    }

    /**
     * Used for image downloads. A reply whose content type contains application/json is parsed
     * with StatusResponseParser, and a parsed failure becomes an IOException carrying the server's
     * message.
     */
    public final void checkJsonFailure(HttpURLConnection httpConn) throws IOException {
        String contentType = httpConn.getHeaderField(contentTypeHeader);
        if(contentType != null && contentType.contains("application/json")){
            // Reads the connection's input stream to its end before the caller reads it.
            InputStream inputStream = httpConn.getInputStream();
            String result = readStream(inputStream);
            StatusResponseParser parser = new StatusResponseParser();
            ContactResult apiResult  = parser.parse(result);
            // A null parse or success true returns normally, so the caller treats the reply as
            // image data.
            if(apiResult!=null && !apiResult.success) {
                IOException exp = new IOException(apiResult.errorMessage);
                LogHelper.logErrorWithThrowable("Getting image", LogCategory.Network,
                        "Server returns failure result with error code: " + apiResult.errorCode,
                        exp);
                throw exp;
            }
        }
    }


    /**
     * Uploads one file with the JSON body through MultipartSender. It retries only after
     * exceptions or an expired token, and returns the last reply body or null.
     */
    public String sendFile(String filename, File file, JSONObject body,
                           boolean becomeActiveAfterUpload, int rqId) {
        boolean error = false;
        String errorBody = null;
        AuthTokenRegistry.getInstance().register(body);

        int attempts = 0;
        do {
            try{
                if (tokenRefreshing){
                    LogHelper.infoCategorized(TAG, LogCategory.Network, "Token Expired Pending Request");
                    waitTokenRefresh();
                }

                if(!connectionEnabled) {
                    LogHelper.infoCategorized(TAG, LogCategory.Network, "Connection Lost Pending Request");
                    waitNetworkUp();
                }

                MultipartSender ms = new MultipartSender();
                // The literal EMPTY is sent as the JSON part when there is no body.
                String jsonBody = "EMPTY";
                if (body != null) {
                    jsonBody = body.toString();
                }
                if(attempts>0) {
                    LogHelper.debugCategorized(TAG, LogCategory.Network, "sendFile[" + rqId + "]: Retrying (" + attempts + "). URL=" + filename);
                }
                errorBody = ms.sendFile(filename, file, jsonBody, becomeActiveAfterUpload);
                // A null reply gives (false, false), so it counts as success and ends the loop.
                Pair2<Boolean, Boolean> pair = handleErrorResponse(errorBody);
                error = Boolean.TRUE.equals(pair.first);
                if(error){
                    // Only an expired token retries; attempts was incremented first, and continue
                    // goes straight to the loop test. Other server errors fall through to attempts
                    // = 3 with error still true.
                    if(Boolean.TRUE.equals(pair.second)){
                        LogHelper.warnCategorized(TAG, LogCategory.Network,
                                "ERROR: getResponseFromServer: Retry Attempt: " + attempts +
                                        ". Reason: Non Authorized\n");
                        attempts++;
                        continue;
                    }
                }
                // Ends the loop after an accepted reply or a non-token server error.
                attempts = 3;
            } catch (Exception exp){
                // Any exception, including one from the gate waits or the upload, uses up an
                // attempt and retries at once. errorBody keeps the previous pass's value.
                attempts++;
            }

        } while (attempts < 3);

        // Runs after the loop, whichever path ended it.
        AuthTokenRegistry.getInstance().unregister(body);

        if (error) {
            LogHelper.warnCategorized(TAG, LogCategory.Network, "ERROR: sendFile[" + rqId + "]: URL = " + filename +"\n");
        }
        else {
            LogHelper.debugCategorized(TAG, LogCategory.Network, "SUCCESS: sendFile[" + rqId + "]: URL = " + filename +"\n");
        }
        // Returns the last reply body, or null when every pass threw before one arrived.
        return errorBody;
    }

    /**
     * Sends the file and the JSON body as a multipart request.
     */
    public String sendFileToServer(String filename, File file, String bodyJson, int rqId) {
        boolean error = false;
        String errorBody = "";

        // creates a unique boundary based on time stamp
        String boundary = "boundary.v." + System.currentTimeMillis();

        // The boundary string is made once per call and reused by every attempt. This method has
        // no token gate and no registry registration.
        int attempts = 0;
        do {
            try {
                if(!connectionEnabled) {
                    LogHelper.infoCategorized(TAG, LogCategory.Network, "Connection Lost Pending Request");
                    waitNetworkUp();
                }
                // A new MultipartUtility is built on each pass, so a failed attempt starts over
                // with fresh headers and parts.
                MultipartUtility multipart = new MultipartUtility(filename, boundary);
                multipart.addHeaderField("Connection", "keep-alive");
                multipart.addHeaderField("Pragma", "no-cache");
                multipart.addHeaderField("Cache-Control", "no-cache");
                multipart.addHeaderField("Accept", "application/json, text/plain, /");

                multipart.addFilePart("file", file);
                multipart.addFormField("request", bodyJson);
                // The reply lines are joined with no separators.
                List<String> response = multipart.finish2();

                StringBuilder retval = new StringBuilder();
                for (String line : response) {
                    retval.append(line);
                }
                errorBody = retval.toString();
                // Run for its events only; its result is ignored, so any reply that arrives ends
                // the loop with error false.
                handleErrorResponse(errorBody);
                error = false;
                attempts = 3;

            } catch (IOException exp) {
                // Example: three IOExceptions give three attempts with no pause between them, and
                // "" is returned.
                errorBody = "";
                LogHelper.logErrorWithException(TAG, LogCategory.Network,
                        "ERROR: sendFileToServer[" + rqId + "]: ", exp);
                error = true;
                LogHelper.warnCategorized(TAG, LogCategory.Network,"ERROR: sendFileToServer[" + rqId + "]: Retry Attempt: " + attempts);
            } catch (HttpException exp) {
                LogHelper.logErrorWithException(TAG, LogCategory.Network,
                        "ERROR: sendFileToServer[" + rqId + "]: " + exp.toString(), exp);
                error = true;
                LogHelper.warnCategorized(TAG, LogCategory.Network, "ERROR: sendFileToServer[" + rqId + "]: Retry Attempt: " + attempts);
                // An HTTP failure keeps its converted body, so the caller sees the last error body
                // rather than "".
                errorBody = exp.toJsonBody();
            }
            // After a reply, attempts = 3 plus this increment gives 4, which ends the loop.
            attempts++;
        } while (attempts < 3);

        if (error) {
            LogHelper.warnCategorized(TAG, LogCategory.Network, "ERROR: sendFileToServer[" + rqId + "]: URL = " + filename +"\n");
        }
        else {
            LogHelper.debugCategorized(TAG, LogCategory.Network, "SUCCESS: sendFileToServer[" + rqId + "]: URL = " + filename +"\n");
        }
        // Returns "" when the last pass ended in an IOException.
        return errorBody;
    }

    /**
     * Uploads several files with the JSON body. Unlike sendFile, every error reply with a message
     * is retried, not only an expired token.
     */
    public String sendFiles(@NonNull String filename, @NonNull List<SendFilesParam.FileEntry> files, @NonNull JSONObject body, int rqId) {
        boolean error = false;
        String errorBody = null;
        AuthTokenRegistry.getInstance().register(body);

        int attempts = 0;
        do {
            try{
                if (tokenRefreshing){
                    LogHelper.infoCategorized(TAG, LogCategory.Network, "Token Expired Pending Request");
                    waitTokenRefresh();
                }

                if(!connectionEnabled) {
                    LogHelper.infoCategorized(TAG, LogCategory.Network, "Connection Lost Pending Request");
                    waitNetworkUp();
                }

                MultipartSender ms = new MultipartSender();
                String jsonBody = "EMPTY";
                if (body != null) {
                    jsonBody = body.toString();
                }
                if(attempts>0) {
                    LogHelper.debugCategorized(TAG, LogCategory.Network, "sendFiles[" + rqId + "]: Retrying (" + attempts + "). URL=" + filename);
                }
                // The reply becomes errorBody even on success; a null reply counts as success.
                errorBody = ms.sendFiles(filename, files, jsonBody);
                Pair2<Boolean, Boolean> pair = handleErrorResponse(errorBody);
                error = Boolean.TRUE.equals(pair.first);
                // Example: three error replies give three uploads, and the third body is returned
                // with error true.
                if(error){
                    attempts++;
                    continue;
                }
                // Reached only when no error was found, which ends the loop.
                attempts = 3;
            } catch (Exception exp){
                // Exceptions use up an attempt and retry at once, keeping the previous reply body.
                attempts++;
            }

        } while (attempts < 3);

        AuthTokenRegistry.getInstance().unregister(body);

        if (error) {
            LogHelper.warnCategorized(TAG, LogCategory.Network, "ERROR: sendFiles[" + rqId + "]: URL = " + filename +"\n");
        }
        else {
            LogHelper.debugCategorized(TAG, LogCategory.Network, "SUCCESS: sendFiles[" + rqId + "]: URL = " + filename +"\n");
        }
        return errorBody;
    }

    /**
     * Downloads an image over a plain HttpURLConnection, with no shared timeouts and no registry.
     * It stores the EXIF orientation in the given AtomicInteger and returns the decoded Bitmap, or
     * null after any failure.
     */
    @Keep
    @Nullable
    public Bitmap getFileBitmap(String url, @NonNull AtomicInteger orientation, int requestId) {
        Bitmap image = null;
        HttpURLConnection httpConn = null;
        boolean error = true;
        int attempts = 0;
        InputStream inputStream = null;
        InputStream httpConnInputStream = null;
        InputStream decodeImageInputStream = null;
        ByteArrayOutputStream baos = null;
        try {
            // Bounded by MAX_REST_REQ_RETRY (3); a non-200 status retries at once, with no sleep.
            while (attempts < MAX_REST_REQ_RETRY) {
                error = true;
                if(!connectionEnabled) {
                    LogHelper.infoCategorized(TAG, LogCategory.Network, "Connection Lost Pending Request");
                    waitNetworkUp();
                }

                // An IOException here or from checkJsonFailure skips the remaining attempts,
                // because it is caught outside the loop.
                URL path = new URL(url);
                httpConn = (HttpURLConnection) path.openConnection();
                httpConn.setUseCaches(false);
                httpConn.setDoInput(true);
                int responseCode = httpConn.getResponseCode();

                // Any status other than 200 counts as a failed attempt, including other 2xx codes.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    checkJsonFailure(httpConn);
                    httpConnInputStream = httpConn.getInputStream();
                    // The whole body is buffered once so two separate streams can be built from
                    // it. Reading the orientation uses up one stream, and decoding needs a fresh
                    // one.
                    baos = NetComMigration.readIntoBuffer(httpConnInputStream);
                    inputStream = new ByteArrayInputStream(baos.toByteArray());
                    // Orientation is set before decoding and stays set even if decoding yields no
                    // bitmap.
                    orientation.set(ImageUtils.readExifOrientation(inputStream));
                    AppConfig.logTimestampToExtension();
                    decodeImageInputStream = new ByteArrayInputStream(baos.toByteArray());
                    // BitmapFactory returns null for data it cannot decode, and that null is
                    // returned as the result.
                    image = BitmapFactory.decodeStream(decodeImageInputStream);
                    error = false;
                    attempts = MAX_REST_REQ_RETRY;
                } else {
                    LogHelper.warnCategorized(TAG, LogCategory.Network, "ERROR: sendGetFileRequest[" + requestId + "]: Retry Attempt: " + attempts);
                    attempts++;
                }

                // The third non-200 status throws, so the catch below logs it and null is
                // returned.
                if (attempts >= MAX_REST_REQ_RETRY) {
                    if (error)
                        throw new IOException("sendGetFileRequest[" + requestId + "]: Server returned non-OK status: " + responseCode);
                    else LogHelper.debugCategorized(TAG, LogCategory.Network, "sendGetFileRequest[" + requestId + "]: SUCCESS");
                }
            }
        } catch (IOException exp) {
            LogHelper.errorCategorized(TAG, LogCategory.Network, "sendGetFileRequest[" + requestId + "]: " + exp.getMessage());
        } catch (OutOfMemoryError exp) {
            // A decode that runs out of memory is caught and logged, and null is returned instead
            // of crashing.
            LogHelper.errorCategorized(TAG, LogCategory.Network, "sendGetFileRequest[" + requestId + "]: " + (exp.getMessage() != null ? exp.getMessage() : "Out Of memory"));
        } finally {
            // httpConn holds only the connection from the last attempt.
            if(httpConn != null){
                httpConn.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException exp) {
                    CloseErrorLogger.log(exp, new StringBuilder().append("sendGetFileRequest[").append(requestId)
                            .append("]: Error close stream inputStreamForRotation: "), TAG, LogCategory.Network);
                }
            }
            if (httpConnInputStream != null) {
                try {
                    httpConnInputStream.close();
                } catch (IOException exp) {
                    CloseErrorLogger.log(exp, new StringBuilder().append("sendGetFileRequest[").append(requestId)
                            .append("]: Error close stream httpConnInputStream: "), TAG, LogCategory.Network);
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException exp) {
                    CloseErrorLogger.log(exp, new StringBuilder().append("sendGetFileRequest[").append(requestId)
                            .append("]: Error close stream baos: "), TAG, LogCategory.Network);
                }
            }
            if (decodeImageInputStream != null) {
                try {
                    decodeImageInputStream.close();
                } catch (IOException exp) {
                    CloseErrorLogger.log(exp, new StringBuilder().append("sendGetFileRequest[").append(requestId)
                            .append("]: Error close stream decodeImageInputStream: "), TAG, LogCategory.Network);
                }
            }
        }
        // Null on every failure path; the orientation may still have been set.
        return image;
    }

    /**
     * Downloads an image through HttpClientForFiles, posting the JSON body if there is one and
     * using GET otherwise. It returns the decoded Bitmap and sets the EXIF orientation, or returns
     * null on failure.
     */
    @Nullable
    public Bitmap getBitmapForBB(String filename, @Nullable JSONObject body, @NonNull AtomicInteger orientation, int rqId) {
        Bitmap image = null;
        boolean error = true;
        AuthTokenRegistry.getInstance().register(body);
        String httpMethod = body!= null ? "POST" : "GET";
        InputStream httpClientInputStream  = null;
        InputStream decodeFileInputStream  = null;
        InputStream inputStreamForRotation = null;
        HttpClientForFiles httpclient = null;
        String jsonBody;
        int attempts = 0;
        try {
            // One client, built before the loop with 0 as its last argument, is reused for every
            // attempt.
            httpclient = new HttpClientForFiles(httpMethod, filename, true, 0);
            httpclient.addHeader("Connection", "close");
            httpclient.addHeader(contentTypeHeader, "application/json;charset=UTF-8");
            httpclient.setConnectTimeout(connectTimeout);
            httpclient.setSoTimeout(readTimeout);

            // Both gates are checked on each pass, so the retry after a 401 waits for the token
            // refresh started below.
            while (attempts < 3) {
                error = true;
                if (tokenRefreshing){
                    LogHelper.infoCategorized(TAG, LogCategory.Network, "Token Expired Pending Request");
                    waitTokenRefresh();
                }

                if(!connectionEnabled) {
                    LogHelper.infoCategorized(TAG, LogCategory.Network, "Connection Lost Pending Request");
                    waitNetworkUp();
                }

                // Rebuilt each pass from the same body object.
                jsonBody = (body != null) ? body.toString() : null;

                if(attempts>0) {
                    LogHelper.debugCategorized(TAG, LogCategory.Network, "sendGetFileRequestForBB[" + rqId + "]: Retrying (" + attempts + ")");
                }

                httpclient.sendBody(jsonBody);

                // The reply data is taken from the client's buffer and copied twice, once for the
                // orientation and once for decoding, because each copy is used up when read.
                if (httpclient.statusCode == HttpURLConnection.HTTP_OK) {
                    attempts = 3;
                    error = false;

                    httpClientInputStream  = httpclient.inputStream;
                    inputStreamForRotation = new ByteArrayInputStream(httpclient.buffer.toByteArray());
                    orientation.set(ImageUtils.readExifOrientation(inputStreamForRotation));
                    AppConfig.logTimestampToExtension();
                    decodeFileInputStream  = new ByteArrayInputStream(httpclient.buffer.toByteArray());
                    image = BitmapFactory.decodeStream(decodeFileInputStream);
                } else {
                    // A 401 closes the token gate through handleTokenExpired, so the next pass
                    // blocks in waitTokenRefresh until onTokenRefreshed.
                    if(httpclient.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED){
                        handleTokenExpired();
                    }
                    LogHelper.warnCategorized(TAG, LogCategory.Network, "ERROR: sendGetFileRequestForBB[" + rqId + "]: Retry Attempt: " + attempts);
                    attempts++;
                }

                if (attempts >= 3) {
                    if (error) {
                        // The message always says status 0 and does not carry the real status. The
                        // catch below logs it, and null is returned.
                        throw new IOException("sendGetFileRequestForBB[" + rqId + "]: Server returned non-OK status: 0");
                    } else LogHelper.debugCategorized(TAG, LogCategory.Network, "sendGetFileRequestForBB[" + rqId + "]: SUCCESS");
                }
            }
        } catch (IOException exp) {
            LogHelper.errorCategorized(TAG, LogCategory.Network, "sendGetFileRequestForBB[" + rqId + "]: " + exp.getMessage());
        } catch (OutOfMemoryError exp) {
            LogHelper.errorCategorized(TAG, LogCategory.Network, "sendGetFileRequestForBB[" + rqId + "]: " + (exp.getMessage() != null ? exp.getMessage() : "Out Of memory"));
        } finally {
            // Unregistered on every exit, on success or failure.
            AuthTokenRegistry.getInstance().unregister(body);
            if (httpClientInputStream != null) {
                try {
                    httpClientInputStream.close();
                } catch (IOException exp) {
                    CloseErrorLogger.log(exp, new StringBuilder().append("sendGetFileRequestForBB[").append(rqId)
                            .append("]: Error close stream httpClientInputStream: "), TAG, LogCategory.Network);
                }
            }

            if (inputStreamForRotation != null) {
                try {
                    inputStreamForRotation.close();
                } catch (IOException exp) {
                    CloseErrorLogger.log(exp, new StringBuilder().append("sendGetFileRequestForBB[").append(rqId)
                            .append("]: Error close stream inputStreamForRotation: "), TAG, LogCategory.Network);
                }
            }

            if (decodeFileInputStream != null) {
                try {
                    decodeFileInputStream.close();
                } catch (IOException exp) {
                    CloseErrorLogger.log(exp, new StringBuilder().append("sendGetFileRequestForBB[").append(rqId)
                            .append("]: Error close stream decodeFileInputStream: "), TAG, LogCategory.Network);
                }
            }

            // The client's buffer is closed here, on success and failure alike.
            if (httpclient != null) {
                try {
                    ByteArrayOutputStream baos = httpclient.buffer;
                    if (baos != null)
                        baos.close();
                } catch (IOException e) {
                    CloseErrorLogger.log(e, new StringBuilder().append("sendGetFileRequestForBB[").append(rqId)
                            .append("]: Error close stream httpclient.baos: "), TAG, LogCategory.Network);
                }
            }
        }
        return image;
    }

    /**
     * Downloads raw bytes with the same retry and token handling as getBitmapForBB and returns the
     * client's buffer instead of decoding it. An IOException from the send reaches the caller, and
     * the registry entry is still removed in finally.
     */
    @Keep
    @Nullable
    public ByteArrayOutputStream getFileStreamForBB(String filename, @Nullable JSONObject body, @Nullable AtomicBoolean cancelled, int timeout, int rqId) throws IOException {
        boolean error = true;
        String httpMethod = body!= null ? "POST" : "GET";
        // The caller's timeout is passed to the client, unlike getBitmapForBB, which passes 0.
        HttpClientForFiles httpclient = new HttpClientForFiles(httpMethod, filename, true, timeout);
        httpclient.addHeader("Connection", "close");
        httpclient.addHeader(contentTypeHeader, "application/json;charset=UTF-8");
        httpclient.setConnectTimeout(connectTimeout);
        httpclient.setSoTimeout(readTimeout);
        // The caller's cancel flag is handed to the client; a null flag is passed on as is.
        httpclient.cancelled = cancelled;
        AuthTokenRegistry.getInstance().register(body);
        String jsonBody;
        int attempts = 0;
        try {
            while (attempts < 3) {
                error = true;
                if (tokenRefreshing){
                    LogHelper.infoCategorized(TAG, LogCategory.Network, "Token Expired Pending Request");
                    waitTokenRefresh();
                }

                if(!connectionEnabled) {
                    LogHelper.infoCategorized(TAG, LogCategory.Network, "Connection Lost Pending Request");
                    waitNetworkUp();
                }

                jsonBody = (body != null) ? body.toString() : null;

                if(attempts>0) {
                    LogHelper.debugCategorized(TAG, LogCategory.Network, "sendGetFileRequestISForBB[" + rqId + "]: Retrying (" + attempts + ")");
                }

                // An IOException thrown here leaves the loop and propagates to the caller.
                httpclient.sendBody(jsonBody);

                if (httpclient.statusCode == HttpURLConnection.HTTP_OK) {
                    attempts = 3;
                    error = false;
                } else {
                    // Only a 401 closes the token gate and resets the buffer; other non-OK
                    // statuses retry with the buffer untouched.
                    if(httpclient.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED){
                        handleTokenExpired();
                        httpclient.resetBuffer();
                    }
                    LogHelper.warnCategorized(TAG, LogCategory.Network, "ERROR: sendGetFileRequestISForBB[" + rqId + "]: Retry Attempt: " + attempts);
                    attempts++;
                }

                // After three failed statuses this only logs; nothing is thrown.
                if (attempts >= 3) {
                    if (error) {
                        LogHelper.warnCategorized(TAG, LogCategory.Network, "ERROR: sendGetFileRequestISForBB[" + rqId + "]: URL = " + filename +"\n");
                    } else LogHelper.debugCategorized(TAG, LogCategory.Network, "sendGetFileRequestISForBB[" + rqId + "]: SUCCESS");
                }
            }
        } catch (OutOfMemoryError exp) {
            // Running out of memory is logged without a category, and the buffer is still
            // returned.
            LogHelper.errorCategorized(TAG, null ,"sendGetFileRequestISForBB[" + rqId + "]: " + (exp.getMessage() != null ? exp.getMessage() : "Out Of memory"));
        } finally {
            AuthTokenRegistry.getInstance().unregister(body);
        }

        // Returned in every case that does not throw, including after three failed statuses, so
        // the status never reaches the caller.
        return httpclient.buffer;
    }

    /**
     * Attempt limit used only by getFileBitmap; the other loops use the literal 3.
     */
    private static final int MAX_REST_REQ_RETRY = 3;
}
