/*
 * Adapts a Kotlin function to a LiveData Observer and passes each changed value to it unchanged.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class PersonProfileLiveDataObserver<T>(
    private val function: Function1<T, kotlin.Unit>
): Observer<T>, FunctionAdapter {
    override fun onChanged(o: T) {
        function.invoke(o)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): kotlin.Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        // Equality and hashCode both follow the wrapped function, so two wrappers of the same
        // function count as one observer.
        return this.function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = function.hashCode()
}
