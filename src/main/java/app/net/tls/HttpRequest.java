/*
 * Wraps a single Apache HttpClient request. The constructor runs init and then prepare, which
 * builds a TLS client through TlsHttpClientFactory, sets 5-second timeouts and creates a POST, GET
 * or DELETE request object. sendJson attaches a body and calls execute, which stores the status,
 * the body and, if asked, the headers in public fields that callers read afterwards. A failed
 * request writes a small error code (0 to 6) into the same statusCode field that holds HTTP
 * statuses. Each public entry point checks the inherited enabled flag before delegating to a final
 * worker method.
 */
package app.net.tls;

import android.util.Pair;

import com.dravenex.secureline.core.ct.backoffice.HttpException;

import app.http.HttpMethod;
import app.log.LogHelper;
import app.model3.LogCategory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;

public class HttpRequest extends FeatureGate {

   public static final boolean DEBUG_ENABLED = true;
   public static final String TAG = "j";
   /**
    * Codes 0 to 6 replace the HTTP status when executeRequest catches an exception. They lie below
    * every real HTTP status, so the two can be told apart.
    */
   public static final int ERROR_UNKNOWN = 0;
   public static final int ERROR_SOCKET_TIMEOUT = 1;
   public static final int ERROR_MALFORMED_URL = 2;
   public static final int ERROR_CONNECT_TIMEOUT = 3;
   public static final int ERROR_UNKNOWN_HOST = 4;
   public static final int ERROR_IO = 5;
   /**
    * In sendJsonBody, statuses 200 to 299 pass, and 401 passes as well.
    */
   public static final int HTTP_OK = 200;
   public static final int HTTP_UNAUTHORIZED = 401;
   public static final int RESULT_SUCCESS = 0;
   public static final int RESULT_FAILURE = 1;
   public static final int RESULT_RETRY = 2;
   /**
    * Both SSLPeerUnverifiedException and SSLHandshakeException map to this one code.
    */
   public static final int ERROR_SSL = 6;
   /**
    * Stays POST until prepare overwrites it. It is compared case-insensitively to choose between
    * request and deleteRequest.
    */
   public String method = HttpMethod.POST.name();
   /**
    * readStream has already consumed and closed this stream by the time executeRequest returns.
    */
   public InputStream responseStream;
   public int statusCode = ERROR_UNKNOWN;
   public String responseBody;
   public HttpClient client;
   /**
    * prepare builds at most one of request or deleteRequest. DELETE uses its own entity-enclosing
    * type so that it can carry a body.
    */
   public HttpUriRequest request;
   public HttpRequest.DeleteRequest deleteRequest;
   public boolean retainHeaders;
   /**
    * Stays null unless retainHeaders is true and a response arrived. toHeaderPairs turns null into
    * an empty list.
    */
   @Nullable
   public Header[] responseHeaders;

   public static Pair<String, String> toPair(Header h) {
      return new Pair<>(h.getName(), h.getValue());
   }

   /**
    * Reads the whole stream as text in 1024-char chunks, using the platform default charset
    * because no charset is given. On a read error it logs and returns whatever was read so far, so
    * the result may be partial but is never null. Both the stream and the reader are closed in
    * finally.
    */
   public static String readStream(InputStream is) {
      char[] buf = new char[1024];
      InputStreamReader inputStreamReader = new InputStreamReader(is);
      StringWriter stringWriter = new StringWriter();
      try {
         int read;
         while ((read = inputStreamReader.read(buf)) != -1) {
            stringWriter.write(buf, 0, read);
         }
      } catch (IOException e) {
         LogHelper.logErrorWithException(TAG,LogCategory.Network, "convertStreamToString2", e);
      } finally {
         try {
            is.close();
         } catch (IOException e) {
            LogHelper.logErrorWithException(TAG,LogCategory.Network, "convertStreamToString2: is.close() exception: ", e);
         }

         try {
            inputStreamReader.close();
         } catch (IOException e) {
            LogHelper.logErrorWithException(TAG,LogCategory.Network, "convertStreamToString2: inputStreamReader.close() exception: ", e);
         }
      }
      return stringWriter.toString();
   }

