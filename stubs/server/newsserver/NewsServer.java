package newsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the news back end: answers the app's /api paths on a loopback port from an
 * in-memory {@link Store} seeded from seed.json. Paths match case-insensitively, doubled slashes
 * and a trailing slash are ignored; parameters come from the query and from a JSON (or form) body.
 */
public final class NewsServer {

    /** One path's answer: a value that is written as JSON, or a {@link Raw} body. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON answer (page, image), or a redirect to a location. */
    static final class Raw {
        final String type;
        final byte[] body;
        String location;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        static Raw redirect(String location) {
            Raw r = new Raw("text/plain", new byte[0]);
            r.location = location;
            return r;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Map<String, Handler> exact = new HashMap<>();
    private final Map<String, Handler> prefixes = new TreeMap<>(Collections.reverseOrder());
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private NewsServer(int port) throws IOException {
        store = new Store(Store.loadSeed());
        new Routes(store).register(this);
        new FileRoutes().register(this);
        new ServiceRoutes(store).register(this);
        new MallRoutes(store).register(this);
        new InteractionRoutes(store).register(this);
        new AccountRoutes(store).register(this);
        new VolunteerRoutes(store).register(this);
        new NewsRoutes(store).register(this);
        new ActivityRoutes(store).register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "newsserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free one. */
    public static NewsServer start(int port) throws IOException {
        return new NewsServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** Normalised paths requested so far, in order (for tests). */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    void on(String path, Handler h) {
        exact.put(normalise(path), h);
    }

    void onPrefix(String prefix, Handler h) {
        prefixes.put(normalise(prefix) + "/", h);
    }

    static String normalise(String path) {
        String p = path.replaceAll("/{2,}", "/").toLowerCase();
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() ? "/" : p;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            Req r = new Req(ex);
            calls.add(r.path);
            Handler h = exact.get(r.path);
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                    if (r.path.startsWith(e.getKey())) {
                        h = e.getValue();
                        break;
                    }
                }
            }
            if (h == null) {
                status = 404;
                System.err.println("newsserver: no handler for " + ex.getRequestURI());
                answer = Routes.fail(404, "no such path: " + r.path);
            } else {
                answer = h.handle(r);
                if (answer == null) {
                    status = 404;
                    answer = Routes.fail(404, "not found");
                }
            }
        } catch (Exception e) {
            status = 500;
            e.printStackTrace();
            answer = Routes.fail(500, String.valueOf(e));
        }
        Raw raw = answer instanceof Raw ? (Raw) answer
                : new Raw("application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        if (raw.location != null) {
            ex.getResponseHeaders().set("Location", raw.location);
            status = 302;
        }
        ex.sendResponseHeaders(status, raw.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.body);
        }
    }

    /** A request: normalised path, parameters (body before query, names case-insensitive), base URL. */
    public static final class Req {
        public final String path;
        public final String base;
        private final Map<String, JsonElement> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        Req(HttpExchange ex) throws IOException {
            URI u = ex.getRequestURI();
            // "//api/x" parses as authority "api" with path "/x": put the authority back.
            String raw = u.getRawPath() == null ? "" : u.getRawPath();
            path = normalise(u.getScheme() == null && u.getRawAuthority() != null ? "/" + u.getRawAuthority() + raw : raw);
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            readForm(ex.getRequestURI().getRawQuery());
            String body = read(ex.getRequestBody()).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    params.put(e.getKey(), e.getValue());
                }
            } else if (!body.isEmpty()) {
                readForm(body);
            }
        }

        private void readForm(String form) throws IOException {
            if (form == null) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (pair.isEmpty()) {
                    continue;
                }
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(k, GSON.toJsonTree(v));
            }
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        }

        /** The parameter as text; "" when absent or null. */
        public String s(String name) {
            JsonElement e = params.get(name);
            if (e == null || e.isJsonNull()) {
                return "";
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public long l(String name, long dflt) {
            try {
                return (long) Double.parseDouble(s(name).trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        public int i(String name, int dflt) {
            return (int) l(name, dflt);
        }

        /** The rest of the path after a prefix, e.g. "12.html" for /news/12.html. */
        public String tail(String prefix) {
            String p = normalise(prefix) + "/";
            return path.startsWith(p) ? path.substring(p.length()) : "";
        }
    }

    public static void main(String[] args) throws Exception {
        NewsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.url());
        new CountDownLatch(1).await();
    }
}
