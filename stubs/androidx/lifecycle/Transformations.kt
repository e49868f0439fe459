// Stand-in for androidx.lifecycle's Transformations: map, switchMap and distinctUntilChanged over LiveData.
@file:JvmName("Transformations")

package androidx.lifecycle

fun <X, Y> LiveData<X>.map(transform: (X) -> Y): LiveData<Y> {
    val result = MediatorLiveData<Y>()
    result.addSource(this) { x -> result.value = transform(x) }
    return result
}

fun <X, Y> LiveData<X>.switchMap(transform: (X) -> LiveData<Y>?): LiveData<Y> {
    val result = MediatorLiveData<Y>()
    var current: LiveData<Y>? = null
    result.addSource(this) { x ->
        val next = transform(x)
        if (current !== next) {
            current?.let { result.removeSource(it) }
            current = next
            next?.let { result.addSource(it) { y -> result.value = y } }
        }
    }
    return result
}

fun <X> LiveData<X>.distinctUntilChanged(): LiveData<X> {
    val result = MediatorLiveData<X>()
    var first = true
    result.addSource(this) { x ->
        val previous = result.value
        if (first || previous != x) {
            first = false
            result.value = x
        }
    }
    return result
}
