/*
 * Pairs a class with an optional logical name and normalises empty names to null. Equality needs
 * the same class object and equal names. The hash depends only on the class name, so entries that
 * differ only by name share a bucket. Changing the name after insertion into a hash set leaves the
 * hash unchanged.
 */
package app.jsontype;

import java.io.Serializable;
import java.util.Objects;

/**
 * Value class pairing a concrete class with an optional logical name.
 */
public final class NamedType
    implements Serializable
{
    public static final long serialVersionUID = 1L;

    public final Class<?> type;

    /**
     * Mutable through setName and excluded from hashCode.
     */
    public String name;

    /**
     * Hash code computed once at construction.
     */
    public final int cachedHash;
    
    /*
    /**********************************************************
    /* Construction
    /**********************************************************
     */

    public NamedType(Class<?> c) {
        this(c, null);
    }

    public NamedType(Class<?> c, String name) {
        type = c;
        // Fixed at construction from the class name only, since the name may change later.
        cachedHash = c.getName().hashCode();
        setName(name);
    }

    /*
    /**********************************************************
    /* Accessors
    /**********************************************************
     */

    public Class<?> getType() { return type; }

    public String getName() { return name; }

    public boolean hasName() { return name != null; }

    public void setName(String n) {
        // Example: setName("") stores null, so hasName returns false and the instance equals one
        // built with a null name.
        if ((n == null) || n.isEmpty()) {
            n = null;
        }
        name = n;
    }
    
    /*
    /**********************************************************
    /* Methods for identity, conversion
    /**********************************************************
     */

    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        // Exact class comparison rather than instanceof, so only NamedType instances can be equal.
        if (o.getClass() != NamedType.class) return false;
        NamedType other = (NamedType) o;
        return (other.type == type) && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return cachedHash;
    }

    @Override
    public String toString() {
        return "[NamedType, class "+type.getName()+", name: "+
                ((name == null) ? "null" : ("'"+name+"'"))+"]";
    }
}
