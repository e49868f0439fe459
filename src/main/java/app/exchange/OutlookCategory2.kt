/*
 * Holds one Outlook category: id, display name and color, all required and mutable.
 */
package app.exchange

data class OutlookCategory2(
    var id: String,
    var displayName: String,
    var color: CategoryColor
) {
    override fun toString(): String {
        return "MSGraphOutlookCategory(id=$id, displayName=$displayName, color=$color)"
    }
}
