/*
 * Parses the phone number for the current user's id and returns its international form, or null
 * when parsing yields nothing.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message

import app.phone.parseNumberForCurrentMember

class InternationalNumberLookup(private val phone: String, private val activity: NewMessageActivity) {
    suspend fun lookup(): String? {
        val currentMemberId = activity.getViewModel().currentUserId
        return this.phone.parseNumberForCurrentMember(currentMemberId)?.phoneNumberInternational
    }
}
