package app.update;

import com.google.android.play.core.appupdate.AppUpdateInfo;

/** Told how an in-app update check and flow went. The update manager calls the event-named methods, which pass each event to the screen method it implements. */
public interface AppUpdateListener {
    void onUpdateAvailable(AppUpdateInfo info);
    void onNoUpdate();
    void onUpdateReady();
    void onUpdateError();
    void onUpdateCancelled();
    void onUpdateFailed();
    void onUpdateDownloaded();
    void onInstallCancelled();

    default void onFlexibleUpdateAvailable(AppUpdateInfo info) {
        onUpdateAvailable(info);
    }

    default void onImmediateUpdateRequired() {
        onUpdateReady();
    }

    default void onUpdateCanceled() {
        onUpdateCancelled();
    }
}
