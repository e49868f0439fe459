/*
 * Forwards member operations to the MemberAccountDao singleton and adapts the results: lists
 * become member ids, and missing rows become 0 or "". updatePresenceStatus packs a MemberPresence
 * into column values and updates the row with that member id. It reports false on an exception or
 * a failed update.
 */
package app.session;

import android.content.ContentValues;

import app.log.LogHelper;
import app.model.MemberAccount;
import app.model.MemberPresence;
import androidx.annotation.Nullable;
import app.schema.DatabaseSchema.MemberAccountColumn;

import java.util.ArrayList;

/**
 * Facade class to perform operations on Member Account.
 */
@Deprecated
public class MemberFacade {

	//Logger TAG
	public String tag = MemberFacade.class.getSimpleName();

	/**
	 * Created lazily on the first getInstance call and reused afterwards.
	 */
	public static MemberFacade instance = null;

	public static MemberFacade getInstance() {
		if (instance == null) {
			instance = new MemberFacade();
		}
		return instance;
	}

	public void addOrUpdateMembers(ArrayList<MemberAccount> memberAccountArrayList) {
		try {
			// A null list is ignored rather than passed on, since the DAO iterates it.
			if (memberAccountArrayList != null) {
				MemberAccountDao memberAccountDao = MemberAccountDao.getInstance();
				memberAccountDao.addOrUpdate(memberAccountArrayList);
			}
		} catch (Exception e) {
			LogHelper.logErrorWithException(tag, null,"Error in addOrUpdate", e);
		}
	}

	public ArrayList<Long> getAllMemberIds2() {
		ArrayList<Long> allMembers = new ArrayList<>();
		ArrayList<MemberAccount> memberAccountArrayList = getAllMembers();
		if (memberAccountArrayList != null) {
			for (MemberAccount memberAccount : memberAccountArrayList) {
				allMembers.add(memberAccount.getMemberId());
			}
		} else {
			// A null read still returns an empty list, only logged as a warning.
			LogHelper.warnCategorized(tag, null, "getAllMemberIds(): " +
					"read Secure Member Account return Null instead of list of members");
		}
		return allMembers;
	}

	public String getMemberName(long memberId) {
		MemberAccountDao memberAccountDao = MemberAccountDao.getInstance();
		// The DAO's getMemberHostName returns the row's global id, so that is the value used as
		// the name; "" when no row matches.
		String hostName = memberAccountDao.getMemberHostName(memberId);
		return hostName;
	}

	public long getFirstMemberId() {
		// Reads the whole table to take its first member; 0 signals an empty or unreadable table.
		ArrayList<MemberAccount> members = getAllMembers();
		if (members != null && members.size() > 0) {
			return members.get(0).getMemberId();
		} else {
			return 0;
		}
	}

	public long getMemberIdByGlobalId(String globalId) {
		MemberAccountDao memberAccountDao = MemberAccountDao.getInstance();
		// 0 when no row has this global id.
		return memberAccountDao.getMemberIdByGlobalId(globalId);
	}

	public int getPresenceStatus(long memberId) {
		MemberAccountDao memberAccountDao = MemberAccountDao.getInstance();
		// 0 when the member is not found, which callers cannot tell apart from a stored status of
		// 0.
		return memberAccountDao.getPresenceStatus(memberId);
	}

	public String getFirstName(long memberId) {
		MemberAccountDao memberAccountDao = MemberAccountDao.getInstance();
		return memberAccountDao.getFirstName(memberId);
	}

	public String getLastName(long memberId) {
		MemberAccountDao memberAccountDao = MemberAccountDao.getInstance();
		return memberAccountDao.getLastName(memberId);
	}

	public @Nullable ArrayList<MemberAccount> getAllMembers() {
		MemberAccountDao memberAccountDao = MemberAccountDao.getInstance();
		return memberAccountDao.getAllMembers();
	}

	  /**
	   * Updates a record for Presence Status in the database.
	   *
	   * @param memberPresence
	   * 		object containing Member ID, Presence Status, Message. and it's last updated time
	   * @return is successfully updated
	   */
	  public boolean updatePresenceStatus(MemberPresence memberPresence) {
		// Stays false if building the values or the update throws.
		boolean isUpdated = false;
		MemberAccountDao ma = MemberAccountDao.getInstance();
		ContentValues contentValues = new ContentValues();

		try {
			// MEMBER_ID is also written as a value, so the update sets the key to its current
			// value.
			contentValues.put(MemberAccountColumn.MEMBER_ID.name(), memberPresence.getMemberId());
			contentValues.put(MemberAccountColumn.PRESENCE_STATUS.name(), memberPresence.getPresenceStatus());
			// LAST_SEEN takes the presence's creation time.
			contentValues.put(MemberAccountColumn.LAST_SEEN.name(), memberPresence.getCreatedTime());
			contentValues.put(MemberAccountColumn.STATUS_MESSAGE.name(), memberPresence.getNote());

			isUpdated = ma.updateMemberValues(contentValues, memberPresence.getMemberId());
		} catch (Exception e) {
			LogHelper.logErrorWithException(tag,null,
					"error in updating presence status", e);
		}
		return isUpdated;
	  }
}
