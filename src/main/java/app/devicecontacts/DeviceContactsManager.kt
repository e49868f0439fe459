/*
 * Reads phone contacts from the Android contacts provider and turns them into DeviceContact
 * objects, and also maps phone types and reads avatar images. queryContacts runs one filtered,
 * sorted query on the Phone data table and makes one DeviceContact per row that has a usable
 * number. findContactsByPhoneNumber goes from a number to contact IDs, then to raw contact IDs,
 * then through getRawContactData and parseContactRows to one DeviceContact per phone row. The
 * get*Column helpers read cursor columns by name and yield null, -1 or -1L when a column is
 * absent. The object keeps no state between calls; every query goes fresh through the given
 * Context's content resolver.
 */
package app.devicecontacts

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.webkit.MimeTypeMap
import androidx.annotation.Keep
import androidx.annotation.RequiresPermission
import app.contacts.ContactSortOrder
import app.contacts.history.DeviceContact
import app.contacts8.BaseDao
import app.imageloader.FileUtils
import app.log.LogHelper as FileLogHelper
import app.logging2.LogHelper
import app.model3.MetadataType
import app.phone.stripPlus
import com.dravenex.sl2_valritor.R
import app.phone.isAllDigits
import app.phone.removeFormatting
import app.phone.removeFormattingKeepPauses
import java.io.BufferedInputStream
import java.net.URLConnection

object DeviceContactsManager {
    /**
     * Log tag passed to both FileLogHelper and LogHelper calls throughout the object.
     */
    const val TAG = "DeviceContactsManager"

    /**
     * Maps a device address book phone type to our phone type.
     * @return [MetadataType.PhoneType.Phone] for work types, [MetadataType.PhoneType.ResidentPhone] for home types,
     * otherwise [MetadataType.PhoneType.Mobile].
     * */
    fun toPhoneType(deviceAddressBookType: Int)  = when (deviceAddressBookType) {
        // Work-related codes, including work pager and work mobile, all map to Phone; for example
        // TYPE_WORK (3) gives Phone.
        ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER -> MetadataType.PhoneType.Phone // 18
        ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE -> MetadataType.PhoneType.Phone // 17
        ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK -> MetadataType.PhoneType.Phone // 4
        ContactsContract.CommonDataKinds.Phone.TYPE_WORK -> MetadataType.PhoneType.Phone // 3
        ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN -> MetadataType.PhoneType.Phone // 10
        // Main, MMS and other fax are listed explicitly but give Mobile, the same result as the
        // else branch.
        ContactsContract.CommonDataKinds.Phone.TYPE_MAIN -> MetadataType.PhoneType.Mobile // 12
        ContactsContract.CommonDataKinds.Phone.TYPE_MMS -> MetadataType.PhoneType.Mobile // 20
        ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX -> MetadataType.PhoneType.Mobile // 13
        // Home and home fax are the only codes that map to ResidentPhone.
        ContactsContract.CommonDataKinds.Phone.TYPE_HOME -> MetadataType.PhoneType.ResidentPhone // 1
        ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME -> MetadataType.PhoneType.ResidentPhone // 5


        // These remaining arms also give Mobile, so removing them would not change results;
        // unlisted codes such as 0 reach Mobile through else.
        ContactsContract.CommonDataKinds.Phone.TYPE_PAGER -> MetadataType.PhoneType.Mobile // 6
        ContactsContract.CommonDataKinds.Phone.TYPE_OTHER -> MetadataType.PhoneType.Mobile // 7
        ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK -> MetadataType.PhoneType.Mobile // 8
        ContactsContract.CommonDataKinds.Phone.TYPE_CAR -> MetadataType.PhoneType.Mobile // 9
        ContactsContract.CommonDataKinds.Phone.TYPE_ISDN -> MetadataType.PhoneType.Mobile// 11
        ContactsContract.CommonDataKinds.Phone.TYPE_RADIO -> MetadataType.PhoneType.Mobile // 14
        ContactsContract.CommonDataKinds.Phone.TYPE_TELEX -> MetadataType.PhoneType.Mobile // 15
        ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD -> MetadataType.PhoneType.Mobile // 16
        ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT -> MetadataType.PhoneType.Mobile // 19
        else -> MetadataType.PhoneType.Mobile // 2 (ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
    }

