/*
 * Gives merge to attribute sets that hold at least one entry. An empty input returns this set, and
 * another non-empty set prepends this one. Any other map is copied after this set's entries into
 * an array, and an array of five or fewer entries is converted back into a set.
 */
package app.attributes;

public interface NonEmptyAttributeSet extends AttributeSet2 {

    @Override
    default AttributeSet2 merge(AttributeMap other) {
        if (other.isEmpty()) return this;
        if (other instanceof NonEmptyAttributeSet set) return set.prepend(this);
        final var writeSet = new AttributeArray(size() + other.size());
        fillArray(writeSet);
        other.stream().sequential().forEach(writeSet);
        return writeSet.size() <= 5 ? AttributeSet2.fromArray(writeSet) : writeSet;
    }

    void fillArray(AttributeArray appender);

    @Override
    default boolean isEmpty() {
        return false;
    }

    AttributeSet2 prepend(AttributeSet2 target);
}
