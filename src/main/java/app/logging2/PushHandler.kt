package app.logging2

import app.data2.SecureDataStore
import app.log.LogHelper
import app.model3.LogCategory
import app.notification.model.ActionEvent
import app.service.ConfigService
import app.configrequest.LicensesRequest

class PushHandler {
    companion object {
        /** TAG, for displaying in the logs */
        val TAG: String = PushHandler::class.java.simpleName

        /**
         * Synchronizes the licenses when we're out of sync
         *
         * @param pushMessage the push message related to the sync
         */
        private fun enqueueSync(pushMessage: ActionEvent) {
            // The same owner id is used both for the enabled check and for the queued
            // LicensesRequest.
            val ownerId = pushMessage.memberIdLong
            // The sync is queued only when SecureDataStore reports this member as enabled.
            // Otherwise the push is dropped without any further logging.
            if (SecureDataStore.getInstance().isEnabled(ownerId)) {
                ConfigService.getInstance()
                    .queueLicenses(
                        LicensesRequest(
                            ownerId
                        ), false
                    )
            }
        }

        /**
         * Handles update events where the user's licenses have changed
         *
         * @param pushMessage the push message containing license change data
         */
        @JvmStatic
        fun handlePush(pushMessage: ActionEvent) {
            // Only the notification value "3" is acted on. Every other value is ignored and
            // nothing is logged.
            if (pushMessage.notificationValue == "3") {
                LogHelper.infoCategorized(
                    TAG, LogCategory.Network,
                    "NOTIFICATION_VALUE_LICENSE_MEMBERS_UPDATED"
                )
                enqueueSync(pushMessage)
            }
        }
    }
}
