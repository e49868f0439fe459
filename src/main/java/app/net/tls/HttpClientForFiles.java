/*
 * Wraps one Apache HttpClient request for a file download. The constructor picks POST or GET and
 * builds the TLS client. Headers and timeouts are set on that request and client, so they must be
 * set before sendBody. sendBody executes the request, records the status, and exposes everything
 * read as inputStream.
 */
package app.net.tls;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;

import app.http.HttpMethod;
import app.log.LogHelper;
import app.model3.LogCategory;

/**
 * Downloads a file: sends a GET, or a POST with a JSON body, and reads the whole answer into
 * buffer. A set cancelled flag stops the read with an IOException. A failed exchange leaves
 * statusCode at one of HttpRequest's error codes.
 */
public class HttpClientForFiles {
    public static final String TAG = "HttpClientForFiles";

    public final HttpClient client;
    public final HttpRequestBase request;
    public final String method;
    /**
     * Holds ERROR_UNKNOWN until sendBody runs. Afterwards it holds ERROR_IO or the server's
     * status, and an error status from the server still has its body read.
     */
    public int statusCode = HttpRequest.ERROR_UNKNOWN;
    /**
     * sendBody never clears this buffer, so a second call appends to the first answer's bytes
     * unless resetBuffer runs in between.
     */
    public ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    public InputStream inputStream;
    /**
     * Null by default, and then the download is never cancelled; a caller can set it to true while
     * the read loop runs.
     */
    public AtomicBoolean cancelled;

    public HttpClientForFiles(String method, String url, boolean isRelay, int protocolMode) {
        this.method = method;
        client = new TlsHttpClientFactory(isRelay, protocolMode).client;
        // Only a case-insensitive "POST" gives a POST; any other method, null included, becomes a
        // GET.
        request = HttpMethod.POST.name().equalsIgnoreCase(method) ? new HttpPost(url) : new HttpGet(url);
    }

    public void addHeader(String key, String value) {
        request.setHeader(key, value);
    }

    public void setConnectTimeout(int timeout) {
        HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout);
    }

    public void setSoTimeout(int timeout) {
        HttpConnectionParams.setSoTimeout(client.getParams(), timeout);
    }

    public void resetBuffer() {
        buffer.reset();
    }

    /** Sends the request (with the body when it is a POST and the body is given) and reads the answer. */
    public void sendBody(String jsonBody) throws IOException {
        if (request instanceof HttpPost && jsonBody != null) {
            StringEntity entity = new StringEntity(jsonBody, "UTF-8");
            entity.setContentType("application/json");
            ((HttpPost) request).setEntity(entity);
        }
        HttpResponse response;
        try {
            response = client.execute(request);
        } catch (IOException e) {
            LogHelper.debugCategorized(TAG, LogCategory.Network, "Request Error=" + e);
            statusCode = HttpRequest.ERROR_IO;
            return;
        }
        statusCode = response.getStatusLine().getStatusCode();
        HttpEntity entity = response.getEntity();
        // With no body, the status is kept but inputStream is not set.
        if (entity == null) {
            return;
        }
        try (InputStream in = entity.getContent()) {
            byte[] chunk = new byte[8192];
            int read;
            while ((read = in.read(chunk)) != -1) {
                // The flag is checked after each read, so the chunk just read is dropped. abort
                // closes the connection, and try-with-resources closes the stream as the exception
                // leaves.
                if (cancelled != null && cancelled.get()) {
                    request.abort();
                    throw new IOException("Download cancelled");
                }
                buffer.write(chunk, 0, read);
            }
        }
        inputStream = new ByteArrayInputStream(buffer.toByteArray());
    }
}
