/*
 * Stand-in for the SDK's own servers (account, payment, statistic and log). The real servers
 * can't be had here, so this small HTTP server on 127.0.0.1 takes the form posts that
 * ConnectionNet sends and answers from what it was sent and what it holds for its run:
 * HTTP 200 with a JSON body, or for an error a non-200 status with a URL-encoded
 * EncodedProcessMessage header. Each area's endpoints live in a file of their own beside this one.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SdkServer {

    /** The port that the shipped settings (string resources, meta-data) point at. */
    public static final int PORT = 18080;

    /** One endpoint: the decoded form in, the reply out. */
    public interface Endpoint {
        Reply handle(Map<String, String> form) throws Exception;
    }

    public static final class Reply {
        final int status;
        final String body;

        private Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public static Reply ok(String json) {
            return new Reply(200, json);
        }

        public static Reply error(int status, String message) {
            return new Reply(status, message);
        }
    }

    private static final Map<String, Endpoint> ENDPOINTS = new ConcurrentHashMap<>();
    private static HttpServer server;

    static {
        AccountEndpoints.register();
        PayEndpoints.register();
        StatisticEndpoints.register();
        LogEndpoints.register();
    }

    private SdkServer() {
    }

    /** Serves path (below the root, e.g. "oauth/loginWithDeviceId.json"). */
    static void on(String path, Endpoint endpoint) {
        ENDPOINTS.put("/" + path, endpoint);
    }

    /** Starts the server unless it is running already. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", SdkServer::serve);
        http.start();
        server = http;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        System.out.println("[sdk server] " + exchange.getRequestMethod() + " " + path + " " + form);
        Endpoint endpoint = ENDPOINTS.get(path);
        Reply reply;
        try {
            reply = endpoint == null ? Reply.error(404, "no such endpoint: " + path) : endpoint.handle(form);
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        byte[] body = new byte[0];
        if (reply.status == 200) {
            body = reply.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            exchange.getResponseHeaders().set("EncodedProcessMessage",
                    URLEncoder.encode(reply.body, "utf-8"));
        }
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) != -1; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toString("utf-8");
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "utf-8"), URLDecoder.decode(value, "utf-8"));
        }
        return form;
    }
}
