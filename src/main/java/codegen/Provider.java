package codegen;

/**
 * Dagger's Factory under the generated code's name: get() makes one binding's value.
 */
public interface Provider<T> extends dagger.internal.Factory<T> {
}
