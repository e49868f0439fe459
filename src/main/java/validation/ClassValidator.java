package validation;

import java.util.List;

import qb0.j_2;

public interface ClassValidator
{
    /**
     * Returns every problem found; an empty list means the class passed.
     */
    List<Exception> validate(j_2 clazz);
}
