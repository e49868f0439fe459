package exchange

import android.content.ContentValues
import app.exchange.MSGraphContactsFolder
import database.positive

/** Папка для контакта в почтовом сервисе.
  */
data class ExchangeElriNia(
	val _id: Long = -1
	, val folder: MSGraphContactsFolder
	, /** Метка обновления списка контактов в папке.
	   */
	val delta : String? = null
	, /** Признак того, что данная папка будет использовалась для получения контактов по умолчанию.
	   */
	val enabledInFiltering : Boolean = true
)
{
	/**
	 * The fourth folder argument is always false for folders loaded from the database.
	 */
	constructor(cv : ContentValues) : this(

		_id = cv.getAsLong("_id")
		, folder = MSGraphContactsFolder(
			id = cv.getAsString("FOLDER_ID")
			, parentFolderId = cv.getAsString("PARENT_FOLDER_ID")
			, displayName = cv.getAsString("DISPLAY_NAME")
			, false
		)
		, delta = cv.getAsString("DELTA_LINK")
		, enabledInFiltering = cv.getAsInteger("ENABLED_IN_FILTERING").positive
	)

	/** Возвращает значения для записи в базу данных.
	  */
	fun toContentValues() : ContentValues
	{
		// DELTA_LINK and ENABLED_IN_FILTERING are not included, so only the folder columns are
		// written.
		val cv = ContentValues()
		cv.put("FOLDER_ID", folder.id)
		cv.put("PARENT_FOLDER_ID", folder.parentFolderId					)
		cv.put("DISPLAY_NAME", folder.displayName				)
		return cv
	}
}
