/*
 * Collects the details of a failed schema migration and sends them as one line to SecurityLogger,
 * under the DB issues category and the migration failure type. The caller sets upgradeToVersion
 * and errorMessage before it calls report().
 */
package dbmigration;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dravenex.sl2_valritor.CTAppExtension;

import app.device.DeviceUtils;
import app.di2.SecurityLogger;
import compat.PackageInfoUtils;
import app.text.SqlJoiner;

public class MigrationReport {

    public int fromVersion;
    public int toVersion;
    /**
     * The step that failed; it stays 0 unless the caller sets it, unlike toVersion, which is the
     * final target.
     */
    public int upgradeToVersion;
    public String errorMessage;
    public String migrationName;

    public MigrationReport(String migrationName, int from, int to) {
        this.migrationName = migrationName;
        this.fromVersion = from;
        this.toVersion = to;
    }

    public void report() {
        // Stays empty when the package lookup throws NameNotFoundException, so the report is still
        // sent.
        String versionName = "";
        Context context = CTAppExtension.getAppContext();

        try
        {
        	versionName =
                PackageInfoUtils.getPackageInfo(context.getPackageManager(), context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        	/* do nothing */
        }

        StringBuilder messageBuilder = new StringBuilder();
        // For the core database the message starts like: Migration issue(DB_CORE). (from 1v to 3v
        // on: upgradeToVersion_2.
        messageBuilder.append("Migration issue(").append(migrationName).append(").");
        messageBuilder.append(" (from ").append(fromVersion).append("v");
        messageBuilder.append(" to ").append(toVersion).append("v");
        messageBuilder.append(" on: upgradeToVersion_").append(upgradeToVersion).append(".");
        messageBuilder.append(" DeviceName=").append(DeviceUtils.getManufacturerModel());
        messageBuilder.append(";AndroidVersion=");
        SqlJoiner.appendFields(messageBuilder, Build.VERSION.RELEASE
                                , ";AppVersion=", versionName, ". ErrorMessage='");
        // A null errorMessage is written as the text null between the quotes.
        messageBuilder.append(errorMessage).append("'");
        SecurityLogger.logTriple(SecurityLogger.LogCategory.DB_ISSUES.name(),
                                 messageBuilder.toString(), SecurityLogger.FailureType.FAILURE_MIGRATION.name());
    }

}
