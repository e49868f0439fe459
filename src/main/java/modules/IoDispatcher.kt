/*
 * Hilt qualifier that selects the Dispatchers.IO binding in DispatcherModule.
 */
package modules

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IoDispatcher
