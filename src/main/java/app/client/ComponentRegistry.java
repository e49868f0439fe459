/*
 * Gives callers one place to obtain the app.client collaborators. Every getter except
 * getCrashHandler returns the shared instance from that class's own getInstance, so repeated calls
 * give the same object. getCrashHandler builds a new CallRequestFactory on each call.
 */
package app.client;

public class ComponentRegistry {
    public static final String TAG = "m";
    public static ComponentRegistry instance;

    /**
     * Lazily creates the single registry on the first call and returns it on every later call.
     */
    public static ComponentRegistry getInstance() {
        if (instance == null) {
            instance = new ComponentRegistry();
        }
        return instance;
    }

    /**
     * Returns a fresh CallRequestFactory every time, so callers never share one.
     */
    public CallRequestFactory getCrashHandler() {
        return new CallRequestFactory();
    }

    public RequestSender getSessionStore() {
        return RequestSender.getInstance();
    }

    /**
     * Returns the ApiGateway singleton, the same object that ApiGateway.getInstance gives.
     */
    public ApiGateway getStorageGateway() {
        return ApiGateway.getInstance();
    }

    public MessageGateway getMessageGateway() {
        return MessageGateway.getInstance();
    }

    public FileGateway getFileGateway() {
        return FileGateway.getInstance();
    }

    public CrashGateway getCrashGateway() {
        return CrashGateway.getInstance();
    }

    public SessionGateway getSessionGateway() {
        return SessionGateway.getInstance();
    }

    public ReportSender getAnalytics() {
        return ReportSender.getInstance();
    }

    public QueryClient getCache() {
        return QueryClient.getInstance();
    }

    public FeedClient getPreferences() {
        return FeedClient.getInstance();
    }

    public RecordClient getNetwork() {
        return RecordClient.getInstance();
    }

    public NoticeClient getLogger() {
        return NoticeClient.getInstance();
    }

    /**
     * Returns the VoiceManager singleton through its own getInstance.
     */
    public VoiceManager getWorkQueue() {
        return VoiceManager.getInstance();
    }
}
