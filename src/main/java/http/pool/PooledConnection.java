/*
 * Pool entry for one client connection. The pool closes an entry through close, and isClosed
 * reports the underlying connection's open state.
 */
package http.pool;

import org.apache.http.pool.PoolEntry;

import org.apache.http.annotation.Contract;
import org.apache.http.annotation.ThreadingBehavior;

import java.io.IOException;

import org.apache.http.HttpClientConnection;
import org.apache.http.HttpHost;

@Contract(threading = ThreadingBehavior.SAFE)
public class PooledConnection extends PoolEntry<HttpHost, HttpClientConnection> {

	public PooledConnection(String id,  HttpHost route,  HttpClientConnection conn) {
		super(id, route, conn);
	}

	@Override
	public void close() {
		try {
			// An IOException while closing is ignored, so closing an entry never throws.
			getConnection().close();
		} catch (IOException ignore) {
		}
	}

	@Override
	public boolean isClosed() {
		return !getConnection().isOpen();
	}

	/**
	 * Casts its arguments, so passing anything other than an HttpHost and an HttpClientConnection
	 * throws ClassCastException here.
	 */
	public PooledConnection(String id, Object route, Object conn) {
		super(id, (HttpHost) route, (HttpClientConnection) conn);
	}

}
