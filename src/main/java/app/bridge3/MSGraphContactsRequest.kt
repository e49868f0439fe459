/*
 * Holds a contacts query: search text, a full-data flag and a page size that defaults to 64.
 */
package app.bridge3

data class ContactsRequest(
    val searchQuery: String = "",
    var fullContactData: Boolean = false,
    val pageSize: Int = 64)
