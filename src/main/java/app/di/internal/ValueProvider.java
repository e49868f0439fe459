package app.di.internal;

/**
 * Dagger's Provider under the generated code's name: a factory's dependencies arrive as these.
 */
public interface ValueProvider<T> extends dagger.internal.Provider<T> {
}
