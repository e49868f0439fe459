/*
 * Turns the results of the ListMbns and GetMbnDetails requests into EventBus notifications, with
 * one fixed event name per outcome and the record passed on unchanged. Each callback notifies the
 * shared EventBus singleton. The two failures and the ListMbns success first write a
 * Network-category log line under TAG. Only the GetMbnDetails success touches other state, through
 * ContactDao.
 */
package app.bridge;

import app.conversation.delete.EventBus;
import app.data2.ContactDao;
import app.events.MbnRequestListener;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.paging.PartnerRecord;
import app.paging.ReportRecord;

/**
 * Handles MBN-related events with logging and event bus notifications
 */
public class MbnEventHandler implements MbnRequestListener {

    public static final String TAG = "c1";

    @Override
    public void onListMbnsSuccess(@androidx.annotation.NonNull ReportRecord record) {
        LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: ListMbns");
        record.getStats().getDuration();

        EventBus.getInstance().notifyListeners("EVENT_LIST_MBNS_SUCCESS", record);
    }

    @Override
    public void onListMbnsFailure(@androidx.annotation.NonNull ReportRecord record) {
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Failure: ListMbns");
        EventBus.getInstance().notifyListeners("EVENT_LIST_MBNS_FAILURE", record);
    }

    @Override
    public void onGetMbnDetailsSuccess(@androidx.annotation.NonNull PartnerRecord record) {
        // Runs before the event is sent, so the session is handed over before any listener handles
        // this record.
        ContactDao.getInstance().setSession(record.getSession());
        EventBus.getInstance().notifyListeners("EVENT_GET_MBN_DETAILS_SUCCESS", record);
    }

    @Override
    public void onGetMbnDetailsFailure(@androidx.annotation.NonNull PartnerRecord record) {
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Failure: GetMbnDetails");
        EventBus.getInstance().notifyListeners("EVENT_GET_MBN_DETAILS_FAILURE", record);
    }
}
