package app.voicemail.ui;

import functions.Supplier2;

public final class ResultSupplier implements Supplier2 {
    @Override
    public final Object invoke() {
        // Keeps no state. Each call goes through VoiceMailListAdapter.createDefault.
        return VoiceMailListAdapter.createDefault();
    }
}
