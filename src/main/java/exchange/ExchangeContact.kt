package exchange

import android.content.ContentValues
import app.bridge3.MSGraphContact
import app.image.StringUtils
import app.model3.MetadataType
import app.phone.removeFormattingKeepPauses
import kotlinx.serialization.json.Json

/** Класс, описывающий контакт в базе данных.
  */
data class ExchangeContact(
	val _id: Long = -1
	, val contact : MSGraphContact
)
{
	companion object
	{
		/** Кодирует список категорий в строку в формате JSON.
		  * @param categories Сисок категорий.
		  */
		fun encodeCategories(categories : List<String>) : String
		{
			// Writes a JSON array, e.g. ["Work", "Home"] becomes ["Work","Home"]; an empty list
			// becomes "[]", which decodes back to an empty list.
			return Json.encodeToString(categories)
		}

		/** Декодирует список категорий из строки в формате JSON.
		  * @param json Строка в формате JSON.
		  */
		fun decodeCategories(json : String?) : List<String>?
		{
			// Null or empty input returns null, as does malformed JSON.
			if (json != null && json.length > 0)
			{
				// Any parse failure is swallowed and reported as null, the same as a missing
				// value.
				try
				{
					val jsonArray = Json.decodeFromString<Array<String>>(json)

					return jsonArray.toList()
				}
				catch (ex : Exception) {}
			}
			return null
		}

		/** Создаёт объект контакта по значениям из базы данных.
		  * @param cv Значения из базы данных.
		  * @param includeAllContactData Признак загрузки всех данных контакта.
		  */
		private fun contactFromValues(cv : ContentValues, includeAllContactData : Boolean) : MSGraphContact
		{
			val    uid               = cv.getAsString("UID"	)
			val    firstName         = cv.getAsString("FIRST_NAME"	)
			val    middleName        = cv.getAsString("MIDDLE_NAME"	)
			val    lastName          = cv.getAsString("LAST_NAME"	)
			val    displayName       = cv.getAsString("DISPLAY_NAME"	)
			val    displayNameAlt    = cv.getAsString("DISPLAY_NAME_ALTERNATIVE"	)
			val    personalNotes     = cv.getAsString("PERSONAL_NOTES"	)
			val    companyName       = cv.getAsString("COMPANY_NAME"	)
			val    department        = cv.getAsString("DEPARTMENT"	)
			val    title             = cv.getAsString("TITLE"	)
			val    jobTitle          = cv.getAsString("JOB_TITLE"	)
			val    photoUrl          = cv.getAsString("PHOTO_URL"	)
			val    mobilePhone       = cv.getAsString("MOBILE_PHONE"	)
			val    businessAddress   = cv.getAsString("BUSINESS_ADDRESS"	)
			val    homeAddress       = cv.getAsString("HOME_ADDRESS"	)
			val    otherAddress      = cv.getAsString("OTHER_ADDRESS"	)
			val    categoriesListStr = cv.getAsString("CATEGORIES_LIST"	)
			// A null result becomes an empty list, so the contact always holds a non-null category
			// list.
			val    categoriesList    = decodeCategories(categoriesListStr) ?: ArrayList<String>()
			val    folderId     = cv.getAsString("FOLDER_ID"	)
			// Only the contact row is read here; emails and business or home phones are added
			// through addEmail and addPhone.
			return MSGraphContact(
				uid
				, firstName
				, middleName
				, lastName
				, displayName
				, displayNameAlt
				, personalNotes
				, companyName
				, department
				, title
				, jobTitle
				, photoUrl
				, mobilePhone
				, businessAddress = businessAddress
				, homeAddress = homeAddress
				, otherAddress = otherAddress
				, categories = categoriesList
				, folderId = folderId
				, includeAllContactData = includeAllContactData
			)
		}
	}

	/** Секундарный конструктор.
	  * @param cv Значения из базы данных.
	  * @param includeAllContactData Признак загрузки всех данных контакта.
	  */
	constructor(cv : ContentValues, includeAllContactData : Boolean) : this(
		  _id       = cv.getAsLong("_id")
		, contact   = contactFromValues(cv, includeAllContactData)
	)

	/** Возвращает значения для записи в базу данных.
	  */
	fun toContentValues() : ContentValues
	{
		// _id is not written, and emails and phones go through toEmailContentValues and
		// toPhoneContentValues.
		val cv  = ContentValues()
		cv.put("UID"				, contact.uid															)
		cv.put("FIRST_NAME"				, contact.firstName														)
		cv.put("MIDDLE_NAME"				, contact.middleName													)
		cv.put("LAST_NAME"					, contact.lastName														)
		cv.put("DISPLAY_NAME"				, contact.displayName													)
		cv.put("DISPLAY_NAME_ALTERNATIVE"	, contact.displayNameAlternative										)
		cv.put("PERSONAL_NOTES"			, contact.personalNotes													)
		cv.put("COMPANY_NAME"				, contact.companyName													)
		cv.put("DEPARTMENT"				, contact.department													)
		cv.put("TITLE"						, contact.title															)
		cv.put("JOB_TITLE"					, contact.jobTitle														)
		cv.put("PHOTO_URL"					, contact.photoUrl														)
		cv.put("MOBILE_PHONE"				, contact.mobilePhone													)
		cv.put("BUSINESS_ADDRESS"			, contact.businessAddress												)
		cv.put("HOME_ADDRESS"				, contact.homeAddress													)
		cv.put("OTHER_ADDRESS"				, contact.otherAddress													)
		// Categories are stored as JSON text and read back with decodeCategories.
		cv.put("CATEGORIES_LIST"			, encodeCategories(contact.categories)									)
		cv.put("FOLDER_ID"				    , contact.folderId									)
		return cv
	}

	/** Возвращает при необходимости добавлет в список адрес электронной почты контакта.
	  * @param cv Значения из базы данных.
	  * @param checkAlreadyExists Выполнить проверку на уже существующий адрес в списке.
	  */
	fun addEmail(cv : ContentValues, checkAlreadyExists : Boolean = true) : Boolean
	{
		val emailAddress = cv.getAsString("EMAIL_VALUE")

		// A row without an email value is rejected; a missing EMAIL_NAME becomes an empty tag.
		if (emailAddress == null)
		{
			return false
		}
		val tag = cv.getAsString("EMAIL_NAME") ?: ""
		val pair = Pair(tag, emailAddress)

		// The duplicate check compares the (tag, address) pair, so the same address under another
		// tag is still added.
		if (!checkAlreadyExists || !contact.emailAddresses.contains(pair))
		{
			contact.emailAddresses = contact.emailAddresses + pair
		}
		// Returns true even when a duplicate was skipped.
		return true
	}

	/** Возвращет при необходимости добавлет в список телефон контакта или устанавливает мобильный телефон.
	  * @param cv Значения из базы данных.
	  * @param checkAlreadyExists Выполнить проверку на уже существующий телефон в списке.
	  */
	fun addPhone(cv : ContentValues, checkAlreadyExists : Boolean = true) : Boolean
	{
		val phoneType = cv.getAsInteger("PHONE_TYPE")

		// A row without PHONE_TYPE is rejected.
		if (phoneType != null)
		{
			val phoneValueNormilised = cv.getAsString("PHONE_VALUE_NORMALIZED")

			// A blank normalized value is rejected before the type is looked at.
			if (phoneValueNormilised == null || phoneValueNormilised.isBlank())
			{
				return false
			}
			// An unknown type ID gives null, which matches no branch and ends in return true
			// without storing the phone.
			val phoneTypeEnum = MetadataType.PhoneType.values().getOrNull(phoneType)

			when (phoneTypeEnum)
			{
				MetadataType.PhoneType.Phone ->
				{
					if (checkAlreadyExists && contact.businessPhones.contains(phoneValueNormilised))
					{
						return false
					}
					return contact.businessPhones.add(phoneValueNormilised)
				}
				MetadataType.PhoneType.Mobile ->
				{
					if (checkAlreadyExists && phoneValueNormilised == contact.mobilePhone)
					{
						return false
					}
					// The contact keeps a single mobile number, so a new one replaces the previous
					// value.
					contact.mobilePhone = phoneValueNormilised
				}
				MetadataType.PhoneType.ResidentPhone ->
				{
					if (checkAlreadyExists && contact.homePhones.contains(phoneValueNormilised))
					{
						return false
					}
					return contact.homePhones.add(phoneValueNormilised)
				}
				null -> {}
			}
			return true
		}
		return false
	}

	/** Возвращает список значений для вставки в базу данных для таблицы адресов электронной почти контакта.
	  */
	fun toEmailContentValues() : List<ContentValues>
	{
		return (contact.emailAddresses.map {

			val cv = ContentValues()
			cv.put("CONTACT_UID"	, contact.uid										)
			cv.put("EMAIL_NAME"	, it.first 										)
			cv.put("EMAIL_VALUE"	, it.second 									)
			// The normalized column holds the address that StringUtils.extractEmail takes from the
			// raw value.
			cv.put("EMAIL_VALUE_NORMALIZED", StringUtils.extractEmail(it.second)	)
			cv
		})
	}

	/** Возвращает список значений для вставки в базу данных для таблицы телефонов контакта.
	  */
	fun toPhoneContentValues() : List<ContentValues>
	{
		val mobilePhoneValues = ArrayList<ContentValues>()
		val mobilePhone = contact.mobilePhone

		// A null or blank mobile number produces no row.
		if (mobilePhone != null && !mobilePhone.isBlank())
		{
			val cv= ContentValues()
			cv.put("CONTACT_UID"					, contact.uid										)
			// The type is stored as the ordinal, while addPhone maps it back with enumOrNullByID,
			// so both must agree for the type to round-trip.
			cv.put("PHONE_TYPE"					, MetadataType.PhoneType.Mobile.ordinal)
			cv.put("PHONE_VALUE"					, mobilePhone										)
			cv.put("PHONE_VALUE_NORMALIZED"		, mobilePhone.removeFormattingKeepPauses()	)
			mobilePhoneValues.add(cv)
		}
		val phoneValues = contact.businessPhones.map {

			val cv = ContentValues()
			cv.put("CONTACT_UID"					, contact.uid										)
			cv.put("PHONE_TYPE"					, MetadataType.PhoneType.Phone.ordinal		)
			cv.put("PHONE_VALUE"					, it										)
			cv.put("PHONE_VALUE_NORMALIZED"		, it.removeFormattingKeepPauses())
			cv
		}
		// Rows come in a fixed order: mobile, then business phones, then home phones.
		return mobilePhoneValues + phoneValues + (contact.homePhones.map {

			val cv = ContentValues()
			cv.put("CONTACT_UID"					, contact.uid										)
			cv.put("PHONE_TYPE"					, MetadataType.PhoneType.ResidentPhone.ordinal	)
			cv.put("PHONE_VALUE"					, it										)
			cv.put("PHONE_VALUE_NORMALIZED"		, it.removeFormattingKeepPauses()								)
			cv
		})
	}
}
