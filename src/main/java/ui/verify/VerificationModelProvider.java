/*
 * Kotlin no-argument supplier that reads the sync state time from PrefsStore with the bound
 * SMSVerificationViewModel's appContext, fetching it again on every invoke.
 */
package ui.verify;

import app.build.PrefsStore;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.SMSVerificationViewModel;

import kotlin.jvm.functions.Function0;

public final class VerificationModelProvider implements Function0 {
    public final SMSVerificationViewModel viewModel;

    public VerificationModelProvider(SMSVerificationViewModel verificationViewModel) {
        this.viewModel = verificationViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return PrefsStore.getSyncStateTime(this.viewModel.appContext);
    }
}
