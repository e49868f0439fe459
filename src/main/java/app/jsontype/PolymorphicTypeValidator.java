package app.jsontype;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.cfg.MapperConfig;

import java.io.Serializable;

/**
 * Abstract class that defines API for objects used for validating whether given polymorphic
 * deserialization operation (type specification) is allowed or not.
 */
public abstract class PolymorphicTypeValidator
    implements Serializable
{
    public static final long serialVersionUID = 1L;

    /*
    /**********************************************************
    /* Value classes, enums
    /**********************************************************
     */

    public enum Validity {
        /**
         * Accepted by this validator.
         */
        ALLOWED,
        /**
         * Rejected by this validator.
         */
        DENIED,
        /**
         * No decision here, and the caller makes it.
         */
        INDETERMINATE;
    }

    /*
    /**********************************************************
    /* Validation; "base type"
    /**********************************************************
     */

    /**
     * Method called to see if given "base type" is considered valid.
     * "Base type" here means declared type of declaration (field, parameter)
     * that uses polymorphic handling.
     *
     * @param baseType Declared base type of value to deserialize, used for polymorphic
     *    type handling
     *
     * @return Indication of whether specified base type can be considered valid
     *    for polymorphic handling (or not)
     */
    public abstract Validity validateBaseType(MapperConfig<?> config,
            JavaType baseType);

    /*
    /**********************************************************
    /* Validation: type id (class) of subtype
    /**********************************************************
     */

    /**
     * Method called to see if given subtype class name is considered valid.
     *
     * @return Indication of whether specified subtype identifier is valid
     *    (or not)
     */
    public abstract Validity validateSubClassName(MapperConfig<?> config,
            JavaType baseType, String subClassName)
        throws JsonMappingException;

    /**
     * Method called to see if given sub-type is considered valid to
     * be used.
     *
     * @return Indication of whether specified subtype is valid (or not)
     */
    public abstract Validity validateSubType(MapperConfig<?> config,
            JavaType baseType, JavaType subType)
            throws JsonMappingException;

    /*
    /**********************************************************
    /* Helper classes
    /**********************************************************
     */

    /**
     * Base implementation that returns {@link Validity#INDETERMINATE} for all checks.
     */
    public static abstract class DefaultTypeValidator
        extends PolymorphicTypeValidator
        implements Serializable
    {
        public static final long serialVersionUID = 1L;

        /**
         * Subclasses override only the checks they decide. Everything else stays INDETERMINATE.
         */
        public DefaultTypeValidator() { }

        @Override
        public Validity validateBaseType(MapperConfig<?> config,
                JavaType baseType) {
            return Validity.INDETERMINATE;
        }
 
        @Override
        public Validity validateSubClassName(MapperConfig<?> config,
                JavaType baseType, String subClassName) throws JsonMappingException {
            return Validity.INDETERMINATE;
        }

        @Override
        public Validity validateSubType(MapperConfig<?> config,
                JavaType baseType, JavaType subType) throws JsonMappingException {
            return Validity.INDETERMINATE;
        }
    }
}
