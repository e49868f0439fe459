/*
 * Resolves a phone number to a contact through the activity's view model; the result may be null.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message

import app.model3.Contact2

class ContactLookup(private val activity: NewMessageActivity, private val phone: String) {
    suspend fun lookup(): Contact2? {
        return activity.getViewModel().findContactByPhone(phone)
    }
}
