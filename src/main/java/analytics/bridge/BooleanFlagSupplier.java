/*
 * Supplies a flag value as a Boolean built from mf_2.a(), evaluated again on every get call.
 */
package analytics.bridge;

import com.google.android.gms.internal.measurement.mf_2;

public final class BooleanFlagSupplier implements FlagSupplier{
    
    /**
     * Shared instance made through the int constructor, which ignores its argument.
     */
    public static final BooleanFlagSupplier instance = new BooleanFlagSupplier(0);

    public BooleanFlagSupplier() {}

    @Override
    public final Object get() {
        return new Boolean(mf_2.a());
    }

    public BooleanFlagSupplier(int ignored) {}
}
