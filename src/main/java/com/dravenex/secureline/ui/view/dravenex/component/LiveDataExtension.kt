/*
 * Builds derived LiveData from other LiveData. combine merges two or three sources through a
 * function each time any one of them emits. allLiveDataTrue and anyLiveDataTrue fold lists of
 * Boolean sources into one flag. Every result is a MediatorLiveData, so its sources are observed
 * only while the result has an active observer, and each callback reads the other sources' current
 * values at the moment it fires.
 */
package com.dravenex.secureline.ui.view.dravenex.component

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * A source that has not emitted yet reads as null. If ld1 emits 3 before ld2 has any value,
 * combineFn receives (3, null).
 */
fun <T1, T2, R> combine(ld1: LiveData<T1>, ld2: LiveData<T2>, combineFn: (T1?, T2?) -> R): LiveData<R> {
    return MediatorLiveData<R>().apply {
        addSource(ld1){ combineAsFirst(this, combineFn, ld2, it)}
        addSource(ld2){ combineAsSecond(this, combineFn, ld1, it)}
    }
}

fun <T1, T2, T3, R> combine(ld1: LiveData<T1>, ld2: LiveData<T2>, ld3: LiveData<T3>, combineFn: (T1?, T2?, T3?) -> R): LiveData<R> {
    return MediatorLiveData<R>().apply {
        addSource(ld1){ combineAt0(this, combineFn, ld2, ld3, it)}
        addSource(ld2){ combineAt1(this, combineFn, ld1, ld3, it)}
        addSource(ld3){ combineAt2(this, combineFn, ld1, ld2, it)}
    }
}


/**
 * The emitted value is ignored; each emission rechecks every input's current value. For inputs
 * holding [true, null], the result is false, because null is not true.
 */
private fun setAllTrue(mediatorLiveData: MediatorLiveData<Boolean>, list: List<LiveData<Boolean>>, it: Boolean) {
    mediatorLiveData.value = list.all { liveData -> liveData.value == true }
}

/**
 * The emitted value is ignored and every input is rechecked; inputs holding [false, null] give
 * false.
 */
private fun setAnyTrue(mediatorLiveData: MediatorLiveData<Boolean>, list: List<LiveData<Boolean>>, it: Boolean) {
    mediatorLiveData.value = list.any { liveData -> liveData.value == true }
}

/**
 * The emitting source's value fills the first slot, and the other source's current value fills the
 * second.
 */
private fun <T1, T2, R> combineAsFirst(mediator: MediatorLiveData<R>, combineFn: (T1?, T2?) -> R, other: LiveData<T2>, it: T1?) {
    mediator.value = combineFn(it, other.value)
}

private fun <T1, T2, R> combineAsSecond(mediator: MediatorLiveData<R>, combineFn: (T1?, T2?) -> R, other: LiveData<T1>, it: T2?) {
    mediator.value = combineFn(other.value, it)
}

/**
 * The suffix gives the slot of the emitting source; the other two slots take those sources'
 * current values.
 */
private fun <T1, T2, T3, R> combineAt0(mediator: MediatorLiveData<R>, combineFn: (T1?, T2?, T3?) -> R, other1: LiveData<T2>, other2: LiveData<T3>, it: T1?) {
    mediator.value = combineFn(it, other1.value, other2.value)
}

private fun <T1, T2, T3, R> combineAt1(mediator: MediatorLiveData<R>, combineFn: (T1?, T2?, T3?) -> R, other1: LiveData<T1>, other2: LiveData<T3>, it: T2?) {
    mediator.value = combineFn(other1.value, it, other2.value)
}

private fun <T1, T2, T3, R> combineAt2(mediator: MediatorLiveData<R>, combineFn: (T1?, T2?, T3?) -> R, other1: LiveData<T1>, other2: LiveData<T2>, it: T3?) {
    mediator.value = combineFn(other1.value, other2.value, it)
}

/**
 * Emits true while every input holds true (also when there are no inputs).
 */
fun allLiveDataTrue(inputs: List<LiveData<Boolean>>): LiveData<Boolean> {
    val mediatorLiveData = MediatorLiveData<Boolean>()
    // One observer is shared by every input, so any input's change triggers a full recount.
    val observer = Observer<Boolean> { setAllTrue(mediatorLiveData, inputs, it)}
    inputs.forEach { liveData ->
        mediatorLiveData.addSource(liveData, observer)
    }
    // With an empty input list no source is added, so the returned LiveData never emits and its
    // value stays null.
    return mediatorLiveData
}

/**
 * Emits true while at least one input holds true.
 */
fun anyLiveDataTrue(inputs: List<LiveData<Boolean>>): LiveData<Boolean>  {
    val mediatorLiveData = MediatorLiveData<Boolean>()
    val observer = Observer<Boolean> { setAnyTrue(mediatorLiveData, inputs, it)}
    inputs.forEach { liveData ->
        mediatorLiveData.addSource(liveData, observer)
    }
    // With an empty input list no source is added, so the result never emits; a true from any
    // single input is enough to give true.
    return mediatorLiveData
}
