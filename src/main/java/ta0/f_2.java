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
    public org.junit.runner.manipulation.Filter b(List<Class<?>> itemType) {
        return new a_2(itemType);
    }

    /**
     * Filter that includes test candidates annotated with one of the given categories.
     */
    public static class a_2 extends org.junit.experimental.categories.Categories.CategoryFilter {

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
        public String describe() {
            return "includes " + toString();
        }
    }

}
