// Stand-in for androidx.lifecycle's liveData { } builder: runs the block in a coroutine once the LiveData becomes active; emit sets its value on the main thread.
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

interface LiveDataScope<T> {
    suspend fun emit(value: T)
    val latestValue: T?
}

private class BlockLiveData<T>(
    private val context: CoroutineContext,
    private val block: suspend LiveDataScope<T>.() -> Unit
) : MediatorLiveData<T>(), LiveDataScope<T> {
    private var job: Job? = null

    override suspend fun emit(value: T) {
        withContext(Dispatchers.Main.immediate) { setValue(value) }
    }

    override val latestValue: T?
        get() = value

    override fun onActive() {
        super.onActive()
        if (job == null) {
            job = CoroutineScope(Dispatchers.Main.immediate + context + SupervisorJob()).launch { block() }
        }
    }
}

/**
 * timeoutInMs is ignored: unlike androidx, the block is never cancelled when the LiveData goes
 * inactive.
 */
fun <T> liveData(
    context: CoroutineContext = EmptyCoroutineContext,
    timeoutInMs: Long = 5000L,
    block: suspend LiveDataScope<T>.() -> Unit
): LiveData<T> = BlockLiveData(context, block)
