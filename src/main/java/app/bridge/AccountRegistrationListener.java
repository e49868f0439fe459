/*
 * Receives SIP account registration state changes, logs each under the Voice category, and turns
 * every state except "none" into EventBus posts; the "none" state is only logged.
 */
package app.bridge;

import app.codec.SipAccount2;
import app.events.AbstractEventAdapter;
import app.log.LogHelper;
import app.model3.LogCategory;

public class AccountRegistrationListener extends AbstractEventAdapter {

    public static final String logTag = "w2";

    @Override
    public void onRegistrationNone(SipAccount2 sipAccount) {
        LogHelper.debugCategorized(logTag, LogCategory.Voice, "onAccountRegistrationNone");
    }

    @Override
    public void onRegistrationOk(SipAccount2 sipAccount) {
        LogHelper.debugCategorized(logTag, LogCategory.Voice, "onAccountRegistrationOk");
        // Only the success state posts EVENT_ACCOUNT_REGISTERED. The progress, failure and cleared
        // states each post their own events.
        EventBus.post("EVENT_ACCOUNT_REGISTERED", this, null);
    }

    @Override
    public void onRegistrationProgress(SipAccount2 sipAccount) {
        LogHelper.debugCategorized(logTag, LogCategory.Voice, "onAccountRegistrationProgress");
        EventBus.post("EVENT_ACCOUNT_INPROGRESS", this, null);
    }

    @Override
    public void onRegistrationFailed(SipAccount2 sipAccount) {
        LogHelper.debugCategorized(logTag, LogCategory.Voice, "onAccountRegistrationFailed");
        // A failure posts two events in order: first the failure, carrying the account's display
        // name, then the same unregistered event that a cleared registration posts.
        EventBus.post("EVENT_ACCOUNT_FAILURE", this, sipAccount.getDisplayName());
        EventBus.post("EVENT_ACCOUNT_UNREGISTERED", this, null);
    }

    @Override
    public void onRegistrationCleared(SipAccount2 sipAccount) {
        LogHelper.debugCategorized(logTag, LogCategory.Voice, "onAccountRegistrationCleared");
        EventBus.post("EVENT_ACCOUNT_UNREGISTERED", this, null);
    }
}
