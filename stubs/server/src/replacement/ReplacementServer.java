/*
 * A replacement of the app's server, for development and tests. The real server cannot be had;
 * this one serves the nine endpoints of apiClient/ApiInterface.java at the same relative paths,
 * takes their form fields (form-urlencoded POST body, or the query string) and answers JSON keyed
 * as the app's models' @SerializedName say. Its items come from a small data file
 * (stubs/server/data.txt, whose head describes the format), read once at start:
 * - lists are paged: data_offset is the index of the first item, a page holds PAGE_SIZE items,
 *   count is the number of items returned, and past the end the list is empty with count "0";
 * - cat_id selects a category's items;
 * - error_code is "99" when items come back and "6" when none do;
 * - the splash answer carries a fresh random auth_token, the ads row and the version row; with
 *   neither row in the data its error_code is "6".
 *
 * Only the JDK is used (com.sun.net.httpserver), and it listens on 127.0.0.1 only.
 * Standalone, from the repository root:
 *     java stubs/server/src/replacement/ReplacementServer.java PORT [DATA_FILE]
 * In tests: ReplacementServer.start(0) (a free port; see port()), start(port, dataPath), stop().
 */
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ReplacementServer {

    public static final int PAGE_SIZE = 10;
    public static final String DEFAULT_DATA_PATH = "stubs/server/data.txt";

    static final String CODE_DATA = "99";
    static final String CODE_NO_DATA = "6";

    /** The type values the app's adapters test to tell a data row from the "load" row. */
    static final String TYPE_RINGTONE = "ringtone_list";
    static final String TYPE_RINGTONE_CATEGORY = "songCategory";
    static final String TYPE_WALLPAPER = "wallLatestList";
    static final String TYPE_WALLPAPER_CATEGORY = "wallCategory";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Data data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private volatile boolean logRequests;

    /** One endpoint: the request's fields in, the JSON answer out. */
    private interface Endpoint {
        String answer(Map<String, String> form);
    }

    private ReplacementServer(int port, Data data) throws IOException {
        this.data = data;
        endpoints.put("ringtones_splash.php", this::splash);
        endpoints.put("moreapps.php", this::moreApps);
        endpoints.put("moreapp_trading.php", this::moreAppsTrading);
        endpoints.put("ringtonessss_list.php", this::ringtoneList);
        endpoints.put("ringtones_category.php", this::ringtoneCategories);
        endpoints.put("ringtones_cat_list.php", this::ringtoneCategoryList);
        endpoints.put("category_wise/wallpaper_category.php", this::wallpaperCategories);
        endpoints.put("category_wise/wallpaper_new_latest.php", this::wallpaperLatest);
        endpoints.put("category_wise/wallpaper_cat_list.php", this::wallpaperCategoryList);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "replacement-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** Starts a server on 127.0.0.1 with the shipped data file; port 0 picks a free port. */
    public static ReplacementServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA_PATH);
    }

    /** Starts a server on 127.0.0.1 with the given data file; port 0 picks a free port. */
    public static ReplacementServer start(int port, String dataPath) throws IOException {
        return new ReplacementServer(port, Data.read(dataPath));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: java stubs/server/src/replacement/ReplacementServer.java PORT [DATA_FILE]");
            System.exit(2);
        }
        String dataPath = args.length > 1 ? args[1] : DEFAULT_DATA_PATH;
        ReplacementServer replacement = start(Integer.parseInt(args[0]), dataPath);
        replacement.logRequests = true;
        System.out.println("Replacement server on http://127.0.0.1:" + replacement.port() + "/ (data: " + dataPath + ")");
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            Endpoint endpoint = endpoints.get(path);
            int status;
            String body;
            String contentType;
            if (endpoint == null) {
                status = 404;
                body = "No such endpoint: /" + path + "\n";
                contentType = "text/plain; charset=utf-8";
            } else {
                Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
                form.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
                status = 200;
                body = endpoint.answer(form);
                contentType = "application/json; charset=utf-8";
            }
            if (logRequests) {
                System.out.println(exchange.getRequestMethod() + " /" + path + " -> " + status);
            }
            send(exchange, status, contentType, body);
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", "Server error: " + e + "\n");
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /** Parses "a=1&b=x%20y" (also "+" for a space); a later repeat of a name wins. */
    static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(decode(name), decode(value));
        }
        return form;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- endpoints

    /** Fields: my_id, mac_id, app_package_name, app_version_code. */
    private String splash(Map<String, String> form) {
        List<String> ads = new ArrayList<>();
        if (data.ads != null) {
            String[] a = data.ads;
            ads.add(new Json()
                    .put("app_name", a[0])
                    .put("app_package_name", form.get("app_package_name"))
                    .put("app_admob_app_id", a[1])
                    .put("app_admob_banner_id", a[2])
                    .put("app_admob_interstitial_id", a[3])
                    .put("app_admob_video_id", a[4])
                    .put("app_fb_app_id", a[5])
                    .put("app_fb_banner_id", a[6])
                    .put("app_fb_native_small_id", a[7])
                    .put("app_fb_native_medium_id", a[8])
                    .put("app_fb_full_screen_id", a[9])
                    .put("app_fb_video_id", a[10])
                    .put("is_fb_ads_available", a[11])
                    .toString());
        }
        List<String> version = new ArrayList<>();
        if (data.version != null) {
            String[] v = data.version;
            version.add(new Json()
                    .put("latest_version_code", v[0])
                    .put("latest_version_msg", v[1])
                    .put("force_download", v[2])
                    .put("force_download_msg", v[3])
                    .put("android_store_url", v[4])
                    .put("ios_store_url", v[5])
                    .put("play_store_url", v[6])
                    .toString());
        }
        return new Json()
                .put("error_code", ads.isEmpty() && version.isEmpty() ? CODE_NO_DATA : CODE_DATA)
                .put("auth_token", newToken())
                .putRaw("ads", array(ads))
                .putRaw("version", array(version))
                .toString();
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        return token.toString();
    }

    /** The latest ringtones: every ringtone. Fields: my_id, user_auth_token, data_offset. */
    private String ringtoneList(Map<String, String> form) {
        List<String> rows = new ArrayList<>();
        for (Ringtone r : page(data.ringtones, form)) {
            rows.add(ringtoneRow(new Json(), r));
        }
        return listAnswer("Song_List", rows, false);
    }

    /** The ringtone's own keys, after any keys the row already holds. */
    private static String ringtoneRow(Json row, Ringtone r) {
        return row
                .put("ringtone_id", r.id)
                .put("ringtone_name", r.name)
                .put("ringtone_link", r.link)
                .put("ringtone_date", r.date)
                .put("ringtone_duration", r.duration)
                .put("ringtone_size", r.size)
                .put("type", TYPE_RINGTONE)
                .toString();
    }

    /** Fields: my_id, user_auth_token, data_offset. */
    private String ringtoneCategories(Map<String, String> form) {
        List<String> rows = new ArrayList<>();
        for (Category c : page(data.ringtoneCategories, form)) {
            rows.add(new Json()
                    .put("cat_id", c.id)
                    .put("cat_name", c.name)
                    .put("cat_img", c.image)
                    .put("sub_count", String.valueOf(ringtonesOf(c.id).size()))
                    .put("type", TYPE_RINGTONE_CATEGORY)
                    .toString());
        }
        return listAnswer("Ringtone_Catgory", rows, false);
    }

    /** Fields: my_id, user_auth_token, cat_id, data_offset. */
    private String ringtoneCategoryList(Map<String, String> form) {
        Category category = find(data.ringtoneCategories, form.get("cat_id"));
        List<String> rows = new ArrayList<>();
        if (category != null) {
            for (Ringtone r : page(ringtonesOf(category.id), form)) {
                rows.add(ringtoneRow(new Json()
                        .put("cat_id", category.id)
                        .put("cat_name", category.name)
                        .put("cat_image", category.image), r));
            }
        }
        return listAnswer("Song_List", rows, false);
    }

    /** Fields: my_id, user_auth_token, data_offset. The latest category is not listed. */
    private String wallpaperCategories(Map<String, String> form) {
        List<String> rows = new ArrayList<>();
        for (Category c : page(data.wallpaperCategories, form)) {
            rows.add(new Json()
                    .put("cat_id", c.id)
                    .put("cat_name", c.name)
                    .put("cat_img", c.image)
                    .put("cat_img_icon", c.icon)
                    .put("sub_count", String.valueOf(wallpapersOf(c.id).size()))
                    .put("type", TYPE_WALLPAPER_CATEGORY)
                    .toString());
        }
        return listAnswer("Wallpaper_Catgory", rows, true);
    }

    /**
     * Fields: my_id, user_auth_token, data_offset, cat_id, tag. The app sends R.string.cat_id,
     * which the data's latestwall line names, and the tag "latest/"; the tag selects nothing.
     */
    private String wallpaperLatest(Map<String, String> form) {
        return listAnswer("Wallpaper_List", wallpaperRows(form), true);
    }

    /** Fields: my_id, user_auth_token, cat_id, tag, data_offset; the same selection as above. */
    private String wallpaperCategoryList(Map<String, String> form) {
        return listAnswer("Wallpaper_List", wallpaperRows(form), true);
    }

    private List<String> wallpaperRows(Map<String, String> form) {
        List<String> rows = new ArrayList<>();
        for (Wallpaper w : page(wallpapersOf(form.get("cat_id")), form)) {
            Category category = find(data.wallpaperCategories, w.catId);
            rows.add(new Json()
                    .put("image_id", w.id)
                    .put("cat_id", w.catId)
                    .put("cat_name", category.name)
                    .put("sub_cat_id", "0")
                    .put("sub_cat_name", "")
                    .put("image_name", w.name)
                    .put("image_width", w.width)
                    .put("image_height", w.height)
                    .put("image_size", w.size)
                    .put("image_viewer", w.views)
                    .put("image_download", w.downloads)
                    .put("image_like", w.likes)
                    .put("type", TYPE_WALLPAPER)
                    .toString());
        }
        return rows;
    }

    /** GET, no fields. */
    private String moreApps(Map<String, String> form) {
        List<String> rows = new ArrayList<>();
        for (App app : data.moreApps) {
            rows.add(new Json()
                    .put("app_name", app.name)
                    .put("app_icon", app.icon)
                    .put("app_url", app.url)
                    .toString());
        }
        return new Json().putRaw("More_Apps", array(rows)).toString();
    }

    /** GET, no fields: one element holding the "newforyou" and "trading" lists. */
    private String moreAppsTrading(Map<String, String> form) {
        String inner = new Json()
                .putRaw("newforyou", array(rankedAppRows(data.newForYou)))
                .putRaw("trading", array(rankedAppRows(data.trading)))
                .toString();
        return new Json().putRaw("Trading_Apps", array(Collections.singletonList(inner))).toString();
    }

    private static List<String> rankedAppRows(List<App> apps) {
        List<String> rows = new ArrayList<>();
        for (App app : apps) {
            rows.add(new Json()
                    .put("app_name", app.name)
                    .put("app_icon", app.icon)
                    .put("app_url", app.url)
                    .put("app_download", app.downloads)
                    .put("app_rating", app.rating)
                    .toString());
        }
        return rows;
    }

    // ---------------------------------------------------------------- selection and paging

    private List<Ringtone> ringtonesOf(String catId) {
        List<Ringtone> selected = new ArrayList<>();
        for (Ringtone r : data.ringtones) {
            if (r.catId.equals(catId)) {
                selected.add(r);
            }
        }
        return selected;
    }

    /** The latest category's id selects every wallpaper; another id, that category's. */
    private List<Wallpaper> wallpapersOf(String catId) {
        if (catId != null && catId.equals(data.latestWallpaperCategory)) {
            return data.wallpapers;
        }
        List<Wallpaper> selected = new ArrayList<>();
        for (Wallpaper w : data.wallpapers) {
            if (w.catId.equals(catId)) {
                selected.add(w);
            }
        }
        return selected;
    }

    private static Category find(List<Category> categories, String id) {
        for (Category c : categories) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Items from index data_offset on, at most PAGE_SIZE of them. A missing, negative or
     * non-numeric offset counts as 0; an offset past the end gives an empty page.
     */
    static <T> List<T> page(List<T> items, Map<String, String> form) {
        int offset = 0;
        try {
            offset = Math.max(0, Integer.parseInt(form.get("data_offset").trim()));
        } catch (RuntimeException e) {
            // absent or not a number: the first page
        }
        if (offset >= items.size()) {
            return Collections.emptyList();
        }
        return items.subList(offset, Math.min(items.size(), offset + PAGE_SIZE));
    }

    /**
     * {"KEY":[{"error_code":..,["error_msg":..,]"count":..,"data":[rows]}]}: "99" with rows, "6"
     * without; count is the number of rows as a String.
     */
    private static String listAnswer(String key, List<String> rows, boolean withMessage) {
        Json inner = new Json().put("error_code", rows.isEmpty() ? CODE_NO_DATA : CODE_DATA);
        if (withMessage) {
            inner.put("error_msg", rows.isEmpty() ? "No data found" : "Data found");
        }
        inner.put("count", String.valueOf(rows.size())).putRaw("data", array(rows));
        return new Json().putRaw(key, array(Collections.singletonList(inner.toString()))).toString();
    }

    // ---------------------------------------------------------------- JSON

    /** A JSON object built in key order; put() writes a string (or null), putRaw() ready JSON. */
    static final class Json {
        private final StringBuilder out = new StringBuilder("{");

        Json put(String key, String value) {
            return putRaw(key, value == null ? "null" : quote(value));
        }

        Json putRaw(String key, String json) {
            if (out.length() > 1) {
                out.append(',');
            }
            out.append(quote(key)).append(':').append(json);
            return this;
        }

        @Override
        public String toString() {
            return out + "}";
        }
    }

    static String array(List<String> jsonValues) {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < jsonValues.size(); i++) {
            if (i > 0) {
                out.append(',');
            }
            out.append(jsonValues.get(i));
        }
        return out.append(']').toString();
    }

    static String quote(String s) {
        StringBuilder out = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"':
                    out.append("\\\"");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                case '\b':
                    out.append("\\b");
                    break;
                case '\f':
                    out.append("\\f");
                    break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.append('"').toString();
    }

    // ---------------------------------------------------------------- data file

    static final class Category {
        final String id, name, image, icon;

        Category(String id, String name, String image, String icon) {
            this.id = id;
            this.name = name;
            this.image = image;
            this.icon = icon;
        }
    }

    static final class Ringtone {
        final String id, catId, name, link, date, duration, size;

        Ringtone(String[] f) {
            id = f[0];
            catId = f[1];
            name = f[2];
            link = f[3];
            date = f[4];
            duration = f[5];
            size = f[6];
        }
    }

    static final class Wallpaper {
        final String id, catId, name, width, height, size, views, downloads, likes;

        Wallpaper(String[] f) {
            id = f[0];
            catId = f[1];
            name = f[2];
            width = f[3];
            height = f[4];
            size = f[5];
            views = f[6];
            downloads = f[7];
            likes = f[8];
        }
    }

    static final class App {
        final String name, icon, url, downloads, rating;

        App(String[] f) {
            name = f[0];
            icon = f[1];
            url = f[2];
            downloads = f.length > 3 ? f[3] : null;
            rating = f.length > 4 ? f[4] : null;
        }
    }

    /** The parsed data file; see the head of data.txt for the format. */
    static final class Data {
        String[] ads;
        String[] version;
        String latestWallpaperCategory;
        final List<Category> ringtoneCategories = new ArrayList<>();
        final List<Ringtone> ringtones = new ArrayList<>();
        final List<Category> wallpaperCategories = new ArrayList<>();
        final List<Wallpaper> wallpapers = new ArrayList<>();
        final List<App> moreApps = new ArrayList<>();
        final List<App> newForYou = new ArrayList<>();
        final List<App> trading = new ArrayList<>();

        static Data read(String path) throws IOException {
            Data data = new Data();
            List<String> lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
            for (int n = 0; n < lines.size(); n++) {
                String line = lines.get(n).trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\|", -1);
                String kind = parts[0].trim();
                String[] f = new String[parts.length - 1];
                for (int i = 0; i < f.length; i++) {
                    f[i] = parts[i + 1].trim();
                }
                try {
                    data.add(kind, f);
                } catch (IllegalArgumentException e) {
                    throw new IllegalArgumentException(path + ":" + (n + 1) + ": " + e.getMessage(), e);
                }
            }
            data.check();
            return data;
        }

        private void add(String kind, String[] f) {
            switch (kind) {
                case "ads":
                    ads = fields(f, 12);
                    break;
                case "version":
                    version = fields(f, 7);
                    break;
                case "ringcat":
                    fields(f, 3);
                    ringtoneCategories.add(new Category(f[0], f[1], f[2], null));
                    break;
                case "ring":
                    ringtones.add(new Ringtone(fields(f, 7)));
                    break;
                case "wallcat":
                    fields(f, 4);
                    wallpaperCategories.add(new Category(f[0], f[1], f[2], f[3]));
                    break;
                case "latestwall":
                    latestWallpaperCategory = fields(f, 1)[0];
                    break;
                case "wall":
                    wallpapers.add(new Wallpaper(fields(f, 9)));
                    break;
                case "moreapp":
                    moreApps.add(new App(fields(f, 3)));
                    break;
                case "newforyou":
                    newForYou.add(new App(fields(f, 5)));
                    break;
                case "trading":
                    trading.add(new App(fields(f, 5)));
                    break;
                default:
                    throw new IllegalArgumentException("unknown kind \"" + kind + "\"");
            }
        }

        private static String[] fields(String[] f, int count) {
            if (f.length != count) {
                throw new IllegalArgumentException("expected " + count + " fields, found " + f.length);
            }
            return f;
        }

        /** Every ringtone and wallpaper must name a category the file defines. */
        private void check() {
            for (Ringtone r : ringtones) {
                if (find(ringtoneCategories, r.catId) == null) {
                    throw new IllegalArgumentException("ringtone " + r.id + " names no ringcat " + r.catId);
                }
            }
            for (Wallpaper w : wallpapers) {
                if (find(wallpaperCategories, w.catId) == null) {
                    throw new IllegalArgumentException("wallpaper " + w.id + " names no wallcat " + w.catId);
                }
            }
        }
    }
}
