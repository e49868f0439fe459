/*
 * Deserializes a collection into an ArrayBlockingQueue. Elements are first read by the inherited
 * i1 into an ordinary list, then copied into a queue whose capacity equals the element count,
 * because that queue's capacity is fixed at construction. m1 supplies null instead of a
 * collection. r1 builds a reconfigured copy that keeps the current type q and instantiator Y but
 * takes new delegate, element and type handlers.
 */
package pk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ArrayBlockingQueue;

public class a_2
extends h_2 {
    public static final long t3 = 1L;

    public a_2(kk.j_2 type, kk.k_2<Object> valueDeserializer, wk.f_2 typeDeserializer, nk.x_2 instantiator) {
        super(type, valueDeserializer, typeDeserializer, instantiator);
    }

    public a_2(kk.j_2 type, kk.k_2<Object> valueDeserializer, wk.f_2 typeDeserializer, nk.x_2 instantiator, kk.k_2<Object> delegateDeserializer, nk.s_2 nullProvider, Boolean flag) {
        super(type, valueDeserializer, typeDeserializer, instantiator, delegateDeserializer, nullProvider, flag);
    }

    public a_2(a_2 source) {
        super(source);
    }

    @Override
    public Object i(zj.j_2 parser, kk.g_2 context, wk.f_2 typeDeserializer) throws IOException {
        // Returns whatever typeDeserializer.d produces for the parser and context, without
        // applying the queue conversion below.
        return typeDeserializer.d(parser, context);
    }

    @Override
    public Collection<Object> i1(zj.j_2 parser, kk.g_2 context, Collection<Object> collection) throws IOException {
        // A null collection is replaced by a new ArrayList so the superclass always has a target
        // to fill.
        Collection<Object> result = super.i1(parser, context, collection == null ? new ArrayList<>() : collection);
        if (result.isEmpty()) {
            // ArrayBlockingQueue rejects a capacity of 0, so empty input yields an empty queue
            // with capacity 1.
            return new ArrayBlockingQueue<Object>(1, false);
        }
        // The capacity equals the element count, so three elements give a full queue of capacity
        // 3. The elements keep the iteration order of result, and false selects a non-fair queue.
        return new ArrayBlockingQueue<Object>(result.size(), false, result);
    }

    @Override
    public Collection<Object> m1(kk.g_2 context) throws IOException {
        return null;
    }

    @Override
    public a_2 r1(kk.k_2<?> delegateDeserializer, kk.k_2<?> valueDeserializer, wk.f_2 typeDeserializer, nk.s_2 nullProvider, Boolean flag) {
        // The trailing 0 selects the int-marked constructor, which passes the same seven arguments
        // to super and ignores the int.
        return new a_2(q, valueDeserializer, typeDeserializer, Y, delegateDeserializer, nullProvider, flag, 0);
    }

    /**
     * The int parameter is ignored, and this behaves like the four-argument constructor.
     */
    public a_2(kk.j_2 type, kk.k_2 valueDeserializer, wk.f_2 typeDeserializer, nk.x_2 instantiator, int i) {
        super(type, valueDeserializer, typeDeserializer, instantiator);
    }

    public a_2(kk.j_2 type, kk.k_2 valueDeserializer, wk.f_2 typeDeserializer, nk.x_2 instantiator, kk.k_2 delegateDeserializer, nk.s_2 nullProvider, Boolean flag, int i) {
        super(type, valueDeserializer, typeDeserializer, instantiator, delegateDeserializer, nullProvider, flag);
    }
}
