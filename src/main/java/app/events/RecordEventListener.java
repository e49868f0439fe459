package app.events;

import app.paging.PartnerRecord;
import app.paging.ReportRecord;
import j.o0_2;

/**
 * Report and partner records, each with a separate updated callback that must also be implemented.
 */
public interface RecordEventListener {
    void onReport(@o0_2 ReportRecord report);

    void onReportUpdated(@o0_2 ReportRecord report);

    void onPartner(@o0_2 PartnerRecord record);

    void onPartnerUpdated(@o0_2 PartnerRecord record);
}
