package app.data2;

import android.content.ContentValues;

import com.dravenex.sl2_valritor.CTAppExtension;

import app.build.PrefsStore;

import androidx.annotation.NonNull;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.contacts8.LogDao;

import app.model3.LogCategory;
import app.model3.LogEntry;
import app.model3.LogLevel2;

/**
 * Inserts and retrieves log entries.
 */
@Deprecated
public class LegacyMessageRepository {
	public LegacyMessageRepository() {
	}

    /**
     * Obtains an instance of this Repository. If one does not already exist, it creates it.
     * @return an instance of the repository, ready for loading and saving logs.
     */
    public static LegacyMessageRepository getInstance() {
        if (instance == null) {
            // The int constructor behaves the same as the no-arg one. The public instance field
            // can be reassigned from outside.
            instance = new LegacyMessageRepository(0);
        }
        return instance;
    }

	/**
	 * Obtains the total number of logs stored in the database.
	 * @return the total number of logs, or null if the user is not logged in.
	 */
	@Nullable
	@Deprecated
	public Integer getLogsSize() {
		// Returns null rather than 0 when logged out, so callers must handle a null Integer.
		if (!PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return null;
		}
		return LogDao.getInstance().getLogsSize();
	}

	/**
	 * Obtains the log item with a particular log ID. If no such log exists, returns null.
	 *
	 * @param logId			 the ID of the log to return.
	 * @return the corresponding log, or null.
	 */
	@Nullable
	@Deprecated
	public LogEntry getLogItem(final long logId) {
		// There is no login check here, unlike getLogsSize.
		final ContentValues values = LogDao.getInstance().getLogItem(logId);
		if (values != null) {
			return new LogEntry(values);
		}
		return null;
	}

	/**
	 * Obtains the first and last id available in the logs.
	 * @return the last and first log id available.
	 */
	@Nullable
	@Deprecated
	public Long[] getFirstLastLogId() {
		// The element order is whatever LogDao returns. The two doc lines above disagree on it.
		return LogDao.getInstance().getFirstLastLogId();
	}

	/**
	 * Fetches the desired list of logs from the database.
	 *
	 * @param sortLogs  the sort order of the entries.
	 * @param level		the log level to return.
	 * @param targetGroup	the target group for the logs.
	 * @param logId	    the log ID to query from.
	 *
	 * @return the list of log entries matching the filters.
	 */
	@Deprecated
    public ArrayList<LogEntry> queryHistory(final boolean sortLogs,
                                                            @Nullable final LogLevel2 level,
                                                            @Nullable final LogCategory targetGroup,
                                                            @Nullable final Integer logId) {
        final ArrayList<LogEntry> list = new ArrayList<>();

        final ArrayList<ContentValues> valueList = LogDao.getInstance()
                .queryHistory(sortLogs, level, targetGroup, logId);
        // A null or empty result from the DAO gives an empty list, never null.
        if (valueList != null && valueList.size() > 0) {
            for (final ContentValues values : valueList) {
                list.add(new LogEntry(values));
            }
        }
        return list;
    }

	/**
	 * Fetches the desired list of logs from the database asynchronously.
	 *
	 * @param sortLogs  the sort order of the entries.
	 * @param levels     the log level to return.
	 * @param targetGroup	the target group for the logs.
	 * @param fromParticipantId	    the log ID to query from.
	 * @param callback	 the callback used to return the log list on the main thread.
	 */
	@Deprecated
	public void queryHistoryAsync(
			final boolean sortLogs,
			@Nullable final LogLevel2 levels, @Nullable final LogCategory targetGroup,
			@Nullable final Integer fromParticipantId,
			final ResultCallback<ArrayList<LogEntry>> callback) {

		// Whatever the parameter is named, the fourth argument reaches queryHistory as the log ID
		// to query from. The result arrives on the main thread.
		HistoryRepository.getInstance().runOnExecutor(()
				-> LegacyMessageRepository.this.postQueryHistory(
				sortLogs, levels, targetGroup,
				fromParticipantId, callback));
	}

	/**
	 * Fetches a limited list of logs from the database, beginning at the log entry specified by
	 * <b>startAt</b>.
	 *
	 * @param startAt		the log ID from which to query the logs.
	 * @param limit		    the maximum number of items to fetch.
	 *
	 * @return the matching log entries.
	 */
	@NonNull
	@Deprecated
	public ArrayList<LogEntry> getPagedLogs(final long startAt, final int limit) {
		final ArrayList<LogEntry> list = new ArrayList<>();

		final ArrayList<ContentValues> valueList = LogDao.getInstance()
				.getPagedLogs(startAt, limit);
		if (valueList != null && valueList.size() > 0) {
			for (final ContentValues values : valueList) {
				list.add(new LogEntry(values));
			}
		}
		return list;
	}

