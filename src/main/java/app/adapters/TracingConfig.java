package app.adapters;

import app.tracing.Tracer;
import app.util.ReflectionUtils;

/**
 Provides a global configuration of a tracing provider.
 */
public class TracingConfig {

    public static final MbnInfo<Boolean> TRACING_DISABLED;

    public static final MbnInfo<String> TRACING_IMPLEMENTATION;

    public static final UserSessionStore CONFIGURATION;

    /**
     * Mutable through setEnabled; implementationClass is fixed once constructed.
     */
    public boolean enabled;
    public final Class<? extends Tracer> implementationClass;

    static {
        // Tracing is on unless this resolves to true; the default false keeps it on.
        final ConnectivityError disabledProperty = ConnectivityError.booleanProperty("tracing.disabled");
        disabledProperty.environmentVariableName = "AZURE_TRACING_DISABLED";
        disabledProperty.system = true;
        disabledProperty.defaultValue = Boolean.FALSE;
        TRACING_DISABLED = disabledProperty.register();

        // No default is set here; a null lookup leaves implementationClass null.
        final ConnectivityError implementationProperty = ConnectivityError.stringProperty("tracing.provider.implementation");
        implementationProperty.environmentVariableName = "AZURE_TRACING_IMPLEMENTATION";
        implementationProperty.system = true;
        TRACING_IMPLEMENTATION = implementationProperty.register();

        // Read after both properties are registered; the no-argument and class constructors use
        // it.
        CONFIGURATION = UserSessionStore.getGlobal();
    }

    /**
     Creates an instance of {@link TracingConfig}
     */
    public TracingConfig() {
        this(CONFIGURATION);
    }

    /**
     Creates an instance of {@link TracingConfig} using the provided {@link UserSessionStore configuration} to populate its fields from
     {@link TracingConfig#TRACING_DISABLED} and
     {@link TracingConfig#TRACING_IMPLEMENTATION} properties.

     @param configuration A configuration store to use for populating properties that are not directly set.
     */
    public TracingConfig(final UserSessionStore configuration) {
    	// Negation unboxes the Boolean, so a null lookup would throw NullPointerException.
    	enabled = !configuration.get(TRACING_DISABLED);
    	final String implementation = configuration.get(TRACING_IMPLEMENTATION);
    	// Unchecked cast: a loaded class not extending Tracer is not rejected here.
    	implementationClass = implementation != null? (Class<? extends Tracer>) ReflectionUtils.loadClass(implementation) : null;
    }

    /**
     Creates a default instance of {@link TracingConfig}.

     @param implementationClass The implementation class to use.
     */
	public TracingConfig (Class<? extends Tracer> implementationClass) {
		this.implementationClass = implementationClass;
		// Takes enabled from the global store, not from any caller-supplied one.
		this.enabled = !CONFIGURATION.get(TRACING_DISABLED);
	}


	public static TracingConfig fromConfiguration (final UserSessionStore configuration) {
		return new TracingConfig(configuration);
	}

	/**
     Gets the {@link Class implementation class} of the tracing provider.

     @return A {@link Class} specifying the tracer implementation to use.
     */
    public Class<? extends Tracer> getImplementationClass() {
        return this.implementationClass;
    }

    /**
     Returns whether tracing is enabled. Tracing is enabled unless the {@code tracing.disabled} configuration property is true.

     @return True if tracing is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     Sets a boolean value indicating whether or not tracing should be enabled.

     @param isEnabled true to enable tracing, false to disable tracing.
     @return The updated TracingConfig object.
     */
    public TracingConfig setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
        return this;
    }
}
