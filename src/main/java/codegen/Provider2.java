package codegen;

/**
 * Dagger's Provider under the generated code's name: a factory's dependencies arrive as these.
 */
public interface Provider2<T> extends dagger.internal.Provider<T> {
}
