package app.data2;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Pair;

import app.calllog.CallRecordStatus;
import app.calllog.CallSearchCriteria;
import app.contacts8.CallLogDao;
import app.contacts8.CallLogsUpdateResult;
import app.db.schema.DatabaseTable;
import app.build.PrefsStore;
import app.image.CallHelper;
import app.model.MemberAccount;
import app.session.MemberAccountDao;
import app.model3.CallLogEntry;
import app.model3.CallType;
import app.model3.Contact2;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import x8.DistinctToneFilter;

/**
 * Facade over the call log DAO. Each database method first checks the login flag and, when logged
 * out, returns an empty list, null, 0 or false without touching the DAO. The Async variants call
 * back with null at once, on the caller's thread, when logged out.
 */
public class CallsRepository {

	public CallsRepository() {}

	public static CallsRepository instance;

	/**
	 * Gets the singleton instance of CallsRepository.
	 * <p>
	 * Creates a new instance if one doesn't exist yet.
	 *
	 * @return The singleton instance.
	 */
	public static CallsRepository getInstance() {
        if (instance == null) {
            instance = new CallsRepository();
        }
        return instance;
    }

	/**
	 * Returns unwatched call unique id pairs for the member.
	 *
	 * @param currentMemberId member id
	 * @param status          call status
	 * @return list of {@code Pair<Long, String>}
	 */
	@NonNull
    public List<Pair<Long, String>> getCallerPairs(final long currentMemberId, @NonNull final CallRecordStatus status) {
        // When logged out, a new mutable empty list is returned, never null.
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            return CallLogDao.getInstance13().getAllUnwatchedCallUniqueIds(currentMemberId, status);
        }
        return new ArrayList<>();
    }

	/**
	 * Returns the unique ids of all calls of the member.
	 *
	 * @param currentMemberId member id
	 * @return list of {@code String}
	 */
	@NonNull
    public List<String> getDistinctNumbers(final long currentMemberId) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            return CallLogDao.getInstance13().getAllCallsUniqueIds(currentMemberId);
        }
        return new ArrayList<>();
    }

	/**
	 * Gets call id pairs for the given local row IDs.
	 *
	 * @param callRowIds call IDs
	 * @return list of {@code Pair<Long, String>}
	 */
	@NonNull
    public List<Pair<Long, String>> getCallIdsByLocalIds(@NonNull final List<Long> callRowIds) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            return CallLogDao.getInstance13().getCallIdsByLocalIds(callRowIds);
        }
        return new ArrayList<>();
    }

	/**
	 * Get an call by the id
	 *
	 * @param currentMemberId    member id.
	 * @param id                 call id.
	 * @param includeBlockStatus whether to load the blocked numbers status.
	 * @return call.
	 */
	@Nullable
    public CallLogEntry getCall(final long currentMemberId, final long id, boolean includeBlockStatus) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            // fillCalls works on row lists, so the single row is wrapped. One row yields at most
            // one entry.
            final List<CallLogEntry> calls = new ArrayList<>();
            final List<ContentValues> callRows = new ArrayList<>();
            final ContentValues callRow = CallLogDao.getInstance13().getCallRecordById(id);
            if (callRow != null) {
                callRows.add(callRow);
                fillCalls(currentMemberId, callRows, calls, includeBlockStatus);
                if (!calls.isEmpty()) {
                    return calls.get(0);
                }
            }
        }
        return null;
    }

	/**
	 * Get an call by the id
	 *
	 * @param memberId member id.
	 * @param callId   call id.
	 * @param callback callback.
	 */
	public void getCallAsync(final long memberId, final long callId, boolean includeBlockStatus, @NonNull final ResultCallback<CallLogEntry> callback) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            // The lookup runs on the shared executor, and the callback is posted to the main
            // thread.
            HistoryRepository.getInstance().runOnExecutor(() -> {
                final CallLogEntry call = getCall(memberId, callId, includeBlockStatus);
                HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(call));
            });
        } else {
            // Delivered synchronously, without a background or main-thread hop.
            callback.onResult(null);
        }
    }

	/**
	 * Gets the last call start date.
	 *
	 * @param currentMemberId member id.
	 * @return last call start date
	 */
	@Nullable
    public Long findCallId(final long currentMemberId) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            return CallLogDao.getInstance13().getLastCallStartDate(currentMemberId);
        }
        return null;
    }

	/**
	 * Gets the latest call date for the given call.
	 *
	 * @param currentMemberId member id.
	 * @param callRowId       call id.
	 * @return call date
	 */
	@Nullable
    public Long getCallDate(long currentMemberId, long callRowId) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            final ContentValues callRow = CallLogDao.getInstance13().getLastContactCallDate(currentMemberId, callRowId);
            if (callRow != null) {
                // getAsLong gives null when the column is absent or not convertible, so a row
                // without a date also returns null.
                return callRow.getAsLong(DatabaseTable.CallColumns.CALL_DATE.name());
            }
        }
        return null;
    }

	/**
	 * Gets the latest call date for the given call.
	 *
	 * @param currentMemberId member id.
	 * @param callRowId       call id.
	 * @param callback        async callback
	 */
	public void getCallDateAsync(final long currentMemberId, final long callRowId, @NonNull final ResultCallback<Long> callback) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            HistoryRepository.getInstance().runOnExecutor(() -> {
                final Long result = getCallDate(currentMemberId, callRowId);
                HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(result));
            });
        } else {
            callback.onResult(null);
        }
    }

	/**
	 * Lists all calls.
	 *
	 * @param count           maximum count of calls.
	 * @param currentMemberId member id.
	 * @return calls
	 */
	@NonNull
    public List<CallLogEntry> getCalls(int count, long currentMemberId) {
        final List<CallLogEntry> items = new ArrayList<>();
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            // Read status is not loaded here. fillCalls merges rows sharing a call row id, so the
            // list can hold fewer entries than rows returned.
            final List<ContentValues> rows = CallLogDao.getInstance13().getLatestUniqueCalls(count, currentMemberId);
            fillCalls(currentMemberId, rows, items, false);
        }
        return items;
    }

	/**
	 * Lists all calls.
	 *
	 * @param count           maximum count of calls.
	 * @param currentMemberId member id.
	 * @param callback        async callback
	 */
	public void getCallsAsync(int count, long currentMemberId, @NonNull final ResultCallback<List<CallLogEntry>> callback) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            HistoryRepository.getInstance().runOnExecutor(() -> {
                final List<CallLogEntry> itemList = getCalls(count, currentMemberId);
                HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(itemList));
            });
        } else {
            // Logged-out callers receive null here, not the empty list getCalls would return.
            callback.onResult(null);
        }
    }

	/**
	 * Returns the unique ids of locally deleted call records.
	 *
	 * @param currentMemberId member id
	 * @return list of {@code String}
	 */
	@NonNull
    @Deprecated
    public List<String> getCallNumbers(long currentMemberId) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            return CallLogDao.getInstance13().getLocallyDeletedCallRecordsUniqueIds(currentMemberId);
        }
        return new ArrayList<>();
    }

	/**
	 * Returns the unique ids of locally not viewed call records.
	 *
	 * @param currentMemberId member id
	 * @return list of {@code String}
	 */
	@NonNull
    @Deprecated
    public List<String> getCallNames(long currentMemberId) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            return CallLogDao.getInstance13().getLocallyNotViewedCallRecordsUniqueIds(currentMemberId);
        }
        return new ArrayList<>();
    }

	/**
	 * Lists calls matching the supplied query.
	 *
	 * @param query configured query object
	 * @return calls
	 */
	@NonNull
    public List<CallLogEntry> getCallsByQuery(@NonNull CallsListQuery query) {
        final List<CallLogEntry> items = new ArrayList<>();
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            final List<ContentValues> records = CallLogDao.getInstance13().queryCallLogs(query);
            // The query's includeBlockedNumbersStatus is what fillCalls receives as its
            // loadReadStatus flag.
            fillCalls(query.currentMemberId, records, items, query.includeBlockedNumbersStatus);
        }
        return items;
    }

	/**
	 * Gets the total voice mail count.
	 *
	 * @param currentMemberId member id
	 * @return count
	 */
	@Deprecated
    public int getCountForId(@Nullable Long currentMemberId) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            return CallLogDao.getInstance13().getTotalVoiceMailsCount(currentMemberId);
        }
        return 0;
    }

	/**
	 * Gets the unheard voice mail count for the particular caller.
	 *
	 * @param currentMemberId member id
	 * @param callerId        call id
	 * @return count
	 */
	public int getCountForPair(@Nullable Long currentMemberId, @Nullable Long callerId) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            return CallLogDao.getInstance13().getUnheardVoiceMailsCount(currentMemberId, callerId);
        }
        return 0;
    }

	/**
	 * Gets the unheard voice mail count for the particular caller.
	 *
	 * @param currentMemberId member id
	 * @param callId          call id
	 */
	public void getCountForPairAsync(@Nullable Long currentMemberId, @Nullable Long callId, @NonNull final ResultCallback<Integer> onResult) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            HistoryRepository.getInstance().runOnExecutor(() -> {
                // The count is boxed when the callback runs. The logged-out path delivers null
                // rather than 0.
                final int result = getCountForPair(currentMemberId, callId);
                HistoryRepository.getInstance().runOnHandler(() -> onResult.onResult(result));
            });
        } else {
            onResult.onResult(null);
        }
    }

	/**
	 * Gets the unread voice mail message count summed over all the accounts.
	 *
	 * @return count
	 */
	@Deprecated
    public int getTotalCount() {
        // There is no login check at this level. Each getCountForDevice call checks on its own, so
        // a logged-out session sums to 0, as does a null account list.
        int countTotal = 0;
        ArrayList<MemberAccount> accounts = MemberAccountDao.getInstance().getAllMembers();
        if (accounts != null) {
            for (MemberAccount account : accounts) {
                countTotal += getCountForDevice(account.getMemberId());
            }
        }
        return countTotal;
    }

	/**
	 * Gets the unread voice mail message count summed over all the accounts.
	 */
	@Deprecated
    public void getTotalCountAsync(@NonNull final ResultCallback<Integer> onResult) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            // Unlike the other Async methods, the sum is computed on the calling thread. Only the
            // delivery is posted to the main thread.
            int countTotal = 0;
            ArrayList<MemberAccount> accounts = MemberAccountDao.getInstance().getAllMembers();
            if (accounts != null) {
                for (MemberAccount account : accounts) {
                    countTotal += getCountForDevice(account.getMemberId());
                }
            }
            final Integer result = countTotal;
            HistoryRepository.getInstance().runOnHandler(() -> onResult.onResult(result));
        } else {
            onResult.onResult(null);
        }
    }

	/**
	 * Gets the unread voice mail message count for all the accounts except the given one.
	 *
	 * @param currentMemberId member id to exclude
	 * @return count
	 */
	@Deprecated
    public int getCountExcluding(long currentMemberId) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            int countTotal = 0;
            ArrayList<MemberAccount> accounts = MemberAccountDao.getInstance().getAllMembers();
            if (accounts != null) {
                for (MemberAccount account : accounts) {
                    // Only the account whose member id equals the excluded id is skipped. A null
                    // account list gives 0.
                    if (currentMemberId != account.getMemberId()) {
                        countTotal += getCountForDevice(account.getMemberId());
                    }
                }
            }
            return countTotal;
        }
        return 0;
    }

	/**
	 * Gets the unread voice mail message count for all the accounts except the given one.
	 *
	 * @param currentMemberId member id to exclude
	 */
	@Deprecated
    public void getCountExcludingAsync(final long currentMemberId, @NonNull final ResultCallback<Integer> onResult) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            HistoryRepository.getInstance().runOnExecutor(() -> {
                final int count = getCountExcluding(currentMemberId);
                HistoryRepository.getInstance().runOnHandler(() -> onResult.onResult(count));
            });
        } else {
            onResult.onResult(null);
        }
    }

	/**
	 * Gets the unread voice mail message count for the account.
	 *
	 * @param currentMemberId member id
	 * @return count
	 */
	@Deprecated
    public int getCountForDevice(long currentMemberId) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            return CallLogDao.getInstance13().getUnreadVoiceMailMessagesCount(currentMemberId);
        }
        return 0;
    }

	/**
	 * Gets the unread voice mail message count for the account.
	 *
	 * @param deviceId device id
	 */
	@Deprecated
    public void getCountForDeviceAsync(long deviceId, @NonNull final ResultCallback<Integer> onResult) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            HistoryRepository.getInstance().runOnExecutor(() -> {
                final int count = getCountForDevice(deviceId);
                HistoryRepository.getInstance().runOnHandler(() -> {
                    onResult.onResult(count);
                });
            });
        } else {
            onResult.onResult(null);
        }
    }

	/**
	 * Gets a count of unread missed calls for the member account.
	 *
	 * @param currentMemberId member id
	 * @return count
	 */
	public int getUnreadCountForDevice(long currentMemberId) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            return CallLogDao.getInstance13().getUnwatchedMissedCallsCount(currentMemberId);
        }
        return 0;
    }

	/**
	 * Gets a count of unread missed calls for the member account.
	 *
	 * @param currentMemberId member id
	 */
	public void getUnreadCountForDeviceAsync(long currentMemberId, @NonNull final ResultCallback<Integer> onResult) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            HistoryRepository.getInstance().runOnExecutor(() -> {
                final int count = getUnreadCountForDevice(currentMemberId);
                HistoryRepository.getInstance().runOnHandler(() -> {
                    onResult.onResult(count);
                });
            });
        } else {
            onResult.onResult(null);
        }
    }

	/**
	 * Gets a count of unread missed call records for all the accounts.
	 *
	 * @return count
	 */
	public int getTotalUnreadCount() {
        // Each per-account call checks the login flag itself, so logged out or a null account list
        // gives 0.
        int countTotal = 0;
        ArrayList<MemberAccount> accounts = MemberAccountDao.getInstance().getAllMembers();
        if (accounts != null) {
            for (MemberAccount account : accounts) {
                countTotal += getUnreadCountForDevice(account.getMemberId());
            }
        }
        return countTotal;
    }

	/**
	 * Gets a count of unread missed call records for all the accounts.
	 */
	public void getTotalUnreadCountAsync(@NonNull final ResultCallback<Integer> onResult) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            // The sum is computed on the calling thread. Only the callback is posted to the main
            // thread.
            int countTotal = 0;
            ArrayList<MemberAccount> accounts = MemberAccountDao.getInstance().getAllMembers();
            if (accounts != null) {
                for (MemberAccount account : accounts) {
                    countTotal += getUnreadCountForDevice(account.getMemberId());
                }
            }
            final Integer result = countTotal;
            HistoryRepository.getInstance().runOnHandler(() -> onResult.onResult(result));
        } else {
            onResult.onResult(null);
        }
    }

	/**
	 * Gets a count of unread missed call records for all the accounts except the given one.
	 *
	 * @return count
	 */
	public int getUnreadCountExcluding(long currentMemberId) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            int countTotal = 0;
            ArrayList<MemberAccount> accounts = MemberAccountDao.getInstance().getAllMembers();
            if (accounts != null) {
                for (MemberAccount account : accounts) {
                    if (currentMemberId != account.getMemberId()) {
                        countTotal += getUnreadCountForDevice(account.getMemberId());
                    }
                }
            }
            return countTotal;
        }
        return 0;
    }

	/**
	 * Gets a count of unread missed call records for all the accounts except the given one.
	 */
	public void getUnreadCountExcludingAsync(final long currentMemberId, @NonNull final ResultCallback<Integer> onResult) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            HistoryRepository.getInstance().runOnExecutor(() -> {
                final int count = getUnreadCountExcluding(currentMemberId);
                HistoryRepository.getInstance().runOnHandler(() -> onResult.onResult(count));
            });
        } else {
            onResult.onResult(null);
        }
    }

	/**
	 * Increments the unlistened voice mail message count of the account.
	 */
	@Deprecated
    public void setCallFlag(long currentMemberId, int flag) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            CallLogDao.getInstance13().incrementUnlistenedVoiceMailMessagesCount(currentMemberId, flag);
        }
    }

	/**
	 * Tests whether the voice mail of the specified call has been listened to.
	 *
	 * @param currentMemberId member id
	 * @param callId          call id
	 * @return whether or not the voice mail was listened to
	 */
	public boolean hasCall(long currentMemberId, long callId) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        // Starts false, so a logged-out session reports the voice mail as not listened to.
        boolean hasCall = false;
        if (isUserLoggedIn) {
            hasCall = CallLogDao.getInstance13().isVoiceMailListened(currentMemberId, callId);
        }
        return hasCall;
    }

	/**
	 * Tests whether at least one visual voice mail is present.
	 *
	 * @return whether or not any visual voice mail exists
	 */
	@Deprecated
    public boolean hasCalls() {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        boolean hasCall = false;
        if (isUserLoggedIn) {
            hasCall = CallLogDao.getInstance13().atLeastOneVisualVoiceMailPresent();
        }
        return hasCall;
    }

	/**
	 * Negation of {@link #hasCalls()}.
	 *
	 * @return true if no visual voice mail exists, otherwise false.
	 */
	@Deprecated
    public boolean hasNoCalls() {
        // When logged out, hasCalls is false, so this returns true.
        return !hasCalls();
    }

	/**
	 * Clears call records older than the stored timestamp for the specified account.
	 *
	 * @param currentMemberId member id
	 * @return the result reported by the DAO
	 */
	public boolean hasCallsForId(long currentMemberId) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        boolean hasCalls = false;
        if (isUserLoggedIn) {
            hasCalls = CallLogDao.getInstance13().clearCallRecordsOlderTimestamp(currentMemberId);
        }
        return hasCalls;
    }

	/**
	 * Parses a list of result rows into CallItem instances.
	 * <p/>
	 * Leverages both ContactRecord and CallRecord instances to generate to the list of call items returned.
	 *
	 * @param currentMemberId member id
	 * @param rows            result rows
	 * @param items           parsed CallItem instances
	 * @param loadReadStatus  load read status flag
	 */
	public final void fillCalls(
        long currentMemberId,
        @Nullable List<ContentValues> rows,
        @NonNull List<CallLogEntry> items,
        boolean loadReadStatus) {
        // Null or empty rows leave items untouched. Items may already hold entries, and new rows
        // merge into them.
        if (rows == null || rows.isEmpty())
            return;
        for (final ContentValues row : rows) {
            // Call.
            final long currentRowId = row.getAsLong(DatabaseTable.CallColumns._id.name());
            // Each row must carry an _id, because it is unboxed above. The same call row id can
            // appear on several rows, one per participant. The first entry with that id is reused
            // and only gains a participant. Each row costs a linear scan of items.
            CallLogEntry existingCall = items.stream()
                    .filter(call -> call.getRowId() == currentRowId)
                    .findFirst()
                    .orElse(null);
            if (existingCall == null) {
                // The entry is built from the first row seen for this id. Later rows with the same
                // id never overwrite its number, key or session id.
                existingCall = new CallLogEntry(row);
                existingCall.sessionId = row.getAsLong(DatabaseTable.MemberContactColumns.STANDARD_ID.name());
                existingCall.setNumber(row.getAsString(DatabaseTable.CallContactColumns.PHONE_NUMBER.name()));
                existingCall.callKey = row.getAsString(DatabaseTable.CallContactColumns.LOCATION.name());
                items.add(existingCall);
            }
            // A participant is added only when both MEMBER_ID and STANDARD_ID are non-null.
            // Otherwise the row only creates or reuses the call.
            if (row.getAsLong(DatabaseTable.MemberContactColumns.MEMBER_ID.name()) != null && row.getAsLong(
                DatabaseTable.MemberContactColumns.STANDARD_ID.name()) != null) {
                // Participant.
                Contact2 existingParticipant = new Contact2(row);
                // sometimes name is empty for some reason. use participant name if so.
                if (existingParticipant.memberId != -1) {
                    // For a member id other than -1 with a blank display name, a non-blank
                    // participant name from the row replaces every name field. Middle and last
                    // names are cleared so no stale parts mix in.
                    String participantFullName = existingParticipant.displayName;
                    if (participantFullName == null || participantFullName.isBlank()) {
                        String participantName = row.getAsString(DatabaseTable.CallContactColumns.PARTICIPANT_NAME.name());
                        if (participantName != null && !participantName.isBlank()) {
                            existingParticipant.firstName = participantName;
                            existingParticipant.lastName = null;
                            existingParticipant.middleName = null;
                            existingParticipant.displayName = participantName;
                            existingParticipant.displayNameAlt = participantName;
                        }
                    }
                }
                String number = existingParticipant.phoneNumber;
                // Voicemail or anonymous numbers get the unknown label, overriding any name set
                // above. This check runs after the blank-name fallback so it always wins.
                if (number != null && CallHelper.isVoicemailOrAnonymous(number)) {
                    // The label is read through the application context, so it follows the app's
                    // current resources and locale.
                    String unknown = CTAppExtension.getAppContext().getString(R.string.unknown);
                    existingParticipant.firstName = unknown;
                    existingParticipant.lastName = null;
                    existingParticipant.middleName = null;
                    existingParticipant.displayName = unknown;
                    existingParticipant.displayNameAlt = unknown;
                }
                // Participants are appended per row. Nothing here removes duplicates.
                existingCall.addParticipant(existingParticipant);
            }
        }
        // Read status.
        if (loadReadStatus) {
            // Distinct keys mapped from the calls are looked up as records for the member. A call
            // counts as read when its normalized number is among the returned keys.
            final List callIds = items
                .stream()
                .map(new CallEntryKeyMapper(0))
                .filter(new DistinctToneFilter(0))
                .distinct()
                .collect(Collectors.toList());
            // Both lists are raw, so contains relies on equals between the mapped record keys and
            // the value of getNormalizedNumber. Matching element types are required for any call
            // to be marked read.
            final List recordIds = (List) ContentRepository
                .getInstance()
                .findRecordsByNames(currentMemberId, callIds)
                .stream()
                .map(new RecordKeyMapper(0))
                .collect(Collectors.toList());
            // With no matching records, existing read flags are left as they were rather than
            // cleared.
            if (!recordIds.isEmpty()) {
                items.forEach(item -> item.setRead(recordIds.contains(item.getNormalizedNumber())));
            }
        }
    }

	/**
	 * Sets the status of the given calls.
	 *
	 * @param currentMemberId member id
	 * @param recordIds       record ids
	 * @param status          new status
	 * @return whether operation was successful.
	 */
	public boolean updateCallsFlags(long currentMemberId, @NonNull List<Long> recordIds, @NonNull CallRecordStatus status) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            return CallLogDao.getInstance13().setCallStatus(currentMemberId, recordIds, status);
        }
        return false;
    }

	/**
	 * Sets the status of the calls by caller unique id.
	 *
	 * @param currentMemberId member id
	 * @param callUniqueId    caller unique id
	 * @param allCallersIds   caller ids
	 * @param status          new status
	 * @return whether operation was successful.
	 */
	public boolean updateCallsFlagsByNumber(long currentMemberId, @NonNull List<String> callUniqueId, boolean allCallersIds, @NonNull CallRecordStatus status) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            return CallLogDao.getInstance13().setCallStatusByUniqueIds(currentMemberId, callUniqueId, allCallersIds, status);
        }
        return false;
    }

	/**
	 * Sets the voice mail status of the given call records.
	 *
	 * @param callRecords     call records
	 * @param status          call status
	 * @param currentMemberId member id
	 * @return whether or not update was successful.
	 */
	public boolean updateCallsWithCallback(long currentMemberId, @NonNull List<Long> callRecords, @NonNull CallSearchCriteria status) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            return CallLogDao.getInstance13().setVoiceMailStatus(currentMemberId, callRecords, status);
        }
        return false;
    }

	/**
	 * Sets the voice mail status of the call records by caller unique id.
	 *
	 * @param callUniqueId    call id
	 * @param status          call status
	 * @param allCallersIds   caller ids
	 * @param currentMemberId member id
	 * @return whether or not update was successful.
	 */
	public boolean updateCallsByNumberWithCallback(long currentMemberId, @NonNull List<String> callUniqueId, boolean allCallersIds, @NonNull CallSearchCriteria status) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            return CallLogDao.getInstance13().setVoiceMailStatusByUniqueIds(currentMemberId, callUniqueId, allCallersIds, status);
        }
        return false;
    }

	/**
	 * Adds the member id to the voice mail messages if it does not exist yet.
	 */
	@Deprecated
    public void deleteCall(long linkMemberId) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            CallLogDao.getInstance13().addMemberIdToVoiceMailMessagesIfNotExists(linkMemberId);
        }
    }

	/**
	 * Updates the call logs according to a new secure contact.
	 *
	 * @param currentMemberId member id
	 * @param callId          call id
	 * @param callText        note
	 */
	public void updateCallNote(long currentMemberId, long callId, @NonNull String callText) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            CallLogDao.getInstance13().updateCallLogsAccordingToNewSecureContact(currentMemberId, callId, callText);
        }
    }

	/**
	 * Adds or updates the given call log entries.
	 *
	 * @param currentMemberId member id
	 * @param callLogEntryList items
	 * @return summary
	 */
	@Nullable
    public CallLogsUpdateResult getCallSummary(long currentMemberId, @NonNull List<CallLogEntry> callLogEntryList) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            return CallLogDao.getInstance13().addOrUpdateCallLogsList(currentMemberId, callLogEntryList);
        }
        return null;
    }

	/**
	 * Adds or updates a single call log entry.
	 *
	 * @param currentMemberId member id
	 * @param callLogEntry    item
	 * @return whether or not the operation was successful.
	 */
	public boolean updateCall(long currentMemberId, @NonNull CallLogEntry callLogEntry) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            return CallLogDao.getInstance13().addOrUpdateCallLogsFromPush(currentMemberId, callLogEntry);
        }
        return false;
    }

	/**
	 * Updates the call logs according to a new standard contact.
	 *
	 * @param currentMemberId member id
	 * @param callId          call id
	 */
	public void updateCallText(long currentMemberId, @Nullable String callId) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            CallLogDao.getInstance13().updateCallLogsAccordingToNewStandardContact(currentMemberId, callId);
        }
    }

	/**
	 * Updates the call records with new call type.
	 *
	 * @param item     call uniqueId
	 * @param callType call type
	 * @return boolean flag
	 */
	public boolean updateCallType(@NonNull String item, @NonNull CallType callType) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            ContentValues updateItemsWithId = new ContentValues();
            // The type is stored as the enum ordinal, so reordering CallType constants changes the
            // meaning of stored rows.
            updateItemsWithId.put(DatabaseTable.CallColumns.TYPE.name(), callType.ordinal());
            // The unique id is quoted with sqlEscapeString, so quotes inside it cannot break the
            // WHERE clause. The result is true only when at least one row changed.
            return CallLogDao.getInstance13().updateRows(DatabaseTable.TABLE_CALL.name(), DatabaseTable.CallColumns.UNIQUE_ID + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(item)), updateItemsWithId, null) > 0;
        }
        return false;
    }

	/**
	 * Adds voice mail record data to a call record of the account.
	 *
	 * @param currentMemberId member id
	 * @param callKey         call id
	 * @param callId          call id
	 * @param number          call id
	 * @param duration        duration of the call
	 * @return whether or not the operation was successful.
	 */
	@Deprecated
    public boolean insertCall(long currentMemberId, @NonNull String callKey, @NonNull String callId, @Nullable String number, long duration) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            return CallLogDao.getInstance13().addVoiceMailRecordDataToCallRecord(currentMemberId, callKey, callId, number, duration);
        }
        return false;
    }

	/**
	 * Sets the unread voice mail message count of the account.
	 */
	@Deprecated
    public void setCallStatusLegacy(long currentMemberId, int flag) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            CallLogDao.getInstance13().setUnreadVoiceMailMessagesCount(currentMemberId, flag);
        }
    }

	/**
	 * Tests whether or not a call record exists for the specified id.
	 *
	 * @param id call id
	 * @return whether or not a call record exists.
	 */
	@Deprecated
    public boolean deleteCallById(long id) {
        final Context context = CTAppExtension.getAppContext();
        boolean isUserLoggedIn = PrefsStore.isUserLoggedIn(context);
        if (isUserLoggedIn) {
            return CallLogDao.getInstance13().atLeastOneCallRecordIsPresent(id);
        }
        return false;
    }

	/**
	 * Query definition for call records.
	 */
	public static class CallsListQuery {

		/**
		 * The anchor date for pagination queries.
		 */
		@Nullable
        public Long callStartDateAnchor;

		/**
		 * The current member ID for filtering (default: -1).
		 */
		public long currentMemberId = -1;

		/**
		 * Whether to include blocked numbers status in results (default: false).
		 */
		public boolean includeBlockedNumbersStatus = false;

		/**
		 * The filter text.
		 */
		@Nullable
        public String filterText;

		/**
		 * Whether to show only new calls (default: false).
		 */
		public boolean newOnes = false;

		/**
		 * Whether to show only missed calls (default: false).
		 */
		public boolean onlyMissed = false;

		/**
		 * Whether to show only calls with voicemails (default: false).
		 */
		public boolean onlyVoiceMails = false;

		/**
		 * The number of results to return per page (default: 0).
		 */
		public int pageSize = 0;

		/**
		 * Default constructor for CallsListQuery.
		 */
		public CallsListQuery() {}

		/**
		 * Sets the call start date anchor for pagination.
		 *
		 * @param callStartDateAnchor anchor date
		 * @return this instance for chaining
		 */
		@NonNull
        public CallsListQuery withCallStartDateAnchor(@Nullable Long callStartDateAnchor) {
            // Each with-method changes and returns this same instance, so a query object shared
            // between callers sees every change.
            this.callStartDateAnchor = callStartDateAnchor;
            return this;
        }

		/**
		 * Sets the current member ID for filtering.
		 *
		 * @param currentMemberId member ID
		 * @return this instance for chaining
		 */
		@NonNull
        public CallsListQuery withCurrentMemberId(long currentMemberId) {
            this.currentMemberId = currentMemberId;
            return this;
        }

		/**
		 * Sets the filter text.
		 *
		 * @param filterText search text
		 * @return this instance for chaining
		 */
		@NonNull
        public CallsListQuery withFilterText(@Nullable String filterText) {
            this.filterText = filterText;
            return this;
        }

		/**
		 * Sets whether to include blocked numbers status in results.
		 *
		 * @param includeBlockedNumbersStatus true to include blocked status
		 * @return this instance for chaining
		 */
		@NonNull
        public CallsListQuery withIncludeBlockedNumbersStatus(boolean includeBlockedNumbersStatus) {
            this.includeBlockedNumbersStatus = includeBlockedNumbersStatus;
            return this;
        }

		/**
		 * Sets whether to show only new calls.
		 *
		 * @param newOnes true to show only new calls
		 * @return this instance for chaining
		 */
		@NonNull
        public CallsListQuery withNewOnes(boolean newOnes) {
            this.newOnes = newOnes;
            return this;
        }

		/**
		 * Sets whether to show only missed calls.
		 *
		 * @param onlyMissed true to show only missed calls
		 * @return this instance for chaining
		 */
		@NonNull
        public CallsListQuery withOnlyMissed(boolean onlyMissed) {
            this.onlyMissed = onlyMissed;
            return this;
        }

		/**
		 * Sets whether to show only calls with voicemails.
		 *
		 * @param onlyVoiceMails true to show only voicemails
		 * @return this instance for chaining
		 */
		@NonNull
        public CallsListQuery withOnlyVoiceMails(boolean onlyVoiceMails) {
            this.onlyVoiceMails = onlyVoiceMails;
            return this;
        }

		/**
		 * Sets the page size for pagination.
		 *
		 * @param pageSize results per page
		 * @return this instance for chaining
		 */
		@NonNull
        public CallsListQuery withPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

		@Override
		public String toString() {
            // filterText is printed as stored, and null appears as the text null inside the
            // quotes.
            return "CallsListQuery{" +
				"currentMemberId=" + currentMemberId +
				", callStartDateAnchor=" + callStartDateAnchor +
				", pageSize=" + pageSize +
				", onlyMissed=" + onlyMissed +
				", onlyVoiceMails=" + onlyVoiceMails +
				", newOnes=" + newOnes +
				", filterText='" + filterText + '\'' +
				", includeBlockedNumbersStatus=" + includeBlockedNumbersStatus +
				'}';
        }
	}
}
