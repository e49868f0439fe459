// Stand-in for Play Core's AppUpdateInfo: what the store knows about an update of this app.
package com.google.android.play.core.appupdate;

public final class AppUpdateInfo {
    /** UpdateAvailability.UPDATE_NOT_AVAILABLE. */
    public static final int UPDATE_NOT_AVAILABLE = 1;
    /** InstallStatus.UNKNOWN. */
    public static final int INSTALL_STATUS_UNKNOWN = 0;

    private final int updateAvailability;
    private final int installStatus;

    public AppUpdateInfo(int updateAvailability, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    /** 0 (default) to 5; an unavailable update has the default. */
    public int updatePriority() {
        return 0;
    }

    /** Days since the store learned of the update; null when there is none. */
    public Integer clientVersionStalenessDays() {
        return null;
    }

    /** An update type (0 flexible, 1 immediate) is allowed only for an available update. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return updateAvailability == 2;
    }
}
