package app.contacts

/**
 * The app's colour theme setting. Stored as its ordinal, so the order must stay fixed.
 */
enum class AppTheme {
    SYSTEM,
    LIGHT,
    DARK;

    companion object factory {
        /** Follows the system setting unless the user chose otherwise. */
        @JvmStatic
        fun getDefault(): AppTheme = SYSTEM

        /** The theme with the given ordinal, or the default for an unknown one. */
        @JvmStatic
        fun fromOrdinal(ordinal: Int): AppTheme = entries.getOrElse(ordinal) { getDefault() }
    }
}
