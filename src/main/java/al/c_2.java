/*
 * Declares a deprecated three-method contract, each method taking a d_2 writer and d0_2 provider:
 * b writes a bean to gen, e feeds a visitor, and f fills a v_2 node.
 */
package al;

import com.fasterxml.jackson.databind.JsonMappingException;

import app.json.writer.d0_2;

import zk.v_2;

@Deprecated
public interface c_2
{
    public void b(Object bean, zj.h_2 gen, d0_2 provider,
            d_2 writer)
        throws Exception;

    public void e(d_2 writer,
            uk.l_2 visitor, d0_2 provider)
        throws JsonMappingException;

    @Deprecated
    public void f(d_2 writer, v_2 node, d0_2 provider)
        throws JsonMappingException;
}