   /**
    * While enabled is false this does nothing, and statusCode keeps its previous value.
    */
   public final void execute() {
      if (!enabled) return;
      executeRequest();
   }

   /**
    * Exceptions are logged and mapped to a code in statusCode instead of being thrown, so callers
    * must check statusCode after every call.
    */
   public final void executeRequest() {
      try {
         HttpResponse response;

         if (method.equalsIgnoreCase(HttpMethod.DELETE.name())) {
            response = client.execute(deleteRequest);
         } else {
            response = client.execute(request);
         }

         HttpEntity httpEntity = response.getEntity();

         if (retainHeaders) {
            responseHeaders = response.getAllHeaders();
         }

         statusCode = response.getStatusLine().getStatusCode();

         // A response without an entity leaves responseStream and responseBody unchanged, which is
         // null on a fresh instance.
         if (httpEntity != null) {
            responseStream = httpEntity.getContent();
            responseBody = readStream(responseStream);
         }

      } catch (Exception e) {
         LogHelper.debugCategorized(TAG, null,"Request Error=" + e.getClass().getName() + ".msg=" + e.getMessage());

         // The order matters. Every exception tested above the IOException branch is itself an
         // IOException, so the generic branch has to come last or it would catch them all as
         // ERROR_IO.
         if (e instanceof SocketTimeoutException) {
            statusCode = ERROR_SOCKET_TIMEOUT;
         } else if (e instanceof MalformedURLException) {
            statusCode = ERROR_MALFORMED_URL;
         } else if (e instanceof ConnectTimeoutException) {
            statusCode = ERROR_CONNECT_TIMEOUT;
         } else if (e instanceof UnknownHostException) {
            statusCode = ERROR_UNKNOWN_HOST;
         } else if (e instanceof SSLPeerUnverifiedException) {
            statusCode = ERROR_SSL;
         } else if (e instanceof SSLHandshakeException) {
            statusCode = ERROR_SSL;
         } else if (e instanceof IOException) {
            statusCode = ERROR_IO;
         } else {
            statusCode = ERROR_UNKNOWN;
         }
      }
   }

   public final void ignoreInit(String method, String url, boolean isRelay, int protocolMode, boolean retainHeaders) {
   }

   public final void prepare() {
   }

   // JSON body
   public void sendJson(String jsonString) throws HttpException {
      if (!enabled) return;
      sendJsonBody(jsonString);
   }

   /**
    * POST gets a UTF-8 entity typed application/json. DELETE gets a StringEntity with the
    * library's default charset and no content type. GET gets no body.
    */
   public final void sendJsonBody(String jsonString) throws HttpException {

      try {
         if (method.equalsIgnoreCase(HttpMethod.POST.name())) {
            StringEntity se = new StringEntity(jsonString, "UTF-8");
            se.setContentType("application/json");
            ((HttpPost) request).setEntity(se);
         } else if (method.equalsIgnoreCase(HttpMethod.DELETE.name())) {
            StringEntity se = new StringEntity(jsonString);
            deleteRequest.setEntity(se);
         }

         // Example: a 204 reply passes, while a 404 throws HttpException(404). A socket timeout
         // leaves statusCode at 1 and throws HttpException(1).
         execute();

         // Any 2xx status is a success, also one with no body (204).
         if ((statusCode < HTTP_OK || statusCode >= 300) && statusCode != HTTP_UNAUTHORIZED) {
            throw new HttpException(statusCode);
         }
      } catch (Exception e) {
         // Any exception from the try block arrives here, including the HttpException just thrown,
         // and is rethrown as HttpException(statusCode) unless the status is exactly 200. If the
         // failure happens before execute on a fresh instance, the result is HttpException(0).
         if (statusCode != HTTP_OK) {
            throw new HttpException(statusCode);
         }
      }
   }

   public final void checkBody(String bodyString) throws HttpException {
   }

