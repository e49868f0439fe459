/*
 * Closed set of states for the my-numbers view; a `when` over MyNumbersState can cover every case
 * without an else branch.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers

sealed class MyNumbersState {
    object Loading : MyNumbersState()
    data class ErrorApi(
        val errorText: String? = null,
        val error: java.lang.Exception? = null
    ) : MyNumbersState()

    object Idle : MyNumbersState()
    data class PullDownSync(
        val isSyncing: Boolean
    ) : MyNumbersState()
}
