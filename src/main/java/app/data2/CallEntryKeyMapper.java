package app.data2;

import java.util.function.Function;

import app.model3.CallLogEntry;

/** Maps a call to the key its number is blocked under: its normalized number. */
public final class CallEntryKeyMapper implements Function<CallLogEntry, String> {
    /** The argument is not used. */
    public CallEntryKeyMapper(int unused) {
    }

    @Override
    public String apply(CallLogEntry call) {
        return call.getNormalizedNumber();
    }
}
