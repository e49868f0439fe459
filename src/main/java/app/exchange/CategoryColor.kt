package app.exchange

/** Colour of an Outlook category: none or one of Outlook's 25 preset colours. Stored by ordinal. */
enum class CategoryColor {
    NONE, PRESET0, PRESET1, PRESET2, PRESET3, PRESET4, PRESET5, PRESET6, PRESET7, PRESET8, PRESET9, PRESET10,
    PRESET11, PRESET12, PRESET13, PRESET14, PRESET15, PRESET16, PRESET17, PRESET18, PRESET19, PRESET20, PRESET21,
    PRESET22, PRESET23, PRESET24;

    companion object {
        /** The colour with this name, in any case; an unknown or missing name gives NONE. */
        fun fromName(name: String?): CategoryColor =
            entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: NONE

        /** The colour with this stored ordinal; an unknown or missing value gives NONE. */
        infix fun enumOrNullByID(id: Int?): CategoryColor = id?.let { entries.getOrNull(it) } ?: NONE
    }
}
