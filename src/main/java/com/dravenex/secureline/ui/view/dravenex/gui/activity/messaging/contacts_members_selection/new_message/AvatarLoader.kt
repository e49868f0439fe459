/*
 * Builds a notification-size avatar badge drawable for a selected contact from its member and
 * standard ids.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message

import android.graphics.drawable.Drawable

import app.contacts.ImageSize

import avatar.AvatarLoader2

import com.dravenex.sl2_valritor.CTAppExtension

class AvatarLoader(private val contact: ContactSelection) {
    suspend fun load(): Drawable? {
        // Precondition: contact must be ContactSelection.Contact; any other subtype fails this
        // cast.
        val contact = this.contact as ContactSelection.Contact
        return AvatarLoader2.getInstance().createBadgeDrawable(CTAppExtension.getAppContext(), contact.contactBean.memberId, contact.contactBean.standardId, false, ImageSize.NOTIFICATION_AVATAR)
    }
}
