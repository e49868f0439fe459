/*
 * Small debug helpers that describe the current thread, time a block, and send any value or a
 * class chain to LogHelper under a default tag.
 */
package app.phone

import app.log.LogHelper

internal fun noOpDebug() {}

internal fun noOpTiming() {}

/**
 * Reads Thread.currentThread() twice, so name and id come from the same thread; logThreadInfo logs
 * this string.
 */
internal fun threadInfo() = "Thread Name=${Thread.currentThread().name}, id=${Thread.currentThread().id}"

internal fun measureTime(message: String = "@#@", block: () -> Unit) {

    val timeStart = System.currentTimeMillis()

    block.invoke()

    val time = System.currentTimeMillis() - timeStart
}

// Logs the receiver's class and each of its superclasses up to java.lang.Object
internal fun Any.logClassHierarchy() {
    var clazz: Class<*>? = javaClass
    while (clazz != null) {
        clazz.name.logObject()
        clazz = clazz.superclass
    }
}

internal fun logThreadInfo() = threadInfo().logObject()

/**
 * Uses Kotlin's Any?.toString(), so a null receiver is logged as the text "null" instead of
 * throwing.
 */
internal fun Any?.logObject(tag: String = "@#@") {
    LogHelper.debugCategorized(tag, null, toString())
}
