package app.jsontype;

import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.AnnotatedClass;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;

import java.util.Collection;

/**
 * Helper object used for locating sub types of a given type.
 */
public abstract class SubtypeResolver
{
    /*
    /**********************************************************
    /* Life cycle: construction, configuration
    /**********************************************************
     */

    public SubtypeResolver() { }

    /**
     * Registers subtypes that may carry a logical name.
     */
    public abstract void registerSubtypes(NamedType... types);

    /**
     * Registers plain classes without names.
     */
    public abstract void registerSubtypes(Collection<Class<?>> types);

    /**
     * Registers plain classes without names.
     */
    public abstract void registerSubtypes(Class<?>... classes);

    /*
    /**********************************************************
    /* Accessors, deprecated
    /**********************************************************
     */

    @Deprecated
    public Collection<NamedType> collectAndResolveSubtypes(AnnotatedMember property,
            MapperConfig<?> config, AnnotationIntrospector ai,
            JavaType baseType)
    {
        // The ai argument is ignored. The introspector comes from config.
        return collectAndResolveSubtypesByClass(config, property, baseType);
    }

    @Deprecated
    public Collection<NamedType> collectAndResolveSubtypes(AnnotatedClass baseType,
            MapperConfig<?> config, AnnotationIntrospector ai)
    {
        // The ai argument is ignored. The introspector comes from config.
        return collectAndResolveSubtypesByClass(config, baseType);
    }

    /*
    /**********************************************************
    /* Accessors
    /**********************************************************
     */

    /**
     * Method that will find all subtypes specified for given {@link AnnotatedClass}
     * class (which represents a supertype here), using the config's
     * {@link AnnotationIntrospector}.
     *
     * @return Collection of {@link NamedType} entries collected
     */
    public Collection<NamedType> collectAndResolveSubtypesByClass(MapperConfig<?> config,
            AnnotatedClass classInfo) {
        // This and the deprecated overload call each other, so a subclass must override at least
        // one of the pair or the calls never end.
        return collectAndResolveSubtypes(classInfo, config, config.getAnnotationIntrospector());
    }

    /**
     * Method that will find all subtypes specified for given property
     * and base type, using the config's {@link AnnotationIntrospector}.
     *
     * @return Collection of {@link NamedType} entries collected
     */
    public Collection<NamedType> collectAndResolveSubtypesByClass(MapperConfig<?> config,
            AnnotatedMember property,
            JavaType baseType) {
        // Mutual call with the deprecated property overload, so the same rule applies.
        return collectAndResolveSubtypes(property, config, config.getAnnotationIntrospector(), baseType);
    }

    /**
     * Goes through the deprecated overload, so it also depends on one of the pair being
     * overridden.
     */
    public Collection<NamedType> resolveSubtypes(MapperConfig<?> config,
            AnnotatedClass classInfo) {
        return collectAndResolveSubtypes(classInfo, config, config.getAnnotationIntrospector());
    }

    public Collection<NamedType> resolveSubtypes(MapperConfig<?> config,
            AnnotatedMember property,
            JavaType baseType) {
        // Goes through the deprecated overload, so it also depends on one of the pair being
        // overridden.
        return collectAndResolveSubtypes(property, config, config.getAnnotationIntrospector(), baseType);
    }

    /**
     * Method to allow defensive copying of subtype resolver; immutable
     * resolvers can return 'this'.
     */
    public SubtypeResolver copy() {
        // Returns the same instance, so the copy and the original share every later registration.
        return this;
    }
}
