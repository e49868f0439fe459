/*
 * Serialises a list of ContactCategory values into a single JSON array string using
 * ContactCategory's serializer.
 */
@file:JvmName("ContactsSearchHistoryJsonKt")

package app.contacts.history

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

fun List<ContactCategory>.toJson(): String {
    return Json.encodeToString(
        ListSerializer(ContactCategory.serializer()), this
    )
}
