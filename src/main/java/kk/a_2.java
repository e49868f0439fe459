package kk;

/**
 * Base hooks that all return null unless a subclass overrides them.
 */
public abstract class a_2 {

    public j_2 a(f_2 config, j_2 type) {
        return null;
    }

    public j_2 b(f_2 config, c_2 description) {
        return null;
    }

    @Deprecated
    public j_2 c(f_2 t, j_2 baseType) {
        return null;
    }
}
