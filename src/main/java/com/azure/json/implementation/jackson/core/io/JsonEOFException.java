/*
 * Subclass of JsonParseException that passes its j_2 and message to the parent with a zero third
 * argument, and keeps an m_2 value that m() returns.
 */
package com.azure.json.implementation.jackson.core.io;

import com.azure.json.implementation.jackson.core.JsonParseException;

import p9.j_2;
import p9.m_2;

public class JsonEOFException extends JsonParseException
{
    public static final long x = 1L;

    public final m_2 t;

    public JsonEOFException(j_2 p, m_2 t, String msg) {
        super(p, msg, 0);
        this.t = t;
    }

    public m_2 m() { return t; }
}