   public
   @NonNull
   List<Pair<String, String>> getResponseHeaders() {
      // While disabled, returns a new empty list and ignores any stored headers.
      if (!enabled) return emptyHeaders();
      return toHeaderPairs();
   }

   @NonNull
   public final List<Pair<String, String>> toHeaderPairs() {
      if (responseHeaders == null) {
         return emptyHeaders();
      }

      return Arrays.stream(responseHeaders)
              .map(new HeaderToPairMapper())
              .collect(Collectors.toList());
   }

   @NonNull
   public final List<Pair<String, String>> emptyHeaders() {
      return new ArrayList<>();
   }

   /**
    * Everything is set up here, but nothing is sent until sendJson or execute runs.
    */
   public HttpRequest(String method, String url, boolean isRelay, int protocolMode, boolean retainHeaders) {

      init(method, url, isRelay, protocolMode, retainHeaders);
   }

   public final void init(String method, String url, boolean isRelay, int protocolMode, boolean retainHeaders) {
      if (!enabled) return;
      prepare(method, url, isRelay, protocolMode, retainHeaders);
   }

   /**
    * Must run before any header or timeout setter, because those dereference client, request or
    * deleteRequest. A method other than POST, GET or DELETE leaves both request fields null.
    */
   public final void prepare(String method, String url, boolean isRelay, int protocolMode, boolean retainHeaders) {

      // protocolMode chooses which trust managers the factory installs, as laid out in
      // TlsHttpClientFactory.TlsSocketFactory.
      client = new TlsHttpClientFactory(isRelay, protocolMode).client;
      // Connecting and waiting on socket reads each get 5_000 ms. Callers can change either
      // afterwards through the setters.
      setConnectTimeout(5_000);
      setSocketTimeout(5_000);
      this.method = method;
      this.retainHeaders = retainHeaders;

      if (method.equalsIgnoreCase(HttpMethod.POST.name())) {
         request = new HttpPost(url);
      } else if (method.equalsIgnoreCase(HttpMethod.GET.name())) {
         request = new HttpGet(url);
      } else if (method.equalsIgnoreCase(HttpMethod.DELETE.name())) {
         deleteRequest = new HttpRequest.DeleteRequest(url);
      }
   }

   public void setConnectTimeout(int timeout) {
      if (!enabled) return;
      applyConnectTimeout(timeout);
   }

   public final void applyConnectTimeout(int timeout) {

      HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout);
   }

   public final void ignoreConnectTimeout(int timeout) {
   }

   public void addHeader(String key, String value) {
      if (!enabled) return;
      applyHeader(key, value);
   }

   /**
    * setHeader replaces an existing header of the same name rather than adding a second one.
    */
   public final void applyHeader(String key, String value) {
      if (method.equalsIgnoreCase(HttpMethod.DELETE.name())) {
         deleteRequest.setHeader(key, value);
      } else {
         request.setHeader(key, value);
      }
   }

   public final void ignoreHeader(String key, String value) {
   }

   public void setSocketTimeout(int timeout) {
      if (!enabled) return;
      applySocketTimeout(timeout);
   }

   public final void applySocketTimeout(int timeout) {
      HttpConnectionParams.setSoTimeout(client.getParams(), timeout);
   }

   public final void ignoreSocketTimeout(int timeout) {
   }

   /**
    * Entity-enclosing so that sendJsonBody can attach a body. As an inner class, it needs an
    * HttpRequest instance to be created, as in prepare.
    */
   public class DeleteRequest extends HttpEntityEnclosingRequestBase {
      public String getMethod() {
         return METHOD_NAME;
      }

      public static final String METHOD_NAME = "DELETE";

      public DeleteRequest(final String uri) {
         super();
         setURI(URI.create(uri));
      }

      public DeleteRequest(final URI uri) {
         super();
         setURI(uri);
      }

      public DeleteRequest() {
         super();
      }
   }

   /**
    * Source retention means the annotation is dropped at compile time.
    */
   @Retention(RetentionPolicy.SOURCE)
   public @interface HttpMethodMarker {
   }
}