    /**
     * Accepts the TYPE column as text: "3" parses to 3 and maps to Phone through toPhoneType,
     * while null or non-numeric input such as "abc" falls back to Mobile.
     */
    fun parsePhoneType(deviceAddressBookType: String?): MetadataType.PhoneType {
        val typeInt = deviceAddressBookType?.toIntOrNull()
        return typeInt?.let {
            toPhoneType(it)
        } ?: MetadataType.PhoneType.Mobile
    }

    /**
     * Copies the image behind a content URI into app storage through FileUtils.saveAvatar and
     * returns what saveAvatar returns, or null when the URI string is null or any step throws.
     */
    fun copyContactAvatar(context: Context, imgUriWithScheme: String?, standardContactId: Long): String? {
        if (imgUriWithScheme == null) return null
        try {
            // The file name is the URI path with every slash removed plus the contact id, so path
            // "/photo/12" with id 7 gives "photo12_7" before the extension is added.
            return Uri.parse(imgUriWithScheme)?.let { androidUri ->
                val fileName = "${androidUri.path?.replace("/","")}_$standardContactId"
                // NOTE: read the file twice! Once to guess the MIME type, once to save it.
                var ext = "jpg"
                // This first stream is used only to guess the type and is closed by use before the
                // second open below, so the bytes saved never come from a partly consumed stream.
                context.contentResolver.openInputStream(androidUri).use { inputStream ->
                    if (inputStream == null) {
                        FileLogHelper.debug(TAG, null, "standard contact avatar stream wasn't opened. Adding .jpg")
                    } else {
                        // guessContentTypeFromStream needs mark and reset to peek at the leading
                        // bytes, which BufferedInputStream provides; it returns null when the
                        // header is not recognized.
                        BufferedInputStream(inputStream).use { bufferedInputStream ->
                            val mimeType = URLConnection.guessContentTypeFromStream(bufferedInputStream)
                            FileLogHelper.debug(TAG, null, "standard contact avatar Mime Type=$mimeType")
                            if (mimeType != null)  {
                                // For example image/png gives png; a null or blank answer leaves
                                // ext at jpg.
                                val guessedExt = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                                if (guessedExt.isNullOrBlank()) {
                                    FileLogHelper.debug(TAG, null, "standard contact avatar ext not recognized. Adding .jpg")
                                } else {
                                    FileLogHelper.debug(TAG, null, "standard contact avatar ext=$guessedExt")
                                    ext = guessedExt
                                }
                            } else {
                                FileLogHelper.debug(TAG, null, "standard contact avatar MIME not recognized. Adding .jpg")
                            }
                        }
                    }
                }

                // This return is inside an inline let, so it exits copyContactAvatar directly with
                // saveAvatar's result.
                return context.contentResolver.openInputStream(androidUri).use { inputStream ->
                    FileUtils.saveAvatar(context, inputStream, "$fileName.$ext")
                }
            }
        } catch (ex: java.lang.Exception) {
            // Any exception from parsing, opening or saving is logged here and the method falls
            // through to return null.
            FileLogHelper.errorCategorized(TAG, null, "Device Contact avatar IOException reading: ${ex.message}")
        }
        return null
    }

    /**
     * @param filterQuery optional string containing contact name or number.
     * */
    @RequiresPermission(allOf = [Manifest.permission.READ_CONTACTS])
    fun queryContacts(appContext: Context, filterQuery: String?, sortBy: ContactSortOrder, limit: Int?): MutableList<DeviceContact> {

        // Filled row by row below; stays empty when the query returns null, has no rows or throws
        // before the first row.
        val deviceContacts = mutableListOf<DeviceContact>()
        // ACCOUNT_TYPE is read per row into deviceContactProviderAccountType alongside the Phone
        // columns.
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_ALTERNATIVE,
            ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
            ContactsContract.RawContacts.ACCOUNT_TYPE
        )

