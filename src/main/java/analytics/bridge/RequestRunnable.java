/*
 * Wraps one zzr request as a Runnable that hands it to the owner's engine on whichever thread runs
 * it.
 */
package analytics.bridge;

import com.google.android.gms.measurement.internal.zzr;

import java.util.Objects;

public final class RequestRunnable implements Runnable {
    public final zzr request;
    public final AppServiceHost owner;

    public RequestRunnable(AppServiceHost appMeasurementDynamiteService, zzr request) {
        this.request = request;
        // The owner must be non-null, while the request is stored without a check.
        Objects.requireNonNull(appMeasurementDynamiteService);
        this.owner = appMeasurementDynamiteService;
    }

    @Override
    public final void run() {
        AppServiceHost appMeasurementDynamiteService = this.owner;
        // ensureReady is always called on the engine before handleRequest receives the stored
        // request, and both calls use the same engine field.
        appMeasurementDynamiteService.engine.ensureReady();
        appMeasurementDynamiteService.engine.handleRequest(this.request);
    }
}
