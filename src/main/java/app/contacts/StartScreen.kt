package app.contacts

/**
 * The screen the app opens on after sign-in: the messages tab, the calls tab or the dashboard
 * (home). Stored as its ordinal, so the order must stay fixed.
 */
enum class StartScreen {
    MESSAGES,
    CALLS,
    HOME;

    companion object factory {
        /** The screen with the given ordinal, or MESSAGES for an unknown one. */
        @JvmStatic
        fun fromOrdinal(ordinal: Int): StartScreen = entries.getOrElse(ordinal) { MESSAGES }
    }
}
