/*
 * Caches one ValidationVisitor per @ValidatedBy annotation value in a static map, creating it
 * reflectively on first request.
 */
package validation;

import java.util.concurrent.ConcurrentHashMap;

class ValidatorRegistry
{
    private static final ConcurrentHashMap<ValidatedBy, ValidationVisitor> validators = new ConcurrentHashMap<>();

    public ValidationVisitor getValidator (ValidatedBy validator)
    {
        ValidationVisitor validationVisitor = validators.get(validator);
        if (validationVisitor != null) {
            return validationVisitor;
        }

        Class<? extends ValidationVisitor> clazz = validator.value();

        try {
            ValidationVisitor newValidationVisitor = clazz.newInstance();
            // If two threads race, both may build a visitor, but putIfAbsent keeps the first and
            // both return that stored one.
            validators.putIfAbsent(validator, newValidationVisitor);
            return validators.get(validator);
        } catch (Exception e) {
            throw new RuntimeException(
                    "Exception received when creating AnnotationValidator class " + clazz.getName(), e);
        }
    }
}