        // A null or blank filter leaves only the HAS_PHONE_NUMBER condition in the WHERE clause.
        val isFilterAppliedClause = !filterQuery.isNullOrBlank()

        // Pre-apply a filter to the query based on the user's search

            // every word must match one of the name columns
            val andClause = {unknownQuery: String ->
                val wrappedValue = BaseDao.buildLikeClause(unknownQuery)
                " AND (display_name $wrappedValue OR display_name_alt $wrappedValue )"
            }

        // Its ORs are not parenthesized, so it depends on joinToString wrapping all terms in a
        // single " AND ( ... )" group below.
        val orClause = { unknownQuery: String ->
            // assumes where has_phone_number=1
            /* Include results matching name, not just those with matching numbers. */
            val wrappedValue = BaseDao.buildLikeClause(unknownQuery)
            "display_name $wrappedValue OR display_name_alt $wrappedValue OR ${ContactsContract.CommonDataKinds.Phone.NUMBER} $wrappedValue OR ${ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER} $wrappedValue "
        }

        // Both filter lambdas splice their LIKE term into the SQL text; the query below passes no
        // selection arguments.
        val whereClause = "${ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER}=1"
            .plus(
                if (isFilterAppliedClause) {
                    // if letters are provided might be a name maybe also a number
                    filterQuery?.let { queryValue ->
                        val phoneNumberOnly = queryValue.removeFormatting()?.stripPlus()
                        // The digits path is taken only when the formatted-stripped query is
                        // non-null and all digits; anything else, such as a name, uses the word
                        // path.
                        if (phoneNumberOnly != null && phoneNumberOnly.isAllDigits()) {
                            // The trimmed query and its digits-only form are deduplicated, so when
                            // they are equal only one orClause group appears; otherwise two groups
                            // are joined with OR inside one AND group.
                            listOf(queryValue.trim(), phoneNumberOnly).distinct()
                                .joinToString(" OR ", " AND (", ")", transform = orClause)
                        } else {
                            // "John  smith john" splits on whitespace, drops blank pieces and
                            // dedupes case-insensitively to John and smith, giving two andClause
                            // groups joined by a space, so every word must match a name column.
                            queryValue.trim().split(Regex("\\s"))
                                .filter { it.isNotBlank() }
                                .distinctBy { it.lowercase() }
                                .joinToString(" ", transform = andClause)
                        }
                        /* NEVER CALL .removeFormattingKeepPauses() for a WHERE filter! We call that after retrieving the device contact.
                         */ }
                } else ""
            )
        // FIRST_NAME sorts by DISPLAY_NAME; every other sort order uses DISPLAY_NAME_ALTERNATIVE.
        val sortKey = when (sortBy) {
            ContactSortOrder.FIRST_NAME -> ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
            else ->  ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_ALTERNATIVE
        }
        // The query overload used below takes no limit, so LIMIT rides in the sort-order string:
        // limit 20 gives "display_name COLLATE LOCALIZED ASC  LIMIT 20", while null, 0 or a
        // negative limit adds nothing.
        val sortClause = "$sortKey COLLATE LOCALIZED ASC ${if (limit != null && limit > 0) {" LIMIT $limit" } else ""}"
        // On an exception the contacts added before the failure are still returned, so a partial
        // list is possible.
        try {
            // A null cursor skips the use block and leaves the list empty.
            val queryResult = appContext.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, whereClause, null, sortClause)
            queryResult?.use { cursor ->
                if (cursor.count > 0) {
                    // The count check is needed because the do-while reads a row before it ever
                    // calls moveToNext.
                    cursor.moveToFirst()
                    do {
                        val normalizedValue = getStringColumn(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER, cursor)
                        // A blank normalized value becomes null so the raw number can be used
                        // instead.
                        val normalizedPhone = if (!normalizedValue.isNullOrBlank()) normalizedValue.removeFormattingKeepPauses() else null
                        val rawValue = getStringColumn(ContactsContract.CommonDataKinds.Phone.NUMBER, cursor)
                        val rawPhone = if (!rawValue.isNullOrBlank()) rawValue.removeFormattingKeepPauses() else null

                        // Prefer the number with the most digits; the normalized one on a tie
                        val phone: String? = if (rawPhone != null && normalizedPhone != null) {
                            // After removeFormattingKeepPauses, a normalized number of 12
                            // characters beats a raw one of 10; at 10 and 10 the normalized one is
                            // kept.
                            if (normalizedPhone.length >= rawPhone.length) normalizedPhone else rawPhone
                        } else {
                            normalizedPhone ?: rawPhone
                        }
                        // Rows with neither number are skipped, so a contact with two numbers
                        // yields two entries and one with none yields no entry.
                        phone?.let {
                            deviceContacts.add(
                                DeviceContact(
                                    getLongColumn(ContactsContract.CommonDataKinds.Phone._ID, cursor),
                                    getLongColumn(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, cursor),
                                    getStringColumn(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, cursor) ?: "",
                                    getStringColumn(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_ALTERNATIVE, cursor) ?: "",
                                    phoneNumber = it,
                                    // for e.g., ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                                    phoneNumberType = getIntColumn(ContactsContract.CommonDataKinds.Phone.TYPE, cursor),
                                    photoThumbnailUri = getStringColumn(ContactsContract.CommonDataKinds.Phone.PHOTO_URI, cursor),
                                    deviceContactProviderAccountType = getStringColumn(ContactsContract.RawContacts.ACCOUNT_TYPE, cursor),
                                )
                            )
                        }
                    } while (cursor.moveToNext())
                }
            }
        } catch (ex: java.lang.Exception) {
            // Only the exception message is logged; the list built so far is still returned below.
            LogHelper.logMessage("Error reading/parsing device contacts= ", ex.message, TAG, null)
        }
        return deviceContacts
    }

    /**
     * @param phoneNumber non-null phone number to look up
     * */
    @Keep
    @RequiresPermission(allOf = [Manifest.permission.READ_CONTACTS])
    @SuppressLint("MissingPermission")
    fun findContactsByPhoneNumber(context: Context, phoneNumber: String): List<DeviceContact> {
        try {

            // The encoded number is appended to the PhoneLookup filter URI, and the provider does
            // the matching; the rows it returns carry contact IDs, not raw contact IDs.
            val uri: Uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber))
            val ids = mutableListOf<Long>()
            // The projection names Contacts._ID and the loop reads PhoneLookup._ID; both are the
            // same "_id" column name from BaseColumns.
            context.contentResolver.query(uri, arrayOf(ContactsContract.Contacts._ID), null, null, null)
                ?.use { cursor ->
                    if (cursor.count > 0) {
                        cursor.moveToFirst()
                        do {
                            ids.add(getLongColumn(ContactsContract.PhoneLookup._ID, cursor))

                        } while (cursor.moveToNext())
                    }
                }
            FileLogHelper.debug(TAG, null, "findDeviceContactsByPhoneNumber.phoneLookupIds=${ids.distinct()}")

            // Query "Data" table to get "RawContacts" table id (needed to get contacts details)
            val rawContactIds = ids.distinct().map { deviceContactId ->
                // read raw contact ids connected to contact id
                mutableListOf<Long>().apply {
                    // The Data table has one row per data item, so the same raw contact ID repeats
                    // for each of its rows; the later distinct calls remove these repeats.
                    context.contentResolver.query(ContactsContract.Data.CONTENT_URI, arrayOf(ContactsContract.Data.RAW_CONTACT_ID), ContactsContract.Data.CONTACT_ID + " = ? ", arrayOf(deviceContactId.toString()), null)?.use { cursor ->
                        if (cursor.count > 0) {
                            cursor.moveToFirst()
                            do {
                                this.add(getLongColumn(ContactsContract.Data.RAW_CONTACT_ID, cursor))
                            } while (cursor.moveToNext())
                        }
                    }
                }
                } .flatten()

            FileLogHelper.debug(TAG, null, "findDeviceContactsByPhoneNumber.allRawIds=${rawContactIds.distinct()}")
            // No raw contact IDs means the lookup matched nothing, so an empty list is returned
            // without further queries.
            return if (rawContactIds.isEmpty()) {
                mutableListOf()
            } else {
                // Each distinct raw ID is expanded through getRawContactData and the results are
                // flattened, so one contact linked to two raw contacts gives entries from both,
                // each carrying its raw ID as id.
                rawContactIds.distinct().map { keyRawContactId ->
                    getRawContactData(context, keyRawContactId).apply {
                            FileLogHelper.debug("THIS_FILE", null, "rawId[$keyRawContactId] found count =$size")
                        }
                }
                    .flatten()
            }
        } catch (ex: java.lang.Exception) {
            // Unlike queryContacts, any exception here discards partial results and the method
            // returns an empty list.
            LogHelper.logMessage("Error getting device contact IDs by phone number= ", ex.message, TAG, null)
        }
        return mutableListOf()
    }

    /**
     * getColumnIndex gives -1 for a column absent from the cursor; takeIf turns that into null so
     * getString is never called with -1.
     */
    fun getStringColumn(columnName: String, cursor: Cursor): String? = cursor.getColumnIndex(columnName).takeIf { it >= 0 }?.run {cursor.getString(this)}

    /**
     * Returns -1 only when the column is absent from the cursor, so callers see -1 as the
     * missing-column value.
     */
    fun getIntColumn(columnName: String, cursor: Cursor): Int = cursor.getColumnIndex(columnName).takeIf { it >= 0 }?.run {cursor.getInt(this)}?:-1

    /**
     * Same rule as getIntColumn with -1L; in queryContacts a missing _ID column gives ids of -1.
     */
    fun getLongColumn(columnName: String, cursor: Cursor): Long = cursor.getColumnIndex(columnName).takeIf { it >= 0 }?.run {cursor.getLong(this)} ?: -1L

    /* empty string when the column is missing or null */
    fun getNonNullStringColumn(columnName: String, cursor: Cursor): String = getStringColumn(columnName, cursor) ?: ""

    /**
     * Filters by RAW_CONTACT_ID, so deviceContactId must hold a raw contact ID, as
     * findContactsByPhoneNumber passes it.
     */
    @RequiresPermission(allOf = [Manifest.permission.READ_CONTACTS])
    fun getRawContactData(appContext: Context, deviceContactId: Long): MutableList<DeviceContact> {
        val contactData = mutableListOf<DeviceContact>()

        // The ID is bound through the "?" placeholder and selectionArguments rather than spliced
        // into the SQL text.
        val whereDataQuery = ContactsContract.Data.RAW_CONTACT_ID + "=?"
        val selectionArguments = arrayOf(deviceContactId.toString())

        try {
            // A null projection returns every column, which parseContactRows needs because it
            // reads name, note, email, company and phone columns from one cursor; ordering by
            // MIMETYPE keeps rows of each kind together.
            appContext.contentResolver.query(ContactsContract.Data.CONTENT_URI, null, whereDataQuery, selectionArguments, ContactsContract.Data.MIMETYPE + " ASC")?.use { cursor ->
                // here we obtain multiple details about a single raw contact id
                contactData.addAll(parseContactRows(deviceContactId, cursor))

            }
        } catch (ex: java.lang.Exception) {
            // addAll runs only after parsing finishes, so an exception inside parseContactRows
            // leaves the returned list empty.
            FileLogHelper.warnCategorized(TAG, null, "Error getting device contact data: ${ex.message}")
        }
        return contactData
    }

    /**
     * Reads the data rows of a single raw contact: name, organization, email, note and phone rows.
     *
     * @return one Device Contact per non-blank phone number, all sharing the name, company, email,
     * notes and photo read from the rows.
     * */
    fun parseContactRows(deviceContactId: Long, cursor: Cursor): List<DeviceContact> {

        // Holds one (TYPE code, number) pair per phone row whose number is not blank.
        val contactData = mutableListOf<Pair<Int, String>>()

        // These are overwritten as rows arrive, so the last row of each kind wins; a kind with no
        // rows leaves its value null.
        var currentFamilyName: String? = null
        var currentGivenName: String? = null
        var currentMiddleName: String? = null
        var currentDisplayName: String? = null
        var currentDisplayNameAlt: String? = null
        var currentCompany: String? = null
        var currentEmail: String? = null
        var currentNotes: String? = null
        var currentPhotoUri: String? = null
        // moveToNext starts from the cursor's current position; a fresh cursor sits before the
        // first row so every row is read, but a cursor already moved by the caller would skip
        // rows.
        while (cursor.moveToNext()) {
            // A missing MIMETYPE becomes "", which matches no arm, so the row is ignored.
            val mime = getStringColumn(ContactsContract.Data.MIMETYPE, cursor) ?: ""
            when (mime) {
                // A later name row replaces all five name values, even with null, unlike the note,
                // email and company arms below.
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> {
                    currentGivenName = getStringColumn(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, cursor)
                    currentFamilyName = getStringColumn(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, cursor)
                    currentMiddleName = getStringColumn(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, cursor)
                    currentDisplayName = getStringColumn(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, cursor)
                    currentDisplayNameAlt = getStringColumn(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME_ALTERNATIVE, cursor)
                }

                // Note, email and company change only on a non-null value, so a later null row
                // never clears an earlier one.
                ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE -> getStringColumn(ContactsContract.CommonDataKinds.Note.NOTE, cursor)?.let { currentNotes = it }
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> getStringColumn(ContactsContract.CommonDataKinds.Email.DATA, cursor)?.let { currentEmail = it }
                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE -> getStringColumn(ContactsContract.CommonDataKinds.Organization.COMPANY, cursor)?.let { currentCompany = it }
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE ->
                    {

                        // The photo URI comes from phone rows; the last non-null one read is kept.
                        getStringColumn(ContactsContract.CommonDataKinds.Phone.PHOTO_URI, cursor)?.let { currentPhotoUri = it }

                        // We try to use the normalized number; it might be blank.
                        val normalizedValue = getStringColumn(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER, cursor)
                        val normalized = if (!normalizedValue.isNullOrBlank()) normalizedValue.removeFormattingKeepPauses() else null
                        val rawValue = getStringColumn(ContactsContract.CommonDataKinds.Phone.NUMBER, cursor)
                        val rawNumber = if (!rawValue.isNullOrBlank()) rawValue.removeFormattingKeepPauses() else null
                        // Prefer the number with the most digits; the normalized one on a tie
                        val phone = if (normalized == null || rawNumber == null) {
                            normalized ?: rawNumber
                        } else {
                            // With raw 11 characters and normalized 12, normalized is kept; raw
                            // wins only when strictly longer, so ties go to normalized.
                            if (rawNumber.length > normalized.length) rawNumber else normalized
                        }
                        val phoneTypeValue = cursor.let { getStringColumn(ContactsContract.CommonDataKinds.Phone.TYPE, it) }
                        // a missing or non-numeric type is treated as a work number
                        val phoneType = phoneTypeValue?.toIntOrNull() ?: ContactsContract.CommonDataKinds.Phone.TYPE_WORK
                        // A raw contact with names but no non-blank number produces no pair, so
                        // the method returns an empty list for it.
                        if (!phone.isNullOrBlank()) contactData.add(Pair(phoneType, phone))
                    }
            }
        }

        // Mapping runs after the loop, so every entry sees the final shared values, including a
        // note row read after the phone rows.
        return contactData.map {
            // firstName falls back to "" while lastName and middleName may stay null.
            DeviceContact(
                id = deviceContactId,
                displayName = currentDisplayName ?: "",
                displayNameAlternative = currentDisplayNameAlt ?: "",
                firstName = currentGivenName ?: "",
                lastName = currentFamilyName,
                middleName = currentMiddleName,
                company = currentCompany,
                email = currentEmail,
                notes = currentNotes,
                phoneNumber = it.second,
                phoneNumberType = it.first,
                photoThumbnailUri = currentPhotoUri)
        }
    }

    /**
     * Reads the avatar bytes behind the given content URI.
     * @return photo bytes or null
     * */
    fun readAvatarBytes(context: Context, imgUriWithScheme: String?): ByteArray? {
        // A null string returns null without touching the content resolver.
        if (imgUriWithScheme == null) return null
        try {
            // openInputStream returning null yields null through ?.use; otherwise the whole image
            // is read into memory.
            return Uri.parse(imgUriWithScheme)?.let { avatarUri ->

                context.contentResolver.openInputStream(avatarUri)?.use { inputStream ->
                    inputStream.readBytes()
                }
            }
        } catch (ex: java.lang.Exception) {
            // Any exception is logged and the method returns null below.
            FileLogHelper.errorCategorized(TAG, null, "Device Contact avatar exc reading: ${ex.message}")
        }
        return null
    }

    /**
     * Unlike toPhoneType, TYPE_MOBILE has its own arm here; codes with no arm, such as 0 or 99,
     * get the string resource in the else branch.
     */
    fun getPhoneTypeLabel(context: Context, deviceAddressBookType: Int): String = context.getString(
    when (deviceAddressBookType) {
        ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER -> R.string.dataKindsPhoneWorkPager // 18
        ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE -> R.string.dataKindsPhoneWorkMobile // 17
        ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK -> R.string.dataKindsPhoneFaxWork // 4
        ContactsContract.CommonDataKinds.Phone.TYPE_WORK -> R.string.dataKindsPhoneWork // 3
        ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN -> R.string.dataKindsPhoneCompanyMain // 10
        ContactsContract.CommonDataKinds.Phone.TYPE_MAIN -> R.string.dataKindsPhoneMain // 12
        ContactsContract.CommonDataKinds.Phone.TYPE_MMS -> R.string.dataKindsPhoneMms // 20
        ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX -> R.string.dataKindsPhoneOtherFax // 13
        ContactsContract.CommonDataKinds.Phone.TYPE_HOME -> R.string.dataKindsPhoneHome // 1
        ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME -> R.string.dataKindsPhoneFaxHome // 5

        ContactsContract.CommonDataKinds.Phone.TYPE_PAGER -> R.string.dataKindsPhonePager // 6
        ContactsContract.CommonDataKinds.Phone.TYPE_OTHER -> R.string.dataKindsPhoneOther // 7
        ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK -> R.string.dataKindsPhoneCallback // 8
        ContactsContract.CommonDataKinds.Phone.TYPE_CAR -> R.string.dataKindsPhoneCar // 9
        ContactsContract.CommonDataKinds.Phone.TYPE_ISDN -> R.string.dataKindsPhoneIsdn// 11
        ContactsContract.CommonDataKinds.Phone.TYPE_RADIO -> R.string.dataKindsPhoneRadio // 14
        ContactsContract.CommonDataKinds.Phone.TYPE_TELEX -> R.string.dataKindsPhoneTelex // 15
        ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD -> R.string.dataKindsPhoneTtyTdd // 16
        ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT -> R.string.dataKindsPhoneAssistant // 19
        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE -> R.string.dataKindsPhoneMobile // 2
        else -> R.string.unknown
    })

    /**
     * Null or non-numeric text such as "abc" gives an empty string, while numeric text such as
     * "99" reaches the else label of getPhoneTypeLabel.
     */
    fun getPhoneTypeLabelFromString(context: Context, deviceAddressBookType: String?): String {
        val typeInt = deviceAddressBookType?.toIntOrNull()
        return typeInt?.let { getPhoneTypeLabel(context, it) } ?: ""
    }

}
