package app.voicemail.ui;

import kotlin.jvm.functions.Function0;

public final class ResultSupplier implements Function0 {
    @Override
    public final Object invoke() {
        // Keeps no state. Each call goes through VoiceMailListAdapter.createDefault.
        return VoiceMailListAdapter.createDefault();
    }
}
