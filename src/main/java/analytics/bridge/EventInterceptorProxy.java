/*
 * Adapts e2_2 to the EventInterceptor interface by forwarding each event's origin, name,
 * parameters and timestamp to it. A RemoteException from that call never reaches the caller; it is
 * caught and logged as a warning through the service's runtime logger.
 */
package analytics.bridge;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.Objects;

public final class EventInterceptorProxy implements EventInterceptor{
    public final com.google.android.gms.internal.measurement.e2_2 interceptor;
    public final AppMeasurementDynamiteService service;

    /**
     * The service must be non-null, while the interceptor is stored without a check.
     */
    public EventInterceptorProxy(AppMeasurementDynamiteService appMeasurementDynamiteService, com.google.android.gms.internal.measurement.e2_2 interceptor) {
        Objects.requireNonNull(appMeasurementDynamiteService);
        this.service = appMeasurementDynamiteService;
        this.interceptor = interceptor;
    }

    @Override
    public final void interceptEvent(String origin, String name, Bundle params, long timestamp) {
        try {
            this.interceptor.a0(origin, name, params, timestamp);
        } catch (RemoteException e) {
            AppRuntime appRuntime = this.service.v;
            // If the runtime is null, the failure is dropped with no log. Otherwise the logger is
            // checked as initialized before the warning is written with the exception attached.
            if (appRuntime != null) {
                Logger2 logger2 = appRuntime.logger;
                AppRuntime.checkInitialized(logger2);
                logger2.warning.log("Event interceptor threw exception", e);
            }
        }
    }
}
