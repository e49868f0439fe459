/*
 * Supplies a flag value by returning yf_2.a() unchanged, with no boxing or conversion, each time
 * get is called.
 */
package analytics.bridge;

import com.google.android.gms.internal.measurement.yf_2;

public final class ObjectFlagSupplier implements FlagSupplier{
    
    public static final ObjectFlagSupplier instance = new ObjectFlagSupplier(0);

    public ObjectFlagSupplier() {}

    @Override
    public final Object get() {
        FlagConfig flagConfig = FlagRegistry.config;
        return yf_2.a();
    }

    public ObjectFlagSupplier(int ignored) {}
}
