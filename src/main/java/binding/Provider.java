package binding;

/**
 * A generated factory: each get() gives an instance of T.
 */
public interface Provider<T> extends javax.inject.Provider<T> {
}
