// Backend replacement for the app's REST API, used for runs and tests: a stand-in, not the real server.
// Serves every endpoint of welletia.net.ApiService under /api/ and uploaded pictures under /pics/,
// keeping all data in memory (Market) after reading the seed file.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartReader;
import okio.Buffer;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern ATTR = Pattern.compile("(?:^|;)\\s*(name|filename|boundary)=\"?([^\";]*)\"?");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Market market;

    private BackendServer(HttpServer http, ExecutorService pool, Market market) {
        this.http = http;
        this.pool = pool;
        this.market = market;
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free port), seeded from welletia.seed or stubs/server/seed.json. */
    public static BackendServer start(int port) throws IOException {
        Market market = Market.fromSeed(Path.of(System.getProperty("welletia.seed", "stubs/server/seed.json")));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-replacement");
            t.setDaemon(true);
            return t;
        });
        BackendServer server = new BackendServer(http, pool, market);
        market.baseUrl = server.baseUrl();
        http.createContext("/", server::serve);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    /** The URL the app's Retrofit base URL should be set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    /** The URL the app's pics_url should be set to; stored picture names are relative to it. */
    public String picsUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/pics/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Copies of what was recorded: report_ad, report_user, report_store, flag_user, feedback, stats, device_token, social_login. */
    public List<JsonObject> recorded(String kind) {
        synchronized (market) {
            return new ArrayList<>(market.records.getOrDefault(kind, List.of()));
        }
    }

    /** Every request received so far, as "METHOD path" (path relative to the base URL). */
    public List<String> requests() {
        synchronized (market) {
            return new ArrayList<>(market.requests);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
        System.out.println("pictures: " + server.picsUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/pics/") && ex.getRequestMethod().equals("GET")) {
                Market.Picture pic;
                synchronized (market) {
                    pic = market.pictures.get(path.substring(6));
                }
                if (pic == null) throw new Market.Fail(404, "No such picture");
                out = pic.data();
                type = pic.type();
            } else if (path.startsWith("/api/")) {
                Market.Req req = read(ex, path.substring(5));
                JsonElement reply;
                synchronized (market) {
                    reply = market.handle(req);
                }
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            } else {
                throw new Market.Fail(404, "Not found");
            }
        } catch (Market.Fail f) {
            status = f.status;
            out = error(f.getMessage());
        } catch (NumberFormatException e) {
            status = 422;
            out = error("Invalid number: " + e.getMessage());
        } catch (Exception e) {
            status = 500;
            out = error(String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    private static byte[] error(String message) {
        return GSON.toJson(Market.o("status", "error", "message", message)).getBytes(StandardCharsets.UTF_8);
    }

    /** Reads the query, and a url-encoded or multipart body, into a request. */
    private static Market.Req read(HttpExchange ex, String path) throws IOException {
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        Market.Req req = new Market.Req(ex.getRequestMethod(), path, ex.getRequestHeaders());
        parseForm(ex.getRequestURI().getRawQuery(), req.query);
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = ex.getRequestBody().readAllBytes();
        if (contentType.startsWith("multipart/")) {
            try (MultipartReader reader = new MultipartReader(new Buffer().write(body), attr(contentType, "boundary"))) {
                MultipartReader.Part part;
                while ((part = reader.nextPart()) != null) {
                    String disposition = String.valueOf(part.headers().get("Content-Disposition"));
                    String name = attr(disposition, "name"), filename = attr(disposition, "filename");
                    byte[] data = part.body().readByteArray();
                    if (filename == null) req.form.put(name, new String(data, StandardCharsets.UTF_8));
                    else req.files.add(new Market.Upload(name, filename, part.headers().get("Content-Type"), data));
                }
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), req.form);
        }
        return req;
    }

    private static String attr(String header, String key) {
        Matcher m = ATTR.matcher(header);
        while (m.find()) if (m.group(1).equals(key)) return m.group(2);
        return null;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
