/*
 * Hilt qualifier that selects the Dispatchers.Default binding in DispatcherModule.
 */
package modules

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultDispatcher
