/*
 * Kotlin no-argument supplier that, on each invoke, reads the sync state time from PrefsStore
 * using the bound AddNumberToMbnViewModel's appContext. Each call therefore sees whatever value is
 * stored at that moment.
 */
package ui.verify;

import app.build.PrefsStore;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.AddNumberToMbnViewModel;

import kotlin.jvm.functions.Function0;

public final class AddNumberModelProvider implements Function0 {
    public final AddNumberToMbnViewModel viewModel;

    public AddNumberModelProvider(AddNumberToMbnViewModel addNumberToMbnViewModel) {
        this.viewModel = addNumberToMbnViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return PrefsStore.getSyncStateTime(this.viewModel.appContext);
    }
}
