package app.jsontype;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.cfg.MapperConfig;

import java.io.Closeable;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * {@link PolymorphicTypeValidator} that denies base types on a fixed block list
 * and allows all subtypes.
 */
public class BlockedTypesValidator extends PolymorphicTypeValidator
    implements Serializable
{
    public static final long serialVersionUID = 1L;

    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */

    public BlockedTypesValidator() {
        super();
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
        // Blocked base types are denied. Any other base type is left undecided.
        if (isBlocked(config, baseType)) {
            return Validity.DENIED;
        }
        return Validity.INDETERMINATE;
    }

    /*
    /**********************************************************
    /* Validation, subtypes; type id (class) by name, subtype
    /**********************************************************
     */

    @Override
    public Validity validateSubClassName(MapperConfig<?> config,
            JavaType baseType, String subClassName)
    {
        // Class names are never checked here.
        return Validity.INDETERMINATE;
    }

    @Override
    public Validity validateSubType(MapperConfig<?> config,
            JavaType baseType, JavaType subType)
    {
        // Subtypes are always allowed
        return Validity.ALLOWED;
    }

    /*
    /**********************************************************
    /* Validation, subtypes; type id (class)
    /**********************************************************
     */

    /**
     * Whether given subtype is allowed; always {@code true} here.
     */
    public boolean allowSubtype(MapperConfig<?> config,
            JavaType baseType, JavaType subType) {
        // Unlike validateSubType, this returns a plain boolean.
        return true;
    }

    /**
     * Whether the class of the base type is on the block list.
     */
    public boolean isBlocked(MapperConfig<?> config,
            JavaType baseType)
    {
        // Matches by exact class name, so a class that merely implements Serializable is not
        // blocked.
        return BlockedTypeSet.INSTANCE.contains(baseType.getRawClass());
    }

    /*
    /**********************************************************
    /* Blocked type set
    /**********************************************************
     */

    /**
     * Names of the blocked base types.
     */
    public final static class BlockedTypeSet {

        /**
         * One shared instance, filled once.
         */
        public final static BlockedTypeSet INSTANCE = new BlockedTypeSet();

        /**
         * Exact binary names of the blocked types.
         */
        public final Set<String> blockedNames = new HashSet<>();

        public BlockedTypeSet () {
            blockedNames.add(Object.class.getName());
            blockedNames.add(Closeable.class.getName());
            blockedNames.add(Serializable.class.getName());
            blockedNames.add(AutoCloseable.class.getName());
            blockedNames.add(Cloneable.class.getName());
            // Given as strings, so these classes need not be loadable on the platform.
            blockedNames.add("java.util.logging.Handler");
            blockedNames.add("javax.naming.Referenceable");
            blockedNames.add("javax.sql.DataSource");
        }

        public boolean contains(Class<?> cls) {
            return blockedNames.contains(cls.getName());
        }
    }
}
