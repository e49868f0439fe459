/*
 * Closed set of states for the my-profile view: two states carry a VcfContact, ErrorApi carries an
 * optional message, and the other six objects carry no data.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.my_profile

import vcard.VcfContact

sealed class MyProfileState {
    object Loading : MyProfileState()
    /**
     * errorText may be left out, in which case it defaults to null.
     */
    data class ErrorApi(
        val errorText: String? = null
    ) : MyProfileState()

    object Idle : MyProfileState()
    object Empty : MyProfileState()
    object Initial : MyProfileState()
    object Done : MyProfileState()
    object Dismissed : MyProfileState()
    data class ShowQRCodeScreen(
        val vcfContact: VcfContact
    ) : MyProfileState()

    data class ShowVcardDataSelectorDialog(
        val vcfContact: VcfContact,
    ) : MyProfileState()
}
