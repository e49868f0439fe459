/*
 * Defines a map of attributes keyed by arbitrary objects. Implementers supply lookup, membership,
 * size and an entry stream. The default methods build typed lookup, fallback values, optional
 * access, iteration and an emptiness check from those four.
 */
package app.attributes;

import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import qualifiers.Nullable;

public interface AttributeMap {

    /**
     * Uses the class object itself as the key. A missing, null or wrongly typed value fails the
     * isInstance check, so this throws NoSuchElementException rather than returning null.
     */
    default < T> T get(Class<T> type) {
        final var value = get((Object) type);
        if(!type.isInstance(value)) throw new NoSuchElementException("Context does not contain a value of type " + type.getName());
        return (T) value;
    }

    boolean containsKey(Object key);

    default void forEach(BiConsumer<Object, Object> consumer) {
        stream().forEach(kvp -> consumer.accept(kvp.getKey(), kvp.getValue()));
    }

    <T> T get(Object key);

    @Nullable
    default <T> T getOrDefault(Object key, @Nullable T defaultValue) {
        if(!containsKey(key)) return defaultValue;
        return (T) get(key);
    }

    default boolean isEmpty() {
        return size() == 0;
    }

    default <T> Optional<T> getOptional(Object key) {
        if(containsKey(key)) return Optional.ofNullable((T) get(key));
        return Optional.empty();
    }

    int size();

    Stream<Map.Entry<Object, Object>> stream();
}
