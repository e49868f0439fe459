package exchange

import android.content.ContentValues
import app.exchange.CategoryColor
import app.exchange.OutlookCategory2

/** Описывает информацию об одной категории из Outlook в БД приложения.
  */
data class ExchangeOutlookCategory(

	val _id : Long = -1
	, val category : OutlookCategory2
)
{
	constructor(cv : ContentValues) : this(
		_id = cv.getAsLong("_id")
		, category = OutlookCategory2(
			id = cv.getAsString("CATEGORY_ID")
			, displayName = cv.getAsString("DISPLAY_NAME")
			, color = CategoryColor enumOrNullByID cv.getAsInteger("COLOR")
		)
	)

	/** Возвращает значения для записи в базу данных.
	  */
	fun toContentValues() : ContentValues
	{
		// _id is left out of the written values.
		val cv  = ContentValues()
		cv.put("CATEGORY_ID", category.id)
		cv.put("DISPLAY_NAME", category.displayName				)
		// Color is stored as its ordinal and read back with enumOrNullByID, so the two must agree.
		cv.put("COLOR", category.color.ordinal				)
		return cv
	}
}
