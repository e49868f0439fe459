/*
 * Models the states of switching SIM calling for a number. Idle, Loading and the deprecated object
 * carry nothing. The other error data classes, apart from ErrorApi, carry the ContactNumber
 * involved, and ErrorApi carries an optional message and exception.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.sim_calling

import app.model3.ContactNumber

sealed class SimCallingResult {
    object Idle : SimCallingResult()
    object Loading : SimCallingResult()
    data class ErrorSwitchingSimCalling(val mbn: ContactNumber) : SimCallingResult()
    data class ErrorSwitchingSimCallingBindingSimNumberRequired(val mbn: ContactNumber) : SimCallingResult()
    @Deprecated("Replaced by ErrorSwitchingSimCallingAddingSimNumberRequired")
    object DeprecatedErrorSwitchingSimCalling : SimCallingResult()
    data class ErrorSwitchingSimCallingAddingSimNumberRequired(val mbn: ContactNumber) : SimCallingResult()
    data class ErrorSwitchingDefaultDevice(val mbn: ContactNumber) : SimCallingResult()
    data class ErrorApi(val errorText: String? = null, val error: Exception? = null) : SimCallingResult()

}
