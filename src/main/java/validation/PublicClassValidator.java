/*
 * Fails a TestClass that is not public with one exception naming it; a public class yields a
 * shared empty list.
 */
package validation;

import java.util.Collections;
import java.util.List;

import org.junit.runners.model.TestClass;

public class PublicClassValidator implements ClassValidator
{
    /**
     * Collections.EMPTY_LIST is immutable, so callers cannot add to the result.
     */
    private static final List<Exception> noExceptions = Collections.EMPTY_LIST;

    @Override
    public List<Exception> validate(TestClass clazz) {
        if (clazz.isPublic()) {
            return noExceptions;
        }
        return Collections.singletonList(new Exception("The class " + clazz.getName() + " is not public."));
    }
}
