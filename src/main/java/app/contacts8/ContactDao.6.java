package app.contacts8;

import app.contacts.ContactSortOrder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.contact3.ContactAddress;
import app.contact3.ContactInfo;
import app.contact3.ContactInternet;
import app.contact3.MbnInfo;
import app.contact3.PhoneRecord;

import app.data2.NameJoiner;

import app.db.schema.DatabaseTable;

import app.log.LogHelper;

import app.model3.MetadataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ContactDao extends SecureLineDb {

	public static final String TAG;

	public boolean resetMessageTone(@NonNull String toneUri) {
		final SQLiteDatabase database = dbHelper.openDatabase();

		ContentValues values = new ContentValues();
		values.putNull(DatabaseTable.MemberContactColumns.MESSAGE_TONE_URI.name());
		values.putNull(DatabaseTable.MemberContactColumns.MESSAGE_TONE_NAME.name());
		values.put(DatabaseTable.MemberContactColumns.MESSAGE_TONE_SOURCE.name(), -1);

		String where = DatabaseTable.MemberContactColumns.MESSAGE_TONE_URI
				.name() + "=?";

		if (database != null) {
			try {
				final int count = database.update(DatabaseTable.TABLE_CONTACTS.name(), values, where, new String[]{toneUri});
				LogHelper.debugCategorized(TAG, null, "Reset message tones count=" + count);
				return count > 0;
			} catch (Exception e) {
				LogHelper.logErrorWithException(TAG, null, "resetMessageToneToDefault", e);
			} finally {
				dbHelper.closeDatabase();
			}
		}

		return false;
	}

	@Nullable
	public ContentValues getMbnByNumber(@Nullable Long memberId, @NonNull String number) {
		String longMbnNumber = number.contains("+") ? number : new StringBuffer(number).insert(0, "+").toString();
		String shortMbnNumber = number.replace("+", "");
		ContentValues elleLia = null;

		final SQLiteDatabase database = dbHelper.openDatabase();

		if (database != null) {
			try {
				String query = "SELECT * FROM " + DatabaseTable.TABLE_MBN_METADATA.name() +
						" WHERE (" + DatabaseTable.MbnColumns.MBN.name() + " =? OR " + DatabaseTable.MbnColumns.MBN.name() + " =?)" +
						(memberId != null ? " AND " + DatabaseTable.MbnColumns.MEMBER_ID.name() + "=" + memberId : "");
				Cursor cursor = database.rawQuery(query, new String[]{shortMbnNumber, longMbnNumber});
				elleLia = QueryUtils.cursorToSingleContentValues(cursor);
			} catch (Exception e) {
				LogHelper.logErrorWithException(TAG, null, "getElleLiaByMbnNumber", e);
			} finally {
				dbHelper.closeDatabase();
			}
		}

		return elleLia;
	}

	public boolean resetRingtoneTone(@NonNull String ringtoneUri) {
		final SQLiteDatabase database = dbHelper.openDatabase();

		ContentValues values = new ContentValues();
		values.putNull(DatabaseTable.MemberContactColumns.RINGTONE_URI.name());
		values.putNull(DatabaseTable.MemberContactColumns.RINGTONE_NAME.name());
		values.put(DatabaseTable.MemberContactColumns.RINGTONE_SOURCE.name(), -1);

		String where = DatabaseTable.MemberContactColumns.RINGTONE_URI
				.name() + "=?";

		if (database != null) {
			try {
				final int count = database.update(DatabaseTable.TABLE_CONTACTS.name(), values, where, new String[]{ringtoneUri});
				LogHelper.debugCategorized(TAG, null, "Reset ringtone count=" + count);
				return count > 0;
			} catch (Exception e) {
				LogHelper.logErrorWithException(TAG, null, "resetRingtoneToDefault", e);
			} finally {
				dbHelper.closeDatabase();
			}
		}

		return false;
	}
	public boolean addOrUpdateContactsByType(boolean synced, Long accountId, List<ContactInfo> tempContacts) {
		SQLiteDatabase database = dbHelper.openDatabase();
		boolean isSuccess = true;
		if (database != null) {
			try {
				database.beginTransaction();
				Map<Integer, List<ContactInfo>> tempMap = tempContacts.stream()
						.collect(Collectors.groupingBy(ContactInfo::getType));

				List<ContactInfo> contactSecure = tempMap.get(ContactInfo.ContactSecurity.Secure.ordinal());
				List<ContactInfo> contactStandard = tempMap.get(ContactInfo.ContactSecurity.Standard.ordinal());


				if (contactSecure != null && !contactSecure.isEmpty()) {
					List<Long> secureIds = contactSecure.stream().map(ContactInfo::getMemberId).collect(Collectors.toList());
					List<Long> existingSecureContacts = getContactIdsPresentInDb(database, secureIds, true, accountId);

					for (ContactInfo contactInfo : contactSecure) {
						if (existingSecureContacts.contains(contactInfo.getMemberId())) {
							isSuccess &= updateContactRecord(database, contactInfo, null, contactInfo.getType());
						} else {
							contactInfo.setAccountId(accountId);
							contactInfo.setSynced(synced);
							isSuccess &= insertContact(database, contactInfo, null, contactInfo.getType());
						}
					}
				}

				if (contactStandard != null && !contactStandard.isEmpty()) {
					List<Long> standardIds = contactStandard.stream().map(ContactInfo::getRowId).collect(Collectors.toList());
					List<Long> existingStandardContacts = getContactIdsPresentInDb(database, standardIds, false, accountId);

					for (ContactInfo contactInfo : contactStandard) {
						if (existingStandardContacts.contains(contactInfo.getRowId())) {
							isSuccess &= updateContactRecord(database, contactInfo, null, contactInfo.getType());
						} else {
							contactInfo.setAccountId(accountId);
							contactInfo.setSynced(synced);
							isSuccess &= insertContact(database, contactInfo, null, contactInfo.getType());
						}
					}
				}

				if (isSuccess)
					database.setTransactionSuccessful();

			} catch (Exception e) {
				LogHelper.logErrorWithException(TAG, null, "addOrUpdateOrRemoveContacts3", e);
			} finally {
				database.endTransaction();
				dbHelper.closeDatabase();
			}
		} else {
			return true;
		}
		return isSuccess;
	}

	@Deprecated
	public boolean addOrUpdateContactsLegacy(boolean synced, Long accountId, ArrayList<ContactInfo> contactInfos) {
		SQLiteDatabase database = dbHelper.openDatabase();
		boolean isSuccess = true;

		if (database != null) {
			try {
				database.beginTransaction();

				ArrayList<ContactInfo> toInsert = new ArrayList<>();
				for (int i = 0; i < contactInfos.size(); i++) {
					ContactInfo contactInfo = contactInfos.get(i);
					boolean updated = false;
					if (contactInfo.getType() == ContactInfo.ContactSecurity.Secure.ordinal()) {
						if (hasContactForMemberAndCurrent(database, contactInfo.getMemberId(), accountId)) {
							contactInfo.setAccountId(accountId);
							updated = updateContactRecord(database, contactInfo, null, contactInfo.getType());
						} else {
							toInsert.add(contactInfo);
							continue;
						}
					} else {
						if (hasStandardContact(database, contactInfo.getRowId(), accountId)) {
							contactInfo.setAccountId(accountId);
							updated = updateContactRecord(database, contactInfo, null, contactInfo.getType());
						} else {
							toInsert.add(contactInfo);
							continue;
						}
					}
					isSuccess &= updated;
				}

				for (ContactInfo contactInfo : toInsert) {
					contactInfo.setAccountId(accountId);
					contactInfo.setSynced(synced);
					isSuccess &= insertContact(database, contactInfo, null, contactInfo.getType());
				}

				if (isSuccess)
					database.setTransactionSuccessful();

			} catch (Exception e) {
				LogHelper.logErrorWithException(TAG, null, "addOrUpdateOrRemoveContacts2", e);
				return false;
			} finally {
				database.endTransaction();
				dbHelper.closeDatabase();
			}

		} else {
			return true;
		}

		return isSuccess;
	}

	@Nullable
	public ContentValues getMbnMetadataFromDb(SQLiteDatabase database, long mbnId) {
		try {
			String query = "SELECT * FROM " + DatabaseTable.TABLE_MBN_METADATA.name() +
					" WHERE " + DatabaseTable.MbnColumns.MBN_ID.name() + "=" + mbnId;
			final Cursor cursor = database.rawQuery(query, null);
			return QueryUtils.cursorToSingleContentValues(cursor);
		} catch (Exception e) {
			LogHelper.logErrorWithException(TAG, null, "getMbnMetadataItem(sqlitedb,long)", e);
		}

		return null;
	}

	@Nullable
	public ContentValues getMbnMetadata(long mbnId) {
		SQLiteDatabase database = dbHelper.openDatabase();
		ContentValues contentValues = null;

		if (database != null) {
			try {
				contentValues = getMbnMetadataFromDb(database, mbnId);
			} catch (Exception e) {
				LogHelper.logErrorWithException(TAG, null, "getMbnMetadataItem(long)", e);
			} finally {
				dbHelper.closeDatabase();
			}
		}

		return contentValues;
	}

	@Nullable
	public ContentValues getMbnMetadataByMemberAndMbn(long memberId, long mbnId) {
		final SQLiteDatabase database = dbHelper.openDatabase();
		if (database != null) {
			try {
				String query = "SELECT * FROM " + DatabaseTable.TABLE_MBN_METADATA.name() +
						" WHERE " + DatabaseTable.MbnColumns.MEMBER_ID.name() + "=" + memberId +
						" AND " + DatabaseTable.MbnColumns.MBN_ID.name() + "=" + mbnId;
				Cursor cursor = database.rawQuery(query, null);
				return QueryUtils.cursorToSingleContentValues(cursor);
			} catch (Exception e) {
				LogHelper.logErrorWithException(TAG, null, "getMbnMetadataItem(long,long)", e);
			} finally {
				dbHelper.closeDatabase();
			}
		}
		return null;
	}

	@NonNull
	public List<ContentValues> findContacts(long currentMemberId, @NonNull String token,
											@Nullable ContactSortOrder sortOrder,
											@Nullable Integer limit) {
		final SQLiteDatabase database = dbHelper.openDatabase();
		if (database != null) {
			try {
				String tokenRaw = QueryUtils.mapTokenToQueryString(token);

				String query = "SELECT C." + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() +
						",C." + DatabaseTable.MemberContactColumns.MEMBER_ID.name() +
						",C." + DatabaseTable.MemberContactColumns.STANDARD_ID.name() +
						",C." + DatabaseTable.MemberContactColumns.FIRST_NAME.name() +
						",C." + DatabaseTable.MemberContactColumns.LAST_NAME.name() +
						",C." + DatabaseTable.MemberContactColumns.MIDDLE_NAME.name() +
						",C." + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name() +
						",C." + DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name() +
						",C." + DatabaseTable.MemberContactColumns.PRESENCE_STATUS.name() +
						",C." + DatabaseTable.MemberContactColumns.COMPANY.name() +
						",C." + DatabaseTable.MemberContactColumns.TITLE.name() +
						",C." + DatabaseTable.MemberContactColumns.EMAIL.name() +
						",C." + DatabaseTable.MemberContactColumns.PHONE_NUMBER.name() +
						",C." + DatabaseTable.MemberContactColumns.STANDARD_PHONE_TYPE.name() +
						",C." + DatabaseTable.MemberContactColumns.IS_SECURE.name() +
						",M." + DatabaseTable.MbnColumns.MBN.name() + // primary mbn
						" FROM " + DatabaseTable.TABLE_CONTACTS.name() + " AS C" +
						" LEFT OUTER JOIN " + DatabaseTable.TABLE_MBN_METADATA.name() + " AS M ON (C." + DatabaseTable.MemberContactColumns.MEMBER_ID.name() +
						"=M." + DatabaseTable.MemberContactColumns.MEMBER_ID.name() +
						" AND M." + DatabaseTable.MemberContactColumns.MEMBER_ID.name() + " != -1)" +
						" WHERE C." + DatabaseTable.MemberContactColumns.CURRENT_MEMBER_ID.name() + "=" + currentMemberId +
						" AND C." + DatabaseTable.MemberContactColumns.IS_DELETED.name() + "=0" +
						" AND C." + DatabaseTable.MemberContactColumns.IS_HIDDEN.name() + "=0" +
						" AND ( " +
						DatabaseTable.MemberContactColumns.FIRST_NAME.name() + tokenRaw +
						" OR " + DatabaseTable.MemberContactColumns.LAST_NAME.name() + tokenRaw +
						" OR " + DatabaseTable.MemberContactColumns.MIDDLE_NAME.name() + tokenRaw +
						" OR " + DatabaseTable.MemberContactColumns.DISPLAY_NAME.name() + tokenRaw +
						" OR " + DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name() + tokenRaw +
						" OR " + DatabaseTable.MemberContactColumns.COMPANY.name() + tokenRaw +
						" OR " + DatabaseTable.MemberContactColumns.TITLE.name() + tokenRaw +
						" OR " + DatabaseTable.MemberContactColumns.EMAIL.name() + tokenRaw +
						" OR (" + DatabaseTable.MemberContactColumns.PHONE_NUMBER.name() + tokenRaw +
						" AND " + DatabaseTable.MemberContactColumns.IS_SECURE.name() + "=0)" +
						" OR (" + DatabaseTable.MbnColumns.MBN.name() + tokenRaw +
						" AND " + DatabaseTable.MbnColumns.IS_PRIMARY.name() + "=1)" +
						") ORDER BY " + (ContactSortOrder.LAST_NAME.equals(sortOrder) ? DatabaseTable.MemberContactColumns.DISPLAY_NAME_ALTERNATIVE.name() : DatabaseTable.MemberContactColumns.DISPLAY_NAME.name()) + " COLLATE NOCASE ASC " +
						(limit != null ? " LIMIT " + limit : "");

				Cursor cursor = database.rawQuery(query, null);

				return QueryUtils.cursorToContentValuesList(cursor);
			} catch (Exception e) {
				LogHelper.logErrorWithException(TAG, null, "findContacts", e);
			} finally {
				dbHelper.closeDatabase();
			}
		}
		return new ArrayList<>();
	}

	public void setSimPhoneNumberVerified(long mbnId, boolean verified) {
		final SQLiteDatabase database = dbHelper.openDatabase();

		if (database == null)
			return;

		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put(DatabaseTable.MbnColumns.SIM_PHONE_NUMBER_VERIFIED.name(), verified);
			final String whereClause = DatabaseTable.MbnColumns.MBN_ID + "=?";
			database.update(DatabaseTable.TABLE_MBN_METADATA.name(), contentValues, whereClause, new String[]{String.valueOf(mbnId)});
		} catch (Exception e) {
			LogHelper.logErrorWithException(TAG, null, "setSimPhoneNumberVerified", e);
		} finally {
			dbHelper.closeDatabase();
		}
	}

	public boolean addOrUpdateAddressInfo2(SQLiteDatabase database, @Nullable ArrayList<PhoneRecord> phones, long memberId, @Nullable Long _currentAcctId) {
		if (phones != null) {
			@SuppressWarnings("unchecked")
			final ArrayList<PhoneRecord> tempPhones = (ArrayList<PhoneRecord>) phones.clone();
			final ArrayList<Long> sourcePhoneProfileIds = getAllProfileIdsByMemberId(memberId, _currentAcctId, MetadataType.Phone.ordinal());


			if (database != null) {
				try {
					// add list used to set new processed phone records
					ArrayList<PhoneRecord> existingRecords = new ArrayList<>();
					ArrayList<PhoneRecord> newRecords = new ArrayList<>();
					HashMap<Long, PhoneRecord> matchingRecords = new HashMap<>();

					for (int i = 0; i < sourcePhoneProfileIds.size(); i++) {
						for (int j = 0; j < tempPhones.size(); j++) {
							if (sourcePhoneProfileIds.get(i) == tempPhones.get(j).getId()) {
								existingRecords.add(tempPhones.get(j));
								matchingRecords.put(sourcePhoneProfileIds.get(i), tempPhones.get(j));
							}
						}
					}

					boolean isUpdated = updatePhoneInfos(database, existingRecords);

					// remove the matching ids
					for (Map.Entry<Long, PhoneRecord> entry : matchingRecords.entrySet()) {
						sourcePhoneProfileIds.remove(entry.getKey());
						tempPhones.remove(entry.getValue());
					}

					// delete removed records
					final boolean isPersonal = _currentAcctId == null || _currentAcctId <= 0;
					final long rowId = (isPersonal ? memberId : _currentAcctId);
					for (int i = 0; i < sourcePhoneProfileIds.size(); i++) {
						// delete the non-matched entries from db
						isUpdated = isUpdated & (deleteMetadataInfoById(database, sourcePhoneProfileIds.get(i), rowId, isPersonal) > 0);
					}

					// insert new entries
					for (int i = 0; i < tempPhones.size(); i++) {
						newRecords.add(tempPhones.get(i));
					}
					final boolean isInserted = insertPhoneInfo(database, newRecords);

					return isUpdated & isInserted;
				} catch (Exception e) {
					LogHelper.logErrorWithException(TAG, null, "addOrUpdateAddressInfo", e);
					return false;
				}
			}
		}
		return true;
	}

	public int getMbnRouteType(long mbnId) {
		final SQLiteDatabase database = dbHelper.openDatabase();

		if (database != null) {
			try {
				final String columnName = DatabaseTable.MbnColumns.ROUTE_TYPE.name();
				String query = "SELECT " + columnName +
						" FROM " + DatabaseTable.TABLE_MBN_METADATA.name() +
						" WHERE " + DatabaseTable.MbnColumns.MBN_ID.name() + "=" + mbnId;
				final Cursor cursor = database.rawQuery(query, null);
				ContentValues contentValues = QueryUtils.cursorToSingleContentValues(cursor);
				if (contentValues != null && contentValues.containsKey(columnName)) {
					return contentValues.getAsInteger(columnName);
				}
			} catch (Exception e) {
				LogHelper.logErrorWithException(TAG, null, "getMbnRouteType", e);
			} finally {
				dbHelper.closeDatabase();
			}
		}

		return -1;
	}

	public boolean updateAddressInfo(SQLiteDatabase database, ArrayList<ContactAddress> addresses) {
		int updated = 0;

		if (addresses != null) {
			for (int i = 0; i < addresses.size(); i++) {
				final ContactAddress temp = addresses.get(i);

				ContentValues contentValues = new ContentValues();
				contentValues.put(DatabaseTable.ContactMetadataColumns.METADATA_ID.name(), temp.getId());
				contentValues.put(DatabaseTable.ContactMetadataColumns.CREATED_TIME.name(), temp.getCreatedTime());
				contentValues.put(DatabaseTable.ContactMetadataColumns.MEMBER_ID.name(), temp.getMemberId());
				contentValues.put(DatabaseTable.ContactMetadataColumns.STANDARD_CONTACT_ID.name(), temp.getStandardContactId());
				contentValues.put(DatabaseTable.ContactMetadataColumns.VALUE.name(), temp.getValue());
				contentValues.put(DatabaseTable.ContactMetadataColumns.TYPE.name(), temp.getKind());
				contentValues.put(DatabaseTable.ContactMetadataColumns.SUB_TYPE.name(), temp.getType());

				String where;
				long standardContactOrMember;
				if (temp.getMemberId() > 0) {
					where = DatabaseTable.ContactMetadataColumns.METADATA_ID + "=? AND " +
							DatabaseTable.ContactMetadataColumns.MEMBER_ID.name() + "=? AND " +
							DatabaseTable.ContactMetadataColumns.TYPE.name() + "=?";
					standardContactOrMember = temp.getMemberId();
				} else {
					where = DatabaseTable.ContactMetadataColumns.METADATA_ID + "=? AND " +
							DatabaseTable.ContactMetadataColumns.STANDARD_CONTACT_ID.name() + "=? AND " +
							DatabaseTable.ContactMetadataColumns.TYPE.name() + "=?";
					standardContactOrMember = temp.getStandardContactId();
				}

				try {
					updated += database.update(DatabaseTable.TABLE_CONTACTS_METADATA.name(),
							contentValues, where, new String[]{String.valueOf(temp.getId()),
									String.valueOf(standardContactOrMember),
									String.valueOf(MetadataType.Address.ordinal())});
				} catch (Exception e) {
					LogHelper.logErrorWithException(TAG, null, "updateAddressInfo error", e);
				}
			}

		}

		return addresses != null && addresses.size() == updated;
	}

	public boolean addOrUpdateMbn(SQLiteDatabase database, @Nullable ArrayList<MbnInfo> mbns, long memberId) {
		if (mbns != null) {
			@SuppressWarnings("unchecked")
			final ArrayList<MbnInfo> tempMbnInfos = (ArrayList<MbnInfo>) mbns.clone();
			final ArrayList<Long> sourceMbnIds = getAllMbnIdsByMemberId(memberId);

			if (database != null) {
				try {
					// add list used to set new processed mbn records
					ArrayList<MbnInfo> existingMbnRecords = new ArrayList<>();
					ArrayList<MbnInfo> insertMbns = new ArrayList<>();
					HashMap<Long, MbnInfo> matchingMbnRecords = new HashMap<>();

					for (int i = 0; i < sourceMbnIds.size(); i++) {
						for (int j = 0; j < tempMbnInfos.size(); j++) {
							if (sourceMbnIds.get(i) == tempMbnInfos.get(j).getId()) {
								existingMbnRecords.add(tempMbnInfos.get(j));
								matchingMbnRecords.put(sourceMbnIds.get(i), tempMbnInfos.get(j));
							}
						}
					}

					boolean isUpdated = updateMbnInfo(database, existingMbnRecords);

					// remove the matching ids
					for (Map.Entry<Long, MbnInfo> entry : matchingMbnRecords.entrySet()) {
						sourceMbnIds.remove(entry.getKey());
						tempMbnInfos.remove(entry.getValue());
					}

					// delete removed mbn records
					for (int i = 0; i < sourceMbnIds.size(); i++) {
						// delete the non-matched entries from db
						isUpdated = isUpdated & (deleteMbnById(database, sourceMbnIds.get(i)) > 0);
					}

					// insert new mbn entries
					for (int i = 0; i < tempMbnInfos.size(); i++) {
						insertMbns.add(tempMbnInfos.get(i));
					}

					boolean isInserted = insertMbnInfos(database, insertMbns);

					return isUpdated & isInserted;
				} catch (Exception e) {
					LogHelper.logErrorWithException(TAG, null, "addOrUpdateMBN", e);
					return false;
				}
			}
		}
		return true;
	}

	public boolean addOrUpdateInternetInfo(SQLiteDatabase database, @Nullable ArrayList<ContactInternet> internetInfos, long memberId, @Nullable Long _currentAcctId) {
		if (internetInfos != null) {
			@SuppressWarnings("unchecked")
			final ArrayList<ContactInternet> tempInternetInfos = (ArrayList<ContactInternet>) internetInfos.clone();
			final ArrayList<Long> sourceInternetProfileIds = getAllProfileIdsByMemberId(memberId, _currentAcctId, MetadataType.Internet.ordinal());

			if (database != null) {
				try {
					// add list used to set new processed internet records
					ArrayList<ContactInternet> existingRecords = new ArrayList<>();
					ArrayList<ContactInternet> newRecords = new ArrayList<>();
					HashMap<Long, ContactInternet> matchingRecords = new HashMap<>();

					for (int i = 0; i < sourceInternetProfileIds.size(); i++) {
						for (int j = 0; j < tempInternetInfos.size(); j++) {
							if (sourceInternetProfileIds.get(i) == tempInternetInfos.get(j).getId()) {
								existingRecords.add(tempInternetInfos.get(j));
								matchingRecords.put(sourceInternetProfileIds.get(i), tempInternetInfos.get(j));
							}
						}
					}

					boolean isUpdated = updateContactMetadata(database, existingRecords);

					// remove the matching ids
					for (Map.Entry<Long, ContactInternet> entry : matchingRecords.entrySet()) {
						sourceInternetProfileIds.remove(entry.getKey());
						tempInternetInfos.remove(entry.getValue());
					}

					// delete removed records
					final boolean isPersonal = _currentAcctId == null || _currentAcctId <= 0;
					final long rowId = (isPersonal ? memberId : _currentAcctId);
					for (int i = 0; i < sourceInternetProfileIds.size(); i++) {
						// delete the non-matched entries from db
						isUpdated = isUpdated & (deleteMetadataInfoById(database, sourceInternetProfileIds.get(i), rowId, isPersonal) > 0);
					}

					// insert new entries
					for (int i = 0; i < tempInternetInfos.size(); i++) {
						newRecords.add(tempInternetInfos.get(i));
					}
					final boolean isInserted = insertInternetInfos(database, newRecords);
					return isUpdated & isInserted;
				} catch (Exception e) {
					LogHelper.logErrorWithException(TAG, null, "addOrUpdateOrRemoveInternetInfo", e);
					return false;
				}
			}
		}
		return true;
	}

	public void setIsNew(long rowId, boolean isNew) {
		StringBuilder builder = new StringBuilder();
		String where = NameJoiner.joinEnumName(DatabaseTable.MemberContactColumns.MEMBER_ID, builder, "=?");

		ContentValues values = new ContentValues();
		values.put(DatabaseTable.MemberContactColumns.IS_NEW.name(), isNew ? 1 : 0);

		updateRows(DatabaseTable.TABLE_CONTACTS.name(), where, values, new String[]{String.valueOf(rowId)});
	}
}
