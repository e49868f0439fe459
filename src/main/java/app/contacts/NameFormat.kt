package app.contacts

import android.content.Context
import app.image.UserSettings
import com.dravenex.sl2_valritor.R

/**
 * How contact names are shown: first name first or last name first. The user's choice is stored
 * in the settings by constant name.
 */
enum class NameFormat {
    FIRST_LAST,
    LAST_FIRST;

    /** The format as shown in settings, e.g. "First name Last name". */
    fun label(context: Context): String {
        val first = context.getString(R.string.firstName)
        val last = context.getString(R.string.lastName)
        return if (this == FIRST_LAST) "$first $last" else "$last $first"
    }

    /** Stores this choice in the settings. */
    fun save(context: Context) = UserSettings.setContactsNameFormat(context, name)

    companion object {
        @JvmStatic
        fun getDefault(): NameFormat = FIRST_LAST

        /** The format with the given ordinal, or null for an unknown one (-1 means none). */
        @JvmStatic
        fun getByID(id: Int): NameFormat? = entries.getOrNull(id)

        /** The format chosen in the settings, or the default when none or an unknown one is stored. */
        @JvmStatic
        fun fromContext(context: Context): NameFormat {
            val stored = UserSettings.getContactsNameFormat(context, getDefault().name)
            return entries.firstOrNull { it.name == stored } ?: getDefault()
        }

        @JvmStatic
        fun getInstance(context: Context): NameFormat = fromContext(context)

        @JvmStatic
        fun fromPreferences(context: Context): NameFormat = fromContext(context)

        @JvmStatic
        fun fromSettings(context: Context): NameFormat = fromContext(context)

        @JvmStatic
        fun forContext(context: Context): NameFormat = fromContext(context)

        @JvmStatic
        fun from(context: Context): NameFormat = fromContext(context)

        @JvmStatic
        fun create(context: Context): NameFormat = fromContext(context)

        @JvmStatic
        fun resolve(context: Context): NameFormat = fromContext(context)

        @JvmStatic
        fun getNameFormat(context: Context): NameFormat = fromContext(context)
    }
}
