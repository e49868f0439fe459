package ta0;

import java.util.ArrayList;
import java.util.List;

import org.junit.runner.FilterFactory;

/**
 * Builds a filter from a comma-separated list of category class names.
 */
public abstract class c_2 implements FilterFactory {

    public c_2() {
    }

    /*
     * Creates the filter for the category classes named in the supplied {@code request}
     */
    @Override
    public org.junit.runner.manipulation.Filter createFilter(org.junit.runner.FilterFactoryParams request) throws FilterNotCreatedException {
        try {
            // request.b holds the comma-separated class names; one name that cannot be loaded
            // stops the whole filter.
            return b(c(request.getArgs()));
        } catch (ClassNotFoundException e) {
            // Rewrapped so callers only see FilterNotCreatedException, with the original message
            // and cause kept.
            throw new FilterNotCreatedException(e);
        }
    }

    /**
     * Returns a filter for the supplied {@code itemTypes}.
     *
     * @param itemTypes The category classes to filter by
     * @return The filter
     */
    public abstract org.junit.runner.manipulation.Filter b(List<Class<?>> itemTypes);

    /**
     * Helper method to load classes from a list of comma separated strings
     *
     * @param name the class names to be loaded
     * @return The list of item types to be filtered
     * @throws ClassNotFoundException in the event a named class is not found on the current classpath
     */
    public final List<Class<?>> c(String name) throws ClassNotFoundException {
        List<Class<?>> result = new ArrayList<>();
        // Names are not trimmed, so "A, B" passes " B" as written. An empty string still yields
        // one empty name.
        for (String itemName : name.split(",")) {
            // The input order and any duplicate names are kept in the result.
            result.add(org.junit.internal.Classes.getClass(itemName, getClass()));
        }
        return result;
    }

    public c_2(int i) {
    }

}
