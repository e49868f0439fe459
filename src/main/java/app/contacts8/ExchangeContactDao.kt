/*
 * Stores and queries Exchange contacts, their phones and emails, contact folders, contact
 * categories and Outlook categories in local SQLite tables, and brings those tables in line with
 * lists passed in by sync code. Public methods without a database parameter open a connection
 * through dbHelper. When none is available they return an empty, null or false result, and they
 * close the connection in a finally block. Methods that take an SQLiteDatabase neither open nor
 * close it and begin no transaction, so batch methods can chain several of them inside one
 * transaction. Batches keep an isOk flag, stop issuing work after the first failure and mark the
 * transaction successful only when every step succeeded; otherwise endTransaction rolls the whole
 * batch back. Exceptions are caught and logged through LogHelper instead of reaching callers.
 */
package app.contacts8

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.contacts.ContactSortOrder
import app.db.schema.DatabaseTable
import app.db.schema.DatabaseTable.CategoryColumns
import app.db.schema.DatabaseTable.ContactColumns
import app.db.schema.DatabaseTable.EmailColumns
import app.db.schema.DatabaseTable.ExchangeFolderColumns
import app.db.schema.DatabaseTable.FilterColumns
import app.db.schema.DatabaseTable.PhoneColumns
import app.log.LogHelper
import app.phone.compareLists
import app.phone.isAllDigits
import app.phone.removeFormatting
import app.phone.removeLeadingPlus
import exchange.ExchangeContact
import exchange.ExchangeElriNia
import exchange.ExchangeOutlookCategory

object ExchangeContactDao : SecureLineDb() {

    /**
     * Log tag passed to every LogHelper call in this object.
     */
    private val TAG = ExchangeContactDao::class.java.simpleName

    /**
     * Folder id that getFolders(true) leaves out, which also keeps that folder out of the removal
     * set in syncFoldersList.
     */
    val excludedFolderId = "-1"
    val placeholder: String? = null

    /**
     * Builds an OR chain of LIKE tests for one search term over the contact name, company and
     * title columns on alias C and the email columns on alias E. The LIKE fragment from
     * BaseDao.buildLikeClause is appended after each column name, so the result only fits a query
     * that aliases the contact table as C and the email table as E, as getContactsList does.
     */
    private fun searchClauseNoPhone(searchQuery: String): CharSequence =
        BaseDao.buildLikeClause(searchQuery).let { like ->
            StringBuilder().apply {
                append("C.${ContactColumns.FIRST_NAME.name}$like OR C.${ContactColumns.LAST_NAME.name}$like OR C.${ContactColumns.MIDDLE_NAME.name}$like")
                append(" OR C.${ContactColumns.DISPLAY_NAME.name}$like OR C.${ContactColumns.DISPLAY_NAME_ALTERNATIVE.name}$like")
                append(" OR C.${ContactColumns.COMPANY_NAME.name}$like OR C.${ContactColumns.TITLE.name}$like")
                append(" OR C.${ContactColumns.JOB_TITLE.name}$like OR E.${EmailColumns.EMAIL_NAME.name}$like")
                append(" OR E.${EmailColumns.EMAIL_VALUE.name}$like OR E.${EmailColumns.EMAIL_VALUE_NORMALIZED.name}$like")
            }.toString()
        }

    /**
     * Same chain as searchClauseNoPhone plus the raw and normalized phone values on alias P.
     * getContactsList uses it only when the query reads as a phone number, so a plain word search
     * never scans phone columns.
     */
    private fun fullSearchClause(searchQuery: String): CharSequence =
        BaseDao.buildLikeClause(searchQuery).let { like ->
            StringBuilder().apply {
                append("C.${ContactColumns.FIRST_NAME.name}$like OR C.${ContactColumns.LAST_NAME.name}$like OR C.${ContactColumns.MIDDLE_NAME.name}$like")
                append(" OR C.${ContactColumns.DISPLAY_NAME.name}$like OR C.${ContactColumns.DISPLAY_NAME_ALTERNATIVE.name}$like")
                append(" OR C.${ContactColumns.COMPANY_NAME.name}$like OR C.${ContactColumns.TITLE.name}$like")
                append(" OR C.${ContactColumns.JOB_TITLE.name}$like OR P.${PhoneColumns.PHONE_VALUE_NORMALIZED.name}$like")
                append(" OR P.${PhoneColumns.PHONE_VALUE.name}$like OR E.${EmailColumns.EMAIL_NAME.name}$like")
                append(" OR E.${EmailColumns.EMAIL_VALUE.name}$like OR E.${EmailColumns.EMAIL_VALUE_NORMALIZED.name}$like")
            }.toString()
        }

    /**
     * Tests one phone variant against both the stored and the normalized phone value on alias P.
     * findContactByPhoneNumber joins one of these per variant with OR, so a hit on either column
     * for any variant selects the contact.
     */
    private fun phoneSearchClause(searchQuery: String): CharSequence =
        BaseDao.buildLikeClause(searchQuery).let { like ->
            StringBuilder().apply {
                append("P.${PhoneColumns.PHONE_VALUE.name}$like OR P.${PhoneColumns.PHONE_VALUE_NORMALIZED.name}$like")
            }.toString()
        }

    /**
     * One category becomes a single LIKE test on C.CATEGORIES_LIST, and getContactsList ORs one of
     * these per selected category.
     */
    private fun categoriesSearchClause(searchQuery: String): CharSequence {
        // The double quotes become part of the text handed to buildLikeClause, so the test against
        // CATEGORIES_LIST is made with the quoted name and not the bare one.
        val like = BaseDao.buildLikeClause("\"$searchQuery\"")
        return StringBuilder().apply {
            append("C.${ContactColumns.CATEGORIES_LIST.name}$like")
        }.toString()
    }

