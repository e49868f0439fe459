/*
 * Supplies a flag value from me_2.o(), cast to int and boxed as an Integer on every get call.
 */
package analytics.bridge;

import com.google.android.gms.internal.measurement.me_2;

public final class IntFlagSupplier implements FlagSupplier{
    
    public static final IntFlagSupplier instance = new IntFlagSupplier(0);

    public IntFlagSupplier() {}

    @Override
    public final Object get() {
        FlagConfig flagConfig = FlagRegistry.config;
        // The cast narrows the result before boxing, so values outside the int range are not
        // preserved.
        return Integer.valueOf((int) me_2.o());
    }

    public IntFlagSupplier(int ignored) {}
}
