package app.net.tls;

/**
 * Switch for the request operations of subclasses.
 */
public abstract class FeatureGate {
    public static final boolean enabled;

    static {
        enabled = true;
    }
}
