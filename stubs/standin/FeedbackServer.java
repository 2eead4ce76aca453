// Stand-in for the feedback web API (its server can't be reached from here): a small HTTP server on
// this machine that records each message sent to GET /v1/firebase/feedback/json/post with its query
// parameters, and answers {"uv":{"success":...,"data":...}} from what it recorded: success when the
// message has text, and data the number of messages recorded.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeedbackServer {
    private final HttpServer server;
    private final List<Map<String, String>> messages = new ArrayList<>();

    public FeedbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/firebase/feedback/json/post", exchange -> {
            Map<String, String> query = new LinkedHashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
            boolean success = !query.getOrDefault("message", "").trim().isEmpty();
            int count;
            synchronized (messages) {
                if (success) {
                    messages.add(query);
                }
                count = messages.size();
            }
            byte[] body = ("{\"uv\":{\"success\":" + success + ",\"data\":" + count + "}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The base URL that RetrofitClient's "feedback.api.url" setting takes. */
    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public List<Map<String, String>> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }
}
