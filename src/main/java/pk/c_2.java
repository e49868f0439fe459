/*
 * Reads a value into a new AtomicInteger. When parser.N1() is true, parser.g0() is wrapped
 * directly. Otherwise the inherited z0 is used, and its null result is returned as null. o returns
 * a fresh AtomicInteger holding 0 on each call, and u reports dl.f_2.Integer.
 */
package pk;

import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class c_2
extends h0_2<AtomicInteger> {
    public static final long r = 1L;

    public c_2() {
        super(AtomicInteger.class, 0);
    }

    @Override
    public AtomicInteger g(zj.j_2 parser, kk.g_2 context) throws IOException {
        if (parser.N1()) {
            return new AtomicInteger(parser.g0());
        }
        // Reached whenever N1() is false; a non-null Integer from z0 is unboxed into the new
        // instance.
        Integer integer = this.z0(parser, context, AtomicInteger.class);
        if (integer == null) {
            return null;
        }
        return new AtomicInteger(integer.intValue());
    }

    @Override
    public Object o(kk.g_2 context) throws JsonMappingException {
        return new AtomicInteger();
    }

    @Override
    public dl.f_2 u() {
        return dl.f_2.Integer;
    }
}
