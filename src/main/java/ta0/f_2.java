package ta0;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Creates filters that include test candidates of the given categories.
 */
public final class f_2 extends c_2 {

    public f_2() {
        super(0);
    }

    @Override
    public nb0.b_2 b(List<Class<?>> itemType) {
        return new a_2(itemType);
    }

    /**
     * Filter that includes test candidates annotated with one of the given categories.
     */
    public static class a_2 extends ta0.a_2.a_3 {

        public a_2(List<Class<?>> itemTypes) {
            // The HashSet copy drops duplicate categories and their order.
            this(new HashSet<>(itemTypes));
        }

        public a_2(Set<Class<?>> includes) {
            // The set goes in the second argument and null in the fourth, the reverse of the
            // exclude filter in e_2.
            super(true, includes, true, null);
        }

        @Override
        public String b() {
            return "includes " + toString();
        }
    }

}
