/*
 * Reads a boolean value into a new AtomicBoolean. True and false tokens map directly. Any other
 * token goes to the inherited j0, and a null from j0 yields null rather than an instance. o
 * returns false, and u reports dl.f_2.Boolean.
 */
package pk;

import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class b_2
extends h0_2<AtomicBoolean> {
    public static final long r = 1L;

    public b_2() {
        super(AtomicBoolean.class, 0);
    }

    @Override
    public AtomicBoolean g(zj.j_2 parser, kk.g_2 context) throws IOException {
        zj.m_2 token = parser.y();
        if (token == zj.m_2.VALUE_TRUE) {
            return new AtomicBoolean(true);
        }
        if (token == zj.m_2.VALUE_FALSE) {
            return new AtomicBoolean(false);
        }
        // Reached for every token other than VALUE_TRUE and VALUE_FALSE.
        Boolean value = this.j0(parser, context, AtomicBoolean.class);
        if (value == null) {
            return null;
        }
        return new AtomicBoolean(value.booleanValue());
    }

    @Override
    public Object o(kk.g_2 context) throws JsonMappingException {
        // Creates a fresh instance on each call, so callers never share one mutable AtomicBoolean.
        return new AtomicBoolean(false);
    }

    @Override
    public dl.f_2 u() {
        return dl.f_2.Boolean;
    }
}
