/*
 * A Kotlin Function0 that, on each invoke, reads the sync state time from PrefsStore using the
 * view model's appContext; it keeps no other state.
 */
package app.voicemail.ui;

import app.build.PrefsStore;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list.VoiceMailListViewModel;

import kotlin.jvm.functions.Function0;

public final class ActivityEventSupplier implements Function0 {
    public final VoiceMailListViewModel activity;

    public ActivityEventSupplier(VoiceMailListViewModel activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return PrefsStore.getSyncStateTime(this.activity.appContext);
    }
}
