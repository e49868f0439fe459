/*
 * Contract for a check on a JUnit TestClass that returns the problems it finds as exceptions.
 */
package validation;

import java.util.List;

import org.junit.runners.model.TestClass;

public interface ClassValidator
{
    List<Exception> validate(TestClass clazz);
}
