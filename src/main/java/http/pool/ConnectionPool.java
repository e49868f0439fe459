package http.pool;

import app.pool.AbstractPool;
import app.pool.ConnectionFactory;

import http.annotation.ThreadSafe;
import http.config.ConnectionConfiguration;
import http.config.SocketConfiguration;

import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.HttpClientConnection;
import org.apache.http.HttpHost;
import org.apache.http.params.HttpParams;

/**
 * Pool of HTTP client connections keyed by HttpHost; every constructor passes the same 2 and 20 to
 * AbstractPool.
 */
@ThreadSafe
public class ConnectionPool extends AbstractPool<HttpHost, HttpClientConnection, PooledConnection> {

	/**
	 * Static, so ids are unique across every pool in the process; getAndIncrement keeps concurrent
	 * creates from sharing an id.
	 */
	public final static AtomicLong connectionIds = new AtomicLong();

	@Deprecated
	public ConnectionPool(HttpParams params) {
		super(new HttpConnectionFactory(null, params), 2, 20);
	}

	public ConnectionPool(SocketConfiguration registry, ConnectionConfiguration config) {
		super(new HttpConnectionFactory(registry, config), 2, 20);
	}

	public ConnectionPool() {
		super(new HttpConnectionFactory(SocketConfiguration.DEFAULT, ConnectionConfiguration.DEFAULT), 2, 20);
	}

	public ConnectionPool(ConnectionFactory<HttpHost, HttpClientConnection> callback) {
		super(callback, 2, 20);
	}

	@Override
	public PooledConnection createEntry(HttpHost host, HttpClientConnection conn) {
		// Ids run "0", "1", "2"... The Object casts select the Object-typed PooledConnection
		// constructor.
		return new PooledConnection(Long.toString(connectionIds.getAndIncrement()), (Object) host, (Object) conn);
	}
}
