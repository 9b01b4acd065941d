import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the carrier's ELD server, which cannot be had here: a small HTTP server on the JDK
 * alone that serves the calls the app makes, under the app's paths, on 127.0.0.1. It keeps what
 * the app sends (per path, in memory) and answers from what it keeps; the drivers and their
 * carrier come from drivers.json beside this file.
 *
 * Run: java stubs/server/ServerStandIn.java [port] [drivers.json]   (port 8089 by default)
 * GET /stand-in/received?path=<app path> returns the bodies received on that path, as a JSON array.
 */
public class ServerStandIn {
    private final Map<String, Object> data;
    private final Map<String, List<Object>> received = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> sessions = new LinkedHashMap<>();

    ServerStandIn(Map<String, Object> data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path file = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs/server/drivers.json");
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) Json.parse(Files.readString(file));
        ServerStandIn standIn = new ServerStandIn(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", standIn::handle);
        server.start();
        System.out.println("server stand-in listening on http://127.0.0.1:" + port + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object request = body.isBlank() ? null : Json.parse(body);
        if (path.equals("stand-in/received")) {
            String query = exchange.getRequestURI().getQuery();
            String key = query == null ? "" : query.replaceFirst("^path=", "");
            reply(exchange, 200, received.getOrDefault(key, new ArrayList<>()));
            return;
        }
        received.computeIfAbsent(path, k -> new ArrayList<>()).add(request);
        switch (path.toLowerCase()) {
            case "v11/eld/checkuserexist":
                checkUser(exchange, request);
                break;
            case "v11/eld/getdriverlist":
                reply(exchange, 200, listAnswer(driversOf(query(exchange, "companyId"))));
                break;
            case "v11/eld/savecodriver":
                reply(exchange, 200, Map.of("success", true, "code", 200, "message", "Saved"));
                break;
            case "v11/eld/getcodriver":
                reply(exchange, 200, listAnswer(received.get(path.replace("getCodriver", "saveCodriver"))));
                break;
            // ---- issue 10: unidentified trips; certifyUnidentifiedLogs takes {userId, fromDate, toDate,
            // logs: [{logId, isAccepted}], comment} (kept in received) and answers how many it took ----
            case "v11/eventlog/certifyunidentifiedlogs": {
                Object logs = request instanceof Map ? ((Map<?, ?>) request).get("logs") : null;
                boolean taken = logs instanceof List && !((List<?>) logs).isEmpty();
                reply(exchange, 200, Map.of("success", taken, "code", taken ? 200 : 400, "message",
                        taken ? ((List<?>) logs).size() + " unidentified logs certified" : "No logs to certify"));
                break;
            }
            // ---- end issue 10 ----
            default:
                reply(exchange, 404, Map.of("success", false, "message", "Unknown call " + path));
        }
    }

    /** The drivers of a company, as the driver list shows them (no passwords). */
    @SuppressWarnings("unchecked")
    private List<Object> driversOf(String companyId) {
        List<Object> list = new ArrayList<>();
        Map<String, Object> carrier = (Map<String, Object>) data.get("carrier");
        if (!String.valueOf(carrier.get("companyId")).equals(companyId)) return list;
        for (Object d : (List<Object>) data.get("drivers")) {
            Map<String, Object> driver = new LinkedHashMap<>((Map<String, Object>) d);
            driver.remove("password");
            list.add(driver);
        }
        return list;
    }

    private static Map<String, Object> listAnswer(List<Object> items) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        answer.put("code", 200);
        answer.put("message", "Success");
        answer.put("data", items == null ? new ArrayList<>() : items);
        return answer;
    }

    private static String query(HttpExchange exchange, String name) {
        String q = exchange.getRequestURI().getQuery();
        if (q == null) return "";
        for (String part : q.split("&")) {
            String[] kv = part.split("=", 2);
            if (kv[0].equals(name)) return kv.length > 1 ? kv[1] : "";
        }
        return "";
    }

    /** Checks the login id and password against the drivers of the data file. */
    @SuppressWarnings("unchecked")
    private void checkUser(HttpExchange exchange, Object request) throws IOException {
        Map<String, Object> body = request instanceof Map ? (Map<String, Object>) request : Map.of();
        for (Object d : (List<Object>) data.get("drivers")) {
            Map<String, Object> driver = (Map<String, Object>) d;
            if (!String.valueOf(driver.get("loginId")).equalsIgnoreCase(String.valueOf(body.get("loginId")))) continue;
            if (!String.valueOf(driver.get("password")).equals(String.valueOf(body.get("password")))) break;
            Map<String, Object> details = new LinkedHashMap<>((Map<String, Object>) data.get("carrier"));
            details.putAll(driver);
            String token = UUID.randomUUID().toString();
            sessions.put(token, details);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("success", true);
            answer.put("message", "Login successful");
            answer.put("authToken", token);
            answer.put("data", details);
            reply(exchange, 200, answer);
            return;
        }
        reply(exchange, 200, Map.of("success", false, "message", "Invalid username or password"));
    }

    private static void reply(HttpExchange exchange, int status, Object answer) throws IOException {
        byte[] bytes = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** JSON reading and writing with maps, lists, strings, numbers, booleans and null. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.skip();
            if (j.i != text.length()) throw new IllegalArgumentException("trailing text at " + j.i);
            return v;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    skip();
                    String k = string();
                    skip();
                    i++; // ':'
                    m.put(k, value());
                    skip();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    skip();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return true; }
            if (s.startsWith("false", i)) { i += 5; return false; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.matches("-?\\d+")) return Long.parseLong(n);
            return Double.parseDouble(n);
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++; // opening quote
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 'r': b.append('\r'); break;
                    case 't': b.append('\t'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        static String write(Object v) {
            if (v == null) return "null";
            if (v instanceof String) {
                StringBuilder b = new StringBuilder("\"");
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                return b.append('"').toString();
            }
            if (v instanceof Map) {
                StringBuilder b = new StringBuilder("{");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (b.length() > 1) b.append(',');
                    b.append(write(String.valueOf(e.getKey()))).append(':').append(write(e.getValue()));
                }
                return b.append('}').toString();
            }
            if (v instanceof List) {
                StringBuilder b = new StringBuilder("[");
                for (Object o : (List<?>) v) {
                    if (b.length() > 1) b.append(',');
                    b.append(write(o));
                }
                return b.append(']').toString();
            }
            return String.valueOf(v);
        }
    }
}
