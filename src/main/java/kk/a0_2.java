package kk;

import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.util.Collection;

/**
 * Writes a sequence of values to one generator, one call per value. Serializer lookups go through
 * the map x, which is replaced after each miss so later values of the same type reuse the result.
 */
public class a0_2 implements zj.b0_2, Closeable, Flushable {
    //---------------------------------------------------------------------
    // Basic configuration
    //---------------------------------------------------------------------

    /**
     * Serialization context to use
     */
    public final al.k_2 d;

    /**
     * Underlying generator used for output.
     */
    public final zj.h_2 k;

    public final boolean q;

    public final n_2<Object> n;

    public final wk.i_2 p;

    public final b0_2 e;

    /**
     * Flag that indicates whether generator should be flushed after
     * writing an entry or not.
     */
    public final boolean r;

    public final boolean t;

    public bl.k_2 x;

    public boolean y;

    public boolean X;

    /*
    /**********************************************************************
    /* Life-cycle
    /**********************************************************************
     */

    public a0_2(al.k_2 prov,
                zj.h_2 gen, boolean managedInput,
                v_2.b_2 builder)
        throws IOException
    {
        d = prov;
        k = gen;
        q = managedInput;

        n = builder.e;

        p = builder.k;

        e = prov.e;

        // Both flags are read once here, so later config changes do not affect this writer.
        r = e.T0(c0_2.FLUSH_AFTER_WRITE_VALUE);
        t = e.T0(c0_2.CLOSE_CLOSEABLE);
        x = bl.k_2.b_2.c;
    }

    /*
    /**********************************************************************
    /* Public API
    /**********************************************************************
     */

    /**
     * When asked, starts a wrapper on the generator that {@link #close()}
     * ends again.
     * 
     * @return This writer object, to allow chaining of calls
     */
    public a0_2 e(boolean useArray) throws IOException
    {
        if(useArray) {
            // y records that this wrapper was opened so that close() ends it exactly once.
            k.H2();
            y = true;
        }
        return this;
    }

    /*
    /**********************************************************************
    /* Public API, low-level value write methods
    /**********************************************************************
     */

    /**
     * Writes a value without a declared type; the configured serializer
     * is used when there is one.
     */
    public a0_2 f(Object value) throws IOException
    {
        if(value == null) {
            // A null value skips serializer lookup and the Closeable handling.
            d.b1(k, null);
            return this;
        }
        if (t && (value instanceof Closeable)) {
            return c(value);
        }
        // A serializer fixed at construction wins over any lookup by the value's runtime class.
        n_2<Object> ser = n;
        if (ser == null) {
            Class<?> cls = value.getClass();
            ser = x.m(cls);
            if (ser == null) { // not yet cached
                ser = a(cls);
            }
        }
        d.d1(k, value, null, ser);

        if (r) {
            k.flush();
        }
        return this;
    }

    /**
     * Writes a value using the given type to find its serializer.
     *
     * @param value             Value to serialize
     * @param rootType          Type to consider root for purpose of finding serializer
     */
    public a0_2 g(Object value, j_2 rootType) throws IOException
    {
        if (value == null) {
            d.b1(k, null);
            return this;
        }
        if(t &&(value instanceof Closeable)){
            return d(value, rootType);
        }

        // The lookup is by the given root type, even when a fixed serializer n exists.
        n_2<Object> ser = x.m(rootType.d);
        if (ser == null) {
            // Nope: need to ask provider to resolve
            ser = b(rootType);
        }

        d.d1(k, value, rootType, ser);

        if (r) {
            k.flush();
        }
        return this;
    }

    public a0_2 c(Object rootValue) throws IOException {
        Closeable toClose = (Closeable) rootValue;
        try {
            n_2<Object> ser = n;
            if(ser == null){
                Class<?> cls = rootValue.getClass();
                ser = x.m(cls);
                if(ser == null){
                    ser = a(cls);
                }
            }
            d.d1(k, rootValue, null, ser);

            if(r){
                k.flush();
            }
            // After a successful write, a failing close is reported as is
            Closeable tmp = toClose;
            // Cleared before closing so the finally block does not close the value a second time.
            toClose = null;
            tmp.close();
        } finally {
            // After a failed write the value is still closed, ignoring its close errors
            if (toClose != null) {
                try {
                    toClose.close();
                } catch (IOException ignored) { }
            }
        }
        return this;
    }

    public a0_2 d(Object rootValue, j_2 rootType) throws IOException {
        Closeable toClose = (Closeable) rootValue;
        try {
            n_2<Object> ser = x.m(rootType.d);
            if (ser == null) {
                // Nope: need to ask provider to resolve
                ser = b(rootType);
            }

            d.d1(k, rootValue, rootType, ser);

            if(r){
                k.flush();
            }
            // After a successful write, a failing close is reported as is
            Closeable tmp = toClose;
            // Cleared before closing so the finally block does not close the value a second time.
            toClose = null;
            tmp.close();
        } finally {
            // After a failed write the value is still closed, ignoring its close errors
            if (toClose != null) {
                try {
                    toClose.close();
                } catch (IOException ignored) { }
            }
        }
        return this;
    }

    /**
     * Each element goes through f, so nulls become null entries and an empty input writes nothing.
     */
    public a0_2 h(Iterable<?> values) throws IOException
    {
        for (Object value : values) {
            f(value);
        }
        return this;
    }

    public <C extends Collection<?>> a0_2 i(C collection) throws IOException
    {
        for (Object value : collection) {
            f(value);
        }
        return this;
    }

    public a0_2 j(Object[] array) throws IOException
    {
        for (Object value : array) {
            f(value);
        }
        return this;
    }

    /*
    /**********************************************************************
    /* Closeable impl
    /**********************************************************************
     */

    /**
     * Method called to close this writer, in case further writes aren't expected.
     *<p>
     * The generator itself is only closed when this writer was created to
     * manage it.
     */
    @Override
    public void close() throws IOException
    {
        // X makes repeated calls do nothing. After the first close, flush() does nothing too.
        if (!X) {
            X = true;
            if (y) {
                y = false;
                // The wrapper is ended before the generator may be closed, because ending it
                // writes to the generator.
                k.Q0();
            }
            if (q) {
                k.close();
            }
        }
    }

    @Override
    public void flush() throws IOException
    {
        if (!X) {
            k.flush();
        }
    }

    /*
    /**********************************************************************
    /* Internal Helper methods
    /**********************************************************************
     */

    public final n_2<Object> a(Class<?> cls)
        throws JsonMappingException
    {
        n_2<Object> ser;
        bl.k_2.d_2 res;

        // When p is set, the serializer found is paired with p through bl.q_2 before caching.
        if (p == null) {
            res = x.h(cls, d);
        } else {
            res = x.a(cls,
                    new bl.q_2(p,
                            d.j0(cls, null)));
        }
        // The map is replaced, not mutated, and the new one must be kept or the next lookup misses
        // again.
        x = res.b;
        ser = res.a;
        return ser;
    }

    public final n_2<Object> b(j_2 rootType)
        throws JsonMappingException
    {
        n_2<Object> ser;
        bl.k_2.d_2 res;

        if (p == null) {
            res = x.i(rootType, d);
        } else {
            res = x.b(rootType, new bl.q_2(p,
                    d.l0(rootType, null)));
        }
        x = res.b;
        ser = res.a;
        return ser;
    }

    /*
    /**********************************************************************
    /* Versioned
    /**********************************************************************
     */

    @Override
    public zj.a0_2 version() {
        return mk.r_2.d;
    }
}
