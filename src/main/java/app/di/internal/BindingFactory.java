package app.di.internal;

/**
 * Dagger's Factory under the generated code's name: get() makes one binding's value.
 */
public interface BindingFactory<T> extends dagger.internal.Factory<T> {
}
