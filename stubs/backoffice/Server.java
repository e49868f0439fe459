// Stand-in for the app's back-office server (and its licence and directory services): HTTPS on 127.0.0.1, one JSON POST per action.
package backoffice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class Server {

    /** One action: reads the request body and answers the payload, or throws ApiError. */
    interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** An error the app knows by its ErrorCode (a ServerErrorCode name). */
    static final class ApiError extends Exception {
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its body, headers and, once checked, the signed-in member. */
    static final class Call {
        final String path;
        final JSONObject body;
        final HttpExchange exchange;
        JSONObject me;
        String token;

        Call(String path, JSONObject body, HttpExchange exchange) {
            this.path = path;
            this.body = body;
            this.exchange = exchange;
        }

        long myId() {
            return me.optLong("MemberId");
        }
    }

    /** A non-JSON answer (a downloaded file), sent as it is. */
    static final class Raw {
        final byte[] bytes;
        final String contentType;

        Raw(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /** A running server: its port, certificate, and stop(). */
    public static final class Handle {
        private final HttpsServer server;
        private final X509Certificate certificate;

        Handle(HttpsServer server, X509Certificate certificate) {
            this.server = server;
            this.certificate = certificate;
        }

        public int port() {
            return server.getAddress().getPort();
        }

        public X509Certificate certificate() {
            return certificate;
        }

        public void stop() {
            server.stop(0);
        }
    }

    private final Store store;
    private final Map<String, Handler> actions = new HashMap<>();
    private final Actions handlers;
    private final String pins;

    private Server(Store store, String pins) {
        this.store = store;
        this.pins = pins;
        handlers = new Actions(store);
        handlers.register(actions);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: backoffice.Server <port> <data file>");
            System.exit(2);
        }
        Handle handle = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("back office listening on https://127.0.0.1:" + handle.port() + "/");
    }

    public static Handle start(int port, String dataFile) throws Exception {
        Store store = new Store(dataFile);
        KeyStore keyStore = makeKeyStore();
        X509Certificate certificate = (X509Certificate) keyStore.getCertificate("backoffice");
        String pin = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded()));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        Server server = new Server(store, "pin-sha256=\"" + pin + "\"; max-age=2592000");
        https.createContext("/", server::serve);
        https.createContext("/idp/", server::identityProvider);
        https.start();
        return new Handle(https, certificate);
    }

    private static final char[] PASSWORD = "backoffice".toCharArray();

    /** A fresh self-signed key for 127.0.0.1 and localhost, made by the JDK's keytool. */
    private static KeyStore makeKeyStore() throws Exception {
        File dir = Files.createTempDirectory("backoffice").toFile();
        File file = new File(dir, "server.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backoffice", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "365", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                "-storetype", "PKCS12", "-keystore", file.getPath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        byte[] out = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed: " + new String(out, StandardCharsets.UTF_8));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, PASSWORD);
        }
        file.delete();
        dir.delete();
        return keyStore;
    }

    private void serve(HttpExchange exchange) {
        try {
            byte[] raw = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            Object answer = answer(path, raw, exchange);
            byte[] bytes = answer instanceof Raw ? ((Raw) answer).bytes : answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer instanceof Raw ? ((Raw) answer).contentType : "application/json; charset=utf-8");
            exchange.getResponseHeaders().set("Public-Key-Pins", pins);
            // The file download reads an expired token from the HTTP status, as every other action reads it from ErrorCode.
            boolean expired = path.endsWith("/GetFile") && answer.toString().contains("\"SYS_1009\"");
            exchange.sendResponseHeaders(expired ? 401 : 200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    /**
     * The identity provider's sign-in page (a plain stand-in of the domain's SAML identity provider): GET shows a form
     * asking for a member's user name and password; a POST of the right ones answers with a redirect to the app's SAML
     * return address (memberId, token and domain, the token one this back office issued); wrong ones show the form
     * again with the error.
     */
    private void identityProvider(HttpExchange exchange) {
        try {
            String location = null;
            String error = "";
            if ("POST".equals(exchange.getRequestMethod())) {
                Map<String, String> form = new HashMap<>();
                for (String pair : new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
                synchronized (store) {
                    location = handlers.samlRedirect(form.get("username"), form.get("password"));
                }
                if (location == null) error = "<p class=\"error\">Invalid user name or password</p>";
            }
            if (location != null) {
                exchange.getResponseHeaders().set("Location", location);
                exchange.sendResponseHeaders(302, -1);
                return;
            }
            byte[] page = ("<!DOCTYPE html><html><head><title>Sign in</title></head><body><h1>Sign in</h1>" + error
                    + "<form method=\"post\" action=\"" + exchange.getRequestURI().getPath() + "\">"
                    + "<label>User name <input name=\"username\"></label>"
                    + "<label>Password <input name=\"password\" type=\"password\"></label>"
                    + "<button type=\"submit\">Sign in</button></form></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private Object answer(String path, byte[] raw, HttpExchange exchange) throws Exception {
        String action = path.substring(path.lastIndexOf('/') + 1);
        String lower = path.toLowerCase();
        if (lower.endsWith("/api/lookupuser")) action = "directory/lookupuser";
        else if (lower.endsWith("/api/folder/get")) action = "directory/folder/get";
        else if (lower.endsWith("/api/contact")) action = "directory/contact";
        Handler handler = actions.get(action);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        JSONObject body;
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            body = Multipart.read(raw, contentType);
        } else {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) {
                // The public-key-pin fetch posts an empty body and reads only the headers.
                return ok(new JSONObject()).toString();
            }
            try {
                body = new JSONObject(text);
            } catch (Exception e) {
                return error("SYS_1077", "The request body is not a JSON object").toString();
            }
        }
        if (handler == null) return error("HTTP_404", "Unknown action " + action).toString();
        Call call = new Call(path, body, exchange);
        try {
            synchronized (store) {
                Object result = handler.handle(call);
                // The directory answers in its own shape (a bare array or object); the back office wraps every payload.
                if (result instanceof Raw) return result;
                return action.startsWith("directory/") ? result.toString() : ok((JSONObject) result).toString();
            }
        } catch (ApiError e) {
            return error(e.code, e.getMessage()).toString();
        } catch (Exception e) {
            // A request this stand-in can't read (a field of the wrong type) is the server's processing error.
            return error("SYS_999", e.toString()).toString();
        }
    }

    static JSONObject ok(JSONObject payload) throws Exception {
        return payload.put("Success", true).put("TimeStamp", Store.now());
    }

    static JSONObject error(String code, String message) throws Exception {
        return new JSONObject().put("Success", false).put("TimeStamp", Store.now())
                .put("ErrorCode", code).put("ErrorMessage", message);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
