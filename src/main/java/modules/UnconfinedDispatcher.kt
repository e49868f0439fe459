/*
 * Hilt qualifier that selects the Dispatchers.Unconfined binding in DispatcherModule.
 */
package modules

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class UnconfinedDispatcher
