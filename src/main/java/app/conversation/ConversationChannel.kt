package app.conversation

/**
 * The network a conversation runs over: the app's own secure channel (SL2), SMS or WhatsApp. The
 * server and the database carry it as its ordinal, so the order must stay fixed.
 */
enum class ConversationChannel {
    SL2,
    SMS,
    Whatsapp;

    companion object {
        @JvmStatic
        fun getDefault(): ConversationChannel = SL2

        @JvmStatic
        fun defaultChannel(): ConversationChannel = getDefault()

        /** The channel with the given ordinal; null or an unknown value gives the default. */
        @JvmStatic
        fun fromValue(value: Int?): ConversationChannel =
            if (value == null) getDefault() else entries.getOrElse(value) { getDefault() }

        @JvmStatic
        fun fromInt(value: Int?): ConversationChannel = fromValue(value)

        @JvmStatic
        fun fromCode(value: Int?): ConversationChannel = fromValue(value)

        @JvmStatic
        fun fromOrdinal(value: Int?): ConversationChannel = fromValue(value)
    }
}
