package app.session;

import android.content.ContentValues;

import app.database.DatabaseHelper;
import app.log.LogHelper;
import app.model.MemberAccount;
import androidx.annotation.Nullable;
import app.schema.DatabaseSchema;
import app.schema.DatabaseSchema.MemberAccountColumn;

import java.util.ArrayList;

/**
 * Data Access operations on Member Accounts table.
 */
@Deprecated
public class MemberAccountDao {

		public static final String tableName = DatabaseSchema.TABLE_MEMBER_ACCOUNTS.name();
	/**
	 * Created lazily on first call, without synchronization.
	 */
	public static MemberAccountDao instance;

	public static MemberAccountDao getInstance() {
		if (instance == null) {
			instance = new MemberAccountDao();
		}
		return instance;
	}

	/**
	 * Add records in Member table.
	 *
	 * @param memberAccountArrayList members to insert or update
	 */
	public void addOrUpdate(ArrayList<MemberAccount> memberAccountArrayList) {
		// Each member is looked up by memberId, then updated or inserted, costing one existence
		// query per member. A null list throws inside the try and is only logged. Any exception
		// stops the remaining members, leaving earlier ones written.
		try {
			for (MemberAccount mAccount : memberAccountArrayList) {
				if (hasMember(mAccount)) {
					updateMember(mAccount);
				} else {
					insertMember(mAccount);
				}
			}
		} catch (Exception e) {
			LogHelper.logErrorWithException(getClass().getSimpleName(),null,
					"Error in addOrUpdate", e);
		}
	}

	/**
	 * Gets the Host-name of the Member.
	 *
	 * @param memberId Id of the Member
	 * @return hostName of the Member
	 */
	public String getMemberHostName(long memberId) {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
			// Parameterized WHERE on MEMBER_ID; the id is passed as a bind argument, not
			// concatenated into the SQL.
			String query = " WHERE " + MemberAccountColumn.MEMBER_ID.name() + "=?";
			ArrayList<ContentValues> membersData = databaseHelper.queryWhere(tableName, query,
					new String[]{String.valueOf(memberId)});
			// Returns an empty string when no row matches or the query returns null.
			if (membersData != null && membersData.size() > 0) {
				return new MemberAccount(membersData.get(0)).globalId;
			} else {
				return "";
			}
	}

	/**
	 * Returns 0 when no member has this global id, so callers cannot tell that apart from a stored
	 * member id of 0.
	 */
	public long getMemberIdByGlobalId(String globalId) {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		String query = " WHERE " + MemberAccountColumn.GLOBAL_ID.name() + "=?";
		ArrayList<ContentValues> membersData = databaseHelper.queryWhere(tableName, query,
				new String[]{globalId});
		if (membersData != null && membersData.size() > 0) {
			return new MemberAccount(membersData.get(0)).memberId;
		} else {
			return 0;
		}
	}

	/**
	 * Gets the Member Type based on given member id.
	 *
	 * @param memberId id of the Member
	 * @return MemberType i.e: local user, Federated user
	 */
	public int getMemberType(long memberId) {
		// Returns 0 for an unknown member or a failed query.
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		String query = " WHERE " + MemberAccountColumn.MEMBER_ID.name() + "=?";
		ArrayList<ContentValues> membersData = databaseHelper.queryWhere(tableName, query,
				new String[]{String.valueOf(memberId)});
		if (membersData != null && membersData.size() > 0) {
			return new MemberAccount(membersData.get(0)).memberType;
		} else {
			return 0;
		}
	}

	/**
	 * Gets the Presence Status of the Member with given ID.
	 *
	 * @param memberId id of the Member
	 * @return presenceStatus of the Member
	 */
	public int getPresenceStatus(long memberId) {
		// Returns 0 for an unknown member or a failed query.
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		String query = " WHERE " + MemberAccountColumn.MEMBER_ID.name() + "=?";
		ArrayList<ContentValues> membersData = databaseHelper.queryWhere(tableName, query,
				new String[]{String.valueOf(memberId)});
		if (membersData != null && membersData.size() > 0) {
			return new MemberAccount(membersData.get(0)).presenceStatus;
		} else {
			return 0;
		}
	}

	/**
	 * Gets the first name of the Member with given ID.
	 *
	 * @param memberId id of the Member
	 * @return firstName of the Member
	 */
	public String getFirstName(long memberId) {
		// Returns an empty string when the member is unknown. The name is read from the row,
		// since MemberAccount(ContentValues) does not read it.
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		String query = " WHERE " + MemberAccountColumn.MEMBER_ID.name() + "=?";
		ArrayList<ContentValues> membersData = databaseHelper.queryWhere(tableName, query,
				new String[]{String.valueOf(memberId)});
		if (membersData != null && membersData.size() > 0) {
			return membersData.get(0).getAsString(MemberAccountColumn.FIRST_NAME.name());
		} else {
			return "";
		}
	}

