package exchange

import android.content.ContentValues
import database.positive

/** Категория контакта в почтовом сервисе.
  */
data class ExchangeContactCategory(
	val _id: Long = -1
	, /** Название категории.
	   */
	val displayName : String
	, /** Количество контактов с данной категорией.
	   */
	val contactsCount : Int
	, /** Признак того, что данная категория будет использовалься для фильтрации сообщений по умолчанию.
	   */
	val enabledInFiltering : Boolean
)
{
	/**
	 * getAsInteger returns null for a missing CONTACTS_COUNT, and passing it as a non-null Int
	 * fails, so that column must be present.
	 */
	constructor(cv : ContentValues) : this(
		_id = cv.getAsLong("_id")
		, displayName = cv.getAsString("DISPLAY_NAME")
		, contactsCount = cv.getAsInteger("CONTACTS_COUNT")
		, enabledInFiltering = cv.getAsInteger("ENABLED_IN_FILTERING").positive
	)

	/** Возвращает значения для записи в базу данных.
	  */
	fun toContentValues() : ContentValues
	{
		// _id is left out, and the flag is written as a Boolean.
		val cv = ContentValues()
		cv.put("DISPLAY_NAME", displayName	)
		cv.put("CONTACTS_COUNT", contactsCount	)
		cv.put("ENABLED_IN_FILTERING", enabledInFiltering)
		return cv
	}
}
