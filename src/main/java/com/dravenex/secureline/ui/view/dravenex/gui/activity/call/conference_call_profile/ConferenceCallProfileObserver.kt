/*
 * Adapts a Kotlin function to a LiveData Observer, so the same lambda wrapped twice counts as one
 * observer for removal.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.call.conference_call_profile

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards each value to the wrapped function; equality follows that function
class ConferenceCallProfileObserver(val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            // Matches any Observer that is also a FunctionAdapter with an equal delegate; hashCode
            // uses the same function to stay consistent with this.
            return function == other.getFunctionDelegate()
        }

        return false
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = function.hashCode()
}
