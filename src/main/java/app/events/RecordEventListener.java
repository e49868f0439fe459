/*
 * Receives report and partner records, each with a first and an updated callback; all arguments
 * are @NonNull.
 */
package app.events;

import app.paging.PartnerRecord;
import app.paging.ReportRecord;
import androidx.annotation.NonNull;

public interface RecordEventListener {
    void onReport(@NonNull ReportRecord report);

    void onReportUpdated(@NonNull ReportRecord report);

    void onPartner(@NonNull PartnerRecord record);

    void onPartnerUpdated(@NonNull PartnerRecord record);
}
