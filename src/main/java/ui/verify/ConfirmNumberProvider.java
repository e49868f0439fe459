/*
 * Kotlin no-argument supplier that, on each invoke, reads the sync state time from PrefsStore
 * through the bound CallVerificationViewModel's appContext, so every call returns the value stored
 * at that moment.
 */
package ui.verify;

import app.build.PrefsStore;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.CallVerificationViewModel;

import kotlin.jvm.functions.Function0;

public final class ConfirmNumberProvider implements Function0 {
    public final CallVerificationViewModel viewModel;

    public ConfirmNumberProvider(CallVerificationViewModel callVerificationViewModel) {
        this.viewModel = callVerificationViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return PrefsStore.getSyncStateTime(this.viewModel.appContext);
    }
}
