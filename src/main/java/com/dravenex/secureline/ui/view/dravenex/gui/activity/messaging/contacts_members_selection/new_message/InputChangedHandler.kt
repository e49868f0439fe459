/*
 * Handles text typed in the participants field. Blank text hides the search container at once;
 * otherwise, after 700 ms, the text is searched and the container is shown.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message

import android.view.View

import app.contacts.ui.ContactsEmbeddedGlobalSearchFragment

import kotlinx.coroutines.delay

class InputChangedHandler(private val text: String, private val activity: NewMessageActivity) {
    suspend fun handle() {
        if (text.isBlank()) {
            activity.getViewBinding().contactsFragmentContainer.visibility = View.GONE
            return
        }
        delay(700)
        val contactsFragment = try {
            // Any exception from getFragment becomes null, as does a missing fragment; the search
            // is then skipped, but the container is still shown.
            activity.getViewBinding().contactsFragmentContainer.getFragment<ContactsEmbeddedGlobalSearchFragment>()
        } catch (_: Exception) {
            null
        }
        contactsFragment?.submitSearchQuery(text)
        activity.getViewBinding().contactsFragmentContainer.visibility = View.VISIBLE
        val input = activity.getViewBinding().participantsInput
        if (!input.hasFocus()) {
            input.requestFocus()
        }
    }
}
