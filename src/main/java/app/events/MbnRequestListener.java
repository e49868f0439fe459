package app.events;

import app.paging.PartnerRecord;
import app.paging.ReportRecord;

/** The number handler's side of MbnListener: the notifier's calls go to the handler methods named here. */
public interface MbnRequestListener extends MbnListener {
    void onListMbnsSuccess(ReportRecord record);
    void onListMbnsFailure(ReportRecord record);
    void onGetMbnDetailsSuccess(PartnerRecord record);
    void onGetMbnDetailsFailure(PartnerRecord record);

    default void onMbnListReceived(ReportRecord record) {
        onListMbnsSuccess(record);
    }

    default void onMbnListFailed(ReportRecord record) {
        onListMbnsFailure(record);
    }

    default void onMbnDetailsReceived(PartnerRecord record) {
        onGetMbnDetailsSuccess(record);
    }

    default void onMbnDetailsFailed(PartnerRecord record) {
        onGetMbnDetailsFailure(record);
    }
}
