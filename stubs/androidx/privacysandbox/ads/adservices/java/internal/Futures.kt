// Stand-in for androidx.privacysandbox.ads.adservices.java.internal's Deferred.asListenableFuture: a ListenableFuture completed with the Deferred's outcome.
@file:JvmName("CoroutineAdapterKt")

package androidx.privacysandbox.ads.adservices.java.internal

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import java.util.concurrent.CancellationException

@OptIn(ExperimentalCoroutinesApi::class)
fun <T> Deferred<T>.asListenableFuture(tag: Any? = "Deferred.asListenableFuture"): ListenableFuture<T> {
    // The tag is ignored here; in the library it only labels the future's toString.
    val future = SettableFuture.create<T>()
    invokeOnCompletion { cause ->
        when (cause) {
            null -> future.set(getCompleted())
            is CancellationException -> future.cancel(false)
            else -> future.setException(cause)
        }
    }
    future.addListener({ if (future.isCancelled) cancel() }, Runnable::run)
    return future
}
