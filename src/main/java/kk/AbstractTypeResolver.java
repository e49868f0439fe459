/*
 * Hooks for mapping abstract or declared types to concrete ones during deserialization. Each
 * returns null here, which Jackson takes as no mapping, so a subclass overrides only the hooks it
 * needs.
 */
package kk;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JavaType;

/**
 * Base hooks that all return null unless a subclass overrides them.
 */
public abstract class AbstractTypeResolver {

    public JavaType findTypeMapping(DeserializationConfig config, JavaType type) {
        return null;
    }

    public JavaType resolveAbstractType(DeserializationConfig config, BeanDescription description) {
        return null;
    }

    @Deprecated
    public JavaType resolveAbstractType(DeserializationConfig t, JavaType baseType) {
        return null;
    }
}