	/**
	 * Gets the last name of the Member with given ID.
	 *
	 * @param memberId id of the Member
	 * @return lastName of the Member
	 */
	public String getLastName(long memberId) {
		// Returns an empty string when the member is unknown.
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		String query = " WHERE " + MemberAccountColumn.MEMBER_ID.name() + "=?";
		ArrayList<ContentValues> membersData = databaseHelper.queryWhere(tableName, query,
				new String[]{String.valueOf(memberId)});
		if (membersData != null && membersData.size() > 0) {
			return membersData.get(0).getAsString(MemberAccountColumn.LAST_NAME.name());
		} else {
			return "";
		}
	}

	/**
	 * Gets the SIP URL of the Member with given ID.
	 *
	 * @param memberId id of the Member
	 * @return sipUrl of the Member
	 */
	public String getSipUrl(long memberId) {
		// Returns an empty string when the member is unknown.
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		String query = " WHERE " + MemberAccountColumn.MEMBER_ID.name() + "=?";
		ArrayList<ContentValues> membersData = databaseHelper.queryWhere(tableName, query,
				new String[]{String.valueOf(memberId)});
		if (membersData != null && membersData.size() > 0) {
			return new MemberAccount(membersData.get(0)).sipUrl;
		} else {
			return "";
		}
	}

	/**
	 * Gets the SIP protocol of the Member with given ID.
	 *
	 * @param memberId - Identifier of the Member
	 * @return sipProtocol of the Member
	 */
	public String getSipProtocol(long memberId) {
		// Returns an empty string when the member is unknown.
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		String query = " WHERE " + MemberAccountColumn.MEMBER_ID.name() + "=?";
		ArrayList<ContentValues> membersData = databaseHelper.queryWhere(tableName, query,
				new String[]{String.valueOf(memberId)});
		if (membersData != null && membersData.size() > 0) {
			return new MemberAccount(membersData.get(0)).sipProtocol;
		} else {
			return "";
		}
	}

	// Insert Member Values in database
	public final void insertMember(MemberAccount memberAccount) {
		// Builds a complete row, including MEMBER_ID, for a plain insert. A failing insert is
		// logged, not thrown.
		final DatabaseSchema.MemberAccountColumn memberIdCol = MemberAccountColumn.MEMBER_ID;
		final DatabaseSchema.MemberAccountColumn createdAtCol =
				MemberAccountColumn.CREATED_TIME;
		final DatabaseSchema.MemberAccountColumn sipProtocolCol =
				MemberAccountColumn.SIP_PROTOCOL;
		final DatabaseSchema.MemberAccountColumn memberTypeCol =
				MemberAccountColumn.MEMBER_TYPE;
		final DatabaseSchema.MemberAccountColumn globalIdCol =
				MemberAccountColumn.GLOBAL_ID;
		final DatabaseSchema.MemberAccountColumn firstNameCol =
				MemberAccountColumn.FIRST_NAME;
		final DatabaseSchema.MemberAccountColumn lastNameCol =
				MemberAccountColumn.LAST_NAME;
		final DatabaseSchema.MemberAccountColumn sipPortCol =
				MemberAccountColumn.SIP_PORT;
		final DatabaseSchema.MemberAccountColumn sipUrlCol =
				MemberAccountColumn.SIP_URL;
		final DatabaseSchema.MemberAccountColumn presenceStatusCol =
				MemberAccountColumn.PRESENCE_STATUS;
		final DatabaseSchema.MemberAccountColumn lastSeenCol =
				MemberAccountColumn.LAST_SEEN;
		final DatabaseSchema.MemberAccountColumn statusMessageCol =
				MemberAccountColumn.STATUS_MESSAGE;
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		ContentValues contentValues = new ContentValues();

			// This column set must stay in step with updateMember, which writes the same columns
			// except MEMBER_ID.
			contentValues.put(memberIdCol.name(), memberAccount.getMemberId());
			contentValues.put(createdAtCol.name(), memberAccount.getCreatedTime());
			contentValues.put(memberTypeCol.name(), memberAccount.getMemberType());
			contentValues.put(globalIdCol.name(), memberAccount.getGlobalId());
			contentValues.put(firstNameCol.name(), memberAccount.getFirstName());
			contentValues.put(lastNameCol.name(), memberAccount.getLastName());
			contentValues.put(sipProtocolCol.name(), memberAccount.getSipProtocol());
			contentValues.put(sipUrlCol.name(), memberAccount.getSipUrl());
			contentValues.put(sipPortCol.name(), memberAccount.getSipPort());
			contentValues.put(presenceStatusCol.name(), memberAccount.getPresenceStatus());
			contentValues.put(lastSeenCol.name(), memberAccount.getLastSeen());
			contentValues.put(statusMessageCol.name(), memberAccount.getStatusMessage());

		// Only the insert is guarded; errors while building the values, such as a null
		// memberAccount, reach the caller.
		try {
			databaseHelper.insert(contentValues, tableName);
		} catch (Exception e) {
			LogHelper.logErrorWithException(getClass().getSimpleName(), null,
					"Error in insertMemberAccount", e);
		}
	}

