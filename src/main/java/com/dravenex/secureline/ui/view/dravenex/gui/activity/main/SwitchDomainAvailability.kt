/*
 * Returns true only when ContactsHelper holds more than one id.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.main

import app.data2.ContactsHelper

internal class SwitchDomainAvailability {
    public suspend fun invokeSuspend(): Boolean {
        return ContactsHelper.getInstance().loadIds().size > 1
    }
}
