/*
 * Validates a JUnit test class through its annotations: for the class itself, its annotated
 * methods and its annotated fields, each annotation whose type carries @ValidatedBy selects a
 * ValidationVisitor. The visitor's class, method or field hook is called for that element. All
 * returned exceptions are gathered in one list, class problems first, then methods, then fields.
 */
package validation;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.runners.model.TestClass;

public final class CompositeValidator implements ClassValidator
{

    /**
     * Shared walk for one element kind; subclasses supply which elements to visit and which
     * visitor hook to call.
     */
    private static abstract class ElementValidator<T extends org.junit.runners.model.Annotatable>
    {
        private static final ValidatorRegistry registry = new ValidatorRegistry();

        abstract Iterable<T> findElements(TestClass clazz);

        final List<Exception> validateElement(T element) {
            ArrayList<Exception> arrayList = new ArrayList<>();
            Annotation[] annotations = element.getAnnotations();
            int length = annotations.length;

            for (int i = 0; i < length; i++) {
                // Checks the annotation's own type, not the element: for example, a method with @A
                // and @B, where only A is meta-annotated @ValidatedBy(V.class), gets V.forMethod
                // called once and B is skipped.
                ValidatedBy annotation =
                        annotations[i].annotationType().getAnnotation(ValidatedBy.class);
                if (annotation != null) {
                    arrayList.addAll(
                            check(registry.getValidator(annotation), element));
                }
            }
            return arrayList;
        }

        abstract List<Exception> check (ValidationVisitor validationVisitor, T t);

        List<Exception> validateAll(TestClass clazz) {
            ArrayList<Exception> errors = new ArrayList<>();
            Iterable<T> elements = findElements(clazz);

            for (T element : elements) {
                errors.addAll(validateElement(element));
            }
            return errors;
        }
    }

    private static final class ClassValidation extends ElementValidator<TestClass>
    {
        @Override
        final Iterable<TestClass> findElements(TestClass classModel) {
            // The class is its own single element, so class-level annotations are checked once.
            return Collections.singletonList(classModel);
        }

        @Override
        public final List<Exception> check(ValidationVisitor visitor, TestClass classModel) {
            return visitor.forClass(classModel);
        }
    }

    private static final class MethodValidation extends ElementValidator<org.junit.runners.model.FrameworkMethod>
    {
        @Override
        final Iterable<org.junit.runners.model.FrameworkMethod> findElements(TestClass clazz) {
            // Only methods that carry at least one annotation are visited.
            return clazz.getAnnotatedMethods();
        }

        @Override
        public final List<Exception> check(ValidationVisitor validationVisitor, org.junit.runners.model.FrameworkMethod clazzMethod) {
            return validationVisitor.forMethod(clazzMethod);
        }
    }

    private static final class FieldValidation extends ElementValidator<org.junit.runners.model.FrameworkField>
    {
        @Override
        final Iterable<org.junit.runners.model.FrameworkField> findElements(TestClass clazz) {
            return clazz.getAnnotatedFields();
        }

        @Override
        final List<Exception> check(ValidationVisitor validationVisitor, org.junit.runners.model.FrameworkField classField) {
            return validationVisitor.forField(classField);
        }
    }

    /**
     * List order fixes the order of errors in validate's result.
     */
    private static final List<ElementValidator<?>> validators = Arrays.asList(
            new ClassValidation(),
            new MethodValidation(),
            new FieldValidation());

    @Override
    public List<Exception> validate (TestClass classModel)
    {
        ArrayList<Exception> arrayList = new ArrayList<>();
        for (ElementValidator elementValidator : validators) {
            arrayList.addAll(elementValidator.validateAll(classModel));
        }
        return arrayList;
    }

}
