/*
 * Reads and writes rows of the domain table through the shared DatabaseHelper and converts
 * matching rows to DomainDetails. addOrUpdate is an upsert keyed by the GLOBAL_ID column: it
 * queries that column, then either updates the existing row or inserts a new one with the key
 * added. Lookups build a DomainDetails from the first matching row, or return null when nothing
 * matches. In processOperation only the add-or-update command reaches insertValues or
 * updateByGlobalId.
 */
package app.session;

import android.content.ContentValues;
import android.content.Context;

import app.database.DatabaseHelper;
import app.log.LogHelper;
import app.model.DomainDetails;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.schema.DatabaseSchema;

import java.util.ArrayList;

/**
 * Data Access operations on Domain table
 */
@Deprecated
public class DomainDetailsDao {

	//Logger TAG
	public String tag = getClass().getSimpleName();

	public static DomainDetailsDao instance;
	/**
	 * The table name is the enum constant's name, so renaming TABLE_DOMAIN_DETAILS changes the
	 * table this DAO targets.
	 */
	public static final String tableName = DatabaseSchema.TABLE_DOMAIN_DETAILS.name();

	public static DomainDetailsDao getInstance() {
		if ( instance == null ) {
			instance = new DomainDetailsDao();
		}
		return instance;
	}

	// Insert Domain values in database
	public final void insertValues(ContentValues contentValues) {
		// Values go in unchanged, so the caller must include GLOBAL_ID for updateByGlobalId and
		// getDomainByGlobalId to find the row later.
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		databaseHelper.insert(contentValues, tableName);
	}

	/**
	 * Add or update a Domain object in Database.
	 *
	 * @param domainDetails object of the Domain
	 */
	public void addOrUpdate(DomainDetails domainDetails) {
		try {
			DatabaseSchema.DomainColumn domainColumnGobalId =
					DatabaseSchema.DomainColumn.GLOBAL_ID;
			String columnGlobalId = domainColumnGobalId.name();
			ContentValues contentValues = new ContentValues();
			contentValues.put(DatabaseSchema.DomainColumn.NAME.name(), domainDetails.getName());
			contentValues.put(DatabaseSchema.DomainColumn.LOGO.name(), domainDetails.getLogo());
			contentValues.put(DatabaseSchema.DomainColumn.LOGO_SQUARE.name(),
					domainDetails.getLogoSquare());
			contentValues.put(DatabaseSchema.DomainColumn.DESCRIPTION.name(),
					domainDetails.getDescription());
			contentValues.put(DatabaseSchema.DomainColumn.HOST_NAME.name(),
					domainDetails.getHostName());
			contentValues.put(DatabaseSchema.DomainColumn.CONTENT_BASE_URL.name(),
					domainDetails.getContentBaseUrl());
			contentValues.put(DatabaseSchema.DomainColumn.DOMAIN_URL.name(),
					domainDetails.getDomainUrl());
			DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
			// Existence check: any row already holding this global id decides between update and
			// insert.
			ArrayList<ContentValues> contentValuesArrayList =
					databaseHelper.queryByColumn(tableName, columnGlobalId,
							domainDetails.getGlobalId());
			// A null result is treated like an empty one and leads to an insert.
			if ( contentValuesArrayList != null && contentValuesArrayList.size() > 0 ) {
				LogHelper.debugCategorized(tag, null, "Domain details " +
						"with id " + domainDetails.getGlobalId() +
						" already exist update them");
				// GLOBAL_ID is not yet in contentValues on this path, so the key column is not
				// among the values written.
				databaseHelper.update(tableName, contentValues, domainColumnGobalId.name(),
						domainDetails.getGlobalId());
			} else {
				LogHelper.debugCategorized(tag, null,
						"domain details does not exist insert them id " +
								domainDetails.getGlobalId());
				// Only the insert path adds the key, so the new row can be found by later
				// global-id queries.
				contentValues.put(domainColumnGobalId.name(), domainDetails.getGlobalId());
				insertValues(contentValues);
			}
		} catch (Exception e) {
			// Failures are logged and swallowed; callers get no result or exception to react to.
			LogHelper.logErrorWithException(tag, null,"addOrUpdate", e);
		}
	}

	public @Nullable DomainDetails getFirstDomain() {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		ArrayList<ContentValues> membersData = databaseHelper.readAll(tableName);
		if (membersData != null  && !membersData.isEmpty()) {
			return new DomainDetails(membersData.get(0));
		} else {
			return null;
		}
	}

	@Deprecated
	public DomainDetails getDomainByName(String domainName) {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		ArrayList<ContentValues> membersData = databaseHelper.queryByColumn
				(tableName, DatabaseSchema.DomainColumn.NAME.name(), domainName);
		// If several domains share a name, only the first row returned is converted.
		if (membersData != null  && membersData.size() > 0) {
			return new DomainDetails(membersData.get(0));
		} else {
			return null;
		}
	}

	public @Nullable DomainDetails getDomainByGlobalId(@NonNull String globalId) {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		ArrayList<ContentValues> membersData = databaseHelper.queryByColumn
				(tableName, DatabaseSchema.DomainColumn.GLOBAL_ID.name(), globalId);
		if (membersData != null  && !membersData.isEmpty()) {
			return new DomainDetails(membersData.get(0));
		} else {
			return null;
		}
	}

  /**
   * Processes the commands coming from Client.
   *
   * @param commandType Type of the command Add/Update/Delete etc
   * @param domainId domain identifier
   * @param contentValues container with Attributes related to Domain
   * @param context Android Application Context
   * @param requestFromClient whether the values are inserted instead of updated
   * @return -1
   */
	public synchronized int processOperation(String commandType, int domainId,
	  ContentValues contentValues,
	  Context context,
	  boolean requestFromClient)
	  throws Exception {
		// Only add_or_update_elem does work. The other listed commands and unknown strings fall
		// through, and a null commandType throws NullPointerException from the String switch.
		switch (commandType) {
			case "add_elem":
				break;
			case "add_or_update_elem":
				// Client requests insert the values as given, while other requests update the row
				// whose GLOBAL_ID is in the values.
				if (requestFromClient) {
					insertValues(contentValues);
				} else {
					updateByGlobalId(contentValues);
				}
				break;
			case "update_elem":
				break;
			case "remove_elem":
				break;
			case "vector_nuke":
				break;
		}
		// The result is -1 for every command, so it carries no outcome.
		return -1;
	}

	public synchronized ArrayList<DomainDetails> getAllDomains() {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		ArrayList<DomainDetails> allDomains = new ArrayList<>();
		ArrayList<ContentValues> membersData = databaseHelper.readAll(tableName);
		// A null read returns null, but an empty table yields an empty list, so callers can tell
		// the two apart.
		if (membersData != null) {
			for (int i = 0; i < membersData.size(); i++) {
				allDomains.add(new DomainDetails(membersData.get(i)));
			}
			return allDomains;
		}
		return null;
	}

	// Update Domain details with global id
	public final void updateByGlobalId(ContentValues contentValues) {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		DatabaseSchema.DomainColumn domainColumnGobalId =
				DatabaseSchema.DomainColumn.GLOBAL_ID;
		// The key is taken from the values themselves, which are then passed to update whole, so
		// GLOBAL_ID is set to its own value.
		String tmpDomainId = contentValues.getAsString(domainColumnGobalId.name());
		databaseHelper.update(tableName, contentValues,
				domainColumnGobalId.name(), tmpDomainId);
	}
}
