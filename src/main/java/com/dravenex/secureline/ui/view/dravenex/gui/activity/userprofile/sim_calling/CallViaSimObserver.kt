/*
 * Wraps a lambda as a LiveData Observer that passes each value to it, with equality and hash taken
 * from the wrapped lambda.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.sim_calling

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class CallViaSimObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Any Observer that is also a FunctionAdapter counts as equal when its delegate equals this
     * lambda, whatever its class.
     */
    override fun equals(other: Any?): Boolean {
        if (!(other is Observer<*> && other is FunctionAdapter))
            return false

        return function == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
