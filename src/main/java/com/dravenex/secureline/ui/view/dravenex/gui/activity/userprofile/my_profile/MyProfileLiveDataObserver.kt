/*
 * Adapts a Kotlin function to a LiveData Observer and passes each value to it. Equality and hash
 * code follow the wrapped function.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.my_profile

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class MyProfileLiveDataObserver<T>(
    private val function: kotlin.jvm.functions.Function1<T, kotlin.Unit>
) : Observer<T>, FunctionAdapter {
    override fun onChanged(o: T) {
        function.invoke(o)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): kotlin.Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        // Two wrappers around the same function compare equal, so either one matches when the
        // observer is removed.
        return this.function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
