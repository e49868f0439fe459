/*
 * Models one saved contacts search, serialised under the JSON key "q". fromJsonList turns a stored
 * JSON array back into items and returns an empty list when the input is null or cannot be
 * decoded. For example, [{"q":"ann"}] gives one item with query "ann".
 */
package app.contacts.history

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@Serializable
data class ContactsSearchHistoryItem(@SerialName("q") val query: String) {
    
    companion object {
        
        fun fromJsonList(json: String?): List<ContactsSearchHistoryItem> {
            return json?.let {
                try {
                    Json.decodeFromString(ListSerializer(serializer()), it)
                } catch (e: Exception) {
                    null
                }
            } ?: mutableListOf()
        }
    }
}
