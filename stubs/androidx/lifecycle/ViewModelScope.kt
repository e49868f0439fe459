// Stand-in for androidx.lifecycle's viewModelScope: a main-thread CoroutineScope cancelled when the ViewModel is cleared.
@file:JvmName("ViewModelKt")

package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

private const val JOB_KEY = "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY"

private class CloseableCoroutineScope(override val coroutineContext: CoroutineContext) : CoroutineScope, AutoCloseable {
    override fun close() {
        coroutineContext.cancel()
    }
}

val ViewModel.viewModelScope: CoroutineScope
    get() {
        synchronized(this) {
            val existing = getCloseable<CloseableCoroutineScope>(JOB_KEY)
            if (existing != null) {
                return existing
            }
            val scope = CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            addCloseable(JOB_KEY, scope)
            return scope
        }
    }
