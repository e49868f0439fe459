package app.contacts.history

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * One entry of the contacts search history: the text that was searched for. Saved as JSON in the
 * form [{"q":"text"}].
 */
@Serializable
data class ContactCategory(@SerialName("q") val name: String) {
    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        /** Reads a saved history; null, empty or unreadable text gives an empty list. */
        fun fromJson(text: String?): MutableList<ContactCategory> {
            if (text.isNullOrEmpty()) return mutableListOf()
            return try {
                json.decodeFromString(ListSerializer(serializer()), text).toMutableList()
            } catch (e: Exception) {
                mutableListOf()
            }
        }
    }
}
