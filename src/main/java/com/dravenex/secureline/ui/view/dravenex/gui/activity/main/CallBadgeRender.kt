/*
 * Applies a badge state worked out earlier to the activity, and does nothing once the activity is
 * finishing.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.main

import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainTabActivity as MainActivity
import com.dravenex.sl2_valritor.R
import kotlin.jvm.internal.Ref

internal class CallBadgeRender(private val activity: MainActivity, private val showAsterisk: Ref.BooleanRef, private val missedEvents: Ref.IntRef) {
    public suspend fun invokeSuspend() {
        if (activity.isFinishing()) {
            return
        }
        // The asterisk takes priority over any count, and a count of zero or below clears the
        // badge with (false, 0).
        if (showAsterisk.element) {
            activity.updateCallsBadge(true, 0)
        } else if (missedEvents.element > 0) {
            activity.updateCallsBadge(false, missedEvents.element)
        } else {
            activity.updateCallsBadge(false, 0)
        }
    }
}
