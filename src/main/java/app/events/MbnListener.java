package app.events;

import app.paging.PartnerRecord;
import app.paging.ReportRecord;

/** Told of number list and number detail events by the number notifier. */
public interface MbnListener {
    void onMbnListReceived(ReportRecord record);
    void onMbnListFailed(ReportRecord record);
    void onMbnDetailsReceived(PartnerRecord record);
    void onMbnDetailsFailed(PartnerRecord record);
}
