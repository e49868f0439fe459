/*
 * Models one picked recipient as either a known contact with its id, secure flag and bean, or a
 * bare phone number.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message

sealed class ContactSelection {
    data class Contact(val contactId: Long, val isSecureContact: Boolean, val contactBean: app.model3.Contact2) : ContactSelection()
    data class PhoneNumber(val phoneNumber: String) : ContactSelection()
}
