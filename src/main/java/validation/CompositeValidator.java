package validation;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import qb0.j_2;

/**
 * Runs class, method and field checks and concatenates all their errors; an empty list means
 * nothing was reported.
 */
public final class CompositeValidator implements ClassValidator
{

    private static abstract class ElementValidator<T extends qb0.a_2>
    {
        /**
         * One registry is shared by all element kinds, so a visitor instance is reused across
         * elements and kinds.
         */
        private static final ValidatorRegistry registry = new ValidatorRegistry();

        abstract Iterable<T> findElements(j_2 clazz);

        final List<Exception> validateElement(T element) {
            ArrayList<Exception> arrayList = new ArrayList<>();
            Annotation[] annotations = element.getAnnotations();
            int length = annotations.length;

            // Only annotations whose own type carries ValidatedBy trigger a check. An element with
            // two such annotations is checked by two visitors, and their errors are appended in
            // annotation order.
            for (int i = 0; i < length; i++) {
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

        List<Exception> validateAll(j_2 clazz) {
            ArrayList<Exception> errors = new ArrayList<>();
            Iterable<T> elements = findElements(clazz);

            for (T element : elements) {
                errors.addAll(validateElement(element));
            }
            return errors;
        }
    }

    private static final class ClassValidation extends ElementValidator<j_2>
    {
        @Override
        final Iterable<j_2> findElements(j_2 classModel) {
            // The class itself is the single element for class-level checks.
            return Collections.singletonList(classModel);
        }

        @Override
        public final List<Exception> check(ValidationVisitor visitor, j_2 classModel) {
            return visitor.forClass(classModel);
        }
    }

    private static final class MethodValidation extends ElementValidator<qb0.d_2>
    {
        @Override
        final Iterable<qb0.d_2> findElements(j_2 clazz) {
            return clazz.j();
        }

        @Override
        public final List<Exception> check(ValidationVisitor validationVisitor, qb0.d_2 clazzMethod) {
            return validationVisitor.forMethod(clazzMethod);
        }
    }

    private static final class FieldValidation extends ElementValidator<qb0.b_2>
    {
        @Override
        final Iterable<qb0.b_2> findElements(j_2 clazz) {
            return clazz.f();
        }

        @Override
        final List<Exception> check(ValidationVisitor validationVisitor, qb0.b_2 classField) {
            return validationVisitor.forField(classField);
        }
    }

    /**
     * This order fixes the order of errors in the result: class errors first, then method errors,
     * then field errors.
     */
    private static final List<ElementValidator<?>> validators = Arrays.asList(
            new ClassValidation(),
            new MethodValidation(),
            new FieldValidation());

    @Override
    public List<Exception> validate (j_2 classModel)
    {
        ArrayList<Exception> arrayList = new ArrayList<>();
        for (ElementValidator elementValidator : validators) {
            arrayList.addAll(elementValidator.validateAll(classModel));
        }
        return arrayList;
    }

}
