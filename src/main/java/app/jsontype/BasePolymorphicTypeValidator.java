package app.jsontype;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.cfg.MapperConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Validator built by {@link Builder}: denies listed base classes and allows
 * base types, subtype names and subtypes accepted by the configured matchers.
 */
public class BasePolymorphicTypeValidator
    extends PolymorphicTypeValidator.DefaultTypeValidator
    implements Serializable
{
    public static final long serialVersionUID = 1L;

    /**
     * Null when the builder denied nothing. It is checked before any matcher.
     */
    public final Set<Class<?>> deniedClasses;

    /**
     * Matchers for base types. Null when none was added.
     */
    public final ClassMatcher[] classMatchers;

    /**
     * Matchers for subtype class names taken from type ids. Null when none was added.
     */
    public final NameMatcher[] nameMatchers;

    /**
     * Matchers for resolved subtype classes. Null when none was added.
     */
    public final ClassMatcher[] typeMatchers;

    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */

    public BasePolymorphicTypeValidator(Set<Class<?>> denied, ClassMatcher[] classMatchers,
            NameMatcher[] nameMatchers, ClassMatcher[] typeMatchers)
    {
        super();
        deniedClasses = denied;
        this.classMatchers = classMatchers;
        this.nameMatchers = nameMatchers;
        this.typeMatchers = typeMatchers;
    }

    /**
     * Method for constructing and returning {@link Builder} for instance
     * construction
     *
     * @return Builder to use
     */
    public static Builder builder() {
        return new Builder();
    }

    /*
    /**********************************************************
    /* Validation: type id, base type
    /**********************************************************
     */

    @Override
    public Validity validateBaseType(MapperConfig<?> config,
            JavaType baseType)
    {
        // Uses the raw class, so generic parameters play no part.
        final Class<?> cls = baseType.getRawClass();

        // First: denied classes are straight-out denied
        if ((deniedClasses != null) && deniedClasses.contains(cls)) {
            return Validity.DENIED;
        }
        // Denial is checked first, so a denied class stays denied even when a matcher would allow
        // it.
        if (classMatchers != null) {
            for (ClassMatcher matcher : classMatchers) {
                if (matcher.matches(config, cls)) {
                    return Validity.ALLOWED;
                }
            }
        }
        // Not a denial. The caller decides what an undecided result means.
        return Validity.INDETERMINATE;
    }

    /*
    /**********************************************************
    /* Validation, subtypes; type id (class) by name, subtype
    /**********************************************************
     */

    @Override
    public Validity validateSubClassName(MapperConfig<?> config,
            JavaType baseType, String subClassName) throws JsonMappingException
    {
        // Allowed only on a name match
        if (nameMatchers != null) {
            // The first matcher that matches wins. Order does not matter, because every match
            // returns ALLOWED.
            for (NameMatcher matcher : nameMatchers) {
                if (matcher.matches(config, subClassName)) {
                    return Validity.ALLOWED;
                }
            }
        }
        return Validity.INDETERMINATE;
    }

    @Override
    public Validity validateSubType(MapperConfig<?> config,
            JavaType baseType, JavaType subType) throws JsonMappingException
    {
        // No explicit denials for subtypes in this validator;
        // only 'types' matching
        if (typeMatchers != null) {
            // Only the raw subtype class is tested. baseType is not consulted.
            Class<?> cls = subType.getRawClass();
            for (ClassMatcher matcher : typeMatchers) {
                if (matcher.matches(config, cls)) {
                    return Validity.ALLOWED;
                }
            }
        }
        return Validity.INDETERMINATE;
    }

    /*
    /**********************************************************
    /* Helper classes
    /**********************************************************
     */

    /**
     * Builder for {@link BasePolymorphicTypeValidator}: collects denied classes
     * and matchers for allowed base types, subtype names and subtypes.
     */
    public static class Builder
    {
        /**
         * Despite the name, build() passes this set as the denied classes.
         */
        public Set<Class<?>> allowedTypes = null; // Set just to block types mentioned here

        public List<ClassMatcher> allowedClassMatchers = null;
        public List<NameMatcher> allowedNameMatchers = null;
        public List<ClassMatcher> allowedSubtypeMatchers = null;

        /**
         * Denies the exact class only. Its subclasses are not in the set and are not denied.
         */
        public Builder denyClass(Class<?> availIfParent) {
            if (allowedTypes == null) {
                allowedTypes = new HashSet<Class<?>>();
            }
            allowedTypes.add(availIfParent);
            return this;
        }

        public Builder allowClassMatcher(ClassMatcher matcher) {
            if (allowedClassMatchers == null) {
                allowedClassMatchers = new ArrayList<>();
            }
            allowedClassMatchers.add(matcher);
            return this;
        }

        public Builder allowSubtypeMatcher(ClassMatcher matcher) {
            if (allowedSubtypeMatchers == null) {
                allowedSubtypeMatchers = new ArrayList<>();
            }
            allowedSubtypeMatchers.add(matcher);
            return this;
        }

        public Builder allowNameMatcher(NameMatcher matcher) {
            if (allowedNameMatchers == null) {
                allowedNameMatchers = new ArrayList<>();
            }
            allowedNameMatchers.add(matcher);
            return this;
        }

        // // // Type matchers for convenience

        /**
         * Method for allowing all base types whose class is assignable
         * to the given type.
         *
         * @return Builder instance
         */
        public Builder allowSubTypesOf(final Class<?> superType) {
            // Adds a base-type matcher, checked in validateBaseType and not for subtypes. The type
            // itself also matches.
            return allowClassMatcher(new ClassMatcher() {
                @Override
                public boolean matches(MapperConfig<?> config, Class<?> cls) {
                    return superType.isAssignableFrom(cls);
                }
            });
        }

        public Builder allowClassNamePrefix(final String prefix) {
            return allowClassMatcher(new ClassMatcher() {
                @Override
                public boolean matches(MapperConfig<?> config, Class<?> cls) {
                    // Tests the binary name, so a nested class appears as "a.b.Outer$Inner".
                    return cls.getName().startsWith(prefix);
                }
            });
        }

        public Builder allowClassNamePattern(final Pattern pattern) {
            return allowClassMatcher(new ClassMatcher() {
                @Override
                public boolean matches(MapperConfig<?> config, Class<?> cls) {
                    // matches() needs the whole name to fit the pattern, not just a part of it.
                    return pattern.matcher(cls.getName()).matches();
                }
            });
        }

        public Builder allowClasses(ClassMatcher classMatcher) {
            return allowClassMatcher(classMatcher);
        }

        // // // Subtype, matchers for convenience

        /**
         * Method for allowing all subtypes whose class is assignable
         * to the given type.
         *
         * @param exactSuperType Super type of the allowed subtypes
         *
         * @return Builder instance
         */
        public Builder allowSubtypesOfDeep(final Class<?> exactSuperType) {
            // Adds a subtype matcher. exactSuperType itself also matches.
            return allowSubtypeMatcher(new ClassMatcher() {
                @Override
                public boolean matches(MapperConfig<?> config, Class<?> subClass) {
                    return exactSuperType.isAssignableFrom(subClass);
                }
            });
        }

        public Builder allowNamePrefix(final String prefix) {
            return allowNameMatcher(new NameMatcher() {
                @Override
                public boolean matches(MapperConfig<?> config, String name) {
                    // Tests the name exactly as it appears in the type id.
                    return name.startsWith(prefix);
                }
            });
        }

        public Builder allowNamePattern(final Pattern pattern) {
            return allowNameMatcher(new NameMatcher() {
                @Override
                public boolean matches(MapperConfig<?> config, String name) {
                    return pattern.matcher(name).matches();
                }
            });
        }

        public Builder allowSubtypes(ClassMatcher subtypeMatcher) {
            return allowSubtypeMatcher(subtypeMatcher);
        }

        /**
         * Method for allowing subtypes that are array classes.
         *
         * @return Builder instance
         */
        public Builder allowArrayTypes() {
            return allowSubtypeMatcher(new ClassMatcher() {
                @Override
                public boolean matches(MapperConfig<?> config, Class<?> cls) {
                    // Allows any array class, whatever its component type.
                    return cls.isArray();
                }
            });
        }

        /**
         * To be called after calling all configuration methods.
         */
        public BasePolymorphicTypeValidator build() {
            // The lists are copied into arrays, and a list never filled stays null.
            return new BasePolymorphicTypeValidator(allowedTypes,
                (allowedClassMatchers == null) ? null
                        : allowedClassMatchers.toArray(new ClassMatcher[0]),
                (allowedNameMatchers == null) ? null
                        : allowedNameMatchers.toArray(new NameMatcher[0]),
                (allowedSubtypeMatchers == null) ? null
                        : allowedSubtypeMatchers.toArray(new ClassMatcher[0])
            );
        }
    }

    /**
     * Matcher operating on classes.
     */
    public static abstract class ClassMatcher {
        /**
         * Returns true to allow the class. There is no way to deny through a matcher.
         */
        public abstract boolean matches(MapperConfig<?> config, Class<?> cls);
    }

    /**
     * Matcher operating on class names.
     */
    public static abstract class NameMatcher
    {
        /**
         * Returns true to allow the name. There is no way to deny through a matcher.
         */
        public abstract boolean matches(MapperConfig<?> config, String name);
    }
}
