package select

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * While waiting for multiple suspending functions simultaneously, creates a loop that
 * executes registered actions for each clause that becomes selected.
 * Loop continues as long as the selected clause returns `true`.
 *
 * This function is equivalent to the following loop:
 *
 * ```
 * do { val continueLooping = select<...> { ... } } while (continueLooping)
 * ```
 *
 * See [select] for details about the select expression.
 */
@ExperimentalCoroutinesApi
public suspend inline fun whileSelect(crossinline builder: SelectBuilder<Boolean>.() -> Unit) {
    // The body always runs at least once, and the loop stops when the selected clause returns
    // false.
    do {
        // A new select is built each pass, and builder registers its clauses again.
        val select = SelectImplementation<Boolean>(coroutineContext)
        builder(select)
    } while (select.doSelect())
}
