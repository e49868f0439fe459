/*
 * Wraps a Kotlin function as a LiveData Observer and passes each changed value to it.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LiveDataFunctionObserver(private val function: Function1<Any, Unit>) : Observer<Any>,kotlin.jvm.internal.FunctionAdapter {
    public final override fun getFunctionDelegate(): Function<*> = function

    public final override fun onChanged(value: Any) {
        function(value)
    }

    /**
     * Both equals and hashCode follow the wrapped function, so two wrappers around the same
     * function are equal and have the same hash.
     */
    public final override fun equals(other: Any?): Boolean {
        if (other != null && other is Observer<*> && other is FunctionAdapter) {
            return this.function == other.functionDelegate
        } else {
            return false
        }
    }

    public final override fun hashCode(): Int {
        return this.function.hashCode()
    }
}