    /**
     * Loads one contact together with its phones and emails as a Triple of (contact row, phone
     * rows, email rows). The same Triple with a null first element and two empty lists is returned
     * when no connection opens, no row has the uid, or a query throws. Callers therefore test the
     * first element for null and do not rely on the lists.
     */
    fun getContactByUid(uid: String): Triple<ContentValues?, List<ContentValues>, List<ContentValues>> {
        val excludeContact = Triple(null, emptyList<ContentValues>(), emptyList<ContentValues>())
        val db = dbHelper.openDatabase() ?: return excludeContact
        try {

            // The LEFT JOIN keeps a contact whose FOLDER_ID has no folder row, and F_DISPLAY_NAME
            // is then null. If no contact row is found, the early return skips the phone and email
            // queries, and finally still closes the database.
            val contact = db.rawQuery(
                "SELECT C.*, F.${ExchangeFolderColumns.DISPLAY_NAME.name} AS F_DISPLAY_NAME FROM ${DatabaseTable.TABLE_EXCHANGE_CONTACT.name} AS C " +
                        " LEFT JOIN ${DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER.name} AS F " +
                        " ON C.${ContactColumns.FOLDER_ID.name}=F.${ExchangeFolderColumns.FOLDER_ID.name} " +
                        "WHERE C.${ContactColumns.UID.name}=? LIMIT 1",
                arrayOf(uid)
            ).let { BaseDao.cursorToSingleContentValues(it) }
                ?: return excludeContact

            // Phones and emails are read with separate queries on CONTACT_UID. Joining them into
            // the contact query would repeat the contact row once for every phone-and-email pair;
            // a contact with 2 phones and 3 emails would come back as 6 rows.
            val phones =
                db.rawQuery(
                    "SELECT * FROM ${DatabaseTable.TABLE_EXCHANGE_CONTACT_PHONE.name} WHERE ${PhoneColumns.CONTACT_UID.name}=?",
                    arrayOf(uid)
                )
                    .let { BaseDao.cursorToContentValuesList(it) }

            val emails =
                db.rawQuery(
                    "SELECT * " +
                            " FROM ${DatabaseTable.TABLE_EXCHANGE_CONTACT_EMAIL.name} WHERE " +
                            "${EmailColumns.CONTACT_UID.name}=?", arrayOf(uid)
                ).let { BaseDao.cursorToContentValuesList(it) }

            return Triple(contact, phones, emails)

        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "getContactByUid", e)
        } finally {
            dbHelper.closeDatabase()
        }
        return excludeContact
    }

    /**
     * Returns the AVATAR_DATA blob for uid. Null covers a missing row, a null column, a connection
     * that does not open and a query that throws, and callers cannot tell these cases apart.
     */
    fun getExchangeContactAvatar(uid: String): ByteArray? {
        val db = dbHelper.openDatabase() ?: return null
        try {
            // equalsPlaceholder leaves the one ? that the uid passed to rawQuery fills.
            val sql = QueryBuilder().apply {
                select()
                column(ContactColumns.AVATAR_DATA)
                from()
                table(DatabaseTable.TABLE_EXCHANGE_CONTACT)
                where()
                equalsPlaceholder(ContactColumns.UID)
            }.sql.toString()
            return db.rawQuery(sql, arrayOf(uid))
                .let { BaseDao.cursorToSingleContentValues(it)?.getAsByteArray(ContactColumns.AVATAR_DATA.name) }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "getExchangeContactAvatar", e)
        } finally {
            dbHelper.closeDatabase()
        }
        return null
    }

    /**
     * Reads the time that updateExchangeContactAvatar stored for uid. Null means the contact is
     * missing, no time was ever stored, or the read failed.
     */
    fun getContactAvatarLastUpdateTime(uid: String): Long? {
        val db = dbHelper.openDatabase() ?: return null
        try {

            val sql = QueryBuilder().apply {
                select()
                column(ContactColumns.AVATAR_LAST_UPDATE_TIME)
                from()
                table(DatabaseTable.TABLE_EXCHANGE_CONTACT)
                where()
                equalsPlaceholder(ContactColumns.UID)
            }.sql.toString()

            return db.rawQuery(sql, arrayOf(uid))
                .let {
                    BaseDao.cursorToSingleContentValues(it)
                        ?.getAsLong(ContactColumns.AVATAR_LAST_UPDATE_TIME.name)
                }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "getContactAvatarLastUpdateTime", e)
        } finally {
            dbHelper.closeDatabase()
        }
        return null
    }

    /**
     * Writes the avatar blob and its update time for uid in one UPDATE. A null imgArr stores NULL
     * on purpose, so an old image is cleared while the time still moves forward.
     * getContactsUidsWithAvatarsOlderThan then skips that contact until its time falls behind the
     * cut-off. Returns true only when a row with uid was updated; it never inserts.
     */
    fun updateExchangeContactAvatar(uid: String, time: Long, imgArr: ByteArray?): Boolean {
        val db = dbHelper.openDatabase() ?: return false
        try {
            return ContentValues().let { contentValues ->
                if (imgArr == null) contentValues.putNull(ContactColumns.AVATAR_DATA.name)
                else contentValues.put(ContactColumns.AVATAR_DATA.name, imgArr)
                contentValues.put(ContactColumns.AVATAR_LAST_UPDATE_TIME.name, time)
                db.update(
                    DatabaseTable.TABLE_EXCHANGE_CONTACT.name,
                    contentValues,
                    "${ContactColumns.UID.name}=?",
                    arrayOf(uid)
                ) > 0
            }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "updateExchangeContactAvatar", e)
        } finally {
            dbHelper.closeDatabase()
        }
        return false
    }

    /**
     * Lists the uids whose avatar time is null or strictly below timestamp. With timestamp 1000,
     * rows at 999 and rows with no time are returned, and a row at exactly 1000 is not. A null
     * limit returns every match, and rows whose UID is null are dropped by mapNotNull.
     */
    fun getContactsUidsWithAvatarsOlderThan(timestamp: Long, limit: Int?): List<String> {
        val db = dbHelper.openDatabase() ?: return emptyList()
        try {

            val sql = QueryBuilder().apply {
                select()
                column(ContactColumns.UID)
                from()
                table(DatabaseTable.TABLE_EXCHANGE_CONTACT)
                where()
                // The IS NULL branch picks up contacts that never had an avatar time written. A <
                // test against NULL is never true, so those rows would otherwise never be
                // refreshed.
                raw("${ContactColumns.AVATAR_LAST_UPDATE_TIME.name} IS NULL")
                or()
                raw("${ContactColumns.AVATAR_LAST_UPDATE_TIME.name} < ?")
                limit?.let { limitTo(it) }
            }.sql.toString()

            // timestamp is bound as its decimal string and is the only argument, filling the
            // single ? in the second condition.
            return db.rawQuery(sql, arrayOf(timestamp.toString()))
                .let {
                    BaseDao.cursorToContentValuesList(it)
                }
                .mapNotNull { it.getAsString(ContactColumns.UID.name) }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "getContactsUidsWithAvatarsOlderThan", e)
        } finally {
            dbHelper.closeDatabase()
        }
        return emptyList()
    }

    /**
     * Builds one SELECT over contacts, phones, emails and folders and narrows it by categories,
     * folders and a free-text query. It returns one row per contact and phone, sorted by display
     * name. Filters are chained in the order categories, folders, search, and whichever comes
     * first opens the WHERE clause. Null, empty or all-blank category and folder lists and a blank
     * query add no condition, which lists every contact that has a phone. Returns an empty list on
     * any failure.
     */
    fun getContactsList(
        searchQuery: String,
        contactsSortBy: ContactSortOrder,
        categories: List<String>?,
        foldersIds: List<String>?,
        limit: Int?
    ): List<ContentValues> {

        val db = dbHelper.openDatabase() ?: return emptyList()
        try {
            val sql = QueryBuilder().apply {
                select()
                // Only the listed contact columns are selected. AVATAR_DATA is not among them and
                // is read separately through getExchangeContactAvatar.
                columns(
                    "C",
                    ContactColumns._id,
                    ContactColumns.UID,
                    ContactColumns.FIRST_NAME,
                    ContactColumns.MIDDLE_NAME,
                    ContactColumns.LAST_NAME,
                    ContactColumns.DISPLAY_NAME,
                    ContactColumns.DISPLAY_NAME_ALTERNATIVE,
                    ContactColumns.MOBILE_PHONE,
                    ContactColumns.CATEGORIES_LIST,
                    ContactColumns.COMPANY_NAME,
                    ContactColumns.FOLDER_ID
                )
                comma()
                columns(
                    "P",
                    PhoneColumns.PHONE_TYPE,
                    PhoneColumns.PHONE_VALUE,
                    PhoneColumns.PHONE_VALUE_NORMALIZED
                )
                comma()
                // The folder name uses the alias F_DISPLAY_NAME, the same key that getContactByUid
                // returns, so both results can be read with one key.
                qualifiedColumn("F", ExchangeFolderColumns.DISPLAY_NAME)
                alias("F_DISPLAY_NAME")
                from()
                tableAs(DatabaseTable.TABLE_EXCHANGE_CONTACT, "C")
                // The INNER JOIN on phones drops contacts that have no phone row, while the LEFT
                // JOINs on emails and folders keep contacts that lack them.
                innerJoin()
                tableAs(DatabaseTable.TABLE_EXCHANGE_CONTACT_PHONE, "P")
                on()
                columnsEqual("C", ContactColumns.UID, "P", PhoneColumns.CONTACT_UID)
                // The email join lets the search clauses test E columns. It repeats each
                // contact-and-phone row once per email, and the GROUP BY below collapses those
                // repeats.
                leftJoin()
                tableAs(DatabaseTable.TABLE_EXCHANGE_CONTACT_EMAIL, "E")
                on()
                columnsEqual("C", ContactColumns.UID, "E", EmailColumns.CONTACT_UID)
                leftJoin()
                tableAs(DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER, "F")
                on()
                columnsEqual("C", ContactColumns.FOLDER_ID, "F", ExchangeFolderColumns.FOLDER_ID)

                // concat records whether WHERE has been written yet, so each later filter adds AND
                // and never a second WHERE.
                var concat = false
                categories?.filterNot { it.isBlank() }?.let { filterdCat ->
                    if (filterdCat.isNotEmpty()) {
                        // Blank entries are dropped and the remaining categories are ORed inside
                        // one parenthesised group. For ["Work", " ", "Home"] the clause becomes
                        // (Work test OR Home test), so a contact in either category passes.
                        val categoriesClause = filterdCat.joinToString(" OR ") { categoriesSearchClause(it) }
                        where()
                        raw(" ($categoriesClause) ")
                        concat = true
                    }
                }

                // Folder ids are compared as a literal IN list on F.FOLDER_ID. Because the folder
                // table is LEFT JOINed, a contact whose folder has no row has a null F.FOLDER_ID,
                // and it is excluded whenever this filter is active.
                foldersIds?.filterNot { it.isBlank() }?.let { filterFolders ->
                    if (filterFolders.isNotEmpty()) {
                        // quotes are doubled so ids are always read as SQL string literals
                        val listIds = filterFolders.joinToString("','", "'", "'") { it.replace("'", "''") }
                        // The IN list goes after the column written next; ids [a, b'c] give
                        // F.FOLDER_ID IN ('a','b''c').
                        if (concat) raw(" AND ") else where()
                        qualifiedColumn("F", ExchangeFolderColumns.FOLDER_ID)
                        raw(" IN ($listIds)")
                        concat = true
                    }
                }

                // The query is trimmed first, so a query of only spaces adds no search condition.
                searchQuery.trim().let { query ->
                    if (query.isNotBlank()) {

                        // clearPhone is non-null only when the query, after removeFormatting and
                        // removeLeadingPlus, passes isAllDigits. A null from either helper, or any
                        // character that still fails isAllDigits, leaves it null and sends the
                        // query to the word-based branch.
                        val clearPhone = query.removeFormatting()?.let { phone ->
                            phone.removeLeadingPlus()
                                ?.takeIf { it.isAllDigits() }
                        }

                        val sqlSearch = if (clearPhone != null) {
                            // For a phone-like query, both the text as typed and its cleaned form
                            // are searched with fullSearchClause, across names, emails and phones.
                            // distinct() keeps a single clause when the two strings are equal.
                            listOf(query, clearPhone).distinct().joinToString(" OR ", "(", ")") { searchText ->
                                fullSearchClause(searchText)
                            }
                        } else {
                            // Otherwise the query is split on runs of whitespace, and each
                            // distinct word is searched on names and emails only, with OR between
                            // words. "Ann  Lee Ann" gives the words [Ann, Lee], so a contact
                            // matching either word is returned.
                            query.split(Regex("\\s+"))
                                .filterNot { it.isBlank() }
                                .distinct()
                                .joinToString(" OR ", "(", ")") { searchText ->
                                    searchClauseNoPhone(searchText)
                                }
                        }
                        if (sqlSearch.isNotBlank()) {
                            // The search is ANDed to the earlier filters, so it narrows the
                            // category and folder results. Each filter is either parenthesised or
                            // a single IN test, which keeps every OR inside its own group.
                            if (concat) raw(" AND ") else where()
                            raw(sqlSearch)
                        }
                    }
                }
                // Grouping by contact id and phone id returns each contact once per phone and
                // removes the repeats that the email join creates. A contact with two phones and
                // three emails gives two rows, not six.
                groupBy()
                qualifiedColumn("C", ContactColumns._id)
                comma()
                qualifiedColumn("P", PhoneColumns._id)
                orderBy()
                // ContactSortOrder.FIRST_NAME sorts by DISPLAY_NAME and every other order sorts by
                // DISPLAY_NAME_ALTERNATIVE. COLLATE NOCASE makes the ordering ignore letter case.
                qualifiedColumn(
                    "C",
                    when (contactsSortBy) {
                        ContactSortOrder.FIRST_NAME -> ContactColumns.DISPLAY_NAME
                        else -> ContactColumns.DISPLAY_NAME_ALTERNATIVE
                    }
                )
                raw(" COLLATE NOCASE ASC ")
                // The limit comes after ORDER BY, so it keeps the first rows in sorted order. A
                // null limit returns every row.
                limit?.let { limitTo(it) }
            }.sql.toString()

            // No arguments are bound because every filter value was written into the SQL text
            // above.
            return db.rawQuery(sql, null)
                .let {
                    BaseDao.cursorToContentValuesList(it)
                }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "getContactsList", e)
        } finally {
            dbHelper.closeDatabase()
        }
        return emptyList()
    }

    /**
     * Reports whether a folder row with folderId exists. It uses the caller's connection and
     * leaves it open, so it can run inside the transactions of addOrUpdateOrRemoveFolders. A null
     * folderId is tested with IS NULL, because FOLDER_ID = NULL never matches in SQL; queryArgs
     * then stays null, since that query has no placeholder.
     */
    fun containsFolder(db: SQLiteDatabase, folderId: String?): Boolean {
        var cursor: Cursor? = null
        try {
            var queryArgs: Array<String>? = null
            val q = QueryBuilder().apply {
                select()
                column(ExchangeFolderColumns._id)
                from()
                table(DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER)
                if (folderId == null) {
                    where()
                    isNull(ExchangeFolderColumns.FOLDER_ID)
                } else {
                    where()
                    equalsPlaceholder(ExchangeFolderColumns.FOLDER_ID)
                    queryArgs = arrayOf(folderId)
                }
                limitTo(1)
            }.sql.toString()
            cursor = db.rawQuery(q, queryArgs)

            // LIMIT 1 caps the cursor, so count is either 0 or 1.
            return cursor.count > 0

        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "isFolderExist(db,folderId)", e)
        } finally {
            // Only the cursor is closed here, on every path. The database belongs to the caller.
            cursor?.close()
        }
        return false
    }

    /**
     * Opens its own connection around containsFolder and closes it afterwards, for callers that
     * hold no database.
     */
    fun isFolderExist2(folderId: String?): Boolean {
        val db = dbHelper.openDatabase() ?: return false
        try {
            return containsFolder(db, folderId)
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "isFolderExist", e)
        } finally {
            dbHelper.closeDatabase()
        }
        return false
    }

    /**
     * Returns folder rows with all columns, or an empty list on failure. With excludeServiceFolder
     * set, the row whose FOLDER_ID equals excludedFolderId is left out.
     */
    fun getFolders(excludeServiceFolder: Boolean): List<ContentValues> {
        (dbHelper.openDatabase() ?: return emptyList()).let { db ->
            try {
                val q = QueryBuilder().apply {
                    select()
                    allColumns()
                    from()
                    table(DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER)
                    // The extra IS NULL branch is needed because a not-equals test on a NULL
                    // FOLDER_ID is not true in SQL. Without it, folders with a null id would be
                    // filtered out as well.
                    if (excludeServiceFolder) {
                        where()
                        ExchangeFolderColumns.FOLDER_ID.let {
                            notEquals(it, excludedFolderId)
                            or()
                            sql.append(it.name)
                            raw(" IS NULL ")
                        }
                    }
                }.sql.toString()
                return db.rawQuery(q, null).let {
                    BaseDao.cursorToContentValuesList(it)
                }
            } catch (e: Exception) {
                LogHelper.logErrorWithException(TAG, null, "getFolders", e)
            } finally {
                dbHelper.closeDatabase()
            }
        }
        return emptyList()
    }

    /**
     * Returns a row that holds only DELTA_LINK for the folder, or null when the folder is missing,
     * the connection fails or the query throws. A row that is found can still carry a null
     * DELTA_LINK, as stored by updateFolderDelta(folderId, null).
     */
    fun getFolderDeltaById(folderId: String?): ContentValues? {
        val db = dbHelper.openDatabase() ?: return null
        try {
            var queryArgs: Array<String>? = null
            val q = QueryBuilder().apply {
                select()
                column(ExchangeFolderColumns.DELTA_LINK)
                from()
                table(DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER)
                if (folderId == null) {
                    where()
                    isNull(ExchangeFolderColumns.FOLDER_ID)
                } else {
                    where()
                    equalsPlaceholder(ExchangeFolderColumns.FOLDER_ID)
                    queryArgs = arrayOf(folderId)
                }
                limitTo(1)
            }.sql.toString()
            return db.rawQuery(q, queryArgs)
                .let { BaseDao.cursorToSingleContentValues(it) }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "getFolderDeltaById", e)
        } finally {
            dbHelper.closeDatabase()
        }
        return null
    }

    /**
     * Same null-aware lookup as getFolderDeltaById but returns every folder column. A null
     * folderId selects the folder stored with a null id.
     */
    fun getFolderById(folderId: String?): ContentValues? {
        val db = dbHelper.openDatabase() ?: return null
        try {
            var queryArgs: Array<String>? = null
            val q = QueryBuilder().apply {
                select()
                allColumns()
                from()
                table(DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER)
                if (folderId == null) {
                    where()
                    isNull(ExchangeFolderColumns.FOLDER_ID)
                } else {
                    where()
                    equalsPlaceholder(ExchangeFolderColumns.FOLDER_ID)
                    queryArgs = arrayOf(folderId)
                }
                limitTo(1)
            }.sql.toString()
            return db.rawQuery(q, queryArgs)
                .let { BaseDao.cursorToSingleContentValues(it) }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "getFolderById", e)
        } finally {
            dbHelper.closeDatabase()
        }
        return null
    }

    /**
     * Stores deltaLink on the matching folder row; a null deltaLink writes NULL. Returns false
     * when no folder row matched, and never creates the folder.
     */
    fun updateFolderDelta(folderId: String?, deltaLink: String?): Boolean {
        val db = dbHelper.openDatabase() ?: return false
        try {
            // whereArgs holds the WHERE text and args holds its bound values. A null folderId
            // yields IS NULL with null args, because = NULL would match nothing.
            val (whereArgs, args) = folderId?.let {
                "${ExchangeFolderColumns.FOLDER_ID.name}=?" to arrayOf(folderId)
            } ?: "${ExchangeFolderColumns.FOLDER_ID.name} IS NULL " to null

            return ContentValues().let { contentValues ->
                if (deltaLink == null) contentValues.putNull(ExchangeFolderColumns.DELTA_LINK.name)
                else contentValues.put(ExchangeFolderColumns.DELTA_LINK.name, deltaLink)

                db.update(
                    DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER.name,
                    contentValues,
                    whereArgs,
                    args
                ) > 0
            }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "updateFolderDelta", e)
        } finally {
            dbHelper.closeDatabase()
        }
        return false
    }

    /**
     * Inserts the folder's toContentValues() on the caller's connection. SQLiteDatabase.insert
     * returns -1 on failure, and the > 0 test turns that into false.
     */
    fun insertFolder(db: SQLiteDatabase, folder: ExchangeElriNia): Boolean {
        try {
            return db.insert(DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER.name, null, folder.toContentValues()) > 0
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "insertFolder", e)
        }
        return false
    }

    /**
     * Applies a batch of folder changes in one transaction. A folder marked deleted is removed
     * with its contacts, one already stored is updated, and any other is inserted. The transaction
     * is committed only when every step succeeded, and the final isOk is returned.
     */
    fun addOrUpdateOrRemoveFolders(folders: List<ExchangeElriNia>): Boolean {
        (dbHelper.openDatabase() ?: return false).let { db ->
            var isOk = true
            try {
                db.beginTransaction()
                folders.forEach { ex ->
                    val folder = ex.folder
                    // Once isOk is false the when block is not evaluated. A failed update on the
                    // second of five folders therefore leaves the last three untouched, and the
                    // whole batch is rolled back.
                    isOk = if (!isOk) false else {
                        when {
                            // Deleting a folder that is not stored makes deleteFolderWithContacts
                            // return false, because no folder row is removed, and that fails the
                            // batch.
                            folder.isDeleted -> deleteFolderWithContacts(db, folder.id)
                            // containsFolder reads through the same connection, so a folder
                            // inserted earlier in this batch is found and a repeated id is
                            // updated, not inserted again.
                            containsFolder(db, folder.id) -> updateFolder(db, ex)
                            else -> insertFolder(db, ex)
                        }
                    }
                }
                if (isOk) db.setTransactionSuccessful()
            } catch (e: Exception) {
                LogHelper.logErrorWithException(TAG, null, "addOrUpdateOrRemoveFolders", e)
                // Returning from catch still runs finally. finally ends the transaction without
                // the success mark, which rolls back every change made before the exception.
                return false
            } finally {
                db.endTransaction()
                dbHelper.closeDatabase()
            }
            return isOk
        }
    }

    /**
     * Makes the stored folders match folders in one transaction. Stored ids that are missing from
     * the list are deleted with their contacts, new ids are inserted, and ids present in both are
     * updated. The transaction is committed only when every step succeeds.
     */
    fun syncFoldersList(folders: List<ExchangeElriNia>): Boolean {
        (dbHelper.openDatabase() ?: return false).let { db ->
            var isOk = true
            try {
                db.beginTransaction()
                // The stored ids come from getFolders(true), so the excludedFolderId row is never
                // among them, and mapNotNull drops the null-id folder as well. Both rows survive
                // any sync.
                val actualIds = getFolders(true).mapNotNull {
                    it.getAsString(ExchangeFolderColumns.FOLDER_ID.name)
                }
                // Folders are keyed by id, and with duplicate ids associateBy keeps the last one.
                // Null keys are filtered out before the comparison, so a folder with a null id is
                // neither inserted nor updated here.
                val newIdsToEx = folders.associateBy { it.folder.id }
                with(compareLists(actualIds, newIdsToEx.keys.toList().filterNotNull())) {
                    // Removals run before inserts and updates. Because isOk && short-circuits, no
                    // further delete, insert or update is issued after the first failure.
                    removed.forEach { id ->
                        isOk = isOk && deleteFolderWithContacts(db, id)
                    }
                    val insertFolders = added.mapNotNull {
                        newIdsToEx[it]
                    }
                    insertFolders.forEach { exchangeFolder ->
                        isOk = isOk && insertFolder(db, exchangeFolder)
                    }
                    val updateFolders = common.mapNotNull {
                        newIdsToEx[it]
                    }
                    updateFolders.forEach { exchangeFolder ->
                        isOk = isOk && updateFolder(db, exchangeFolder)
                    }
                }
                if (isOk) db.setTransactionSuccessful()
            } catch (e: Exception) {
                LogHelper.logErrorWithException(TAG, null, "syncFoldersList", e)
                return false
            } finally {
                db.endTransaction()
                dbHelper.closeDatabase()
            }
            return isOk
        }
    }

    /**
     * Overwrites the stored folder row with the folder's toContentValues(), selecting the row by
     * FOLDER_ID, or by IS NULL when the id is null. Returns true only when a row matched.
     */
    fun updateFolder(db: SQLiteDatabase, folder: ExchangeElriNia): Boolean =
        try {
            with(folder.folder.id) {
                (if (this == null) {
                    "${ExchangeFolderColumns.FOLDER_ID.name} IS NULL " to null
                } else {
                    "${ExchangeFolderColumns.FOLDER_ID.name}=?" to arrayOf(this)
                })
            }.let { (whereArgs, args) ->
                db.update(
                    DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER.name,
                    folder.toContentValues(),
                    whereArgs,
                    args
                ) > 0
            }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "updateFolder", e)
            false
        }

    /**
     * Removes the folder's contacts, phones and emails first, then the folder row. Returns true
     * only when the contact step succeeded and at least one folder row was deleted. An id with no
     * folder row therefore returns false even after its contacts were removed, and a caller's
     * rollback undoes that.
     */
    fun deleteFolderWithContacts(db: SQLiteDatabase, folderId: String?): Boolean {
        try {
            val phnOk = deleteAllContactsInFolderRows(db, folderId)
            (if (folderId == null) "${ExchangeFolderColumns.FOLDER_ID.name} IS NULL " to null
            else "${ExchangeFolderColumns.FOLDER_ID.name}=?" to arrayOf(folderId)).let { (where, args) ->
                return phnOk && db.delete(
                    DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER.name,
                    where,
                    args
                ) > 0
            }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "deleteFolder(db, folderId)", e)
        }
        return false
    }

    /**
     * Runs deleteFolderWithContacts in its own transaction and commits only on success. If the
     * folder row is missing, the rollback also restores the folder's contacts.
     */
    fun deleteFolder2(folderId: String?): Boolean {
        val db = dbHelper.openDatabase() ?: return false
        try {
            db.beginTransaction()
            val pn = deleteFolderWithContacts(db, folderId)
            if (pn) db.setTransactionSuccessful()
            return pn
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "deleteFolder", e)
        } finally {
            db.endTransaction()
            dbHelper.closeDatabase()
        }
        return false
    }


    /**
     * delete returns the number of rows removed, which is never negative. This method is therefore
     * true whenever no exception is thrown, even on an empty table.
     */
    fun clearContactCategories(db: SQLiteDatabase): Boolean {
        try {
            return (db.delete(DatabaseTable.TABLE_EXCHANGE_CONTACT_CATEGORY.name, null, null) >= 0)
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "deleteAllContactCategories(db)", e)
        }
        return false
    }

    /**
     * Returns true whether or not a row named displayName existed; only an exception gives false.
     */
    fun deleteContactCategory2(db: SQLiteDatabase, displayName: String): Boolean {
        try {
            db.delete(
                DatabaseTable.TABLE_EXCHANGE_CONTACT_CATEGORY.name,
                FilterColumns.DISPLAY_NAME.name + "=?", arrayOf(displayName)
            )
            return true
        } catch (e: Exception) {
            LogHelper.logErrorWithException(
                TAG,
                null,
                "deleteContactCategory(db, displayName)",
                e
            )
        }
        return false
    }

    /**
     * Inserts a category with only DISPLAY_NAME set, so ENABLED_IN_FILTERING and the other columns
     * get whatever the table defines.
     */
    fun insertContactCategory(db: SQLiteDatabase, displayName: String): Boolean {
        try {
            return ContentValues().let {
                it.put(FilterColumns.DISPLAY_NAME.name, displayName)
                db.insert(DatabaseTable.TABLE_EXCHANGE_CONTACT_CATEGORY.name, null, it) > 0
            }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "insertContactCategory", e)
        }
        return false
    }

    /**
     * Returns every category row with all columns, or an empty list on error. An empty result
     * therefore does not distinguish a failure from an empty table.
     */
    fun getContactCategories(): List<ContentValues> {
        val db = dbHelper.openDatabase() ?: return emptyList()
        try {
            val sql = QueryBuilder().apply {
                select()
                allColumns()
                from()
                table(DatabaseTable.TABLE_EXCHANGE_CONTACT_CATEGORY)
            }.sql.toString()
            return db.rawQuery(
                sql,
                null
            ).let { BaseDao.cursorToContentValuesList(it) }

        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "getContactCategories", e)
        } finally {
            dbHelper.closeDatabase()
        }
        return emptyList()
    }

    /**
     * Wraps readContactCategoryNames in its own connection. The null that marks a read error there
     * becomes an empty list here.
     */
    fun getContactCategoriesDisplayNames(): List<String> {
        val db = dbHelper.openDatabase() ?: return emptyList()
        try {
            return readContactCategoryNames(db) ?: emptyList()
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "getContactCategoriesDisplayNames", e)
        } finally {
            dbHelper.closeDatabase()
        }
        return emptyList()
    }

    /**
     * Returns the names of categories whose ENABLED_IN_FILTERING equals 1, bound as the string
     * "1". Unlike the other readers it returns null on failure and an empty list when no category
     * is enabled, so callers can tell the two apart.
     */
    fun getEnabledContactCategoriesNames(): List<String>? {
        val db = dbHelper.openDatabase() ?: return null
        try {
            val sql = QueryBuilder().apply {
                select()
                column(FilterColumns.DISPLAY_NAME)
                from()
                table(DatabaseTable.TABLE_EXCHANGE_CONTACT_CATEGORY)
                where()
                equalsPlaceholder(FilterColumns.ENABLED_IN_FILTERING)
            }.sql.toString()
            return db.rawQuery(
                sql,
                arrayOf(1.toString())
            ).let { BaseDao.cursorToContentValuesList(it).map { it.getAsString(FilterColumns.DISPLAY_NAME.name) } }

        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "getEnabledContactCategoriesNames", e)
        } finally {
            dbHelper.closeDatabase()
        }
        return null
    }

    /**
     * Reads the distinct CATEGORIES_LIST values from the contact table. Each string is a whole
     * list as stored on a contact, not a single category, and contacts with a null list are
     * dropped.
     */
    fun getContactCategoriesDisplayNamesDistinct(): List<String> {
        val db = dbHelper.openDatabase() ?: return emptyList()
        try {
            val sql = QueryBuilder().apply {
                selectDistinct()
                column(ContactColumns.CATEGORIES_LIST)
                from()
                table(DatabaseTable.TABLE_EXCHANGE_CONTACT)
            }.sql.toString()

            return db.rawQuery(sql, null)
                .let {
                    BaseDao.cursorToContentValuesList(it).mapNotNull { it.getAsString("CATEGORIES_LIST") }

                }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "getContactCategoriesDisplayNamesDistinct", e)
        } finally {
            dbHelper.closeDatabase()
        }
        return emptyList()
    }

    /**
     * Reads category names on the caller's connection. Null means the read failed, and
     * addOrUpdateOrRemoveContactCategory uses it to stop before changing anything.
     */
    fun readContactCategoryNames(db: SQLiteDatabase): List<String>? {
        try {
            val sql = QueryBuilder().apply {
                select()
                column(FilterColumns.DISPLAY_NAME)
                from()
                table(DatabaseTable.TABLE_EXCHANGE_CONTACT_CATEGORY)
            }.sql.toString()
            return db.rawQuery(
                sql,
                null
            ).let { BaseDao.cursorToContentValuesList(it).map { it.getAsString(FilterColumns.DISPLAY_NAME.name) } }

        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "getContactCategoriesDisplayNames", e)
        }
        return null
    }

    /**
     * true enables filtering on every folder row. false disables it only on the folder with a null
     * FOLDER_ID and leaves the other folders as they are. Returns whether any row was updated.
     */
    fun updateDefaultFolderSelected(selected: Boolean): Boolean {
        val db = dbHelper.openDatabase() ?: return false
        try {
            if (selected) {
                return ContentValues().let {
                    it.put(FilterColumns.ENABLED_IN_FILTERING.name, 1)
                    db.update(DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER.name, it, null, null) > 0
                }
            } else {
                return ContentValues().let {
                    it.put(FilterColumns.ENABLED_IN_FILTERING.name, 0)
                    db.update(
                        DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER.name,
                        it,
                        ExchangeFolderColumns.FOLDER_ID.name + " IS NULL ",
                        null
                    ) > 0
                }
            }


        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "updateDefaultFolderSelected", e)
        } finally {
            dbHelper.closeDatabase()
        }
        return false
    }

    /**
     * Sets which folders are enabled for filtering. A null list enables all folders. Otherwise all
     * folders are first disabled and then only the listed ids enabled, inside one transaction, so
     * a failure restores the previous flags. If the folder table is empty, the first update
     * matches nothing and false is returned with nothing committed.
     */
    fun updateSelectedElriNia(selectedFolders: List<ExchangeElriNia>?): Boolean {
        val db = dbHelper.openDatabase() ?: return false
        try {
            db.beginTransaction()
            if (selectedFolders == null) {
                (ContentValues().let {
                    it.put(FilterColumns.ENABLED_IN_FILTERING.name, 1)
                    db.update(DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER.name, it, null, null) > 0
                }).let {
                    if (it) {
                        db.setTransactionSuccessful()
                        return true
                    }
                }
            } else {
                (ContentValues().let {
                    it.put(FilterColumns.ENABLED_IN_FILTERING.name, 0)
                    db.update(DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER.name, it, null, null) > 0
                }).let {
                    if (it) {
                        // Folders with a null id are dropped by mapNotNull, so the null-id folder
                        // cannot be enabled through this list. For ids [a, b'c] the clause reads
                        // FOLDER_ID IN ('a','b''c'), with each inner quote doubled so the id stays
                        // one literal.
                        val ids = selectedFolders.mapNotNull { it.folder.id }
                        "${ExchangeFolderColumns.FOLDER_ID.name} IN ${ids.joinToString("','", "('", "')") { it.replace("'", "''") }}".let { where ->
                            ContentValues().let {
                                it.put(FilterColumns.ENABLED_IN_FILTERING.name, 1)
                                // The commit happens only when at least one listed folder was
                                // enabled. A list that names no stored id also rolls back the
                                // disable step, and false is returned.
                                if (db.update(DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER.name, it, where, null) > 0) {
                                    db.setTransactionSuccessful()
                                    return true
                                }
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "updateSelectedElriNia", e)
        } finally {
            db.endTransaction()
            dbHelper.closeDatabase()
        }
        return false
    }


    /**
     * Same scheme as updateSelectedElriNia, taking the ids directly.
     */
    fun updateSelectedElriNiaById(selectedFoldersIds: List<String>?): Boolean {
        val db = dbHelper.openDatabase() ?: return false
        try {
            db.beginTransaction()
            if (selectedFoldersIds == null) {
                (ContentValues().let {
                    it.put(FilterColumns.ENABLED_IN_FILTERING.name, 1)
                    db.update(DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER.name, it, null, null) > 0
                }).let {
                    if (it) {
                        db.setTransactionSuccessful()
                        return true
                    }
                }
            } else {
                (ContentValues().let {
                    it.put(FilterColumns.ENABLED_IN_FILTERING.name, 0)
                    db.update(DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER.name, it, null, null) > 0
                }).let {
                    // No null-filtering step is needed here because List<String> holds no null
                    // ids. Each id still has its quotes doubled before it enters the IN list.
                    if (it) {
                        "${ExchangeFolderColumns.FOLDER_ID.name} IN ${selectedFoldersIds.joinToString("','", "('", "')") { it.replace("'", "''") }}".let { where ->
                            ContentValues().let {
                                it.put(FilterColumns.ENABLED_IN_FILTERING.name, 1)
                                if (db.update(DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER.name, it, where, null) > 0) {
                                    db.setTransactionSuccessful()
                                    return true
                                }
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "updateSelectedElriNiaById", e)
        } finally {
            db.endTransaction()
            dbHelper.closeDatabase()
        }
        return false
    }

    /**
     * Applies the same enable-all or disable-then-enable scheme to the category table, matched on
     * DISPLAY_NAME. For [Work, Bob's] the second update uses DISPLAY_NAME IN ('Work','Bob''s'). If
     * none of the names is stored, both updates are rolled back and false is returned.
     */
    fun updateSelectedContactCategory(selectedCategories: List<String>?): Boolean {
        val db = dbHelper.openDatabase() ?: return false
        try {
            db.beginTransaction()
            if (selectedCategories == null) {
                (ContentValues().let {
                    it.put(FilterColumns.ENABLED_IN_FILTERING.name, 1)
                    db.update(DatabaseTable.TABLE_EXCHANGE_CONTACT_CATEGORY.name, it, null, null) > 0
                }).let {
                    if (it) {
                        db.setTransactionSuccessful()
                        return true
                    }
                }
            } else {
                (ContentValues().let {
                    it.put(FilterColumns.ENABLED_IN_FILTERING.name, 0)
                    db.update(DatabaseTable.TABLE_EXCHANGE_CONTACT_CATEGORY.name, it, null, null) > 0
                }).let {
                    if (it) {
                        "${FilterColumns.DISPLAY_NAME.name} IN ${selectedCategories.joinToString("','", "('", "')") { it.replace("'", "''") }}".let { where ->
                            ContentValues().let {
                                it.put(FilterColumns.ENABLED_IN_FILTERING.name, 1)
                                if (db.update(DatabaseTable.TABLE_EXCHANGE_CONTACT_CATEGORY.name, it, where, null) > 0) {
                                    db.setTransactionSuccessful()
                                    return true
                                }
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "updateSelectedContactCategory", e)
        } finally {
            db.endTransaction()
            dbHelper.closeDatabase()
        }
        return false
    }

    /**
     * Brings the category table in line with newCategories inside one transaction: removed names
     * are deleted and added names are inserted. Names present in both lists are not touched, so
     * their ENABLED_IN_FILTERING flags survive a sync. A null from readContactCategoryNames
     * returns false before any change, and finally ends the transaction unmarked.
     */
    fun addOrUpdateOrRemoveContactCategory(newCategories: List<String>): Boolean {
        val db = dbHelper.openDatabase() ?: return false
        try {
            db.beginTransaction()
            // Reading inside the transaction means the comparison sees the same rows that the
            // following deletes and inserts change.
            val categoriesNames = readContactCategoryNames(db)
            if (categoriesNames == null) {
                LogHelper.debug(TAG, null, "addOrUpdateOrRemoveContactCategory: actual categories are NULL")
                return false
            }
            var isOk = true
            with(
                compareLists(categoriesNames, newCategories)
            ) {
                removed.forEach { displayName ->
                    isOk = isOk && deleteContactCategory2(db, displayName)
                }
                added.forEach { displayName ->
                    isOk = isOk && insertContactCategory(db, displayName)
                }
            }
            if (isOk) {
                db.setTransactionSuccessful()
            }
            return isOk
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "addOrUpdateOrRemoveContactCategory", e)
        } finally {
            db.endTransaction()
            dbHelper.closeDatabase()
        }
        return false
    }

    /**
     * Empties the folder table on the caller's connection. Like clearContactCategories, it is true
     * whenever no exception occurs.
     */
    fun deleteAllFolders(db: SQLiteDatabase): Boolean {
        try {
            return db.delete(DatabaseTable.TABLE_EXCHANGE_CONTACT_FOLDER.name, null, null) >= 0
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "deleteAllFolders(db)", e)
        }
        return false
    }

    /**
     * Runs deleteAllFolders on its own connection without a transaction. Contacts in those folders
     * are not removed here.
     */
    fun deleteAllFolders2(): Boolean {
        val db = dbHelper.openDatabase() ?: return false
        try {

            deleteAllFolders(db)
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "deleteAllFolders", e)
            return false
        } finally {
            dbHelper.closeDatabase()
        }
        return true
    }

    /**
     * Empties the folders, the contacts with their phones and emails, the Outlook categories and
     * the contact categories in one transaction. The && chain stops at the first false, and the
     * missing success mark then rolls back every table already cleared.
     */
    fun deleteAllExchangeData(): Boolean {
        val db = dbHelper.openDatabase() ?: return false
        try {
            db.beginTransaction()
            if (deleteAllFolders(db)
                && deleteAllContactTables(db)
                && deleteOutlookCategoryRows(db)
                && clearContactCategories(db)
            ) {
                db.setTransactionSuccessful()
                return true
            }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "deleteAllExchangeData", e)
        } finally {
            db.endTransaction()
            dbHelper.closeDatabase()
        }
        return false
    }

    /**
     * Deletes every contact in a folder together with its phones and emails, using the caller's
     * connection. A null folderId selects contacts whose FOLDER_ID IS NULL.
     */
    fun deleteAllContactsInFolderRows(db: SQLiteDatabase, folderId: String?): Boolean {
        try {
            val (where, args) = folderId?.let {
                " FOLDER_ID=?" to arrayOf(folderId)
            } ?: " FOLDER_ID IS NULL " to null
            // The subquery selects the uids of the contacts in the folder and reuses the same
            // where text. Each of the three statements therefore binds the same args: one
            // placeholder for an id, or none for IS NULL.
            val subQuery = " SELECT ${ContactColumns.UID.name} FROM ${DatabaseTable.TABLE_EXCHANGE_CONTACT.name} WHERE $where "
            // Phones and emails are deleted before the contacts because their subquery reads the
            // contact table. Deleting the contacts first would leave the subquery empty and the
            // phone and email rows behind.
            db.delete(
                DatabaseTable.TABLE_EXCHANGE_CONTACT_PHONE.name,
                " ${PhoneColumns.CONTACT_UID.name} IN ($subQuery) ",
                args
            )
            db.delete(
                DatabaseTable.TABLE_EXCHANGE_CONTACT_EMAIL.name,
                " ${EmailColumns.CONTACT_UID.name} IN ($subQuery) ",
                args
            )
            db.delete(DatabaseTable.TABLE_EXCHANGE_CONTACT.name, where, args)
            // Row counts are ignored, so an empty folder still returns true; only an exception
            // returns false.
            return true
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "deleteAllContactsInFolder(db,folderId)", e)
        }
        return false
    }

    /**
     * Runs deleteAllContactsInFolderRows inside its own transaction. The folder row itself stays
     * in place.
     */
    fun deleteAllContactsInFolder2(folderId: String?): Boolean {
        val db = dbHelper.openDatabase() ?: return false
        try {
            db.beginTransaction()
            deleteAllContactsInFolderRows(db, folderId)
            db.setTransactionSuccessful()
            return true
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "deleteAllContactsInFolder", e)
        } finally {
            db.endTransaction()
            dbHelper.closeDatabase()
        }
        return false
    }

    /**
     * Updates the contact row by uid. Only if a row matched does it replace the contact's phones
     * and emails by deleting them all and inserting the current ones. A contact with a null uid
     * returns false before any write. The return value reflects only whether the contact row
     * matched.
     */
    fun updateContact(db: SQLiteDatabase, contact: ExchangeContact): Boolean {
        try {
            val uid = contact.contact.uid ?: return false
            return db.update(
                DatabaseTable.TABLE_EXCHANGE_CONTACT.name,
                contact.toContentValues(),
                "${ContactColumns.UID.name}=?",
                arrayOf(uid)
            ).let {
                if (it > 0) {
                    // Deleting and re-inserting replaces the lists as a whole, so a phone or email
                    // dropped from the contact does not remain. The results of the deletes, which
                    // are false when there were no old rows, are ignored.
                    deleteAllContactPhones2(db, uid)
                    contact.toPhoneContentValues().forEach {
                        db.insert(DatabaseTable.TABLE_EXCHANGE_CONTACT_PHONE.name, null, it)
                    }
                    deleteAllContactEmails2(db, uid)
                    contact.toEmailContentValues().forEach {
                        db.insert(DatabaseTable.TABLE_EXCHANGE_CONTACT_EMAIL.name, null, it)
                    }
                }
                return it > 0
            }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "updateContact", e)
        }
        return false
    }

    /**
     * Inserts the contact row and, when insert returns a positive row id rather than -1, inserts
     * its phones and emails. Returns true once the contact row is in, whatever the child inserts
     * return.
     */
    fun insertContact(db: SQLiteDatabase, contact: ExchangeContact): Boolean {
        try {
            db.insert(DatabaseTable.TABLE_EXCHANGE_CONTACT.name, null, contact.toContentValues())
                .let {
                    if (it > 0) {
                        contact.toPhoneContentValues().forEach {
                            db.insert(DatabaseTable.TABLE_EXCHANGE_CONTACT_PHONE.name, null, it)
                        }
                        contact.toEmailContentValues().forEach {
                            db.insert(DatabaseTable.TABLE_EXCHANGE_CONTACT_EMAIL.name, null, it)
                        }
                        return true
                    }
                }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "insertContact", e)
        }
        return false
    }

    /**
     * Applies a batch of contact changes in one transaction, keyed by uid. Deleted contacts are
     * removed, stored ones are updated and the rest are inserted. After the first failure, later
     * contacts are skipped and the transaction is not committed.
     */
    fun addOrUpdateOrRemoveContacts(contacts: List<ExchangeContact>): Boolean {
        (dbHelper.openDatabase() ?: return false).let { db ->
            var isOk = true
            try {
                db.beginTransaction()
                contacts.forEach { ex ->
                    val contact = ex.contact
                    // return@forEach only moves on to the next contact. A contact with a null uid
                    // is skipped without changing isOk.
                    val uid = contact.uid ?: return@forEach
                    isOk = if (!isOk) false else {
                        when {
                            contact.isDeleted -> deleteContactRows(db, uid)
                            // containsContact reads through the same connection, so a contact
                            // inserted earlier in this batch is found and a repeated uid is
                            // updated, not inserted twice.
                            containsContact(db, uid) -> updateContact(db, ex)
                            else -> insertContact(db, ex)
                        }
                    }
                }
                // The success mark is set only after the loop, so contacts handled before a
                // failure are rolled back too.
                if (isOk) db.setTransactionSuccessful()
            } catch (e: Exception) {
                LogHelper.logErrorWithException(TAG, null, "addOrUpdateOrRemoveContacts", e)
                return false
            } finally {
                db.endTransaction()
                dbHelper.closeDatabase()
            }
            return isOk
        }
    }

    /**
     * Removes the contact row and its phones and emails by uid. Each delete binds the uid
     * directly, so their order does not matter. A missing contact still returns true; only an
     * exception gives false.
     */
    fun deleteContactRows(db: SQLiteDatabase, uid: String): Boolean {

        try {

            db.delete(
                DatabaseTable.TABLE_EXCHANGE_CONTACT.name,
                "${ContactColumns.UID.name}=?",
                arrayOf(uid)
            )
            deleteAllContactPhones2(db, uid)
            deleteAllContactEmails2(db, uid)
            return true
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "deleteContact(db, uid)", e)
        }
        return false
    }

    /**
     * Runs deleteContactRows in its own transaction and commits when it reports success.
     */
    fun deleteContact2(uid: String): Boolean {
        val db = dbHelper.openDatabase() ?: return false
        try {
            db.beginTransaction()
            if (deleteContactRows(db, uid)) {
                db.setTransactionSuccessful()
                return true
            }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "deleteContact", e)
        } finally {
            db.endTransaction()
            dbHelper.closeDatabase()
        }
        return false
    }

    /**
     * Clears contacts, phones and emails in one transaction and leaves folders and both category
     * tables in place.
     */
    fun deleteAllContacts2(): Boolean {
        val db = dbHelper.openDatabase() ?: return false
        try {
            db.beginTransaction()
            deleteAllContactTables(db)
            db.setTransactionSuccessful()
            return true
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "deleteAllContacts", e)
        } finally {
            db.endTransaction()
            dbHelper.closeDatabase()
        }
        return false
    }

    /**
     * Clears the three contact tables on the caller's connection. No subquery is involved here, so
     * the order of the three deletes has no effect.
     */
    fun deleteAllContactTables(db: SQLiteDatabase): Boolean {
        try {
            db.delete(DatabaseTable.TABLE_EXCHANGE_CONTACT.name, null, null)
            db.delete(DatabaseTable.TABLE_EXCHANGE_CONTACT_PHONE.name, null, null)
            db.delete(DatabaseTable.TABLE_EXCHANGE_CONTACT_EMAIL.name, null, null)
            return true
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "deleteAllContacts(db)", e)
        }
        return false
    }

    /**
     * Returns true only when at least one phone row was removed, so a contact without phones
     * yields false. updateContact and deleteContactRows ignore this result.
     */
    fun deleteAllContactPhones2(db: SQLiteDatabase, uid: String): Boolean {
        try {
            return db.delete(
                DatabaseTable.TABLE_EXCHANGE_CONTACT_PHONE.name,
                "${PhoneColumns.CONTACT_UID.name}=?", arrayOf(uid)
            ).let { it > 0 }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "deleteAllContactPhones(db, uid)", e)
        }
        return false
    }

    /**
     * Same rule as deleteAllContactPhones2, applied to emails: false when the contact had no email
     * rows.
     */
    fun deleteAllContactEmails2(db: SQLiteDatabase, uid: String): Boolean {
        try {
            return db.delete(
                DatabaseTable.TABLE_EXCHANGE_CONTACT_EMAIL.name,
                "${EmailColumns.CONTACT_UID.name}=?", arrayOf(uid)
            ).let { it > 0 }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "deleteAllContactEmails(db, uid)", e)
        }
        return false
    }

    /**
     * Checks for a contact row by uid on the caller's connection and closes only its own cursor.
     * LIMIT 1 keeps the count at 0 or 1.
     */
    fun containsContact(db: SQLiteDatabase, uid: String): Boolean {
        var cursor: Cursor? = null
        try {
            val sql = QueryBuilder().apply {
                select()
                column(ContactColumns._id)
                from()
                table(DatabaseTable.TABLE_EXCHANGE_CONTACT)
                where()
                equalsPlaceholder(ContactColumns.UID)
                limitTo(1)
            }.sql.toString()
            cursor = db.rawQuery(sql, arrayOf(uid))
            return cursor.count > 0
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "isContactExist(db,uid)", e)
        } finally {
            cursor?.close()
        }
        return false
    }

    /**
     * Opens and closes a connection around containsContact for callers that are not inside a
     * transaction.
     */
    fun isContactExist2(uid: String): Boolean {
        val db = dbHelper.openDatabase() ?: return false
        try {
            return containsContact(db, uid)
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "isContactExist", e)
        } finally {
            dbHelper.closeDatabase()
        }
        return false
    }

    /**
     * COUNT always returns exactly one row, so an empty table gives 0. Null means that no
     * connection opened or that an exception occurred.
     */
    fun getNumberOfContacts(): Int? {
        val db = dbHelper.openDatabase() ?: return null
        try {

            val sql = QueryBuilder().apply {
                select()
                raw(
                    " COUNT (${ContactColumns._id}) AS TOTAL_CONTACTS_RECORDS "
                )
                from()
                table(DatabaseTable.TABLE_EXCHANGE_CONTACT)
            }.sql.toString()
            return db.rawQuery(sql, null)
                .let {
                    BaseDao.cursorToSingleContentValues(it)
                        ?.getAsInteger("TOTAL_CONTACTS_RECORDS")
                }

        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "getNumberOfContacts", e)
        } finally {
            dbHelper.closeDatabase()
        }
        return null
    }

    /**
     * Runs the same four clearing steps in the same order and transaction as
     * deleteAllExchangeData, under its own log tag.
     */
    fun deleteAllExchangeContactData(): Boolean {
        val db = dbHelper.openDatabase() ?: return false
        try {
            db.beginTransaction()
            if (deleteAllFolders(db)
                && deleteAllContactTables(db)
                && deleteOutlookCategoryRows(db)
                && clearContactCategories(db)
            ) {
                db.setTransactionSuccessful()
                return true
            }
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "deleteAllExchangeContactData", e)
        } finally {
            db.endTransaction()
            dbHelper.closeDatabase()
        }
        return false
    }

    /**
     * Returns all Outlook category rows with every column; an empty list also stands for a
     * failure.
     */
    fun getOutlookCategories(): List<ContentValues> {
        val db = dbHelper.openDatabase() ?: return emptyList<ContentValues>()
        try {
            val sql = QueryBuilder().apply {
                select()
                allColumns()
                from()
                table(DatabaseTable.TABLE_EXCHANGE_OUTLOOK_CATEGORY)
            }.sql.toString()
            return db.rawQuery(
                sql,
                null
            ).let { BaseDao.cursorToContentValuesList(it) }

        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "getOutlookCategories", e)
        } finally {
            dbHelper.closeDatabase()
        }
        return emptyList()
    }

    /**
     * Returns display names only; rows with a null name are dropped by mapNotNull.
     */
    fun getOutlookCategoriesNames(): List<String> {
        val db = dbHelper.openDatabase() ?: return emptyList<String>()
        try {
            val sql = QueryBuilder().apply {
                select()
                column(CategoryColumns.DISPLAY_NAME)
                from()
                table(DatabaseTable.TABLE_EXCHANGE_OUTLOOK_CATEGORY)
            }.sql.toString()

            return db.rawQuery(
                sql, null
            ).let {
                BaseDao.cursorToContentValuesList(it).mapNotNull { it.getAsString(CategoryColumns.DISPLAY_NAME.name) }
            }

        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "getOutlookCategoriesNames", e)
        } finally {
            dbHelper.closeDatabase()
        }
        return emptyList()
    }

    /**
     * Reads category ids on the caller's connection. Null marks a failed read so that
     * addOrUpdateOrRemoveOutlookCategories can stop before any change.
     */
    fun readOutlookCategoryIds(db: SQLiteDatabase): List<String>? {
        try {

            val sql = QueryBuilder().apply {
                select()
                column(CategoryColumns.CATEGORY_ID)
                from()
                table(DatabaseTable.TABLE_EXCHANGE_OUTLOOK_CATEGORY)
            }.sql.toString()
            return db.rawQuery(
                sql,
                null
            ).let { BaseDao.cursorToContentValuesList(it).map { it.getAsString(CategoryColumns.CATEGORY_ID.name) } }

        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "getOutlookCategoriesIds", e)
        }
        return null
    }

    /**
     * Empties the Outlook category table; true unless an exception occurs.
     */
    fun deleteOutlookCategoryRows(db: SQLiteDatabase): Boolean {
        try {
            db.delete(DatabaseTable.TABLE_EXCHANGE_OUTLOOK_CATEGORY.name, null, null)
            return true
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "deleteAllOutlookCategories(db)", e)
        }
        return false
    }

    /**
     * Returns true even when no row has the id; only an exception returns false.
     */
    fun deleteOutlookCategory2(db: SQLiteDatabase, id: String): Boolean {
        return try {
            db.delete(
                DatabaseTable.TABLE_EXCHANGE_OUTLOOK_CATEGORY.name,
                CategoryColumns.CATEGORY_ID.name + "=?", arrayOf(id)
            )
            true
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "deleteOutlookCategory(db, id)", e)
            false
        }
    }

    /**
     * Overwrites the row whose CATEGORY_ID equals the category's id. Returns false when no row
     * matched, and never inserts.
     */
    fun updateOutlookCategory(db: SQLiteDatabase, category: ExchangeOutlookCategory): Boolean =
        try {
            db.update(
                DatabaseTable.TABLE_EXCHANGE_OUTLOOK_CATEGORY.name,
                category.toContentValues(), CategoryColumns.CATEGORY_ID.name + "=?",
                arrayOf(category.category.id)
            ) > 0
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "updateOutlookCategory", e)
            false
        }

    /**
     * Inserts the category's toContentValues(); the -1 that insert returns on failure becomes
     * false.
     */
    fun insertOutlookCategory(db: SQLiteDatabase, category: ExchangeOutlookCategory): Boolean =
        try {
            db.insert(
                DatabaseTable.TABLE_EXCHANGE_OUTLOOK_CATEGORY.name,
                null, category.toContentValues()
            ) > 0
        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "insertOutlookCategory", e)
            false
        }

    /**
     * Brings the Outlook category table in line with newOutlookCategories in one transaction.
     * Removed ids are deleted, added ids are inserted, and ids in both lists are updated from the
     * new list. A null from readOutlookCategoryIds aborts before any change.
     */
    fun addOrUpdateOrRemoveOutlookCategories(newOutlookCategories: List<ExchangeOutlookCategory>): Boolean {
        (dbHelper.openDatabase() ?: return false).let { db ->
            try {
                db.beginTransaction()
                val actualIds = readOutlookCategoryIds(db)
                if (actualIds == null) {
                    LogHelper.debug(TAG, null, "addOrUpdateOrRemoveOutlookCategory: actual categories are NULL")
                    return false
                }
                var isOk = true
                with(compareLists(actualIds, newOutlookCategories.map { it.category.id })) {
                    removed.forEach { id ->
                        isOk = isOk && deleteOutlookCategory2(db, id)
                    }
                    added.forEach { id ->
                        val category = if (isOk) newOutlookCategories.find { it.category.id == id } else null
                        // The lookup by id is skipped once isOk is false. A lookup that finds
                        // nothing also sets isOk to false and rolls the batch back. With duplicate
                        // ids, find returns the first match.
                        isOk = isOk && category != null && insertOutlookCategory(db, category)
                    }
                    common.forEach { id ->
                        val category = if (isOk) newOutlookCategories.find { it.category.id == id } else null
                        isOk = isOk && category != null && updateOutlookCategory(db, category)
                    }
                }
                if (isOk) db.setTransactionSuccessful()
                // A return inside try still passes through finally, which ends the transaction and
                // closes the database.
                return isOk
            } catch (e: Exception) {
                LogHelper.logErrorWithException(TAG, null, "addOrUpdateOrRemoveOutlookCategory", e)
                return false
            } finally {
                db.endTransaction()
                dbHelper.closeDatabase()
            }

        }

    }

    /**
     * Finds the single best contact with a phone matching any of phoneVariants and returns it with
     * all its phones and emails as (contact, phones, emails). The Triple with a null contact and
     * empty lists is returned when nothing matches, no connection opens or a query throws.
     */
    fun findContactByPhoneNumber(phoneVariants: List<String>): Triple<ContentValues?, List<ContentValues>, List<ContentValues>> {
        val excludeContact = Triple(null, emptyList<ContentValues>(), emptyList<ContentValues>())
        val db = dbHelper.openDatabase() ?: return excludeContact
        try {
            // Each variant becomes one phoneSearchClause, and the clauses are ORed, so with
            // ["123", "0123"] a contact matching either form is selected. An empty list leaves
            // WHERE with no condition, the query throws, and the empty Triple is returned.
            val vars = phoneVariants.joinToString(" OR ") { phoneSearchClause(it) }
            // The phone table is LEFT JOINed, but the WHERE tests only P columns, so contacts
            // without phones never match. GROUP BY C._id collapses the one-row-per-phone output.
            // With LIMIT 1, ORDER BY MOBILE_PHONE DESC, DISPLAY_NAME ASC keeps one contact; SQLite
            // sorts NULL lowest, so contacts with a MOBILE_PHONE come first.
            val sql = "SELECT ${ContactColumns.qualifiedColumnList("C")}" +
                    " FROM ${DatabaseTable.TABLE_EXCHANGE_CONTACT.name} AS C LEFT OUTER JOIN ${DatabaseTable.TABLE_EXCHANGE_CONTACT_PHONE.name} AS P" +
                    " ON (C.${ContactColumns.UID.name}=P.${PhoneColumns.CONTACT_UID.name})" +
                    " WHERE $vars" +
                    " GROUP BY C.${ContactColumns._id.name}" +
                    " ORDER BY C.${ContactColumns.MOBILE_PHONE.name} DESC, C.${ContactColumns.DISPLAY_NAME.name} ASC  LIMIT 1"

            val contact =
                db.rawQuery(
                    sql, null
                ).let { BaseDao.cursorToSingleContentValues(it) }
                    ?: return excludeContact

            // Phones and emails are reloaded by uid rather than taken from the search, so the
            // lists also include phones that matched no variant.
            val uid = contact.getAsString(ContactColumns.UID.name)
            val phones =
                db.rawQuery(
                    "SELECT *" +
                            " FROM ${DatabaseTable.TABLE_EXCHANGE_CONTACT_PHONE.name}" +
                            " WHERE ${PhoneColumns.CONTACT_UID.name}=?", arrayOf(uid)
                ).let { BaseDao.cursorToContentValuesList(it) }

            val emails =
                db.rawQuery(
                    "SELECT *" +
                            " FROM ${DatabaseTable.TABLE_EXCHANGE_CONTACT_EMAIL.name}" +
                            " WHERE ${EmailColumns.CONTACT_UID.name}=?", arrayOf(uid)
                ).let { BaseDao.cursorToContentValuesList(it) }

            return Triple(contact, phones, emails)

        } catch (e: Exception) {
            LogHelper.logErrorWithException(TAG, null, "findContactByPhoneNumber", e)
        } finally {
            dbHelper.closeDatabase()
        }
        return excludeContact
    }
}