	/**
	 * Checks if Member is already exist in database.
	 *
	 * @param memberAccount member to look up by its id
	 */
	public final boolean hasMember(MemberAccount memberAccount) {
		// Existence is decided by memberId alone; globalId is not consulted.
		final DatabaseSchema.MemberAccountColumn memberIdCol =
				MemberAccountColumn.MEMBER_ID;
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		String query = " WHERE " + memberIdCol.name() + "=?";
		return databaseHelper.exists(tableName, query,
						new String[]{String.valueOf(memberAccount.getMemberId())});
	}

	/**
	 * Synchronized on this instance. Returns null when readAll fails and an empty list for an
	 * empty table.
	 */
	public synchronized @Nullable ArrayList<MemberAccount> getAllMembers() {
		ArrayList<MemberAccount> allMembers = new ArrayList<>();
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		ArrayList<ContentValues> membersData = databaseHelper.readAll(tableName);
		if (membersData != null) {
			for (int i = 0; i < membersData.size(); i++) {
				allMembers.add(new MemberAccount(membersData.get(i)));
			}
			return allMembers;
		}
		return null;
	}

	// Update Member account with member id
	public final void updateMember(MemberAccount memberAccount) {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		ContentValues contentValues = new ContentValues();
		final DatabaseSchema.MemberAccountColumn memberIdCol = MemberAccountColumn.MEMBER_ID;
		final DatabaseSchema.MemberAccountColumn createdAtCol =
				MemberAccountColumn.CREATED_TIME;
		final DatabaseSchema.MemberAccountColumn sipProtocolCol =
				MemberAccountColumn.SIP_PROTOCOL;
		final DatabaseSchema.MemberAccountColumn memberTypeCol =
				MemberAccountColumn.MEMBER_TYPE;
		final DatabaseSchema.MemberAccountColumn globalIdCol =
				MemberAccountColumn.GLOBAL_ID;
		final DatabaseSchema.MemberAccountColumn firstNameCol =
				MemberAccountColumn.FIRST_NAME;
		final DatabaseSchema.MemberAccountColumn lastNameCol =
				MemberAccountColumn.LAST_NAME;
		final DatabaseSchema.MemberAccountColumn sipPortCol =
				MemberAccountColumn.SIP_PORT;
		final DatabaseSchema.MemberAccountColumn sipUrlCol =
				MemberAccountColumn.SIP_URL;
		final DatabaseSchema.MemberAccountColumn presenceStatusCol =
				MemberAccountColumn.PRESENCE_STATUS;
		final DatabaseSchema.MemberAccountColumn lastSeenCol =
				MemberAccountColumn.LAST_SEEN;
		final DatabaseSchema.MemberAccountColumn statusMessageCol =
				MemberAccountColumn.STATUS_MESSAGE;
		// MEMBER_ID is not among the values. It only selects the row, so a member's id is never
		// changed here.
		contentValues.put(createdAtCol.name(), memberAccount.getCreatedTime());
		contentValues.put(memberTypeCol.name(), memberAccount.getMemberType());
		contentValues.put(globalIdCol.name(), memberAccount.getGlobalId());
		contentValues.put(firstNameCol.name(), memberAccount.getFirstName());
		contentValues.put(lastNameCol.name(), memberAccount.getLastName());
		contentValues.put(sipProtocolCol.name(), memberAccount.getSipProtocol());
		contentValues.put(sipUrlCol.name(), memberAccount.getSipUrl());
		contentValues.put(sipPortCol.name(), memberAccount.getSipPort());
		contentValues.put(presenceStatusCol.name(), memberAccount.getPresenceStatus());
		contentValues.put(lastSeenCol.name(), memberAccount.getLastSeen());
		contentValues.put(statusMessageCol.name(), memberAccount.getStatusMessage());
		databaseHelper.update(tableName, contentValues,
				memberIdCol.name(), memberAccount.getMemberId());
	}

	  /**
	   * Updates the Status of the Member taken as an argument.
	   *
	   * @param memberContainer containing MemberId
	   * @param memberId of the Member
	   * @return isUpdated for success of this operation
	   */
	  public boolean updateMemberValues(ContentValues memberContainer, Long memberId) {
		// Every column in memberContainer is written to the row whose MEMBER_ID equals memberId.
		// The result comes straight from DatabaseHelper.update.
		boolean isUpdated;
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		final DatabaseSchema.MemberAccountColumn memberIdCol =
				MemberAccountColumn.MEMBER_ID;
		isUpdated =  databaseHelper.update(tableName,
				memberContainer, memberIdCol.name(), memberId);
		return isUpdated;
	  }
}
