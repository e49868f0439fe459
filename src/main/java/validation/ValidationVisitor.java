/*
 * Base visitor whose three hooks all return an immutable empty list; subclasses override only the
 * element kinds they check, and CompositeValidator calls the hook matching each element.
 */
package validation;

import java.util.Collections;
import java.util.List;

import org.junit.runners.model.TestClass;

public abstract class ValidationVisitor
{
    private static final List<Exception> noExceptions = Collections.EMPTY_LIST;

    public List<Exception> forClass (TestClass clazz)
    {
        return noExceptions;
    }

    public List<Exception> forField (org.junit.runners.model.FrameworkField classField)
    {
        return noExceptions;
    }

    public List<Exception> forMethod (org.junit.runners.model.FrameworkMethod clazzMethod)
    {
        return noExceptions;
    }

}
