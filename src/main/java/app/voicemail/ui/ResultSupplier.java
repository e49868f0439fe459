package app.voicemail.ui;

import app.contacts.NameFormat;
import com.dravenex.sl2_valritor.CTAppExtension;

import kotlin.jvm.functions.Function0;

public final class ResultSupplier implements Function0 {
    @Override
    public final Object invoke() {
        // Keeps no state. Each call reads the name format from the app context's settings again.
        return NameFormat.getInstance(CTAppExtension.getAppContext());
    }
}
