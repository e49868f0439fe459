/*
 * Stores a sync timestamp for each member and module in LastUpdateStore, keyed by the module's
 * enum name. Reads turn the stored milliseconds into a string with
 * DatabaseUtils2.formatUtcMillisValue. Writes accept milliseconds directly, or a string parsed by
 * DatabaseUtils2.parseDate. Each read and write does nothing, or returns null, when no user is
 * logged in. A null or unparseable string timestamp is logged and skipped rather than thrown.
 */
package app.data2;

import app.build.PrefsStore;
import app.contacts8.LastUpdateStore;
import app.data.DatabaseUtils2;
import app.log.LogHelper;
import app.server.ConcatWarningLogger;

import com.dravenex.sl2_valritor.CTAppExtension;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;

import k3.PathJoiner;

public class LastUpdateTimeStore {
        public static final String LOG_TAG = "m6";

        /**
         * Each constant's name() is the key used in LastUpdateStore, so renaming a constant leaves
         * the timestamps saved under the old name unreachable.
         */
        public enum ModuleName {
            ListStandardContacts,
            ListPolicies,
            ListMembers,
            ListContacts,
            ListGroups,
            ListVoiceMails,
            ListConversations,
            ListMessages,
            ListFiles,
            ListScheduledMessages,
            ListTordaTraNumbers,
            ListMessagingTemplates,
            GetVoiceServerRecodedCalls,
            GetVoiceServerRecodedCallsLastUpdate;

            /**
             * A hand-written array of all fourteen constants in declaration order, so a new
             * constant must be added here as well; values() would pick it up automatically.
             */
            public static ModuleName[] getAll() {
                return new ModuleName[]{
                        ListStandardContacts,
                        ListPolicies,
                        ListMembers,
                        ListContacts,
                        ListGroups,
                        ListVoiceMails,
                        ListConversations,
                        ListMessages,
                        ListFiles,
                        ListScheduledMessages,
                        ListTordaTraNumbers,
                        ListMessagingTemplates,
                        GetVoiceServerRecodedCalls,
                        GetVoiceServerRecodedCallsLastUpdate
                };
            }
        }

        /**
         * Shared instance, created by the first getInstance call and reused afterwards.
         */
        public static LastUpdateTimeStore instance;

        public static LastUpdateTimeStore getInstance() {
            if (instance == null)
                instance = new LastUpdateTimeStore();
            return instance;
        }

        /**
         * Returns null in two cases: when logged out, and when nothing has been stored for this
         * member and module.
         */
        @Nullable
        public String getLastUpdateTime(long memberId, LastUpdateTimeStore.ModuleName moduleName) {
            if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
                Long timeStamp = LastUpdateStore.getInstance11().getLastUpdateTime(memberId, moduleName.name());
                if (timeStamp != null)
                    return DatabaseUtils2.formatUtcMillisValue(timeStamp);
            }
            return null;
        }

        /**
         * Resets the module's timestamp for every member at once, not just one.
         */
        public void clearLastUpdateTime(@NonNull LastUpdateTimeStore.ModuleName moduleName) {
            if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext()))
                LastUpdateStore.getInstance11().resetLastUpdateTimeForAllMembers(moduleName.name());
        }

        /**
         * A null timestamp is ignored without logging, unlike a null string in
         * setLastUpdateTimeFromString.
         */
        public void setLastUpdateTime(long memberId, LastUpdateTimeStore.ModuleName moduleName, Long timeStamp) {
            if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext()))
                if (timeStamp != null)
                    LastUpdateStore.getInstance11().updateLastUpdateTime(memberId, moduleName.name(), timeStamp);
        }

        public void setLastUpdateTimeFromString(long memberId, LastUpdateTimeStore.ModuleName moduleName, String strTimeStamp) {
            if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
                // A null string is logged with the member and module, and the stored value is left
                // unchanged.
                if (strTimeStamp == null)
                    LogHelper.log(new StringBuilder("UpdateLastUpdateTime wasn't performed for [MemberId=").append(memberId).append(", ModuleName=").append(moduleName), "]. Reason - null lastUpdateTime in parameter", LOG_TAG, null);
                else
                    try {
                        // parseDate converts the text to milliseconds. A ParseException skips the
                        // update and logs a warning that includes the raw text.
                        long timeStamp = DatabaseUtils2.parseDate(strTimeStamp);
                        LastUpdateStore.getInstance11().updateLastUpdateTime(memberId, moduleName.name(), timeStamp);
                    } catch (ParseException parseException) {
                        ConcatWarningLogger.warnCategorized(LOG_TAG, null, PathJoiner.join(new StringBuilder("UpdateLastUpdateTime wasn't performed for [MemberId=").append(memberId).append(", ModuleName=").append(moduleName), "]. Reason - ParseException for '", strTimeStamp, "'"));
                    }
            }
        }
}
