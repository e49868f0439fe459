package com.dravenex.secureline.ui.view.dravenex.component

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Sets a click listener that ignores clicks arriving within [minClickInterval] ms of the last handled one.
 */
fun View.setDebouncedClickListener(
    minClickInterval: Long = 1000,
    onClick: (View) -> Unit
) {
    // Starts at 0, so the first click always passes. The check is strict, so a click exactly
    // minClickInterval ms later is ignored.
    val lastClickTime = Ref.LongRef()

    this.setOnClickListener {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime.element > minClickInterval) {
            lastClickTime.element = currentTime
            onClick(it)
        }
    }
}
