package binding;

/**
 * Gives the instance of a dependency that a generated factory needs.
 */
public interface DependencyProvider<T> extends javax.inject.Provider<T> {
}
