package app.dashboard

import android.content.Context
import api.StorageFacade
import app.build.PrefsStore
import app.image.NetComMigration
import app.image.UiHelper
import app.session.MemberFacade
import app.log.LogHelper
import com.dravenex.sl2_valritor.CTAppExtension
import javax.inject.Inject
import app.conversation.delete.EventBus

/**
 * Use case that switches the currently active member.
 */
class MemberSwitchUseCase @Inject constructor() {
    private val tag: String = "MemberUseCase"
    /**
     * The context is fetched on the first getContext() call and the same instance is reused after
     * that.
     */
    private val context: Lazy<Context> = lazy { CTAppExtension.getAppContext() }

    companion object {
        /**
         * Returns application context.
         */
        fun getDefaultContext(): Context = CTAppExtension.getAppContext()
    }

    fun getContext(): Context = context.value

    fun switchMember(memberId: Long) {
        PrefsStore.isTimestampValid(memberId, getContext())
        val currentDomain = NetComMigration.getCurrentDomain()
        val userAddress = NetComMigration.getUserAddress(getContext())
        // Stores the member's name under the current domain and user address before listeners hear
        // of the switch.
        StorageFacade.getInstance()
                .putStringEntry(
                        currentDomain,
                        userAddress,
                        MemberFacade.getInstance().getMemberName(memberId))
        // Fires only after the storage write, so listeners run after the new name has been stored.
        EventBus.getInstance().notifyListeners(
                "EVENT_MEMBER_ID_SWITCHED", UiHelper.buildContactInfo(memberId))
    }

    /**
     * Switch the member with the given memberId.
     *
     * @param memberIdToSwitch Formal memberId number
     * @return true if the member switch succeeded, else false.
     */
    fun trySwitchMember(memberIdToSwitch: Long): Boolean {
        // Zero or negative IDs are rejected, as is an ID equal to PrefsStore.getSyncStateTime for
        // this context.
        if (memberIdToSwitch <= 0 || // Invalid member ID
            memberIdToSwitch == PrefsStore.getSyncStateTime(
                    getContext())
        ) { // The current context needs no switch
            return false
        }
        LogHelper.debugCategorized(tag, null, "Switch curr member ID to $memberIdToSwitch")

        // Switch current member
        switchMember(memberIdToSwitch)

        // True means switchMember returned without throwing. Nothing else is checked.
        return true
    }

}
