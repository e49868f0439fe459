/*
 * Apache HttpCore pool of client connections keyed by target host. Every constructor allows 2
 * connections per host and 20 in total, and they differ only in how the connection factory is
 * built. createEntry wraps each new connection in a PooledConnection.
 */
package http.pool;

import org.apache.http.pool.AbstractConnPool;
import org.apache.http.pool.ConnFactory;

import org.apache.http.annotation.Contract;
import org.apache.http.annotation.ThreadingBehavior;
import org.apache.http.config.ConnectionConfig;
import org.apache.http.config.SocketConfig;
import org.apache.http.impl.pool.BasicConnFactory;

import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.HttpClientConnection;
import org.apache.http.HttpHost;
import org.apache.http.params.HttpParams;

@Contract(threading = ThreadingBehavior.SAFE)
public class ConnectionPool extends AbstractConnPool<HttpHost, HttpClientConnection, PooledConnection> {

	/**
	 * Static, so ids are shared by all pools in the process and never repeat until the long wraps
	 * around.
	 */
	public final static AtomicLong connectionIds = new AtomicLong();

	@Deprecated
	public ConnectionPool(HttpParams params) {
		super(new BasicConnFactory(null, params), 2, 20);
	}

	public ConnectionPool(SocketConfig registry, ConnectionConfig config) {
		super(new BasicConnFactory(registry, config), 2, 20);
	}

	public ConnectionPool() {
		super(new BasicConnFactory(SocketConfig.DEFAULT, ConnectionConfig.DEFAULT), 2, 20);
	}

	public ConnectionPool(ConnFactory<HttpHost, HttpClientConnection> callback) {
		super(callback, 2, 20);
	}

	@Override
	public PooledConnection createEntry(HttpHost host, HttpClientConnection conn) {
		// getAndIncrement hands out the current value, so the first entry gets id "0" and the next
		// "1". The casts to Object select PooledConnection's Object-typed constructor.
		return new PooledConnection(Long.toString(connectionIds.getAndIncrement()), (Object) host, (Object) conn);
	}
}
