package al;

import cl.u_2;

import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Map;

import app.json.writer.b0_2;
import app.json.writer.d0_2;

/**
 * Helper class used to keep track of details about a single 'any-getter' property.
 */
public class a_2
{
    /**
     * Original member used for accessing Map to serialize
     */
    public final rk.j_2 b;

    /**
     * Its type is reported when the getter returns something other than a Map.
     */
    public final kk.d_2 a;

    /**
     * Serializer we need
     */
    public kk.n_2<Object> c;

    /**
     * Non-null only while the serializer is a u_2; this enables the map-specific paths below.
     */
    public u_2 d;

    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */

    public a_2(kk.d_2 property, rk.j_2 accessor,
            kk.n_2<?> ser)
    {
        this.b = accessor;
        this.a = property;
        c = (kk.n_2<Object>) ser;
        if (ser instanceof u_2) {
            d = (u_2) ser;
        }
    }

    /*
    /**********************************************************
    /* Extended API
    /**********************************************************
     */

    public void a(b0_2 config) {
        // Applies the config's OVERRIDE_PUBLIC_ACCESS_MODIFIERS setting to the accessor.
        b.k(kk.p_2.OVERRIDE_PUBLIC_ACCESS_MODIFIERS.j(config.d));
    }

    /**
     * Main serialization method
     */
    public void b(Object bean, zj.h_2 gen, d0_2 provider,
            n_2 filter) throws Exception
    {
        // A null result writes nothing.
        Object value = b.q(bean);
        if (value == null) {
            return;
        }
        // pretty sure we can reliably only accept Maps, but:
        if (!(value instanceof Map<?,?>)) {
            // A non-Map result is reported through provider.A with the property type and the
            // getter name.
            provider.A(a.getType(),
                    String.format("Value returned by 'any-getter' (%s()) not java.util.Map but %s",
                            b.getName(), value.getClass().getName()));
        }
        u_2 ser = d;
        if (ser != null) {
            // With a u_2 serializer the map is written through the filter-aware l0. Otherwise the
            // plain serializer writes the whole value.
            ser.l0(provider, gen, bean, (Map<?,?>) value, filter, null);
            return;
        }
        c.m(value, gen, provider);
    }

    /**
     * Same as b, but with no filter; a u_2 serializer writes through q0.
     */
    public void c(Object bean, zj.h_2 gen, d0_2 provider) throws Exception
    {
        Object value = b.q(bean);
        if (value == null) {
            return;
        }
        // pretty sure we can reliably only accept Maps, but:
        if (!(value instanceof Map<?, ?>)) {
            provider.A(a.getType(),
                    String.format("Value returned by 'any-getter' %s() not java.util.Map but %s",
                            b.getName(), value.getClass().getName()));
        }
        u_2 ser = d;
        if (ser != null) {
            ser.q0((Map<?,?>) value, gen, provider);
            return;
        }
        c.m(value, gen, provider);
    }

    /*
    /**********************************************************
    /* Internal methods
    /**********************************************************
     */

    /**
     * Method called to finalize setup of this writer.
     */
    public void d(d0_2 provider) throws JsonMappingException
    {
        // Only a j_2 serializer is replaced through provider.t0. d is then refreshed, so the map
        // path uses the new serializer.
        if (c instanceof j_2) {
            c = (kk.n_2<Object>) provider.t0(c, a);
            if (c instanceof u_2) {
                d = (u_2) c;
            }
        }
    }
}
