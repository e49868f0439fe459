package validation;

import java.util.Collections;
import java.util.List;

import qb0.j_2;

/**
 * Base visitor whose hooks all report no errors; subclasses override only the element kinds they
 * check.
 */
public abstract class ValidationVisitor
{
    private static final List<Exception> noExceptions = Collections.EMPTY_LIST;

    public List<Exception> forClass (j_2 clazz)
    {
        return noExceptions;
    }

    public List<Exception> forField (qb0.b_2 classField)
    {
        return noExceptions;
    }

    public List<Exception> forMethod (qb0.d_2 clazzMethod)
    {
        return noExceptions;
    }

}
