package app.injection

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a lambda as an [Observer] for LiveData.
 * [equals] and [hashCode] follow the wrapped function.
 */
class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

	override fun onChanged(value: T) {
		function(value)
	}

	override fun getFunctionDelegate(): Function<*> = function

	/**
	 * Any Observer that is also a FunctionAdapter compares by its wrapped function, so two
	 * wrappers of one lambda are equal.
	 */
	override fun equals(other: Any?): Boolean {
		if (other is Observer<*> && other is FunctionAdapter) {
			return function == other.getFunctionDelegate()
		}
		return false
	}

	override fun hashCode(): Int = function.hashCode()
}
