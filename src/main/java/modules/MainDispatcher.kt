/*
 * Hilt qualifier that selects the Dispatchers.Main binding in DispatcherModule.
 */
package modules

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MainDispatcher
