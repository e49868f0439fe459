package app.contacts

import android.content.Context
import app.image.UserSettings
import com.dravenex.sl2_valritor.R

/**
 * How contact lists are sorted: by first name or by last name. The user's choice is stored in the
 * settings by constant name.
 */
enum class ContactSortOrder {
    FIRST_NAME,
    LAST_NAME;

    /** The order as shown in settings. */
    fun label(context: Context): String =
        context.getString(if (this == FIRST_NAME) R.string.firstName else R.string.lastName)

    /** Reads the order currently chosen in the settings. */
    fun interface Reader {
        fun get(context: Context): ContactSortOrder
    }

    /** Stores this choice in the settings. */
    fun save(context: Context) = UserSettings.setContactsSortBy(context, name)

    companion object {
        /** The order currently chosen in the settings. */
        @JvmField
        val CURRENT = Reader { fromContext(it) }

        @JvmStatic
        fun getDefault(): ContactSortOrder = FIRST_NAME

        /** The order with the given ordinal, or null for an unknown one (-1 means none). */
        @JvmStatic
        fun getByID(id: Int): ContactSortOrder? = entries.getOrNull(id)

        /** The order chosen in the settings, or the default when none or an unknown one is stored. */
        @JvmStatic
        fun fromContext(context: Context): ContactSortOrder {
            val stored = UserSettings.getContactsSortBy(context, getDefault().name)
            return entries.firstOrNull { it.name == stored } ?: getDefault()
        }

        @JvmStatic
        fun fromPreferences(context: Context): ContactSortOrder = fromContext(context)

        @JvmStatic
        fun getInstance(context: Context): ContactSortOrder = fromContext(context)
    }
}
