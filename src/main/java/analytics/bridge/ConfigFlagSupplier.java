/*
 * Supplies a flag value by returning bg_2.c() as is on every get call; the shared instance comes
 * from the int constructor, which ignores its argument.
 */
package analytics.bridge;

import com.google.android.gms.internal.measurement.bg_2;

public final class ConfigFlagSupplier implements FlagSupplier{
    
     public static final ConfigFlagSupplier instance = new ConfigFlagSupplier(0);

    public ConfigFlagSupplier() {}

    @Override
    public final Object get() {
        FlagConfig flagConfig = FlagRegistry.config;
        return bg_2.c();
    }

    public ConfigFlagSupplier(int ignored) {}
}
