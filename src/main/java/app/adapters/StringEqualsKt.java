package app.adapters;

import androidx.annotation.NonNull;

/**
 * The unit a recorded metric value is given in, such as "ms" or "bytes".
 */
public final class StringEqualsKt {
    @NonNull
    public final String unit;

    public StringEqualsKt(@NonNull String unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        return unit;
    }
}
