@file:JvmName("LogFunctions")

package app.log

import app.model3.LogCategory

/** LogHelper.debugCategorized as a top-level function. */
fun debugCategorized(tag: String, category: LogCategory?, msg: String?) =
    LogHelper.debugCategorized(tag, category, msg)

/** LogHelper.warnCategorized as a top-level function. */
fun warnCategorized(tag: String, category: LogCategory?, msg: String?) =
    LogHelper.warnCategorized(tag, category, msg)
