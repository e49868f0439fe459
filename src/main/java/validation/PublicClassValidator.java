package validation;

import java.util.Collections;
import java.util.List;

import qb0.j_2;

public class PublicClassValidator implements ClassValidator
{
    private static final List<Exception> noExceptions = Collections.EMPTY_LIST;

    @Override
    public List<Exception> validate(j_2 clazz) {
        // Gives exactly one error when clazz.r() is false, otherwise the shared empty list.
        if (clazz.r()) {
            return noExceptions;
        }
        return Collections.singletonList(new Exception("The class " + clazz.m() + " is not public."));
    }
}
