package kk;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JavaType;

/**
 * Base hooks that all return null unless a subclass overrides them.
 */
public abstract class a_2 {

    public JavaType a(DeserializationConfig config, JavaType type) {
        return null;
    }

    public JavaType b(DeserializationConfig config, BeanDescription description) {
        return null;
    }

    @Deprecated
    public JavaType c(DeserializationConfig t, JavaType baseType) {
        return null;
    }
}
