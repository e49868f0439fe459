/*
 * Declares creation of a MetricsClient from a name, version and ClientConfig; defaultFactory
 * returns NoOpMetrics.noOpFactory().
 */
package app.telemetry;

import app.adapters.ClientConfig;

public interface MetricsFactory {

    static MetricsFactory defaultFactory() { return NoOpMetrics.noOpFactory(); }

    MetricsClient createClient(String name,
                               String version,
                               ClientConfig resources);

}
