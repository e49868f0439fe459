/*
 * Supplies a flag value by returning me_2.z() on every get call; the shared instance comes from
 * the int constructor, which ignores its argument.
 */
package analytics.bridge;

import com.google.android.gms.internal.measurement.me_2;

public final class LongFlagSupplier implements FlagSupplier{
    
    public static final LongFlagSupplier instance = new LongFlagSupplier(0);

    public LongFlagSupplier() {}

    @Override
    public final Object get() {
        FlagConfig flagConfig = FlagRegistry.config;
        return me_2.z();
    }

    public LongFlagSupplier(int ignored) {}
}
