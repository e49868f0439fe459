package ta0;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Creates filters that exclude test candidates of the given categories.
 */
public final class e_2 extends c_2 {

    public e_2() {
        super(0);
    }

    @Override
    public org.junit.runner.manipulation.Filter b(List<Class<?>> itemType) {
        return new a_2(itemType);
    }

    /**
     * Filter that excludes test candidates annotated with one of the given categories.
     */
    public static class a_2 extends org.junit.experimental.categories.Categories.CategoryFilter {

        public a_2(List<Class<?>> itemTypes) {
            // Copying into a HashSet drops duplicate categories and their order.
            this(new HashSet<>(itemTypes));
        }

        public a_2(Set<Class<?>> excludes) {
            // Same arguments as the include filter in f_2, with the set in the fourth position
            // instead of the second.
            super(true, null, true, excludes);
        }

        @Override
        public String describe() {
            return "excludes " + toString();
        }
    }
}
