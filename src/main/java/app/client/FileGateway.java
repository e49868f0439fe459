/*
 * Sends file requests to the FileEventService singleton and returns what it produces: handlers,
 * thumbnails or byte streams. Most methods first set the request's authentication token from the
 * installation id and its action from the server URL resolved through DomainFacade.
 * downloadFileById is the one exception: it passes a bare path with no credentials. Methods marked
 * WorkerThread block on the result and must not run on the main thread; the two stream methods
 * also pass IOException on to the caller.
 */
package app.client;

import android.content.Context;

import app.build.PrefsStore;
import app.files.DownloadRecordedCallFileParam;
import app.files.SendFilesParam;
import app.filesync.DownloadRecordedCallFileResponseHandler;
import app.filesync.SendFilesResponseHandler;
import app.filesync.Thumbnail;
import app.file.api.FileEventService;
import app.request.GetFileDetailsRequest;
import app.request.GetFileRequest;
import app.request.ListFilesRequest;
import app.request.SendFileRequest;
import app.session.DomainFacade;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;

public class FileGateway {
    public static final String TAG = "k";
    public static FileGateway instance;

    /**
     * Creates the single FileGateway on the first call and returns that same object afterwards.
     */
    public static FileGateway getInstance() {
        if (instance == null) {
            instance = new FileGateway();
        }
        return instance;
    }

    /**
     * Stamps the param's token field and action, then returns the handler from
     * FileEventService.downloadRecordedCallFile.
     */
    @WorkerThread
    public DownloadRecordedCallFileResponseHandler downloadRecordedCallFile(@NonNull Context context, @NonNull DownloadRecordedCallFileParam param) {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        param.authenticationToken = installationId;
        param.setAction(domainUrlByName);
        return FileEventService.getInstance().downloadRecordedCallFile(param);
    }

    /**
     * Ignores context completely: it neither reads the installation id nor sets an action, and it
     * passes path unchanged to getExternalFile. Any IOException reaches the caller.
     */
    @WorkerThread
    public ByteArrayOutputStream downloadFileById(Context context, @NonNull String path) throws IOException {
        return FileEventService.getInstance().getExternalFile(path);
    }

    /**
     * Fetches a file as a Thumbnail through getFileBitmap after stamping the request.
     */
    @WorkerThread
    public Thumbnail getFileBitmap(Context context, GetFileRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        return FileEventService.getInstance().getFileBitmap(request);
    }

    /**
     * Asks for file details through FileEventService.getFileDetails; no value is returned, so the
     * result must arrive elsewhere.
     */
    public void getFileDetails(Context context, GetFileDetailsRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        FileEventService.getInstance().getFileDetails(request);
    }

    /**
     * Uses the same GetFileRequest type as getFileBitmap, but returns the raw bytes from
     * getFileStream; an IOException passes to the caller.
     */
    @WorkerThread
    public ByteArrayOutputStream downloadFile(Context context, GetFileRequest request) throws IOException {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        return FileEventService.getInstance().getFileStream(request);
    }

    /**
     * Lists files through FileEventService.listFiles; no value is returned.
     */
    public void listFiles(Context context, ListFilesRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        FileEventService.getInstance().listFiles(request);
    }

    /**
     * Marked deprecated; it sends a single SendFileRequest through FileEventService.sendFile and
     * returns nothing, while sendFiles below returns a handler.
     */
    @Deprecated
    public void sendFile(Context context, SendFileRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        FileEventService.getInstance().sendFile(request);
    }

    /**
     * Sets the token field and action on the SendFilesParam, then returns the non-null
     * SendFilesResponseHandler from FileEventService.sendFiles.
     */
    @NonNull
    public SendFilesResponseHandler sendFiles(@NonNull Context context, @NonNull SendFilesParam param) {
        String installationId = PrefsStore.getInstallationId(context);
        param.authenticationToken = installationId;
        String platformInfo = PrefsStore.getPlatformInfo(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(platformInfo);
        param.setAction(domainUrlByName);
        return FileEventService.getInstance().sendFiles(param);
    }
}
