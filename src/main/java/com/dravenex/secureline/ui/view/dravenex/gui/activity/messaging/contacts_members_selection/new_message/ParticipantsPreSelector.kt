/*
 * Preselects (memberId, isLocal) participants on the activity, passing true for every one but the
 * last.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message

import kotlinx.coroutines.delay

class ParticipantsPreSelector(private val participants: List<Pair<Long, Boolean>>, private val activity: NewMessageActivity) {
    suspend fun preselect() {
        if (participants.isEmpty()) {
            return
        }
        delay(150)
        // Preselection is skipped if participants were already chosen during the 150 ms wait.
        if (activity.getParticipantCount() > 0) {
            return
        }
        val lastIndex = participants.size - 1
        // With three entries, two go in at once with true, and the third follows 100 ms later with
        // false.
        participants.forEachIndexed { index, (memberId, isLocal) ->
            if (index < lastIndex) {
                activity.onParticipantSelected(memberId.toLong(), isLocal, true)
            } else {
                // The last participant is added after a short pause and with the final flag cleared
                delay(100)
                activity.onParticipantSelected(memberId.toLong(), isLocal, false)
            }
        }
    }
}
