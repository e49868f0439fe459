/*
 * Exposes messaging-template add, delete and update operations as a Hilt-injected ViewModel that
 * forwards each call unchanged to MessagingTemplateManager, plus a read of a stored sync-state
 * time.
 */
package hilt.generated

import app.messaging.AddMessagingTemplateRequest
import app.messaging.DeleteMessagingTemplateRequest
import app.messaging.UpdateMessagingTemplateRequest
import app.notify.ResultCallback
import androidx.lifecycle.ViewModel as BaseComponent
import app.service.MessagingTemplateManager
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import messaging.MessagingPayload
import messaging.MessagingTemplateIdEntry
import messaging.MessagingTemplateIdRecord
import javax.inject.Inject
import dagger.Module

@InstallIn(ViewModelComponent::class)
@Module
class ShimMessagingBridge @Inject constructor(
    private val ptShimTxMessagingTemplate: MessagingTemplateManager,
) : BaseComponent() {

    /**
     * Adds a template through addMessagingTemplateAsync; results arrive asynchronously through
     * callback, which may be null.
     */
    fun sendMessage(param: AddMessagingTemplateRequest, callback: ResultCallback<MessagingTemplateIdEntry>?) {
        ptShimTxMessagingTemplate.addMessagingTemplateAsync(param, callback)
    }

    /**
     * Deletes a template; the result delivered to callback is a MessagingPayload.
     */
    fun sendBatchMessage(param: DeleteMessagingTemplateRequest, callback: ResultCallback<MessagingPayload>?) {
        ptShimTxMessagingTemplate.deleteMessagingTemplateAsync(param, callback)
    }

    /**
     * Updates a template and returns nothing itself; the outcome comes only through callback.
     */
    fun sendTemplateMessage(param: UpdateMessagingTemplateRequest, callback: ResultCallback<MessagingTemplateIdRecord>?) {
        ptShimTxMessagingTemplate.updateMessagingTemplateAsync(param, callback)
    }

    /** The current member's id, which the template requests carry. */
    fun getLastRequestTime(): Long = app.build.PrefsStore.getSyncStateTime(com.dravenex.sl2_valritor.CTAppExtension.getAppContext())
}