	/**
	 * This returns the hard-coded maximum number of logs.
	 * @return the maximum number of logs to retain in the database.
	 */
	@Deprecated
	public int getMaxLogs() {
		// This is a fixed constant and does not depend on anything LogDao holds.
		LogDao.getInstance();
		return 10000;
	}

	/**
	 * This returns the hard-coded batch size of logs to clear.
	 * @return the batch size.
	 */
	@Deprecated
	public int getBatchSize() {
		// This is a fixed constant and does not depend on anything LogDao holds.
		LogDao.getInstance();
		return 6000;
	}

	/**
	 * Obtains the latest logs.
	 * @param limit - the maximum number of logs to return.
	 * @return the latest logs in the log database.
	 */
	@NonNull
	@Deprecated
	public List<ContentValues> getLatestLogs(final int limit) {
		return LogDao.getInstance().getLatestLogs(limit);
	}

	/**
	 * Adds a new log entry to the database.
	 * @param level     the log level.
	 * @param category  the log category.
	 * @param messageType the type of the relevant message.
	 * @param messageId id of the relevant message.
	 * @param storeDetails whether to store the details.
	 * @return the log entry that was added.
	 */
	@Nullable
	@Deprecated
	public LogEntry insertLog(final LogLevel2 level, @NonNull final LogCategory category,
							  final String messageType, final String messageId,
							  final boolean storeDetails) {
		// Level and category are stored by ordinal, so reordering the constants of LogLevel2 or
		// LogCategory changes what stored rows mean. Both must be non-null, or ordinal() throws.
		return LogDao.getInstance().insertLog(level.ordinal(), category.ordinal(),
				messageType, messageId, storeDetails);
	}

	/**
	 * Deletes logs that match the provided level or category, or both.
	 * @param level	   the level of the logs to target.
	 * @param category 	   the category of the logs to target.
	 */
	@Deprecated
	public boolean deleteLogs(@Nullable final LogLevel2 level, @Nullable final LogCategory category) {
		// Both filters are passed through unchanged, and LogDao decides what a null filter means.
		return LogDao.getInstance().deleteLogs(level, category);
	}

	/**
	 * Deletes the logs whose ids lie between firstId and lastId, both included.
	 */
	@Deprecated
	public boolean deleteLogs(final long firstId, final long lastId) {
		return LogDao.getInstance().deleteLogs(firstId, lastId);
	}

	/**
	 * This method is used to delete old entries, keeping the given number of entries.
	 * Returns false if the user is not logged in.
	 */
	@Deprecated
	public boolean clearOldLogs(final int entriesToRetain) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			// Passes null as the category, unlike the overload that trims a single category.
			return LogDao.getInstance().clearOldLogs(null, entriesToRetain);
		}
		return false;
	}

	/**
	 * Same as clearOldLogs(int) but without the login check, so it also runs when the user is
	 * logged out.
	 */
	@Deprecated
	public boolean clearOldLogsUnchecked(final int entriesToRetain) {
		return LogDao.getInstance().clearOldLogs(null, entriesToRetain);
	}

	/**
	 * This method is used to delete old entries of a particular category.
	 * Returns false if the user is not logged in.
	 * @param category	   the category to delete the old logs for.
	 */
	@Deprecated
	public boolean clearOldLogs(final long category, final int entriesToRetain) {
		if (PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext())) {
			return LogDao.getInstance().clearOldLogs(category, entriesToRetain);
		}
		return false;
	}

	/**
	 * Retrieves the desired list of logs and returns the same to the main thread.
	 * @param sortLogs  the sort order of the entries.
	 * @param type     the log level to retrieve.
	 * @param tag     the log category to retrieve.
	 * @param limit     the log ID to query from.
	 * @param callback		the callback receiving the logs.
	 */
	private void postQueryHistory(final boolean sortLogs,
								  @Nullable final LogLevel2 type, @Nullable final LogCategory tag,
								  @Nullable final Integer limit,
								  final ResultCallback<ArrayList<LogEntry>> callback) {
		final ArrayList<LogEntry> logs = queryHistory(sortLogs, type, tag, limit);

		// Post a result on the main thread.
		HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(logs));
	}

	public LegacyMessageRepository(int i) {
	}

	/**
	 * The singleton instance of this repository.
	 */
	public static LegacyMessageRepository instance;
}
