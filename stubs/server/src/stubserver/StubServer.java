/*
 * Replacement for the app's backend, which can't be had: a small in-memory HTTP server with
 * real logic (users, SMS codes, shops, carts, product and errand orders, addresses, reviews,
 * messages, uploads), seeded from one data file (stubs/server/seed.json). The tests and the
 * start example run it in their JVM; it can also run alone:
 *   java -cp <classes>:<gson jar> stubserver.StubServer [port]     (default port 8899)
 * Requests: POST or GET <base>/api/<name>, routed on the last path segment; parameters from a
 * JSON object body, a form body, multipart text parts and the query string, merged.
 * Answers: HTTP 200 with {"result":"0"|"1","resultNote":..., data|dataList|sum|url}.
 * Admin (no outside party here): /admin/next?orderId=, /admin/code?phone=,
 * /admin/message?uid=&title=&content=. Pages: /lixin/display/rich-text?id=N, /upload/<name>,
 * /img/<name> (a generated placeholder picture for seed images).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps every table as a list or map of Row objects in memory and answers all routes from them.
 * start() binds the server, loads the seed and sends each exchange to handle(), which merges the
 * parameters and dispatches to admin() or api() while holding the server's lock. Endpoints find
 * rows with find/where, change them in place and wrap results with ok/fail/data/dataList; a thrown
 * Fail becomes result "1". Order status is a number kept as text, with 10 for cancelled. Payment
 * is recorded only by next(), or by errand() when the fee is zero, and every status() call also
 * appends a message for the order's owner.
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Labels indexed by the status number: P_LABEL covers product orders 0 to 6, E_LABEL covers
     * errand orders 0 to 5; status 10 (cancelled) is in neither array and status() handles it
     * apart.
     */
    static final String[] P_LABEL = {"待支付", "已支付，等待商家接单", "商家已接单，等待跑腿员接单", "跑腿员已接单，正在取件", "配送中", "已完成", "已评价"};
    static final String[] E_LABEL = {"待支付", "已支付，等待跑腿员接单", "跑腿员已接单，正在取件", "配送中", "已完成", "已评价"};

    /** One record: string fields plus nested rows and lists, serialized as it is. */
    @SuppressWarnings("serial")
    static class Row extends LinkedHashMap<String, Object> {
        /**
         * Returns this so rows can be built in one chain; an existing key is overwritten.
         */
        Row with(String k, Object v) { put(k, v); return this; }
        /**
         * Missing keys and null values both read as "", and other values go through toString, so
         * the Boolean and Long kept in codes read as "true" or digits; find() and where() rely on
         * a missing field comparing equal to "".
         */
        String s(String k) { Object v = get(k); return v == null ? "" : v.toString(); }
    }

    /** Request parameters; missing, null and "" are all absent. */
    @SuppressWarnings("serial")
    static class Params extends HashMap<String, String> {
        /**
         * Values are trimmed, and blank ones are dropped, so a later source can never blank out a
         * value; a non-blank later value does replace an earlier one, which is how body parameters
         * win over query parameters.
         */
        void set(String k, String v) { if (k != null && v != null && !v.trim().isEmpty()) put(k, v.trim()); }
        String g(String k) { return g(k, ""); }
        String g(String k, String def) { String v = get(k); return v == null ? def : v; }
        /**
         * A missing parameter throws Fail with the given message, which handle() returns as result
         * "1".
         */
        String need(String k, String msg) { String v = get(k); if (v == null) throw new Fail(msg); return v; }
    }

    /** A business failure: answered as result "1" with this message. */
    @SuppressWarnings("serial")
    static class Fail extends RuntimeException { Fail(String m) { super(m); } }

    /**
     * One multipart section: name and fileName stay null when the part header has no such
     * attribute, type holds the part's own Content-Type or null, and data is the raw body of the
     * part.
     */
    static class Part { String name, fileName, type; byte[] data; }

    private HttpServer http;
    private ExecutorService pool;
    private String base;
    /**
     * Single counter for every id the server hands out (users, orders, cart lines, uploads, seeded
     * reviews); id() increments before reading, so the first id is "1001" and ids never repeat
     * across tables.
     */
    private int seq = 1000;
    /**
     * Rows are appended in creation order and never reordered, which is what newestFirst() relies
     * on.
     */
    final List<Row> users = new ArrayList<>(), categories = new ArrayList<>(), shops = new ArrayList<>(),
            menus = new ArrayList<>(), goods = new ArrayList<>(), comments = new ArrayList<>(), favs = new ArrayList<>(),
            cart = new ArrayList<>(), addresses = new ArrayList<>(), points = new ArrayList<>(), couriers = new ArrayList<>(),
            slides = new ArrayList<>(), orders = new ArrayList<>(), errands = new ArrayList<>(), messages = new ArrayList<>();
    /**
     * rules maps a rule type to its fee row (product orders use "0", errands use their own type
     * "0" or "1"); codes is keyed by phone and pendingWx by unionId.
     */
    final Map<String, Row> rules = new HashMap<>(), richTexts = new HashMap<>(), codes = new HashMap<>(), pendingWx = new HashMap<>();
    /**
     * Key is "uid/shopId"; the value is the cart id shown for that pair, and it stays the same
     * after the lines are cleared.
     */
    final Map<String, String> cartIds = new HashMap<>();
    /**
     * Keyed by the generated file name that /upload/<name> serves.
     */
    final Map<String, Part> uploads = new HashMap<>();
    Row cancelConfig = new Row();

    // ---------------------------------------------------------------- life cycle and test access

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer();
            // Binds to loopback only; with port 0 the system picks a free port, which is why base
            // is read back from the bound address.
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
            // Must run after base is set, because conv() rewrites seed "img/" paths into URLs that
            // start with base; the system property stubserver.seed can point to another seed file.
            s.load(System.getProperty("stubserver.seed", "stubs/server/seed.json"));
            s.http.createContext("/", s::handle);
            // Worker threads are daemon threads named "stubserver".
            s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; });
            s.http.setExecutor(s.pool);
            s.http.start();
            return s;
        } catch (IOException e) {
            // Any IOException, such as a port already in use or an unreadable seed file, is
            // rethrown unchecked.
            throw new RuntimeException("stub server: " + e, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /**
     * stop(0) closes without waiting for open exchanges, then the pool's workers are interrupted.
     */
    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) {
        // The first argument, when present, must be a number, or parseInt throws
        // NumberFormatException.
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8899);
        System.out.println("StubServer listening on " + s.base);
    }

    /** The last SMS code sent to this phone (null if none). */
    public synchronized String lastCode(String phone) { Row c = codes.get(phone); return c == null ? null : c.s("code"); }

    public synchronized void putMessage(String uid, String title, String content) { msg(uid, title, content); }

    /** Moves a product or errand order to its next status (0 → 1 = paid), as shop, courier and payment notices would. */
    public synchronized void next(String orderId) {
        // Product orders are searched first; if none has the id, errands are searched, and when
        // neither matches the call throws Fail.
        Row o = find(orders, "id", orderId);
        boolean e = o == null;
        if (e) o = must(find(errands, "id", orderId), "订单不存在");
        // Product orders end at 5 and errands at 4; the later "reviewed" states (6 and 5) are set
        // only by the comment endpoints. Cancelled (10) or unparsable (-1) statuses cannot move.
        int st = (int) num(o.s("status"), -1), last = e ? 4 : 5, n = st + 1;
        if (st < 0 || st >= last) throw new Fail("订单状态不能再推进");
        String t = now();
        if (n == 1) o.put("payDate", t);
        if (!e && n == 2) o.put("shopReceiveDate", t);
        // Courier acceptance is step 3 for product orders (after the shop accepts at 2) and step 2
        // for errands; the first seeded courier is always assigned, so the seed needs at least one
        // courier.
        if (n == (e ? 2 : 3)) {
            Row c = couriers.get(0);
            o.put("deliveryId", c.s("id")); o.put("deliveryName", c.s("name"));
            o.put("deliveryPhone", c.s("phone")); o.put("deliveryIcon", c.s("icon")); o.put("deliveryReceiveDate", t);
        }
        // Looked up after a possible assignment, so it is null only while no courier is on the
        // order yet.
        Row c = find(couriers, "id", o.s("deliveryId"));
        // Pickup step (4 for products, 3 for errands): the courier's position jumps to the pickup
        // coordinates, which getptll then reports.
        if (n == (e ? 3 : 4)) {
            o.put("receiveDate", t);
            if (c != null) { c.put("longitude", o.s("addressGetLongitude")); c.put("latitude", o.s("addressGetLatitude")); }
        }
        // Final step: the arrival time is set, the courier moves to the delivery coordinates, and
        // for product orders each line's count is added to that goods row's sales and to the
        // shop's sales.
        if (n == last) {
            o.put("arrive", t);
            if (c != null) { c.put("longitude", o.s("addressSendLongitude")); c.put("latitude", o.s("addressSendLatitude")); }
            if (!e) for (Object l : (List<?>) o.get("atOrderDetailList")) {
                Row line = (Row) l, g = find(goods, "id", line.s("goodsId")), s = find(shops, "id", o.s("shopId"));
                int k = (int) num(line.s("count"), 0);
                if (g != null) g.put("sales", String.valueOf((int) num(g.s("sales"), 0) + k));
                if (s != null) s.put("sales", String.valueOf((int) num(s.s("sales"), 0) + k));
            }
        }
        // status() also writes the owner's notice; e.g. an errand at 1 goes to 2 with its courier
        // fields filled in.
        status(o, String.valueOf(n), e);
    }

    // ---------------------------------------------------------------- seed

    void load(String path) throws IOException {
        // The whole seed becomes a tree of Rows, lists and strings; conv() turns numbers into text
        // and null into "".
        Row s = (Row) conv(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
        // Each category row also gets "image", copied from its icon.
        for (Row c : rows(s.get("categories"))) categories.add(c.with("image", c.s("icon")));
        for (Row sh : rows(s.get("shops"))) {
            String id = sh.s("id");
            // Nested menus and their goods are moved out into flat tables: each goods row gets the
            // shop id and, as categoryId, the id of its menu. remove() keeps those nested lists
            // out of the shop rows that are sent to clients.
            for (Row m : rows(sh.remove("menu"))) {
                for (Row g : rows(m.remove("goods"))) goods.add(g.with("shopId", id).with("categoryId", m.s("id")));
                menus.add(m.with("shopId", id));
            }
            // Seed reviews get fresh ids from seq, so seq has already moved past 1000 before the
            // first request.
            for (Row r : rows(sh.remove("reviews"))) comments.add(r.with("id", id()).with("shopId", id));
            shops.add(sh);
        }
        points.addAll(rows(s.get("points")));
        couriers.addAll(rows(s.get("couriers")));
        slides.addAll(rows(s.get("slides")));
        users.addAll(rows(s.get("users")));
        addresses.addAll(rows(s.get("addresses")));
        for (Row r : rows(s.get("richTexts"))) richTexts.put(r.s("id"), r);
        // The seed must have a "rules" object; without it rl is null and load() throws
        // NullPointerException.
        Row rl = (Row) s.get("rules");
        for (String k : rl.keySet()) rules.put(k, (Row) rl.get(k));
        cancelConfig = (Row) s.get("cancelConfig");
    }

    @SuppressWarnings("unchecked")
    static List<Row> rows(Object o) { return o instanceof List ? (List<Row>) o : new ArrayList<Row>(); }

    /** JSON to rows, lists and strings; seed image paths "img/…" become URLs of this server. */
    Object conv(JsonElement e) {
        // JSON null becomes "" so it behaves like an absent field in Row.s() and find().
        if (e.isJsonNull()) return "";
        if (e.isJsonPrimitive()) return str(e.getAsJsonPrimitive()).replaceAll("(^|\\|)img/", "$1" + base + "/img/");
        if (e.isJsonArray()) { List<Object> l = new ArrayList<>(); for (JsonElement x : e.getAsJsonArray()) l.add(conv(x)); return l; }
        Row r = new Row();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) r.put(en.getKey(), conv(en.getValue()));
        return r;
    }

    /** A JSON scalar as text; numbers without a fraction lose the ".0" (pageNo 1.0 → "1"). */
    static String str(JsonPrimitive p) {
        if (!p.isNumber()) return p.getAsString();
        BigDecimal d = p.getAsBigDecimal();
        // With no fraction left after stripping zeros the integer digits are kept, otherwise the
        // plain decimal: 1.0 gives "1" and 12.50 gives "12.5". Booleans come out as "true" or
        // "false" through getAsString.
        return d.stripTrailingZeros().scale() <= 0 ? d.toBigInteger().toString() : d.stripTrailingZeros().toPlainString();
    }

    // ---------------------------------------------------------------- HTTP

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), html = "text/html; charset=utf-8";
        Params p = new Params();
        Row res;
        try {
            // The query is parsed before the path is routed, so rich-text pages read id from it,
            // and body parameters parsed later overwrite query values of the same name.
            form(ex.getRequestURI().getRawQuery(), p);
            if (path.startsWith("/upload/")) {
                Part f;
                // uploads is written by api() under the same lock, so the read is synchronized as
                // well.
                synchronized (this) { f = uploads.get(path.substring(8)); }
                if (f == null) send(ex, 404, html, "<h1>404</h1>".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, f.type, f.data);
                return;
            }
            // The colour comes from the whole path, so the same picture URL always gets the same
            // square.
            if (path.startsWith("/img/")) { send(ex, 200, "image/png", png(path)); return; }
            // Matched with endsWith, so any prefix before /display/rich-text serves the page.
            if (path.endsWith("/display/rich-text")) {
                Row r;
                synchronized (this) { r = richTexts.get(p.g("id")); }
                // Only the title is escaped; content is inserted as HTML as it stands, and a
                // missing id gives a page titled "404" with status 404.
                String t = r == null ? "404" : r.s("title").replace("&", "&amp;").replace("<", "&lt;");
                String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                        + "<title>" + t + "</title></head><body><h2>" + t + "</h2>" + (r == null ? "" : r.s("content")) + "</body></html>";
                send(ex, r == null ? 404 : 200, html, page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            // With no Content-Type header, valueOf gives "null", so the body is read as JSON or as
            // a form.
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), text = new String(body, StandardCharsets.UTF_8).trim();
            List<Part> files = new ArrayList<>();
            if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                // A part counts as a file when it has a filename or is named "files"; every other
                // part becomes a text parameter.
                for (Part pt : multipart(body, ct))
                    if (pt.fileName != null || "files".equals(pt.name)) files.add(pt);
                    else p.set(pt.name, new String(pt.data, StandardCharsets.UTF_8));
            } else if (text.startsWith("{")) {
                JsonObject o;
                // The text starts with "{", so it is either an object or malformed; a malformed
                // one is answered as a request-format Fail.
                try { o = JsonParser.parseString(text).getAsJsonObject(); } catch (RuntimeException e) { throw new Fail("请求格式不正确"); }
                for (Map.Entry<String, JsonElement> en : o.entrySet())
                    if (!en.getValue().isJsonNull()) p.set(en.getKey(), en.getValue().isJsonPrimitive() ? str(en.getValue().getAsJsonPrimitive()) : en.getValue().toString());
            } else form(text, p);
            // Trailing slashes are dropped and only the last segment routes, so /api/shopList/ and
            // /api/shoplist reach the same case; admin names keep their case.
            String name = path.replaceAll("/+$", "");
            name = name.substring(name.lastIndexOf('/') + 1);
            // Every endpoint runs while holding the server's lock, so only one request changes
            // state at a time and the tables need no other locking.
            synchronized (this) { res = path.startsWith("/admin/") ? admin(name, p) : api(name.toLowerCase(Locale.ROOT), p, files); }
        } catch (Fail f) {
            // Fail and any other RuntimeException (for example IllegalArgumentException from a
            // malformed %-escape) both still go out as HTTP 200 JSON; unexpected ones are printed
            // and their text is put in resultNote.
            res = fail(f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = fail("服务器错误：" + e);
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body, whereas 0 would mean a chunked
        // response of unknown length.
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Stops when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    static void form(String s, Params p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            // Pairs without '=' or with an empty name (i == 0) are skipped; URLDecoder turns '+'
            // into a space, and for duplicates the last non-blank value wins.
            int i = kv.indexOf('=');
            if (i > 0) p.set(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static List<Part> multipart(byte[] body, String ct) {
        List<Part> out = new ArrayList<>();
        // Takes the boundary from Content-Type, quoted or not; without one the body gives no
        // parts.
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!bm.find()) return out;
        // ISO-8859-1 maps each character to one byte, so the delimiter matches the raw body bytes
        // exactly.
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            // start skips the delimiter and its CRLF; the part headers end at the first blank line
            // after it.
            int start = pos + delim.length + 2, next = indexOf(body, delim, start), h = indexOf(body, crlf2, start);
            // Stops when no later delimiter exists, as after the closing "--boundary--", or when a
            // header block runs into the next part.
            if (next < 0 || h < 0 || h > next) break;
            String head = new String(body, start, h - start, StandardCharsets.UTF_8);
            Part pt = new Part();
            // Drops the CRLF before the next delimiter; max() keeps the range valid for an empty
            // part.
            pt.data = Arrays.copyOfRange(body, h + 4, Math.max(h + 4, next - 2));
            // Requiring ";" and optional spaces just before name= stops it from matching inside
            // filename=.
            pt.name = group(";\\s*name=\"([^\"]*)\"", head);
            pt.fileName = group(";\\s*filename=\"([^\"]*)\"", head);
            pt.type = group("(?i)content-type:\\s*([^\\r\\n]+)", head);
            out.add(pt);
            pos = next;
        }
        return out;
    }

    static String group(String re, String s) { Matcher m = Pattern.compile(re).matcher(s); return m.find() ? m.group(1).trim() : null; }

    /**
     * Plain byte-by-byte search from position from (negatives count as 0); -1 when b does not
     * occur or is longer than the rest of a.
     */
    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A plain colour square for seed image paths (the colour follows the name). */
    static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        // Hue comes from the low 16 bits of the path's hash, with fixed saturation and brightness,
        // drawn into a 96x96 square.
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        return o.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    static Row ok(String note) { return new Row().with("result", "0").with("resultNote", note); }
    static Row fail(String note) { return new Row().with("result", "1").with("resultNote", note); }
    static Row data(String note, Object d) { return ok(note).with("data", d); }
    static Row dataList(List<?> l) { return ok("").with("dataList", l); }

    String id() { return String.valueOf(++seq); }
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
    /**
     * The 1e-9 nudge makes halves held just below their value round up: 2.675, stored as 2.67499…,
     * gives "2.68". ROOT locale always gives a dot.
     */
    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v + 1e-9); }
    /**
     * Null or unparsable text gives def, since a NullPointerException from trim() is caught too.
     */
    static double num(String s, double def) { try { return Double.parseDouble(s.trim()); } catch (Exception e) { return def; } }
    /**
     * Dates that cannot be parsed count as 0 ms.
     */
    static long time(String date) { try { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime(); } catch (Exception e) { return 0; } }

    /** A new row with these keys of src (space-separated). */
    static Row pick(Row src, String keys) { Row r = new Row(); for (String k : keys.split(" ")) r.put(k, src.s(k)); return r; }

    /**
     * Shallow copy: nested lists and rows stay shared with the source, so changing them changes
     * the stored order.
     */
    static Row copy(Row src) { Row r = new Row(); r.putAll(src); return r; }

    static Row must(Row r, String msg) { if (r == null) throw new Fail(msg); return r; }

    /**
     * First match only; values are compared as text through s(), so looking up "" finds a row
     * without that field.
     */
    static Row find(List<Row> l, String k, String v) { for (Row r : l) if (r.s(k).equals(v)) return r; return null; }

    static List<Row> where(List<Row> l, String k, String v) {
        List<Row> out = new ArrayList<>();
        for (Row r : l) if (r.s(k).equals(v)) out.add(r);
        return out;
    }

    /**
     * Reversed copy; newest first holds because rows are only ever appended.
     */
    static <T> List<T> newestFirst(List<T> l) { List<T> c = new ArrayList<>(l); Collections.reverse(c); return c; }

    /**
     * The caller is identified by the uid parameter alone; without it, "" matches no user and the
     * answer asks for login.
     */
    Row user(Params p) { return must(find(users, "id", p.g("uid")), "请先登录"); }

    Row shop(String id) { return must(find(shops, "id", id), "店铺不存在"); }

    Row address(Row u, String id) {
        Row a = find(addresses, "id", id);
        // A missing address and another user's address give the same message.
        if (a == null || !a.s("uid").equals(u.s("id"))) throw new Fail("地址不存在");
        return a;
    }

    static Row own(List<Row> l, Row u, String id) {
        Row o = find(l, "id", id);
        // Used for both product and errand orders: an unknown id and another user's order both
        // answer "order does not exist".
        if (o == null || !o.s("uid").equals(u.s("id"))) throw new Fail("订单不存在");
        return o;
    }

    /** Distance in km between two positions given as text, or -1 when one is missing. */
    static double km(String lng1, String lat1, String lng2, String lat2) {
        // A missing or non-numeric coordinate gives NaN, which the sum below turns into -1.
        double a = num(lng1, Double.NaN), b = num(lat1, Double.NaN), c = num(lng2, Double.NaN), d = num(lat2, Double.NaN);
        if (Double.isNaN(a + b + c + d)) return -1;
        double r = Math.PI / 180, x = Math.sin((d - b) * r / 2), y = Math.sin((c - a) * r / 2);
        // Haversine formula with 12742 km as Earth's diameter; min(1, …) keeps rounding from
        // pushing the asin argument over 1. Two points one degree of latitude apart give about
        // 111.2 km.
        return 12742 * Math.asin(Math.sqrt(Math.min(1, x * x + Math.cos(b * r) * Math.cos(d * r) * y * y)));
    }

    static String kmText(double d) { return d < 0 ? "" : String.format(Locale.ROOT, "%.2f", d); }

    /** Delivery fee of rule type for a distance in km (unknown distance counts as 0). */
    double fee(String type, double d) {
        Row r = must(rules.get(type), "没有该类型的配送规则");
        double start = num(r.s("startingKm"), 0), cost = num(r.s("startingCost"), 0);
        if (d > start) cost += Math.ceil(d - start - 1e-9) * num(r.s("addCost"), 0);
        return cost;
    }

    static Row page(List<Row> all, Params p) {
        // Size and page number are at least 1, and unparsable values fall back to 10 and 1.
        int size = Math.max(1, (int) num(p.g("pageSize"), 10)), no = Math.max(1, (int) num(p.g("pageNo"), 1));
        // For 23 rows, size 10 and page 3 this takes rows 20 to 22 and "last" is (23+9)/10 = 3; a
        // page past the end gives an empty list, and no rows still give last "1".
        int from = Math.min(all.size(), (no - 1) * size), to = Math.min(all.size(), from + size);
        return new Row().with("list", new ArrayList<>(all.subList(from, to)))
                .with("last", String.valueOf(Math.max(1, (all.size() + size - 1) / size)));
    }

    /**
     * Parts are joined with no separator.
     */
    static String addrText(Row a) { return a.s("province") + a.s("city") + a.s("county") + a.s("towns") + a.s("detail"); }

    /** Copies a pickup ("Get") or delivery ("Send") place into an order as its snapshot. */
    static void snap(Row o, String side, String id, String name, String user, String phone, String lng, String lat) {
        // Writes address<Side>, its Name, UserName, Phone, Longitude and Latitude; next(), price()
        // and km() read these exact keys, such as addressGetLongitude.
        String k = "address" + side;
        o.put(k, id); o.put(k + "Name", name); o.put(k + "UserName", user); o.put(k + "Phone", phone);
        o.put(k + "Longitude", lng); o.put(k + "Latitude", lat);
    }

    static void snapAddress(Row o, String side, Row a) {
        snap(o, side, a.s("id"), addrText(a), a.s("name"), a.s("phone"), a.s("longitude"), a.s("latitude"));
    }

    void msg(String uid, String title, String content) {
        messages.add(new Row().with("id", id()).with("uid", uid).with("title", title).with("content", content).with("createDate", now()));
    }

    static String title(boolean errand) { return errand ? "跑腿订单通知" : "商品订单通知"; }

    void status(Row o, String st, boolean errand) {
        o.put("status", st);
        int i = (int) num(st, -1);
        String[] labels = errand ? E_LABEL : P_LABEL;
        // Cancelled (10) gets its own label; a number outside the array is shown as the raw status
        // text.
        String label = i == 10 ? "已取消" : i >= 0 && i < labels.length ? labels[i] : st;
        msg(o.s("uid"), title(errand), "您的订单" + o.s("orderNum") + "：" + label);
    }

    Row newOrder(String uid) {
        Row o = new Row().with("id", id()).with("uid", uid);
        // orderNum is the creation time to the second followed by the unique id, so two orders
        // made in the same second still differ.
        o.put("orderNum", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.s("id"));
        o.put("status", "0");
        o.put("createDate", now());
        // Fields set later in the order's life start as "", so clients see every key from the
        // start.
        for (String k : "payType payDate shopReceiveDate deliveryId deliveryName deliveryPhone deliveryIcon deliveryReceiveDate receiveDate arrive cancelDate cancelPrice refund".split(" "))
            o.put(k, "");
        return o;
    }

    /** Cancel fee: the configured price once the courier accepted at least `minute` minutes ago. */
    double cancelFee(Row o) {
        String r = o.s("deliveryReceiveDate");
        if (r.isEmpty()) return 0;
        long el = System.currentTimeMillis() - time(r);
        // With minute 5, price 3 and an order sum of 2, a courier who accepted 6 minutes ago makes
        // the fee min(3, 2) = 2; before that, or before acceptance, it is 0.
        return el >= num(cancelConfig.s("minute"), 0) * 60000 ? Math.min(num(cancelConfig.s("price"), 0), num(o.s("sum"), 0)) : 0;
    }

    Row cancelOrder(Row o, boolean errand) {
        double f = cancelFee(o);
        o.put("cancelDate", now());
        o.put("cancelPrice", money(f));
        // A refund is written only for paid orders: the sum less the fee, never below 0.
        if (!o.s("payDate").isEmpty()) o.put("refund", money(Math.max(0, num(o.s("sum"), 0) - f)));
        status(o, "10", errand);
        return ok(f > 0 ? "取消成功，收取取消费" + money(f) + "元" : "取消成功");
    }

    // ---------------------------------------------------------------- rows

    String score(String shopId) {
        double sum = 0;
        int n = 0;
        for (Row c : comments) if (c.s("shopId").equals(shopId)) { sum += num(c.s("score"), 0); n++; }
        // Average of every review score of the shop, seeded or new, to one decimal; "0" when it
        // has none.
        return n == 0 ? "0" : String.format(Locale.ROOT, "%.1f", sum / n);
    }

    Row shopRow(Row s, Params p) {
        // Distance from the caller's longitude and latitude parameters; an unknown distance leaves
        // distance blank and the fee at rule "0"'s starting cost.
        double d = km(p.g("longitude"), p.g("latitude"), s.s("longitude"), s.s("latitude"));
        return pick(s, "id name icon sales startDelivery address longitude latitude towns").with("score", score(s.s("id")))
                .with("distance", kmText(d)).with("deliveryCost", money(fee("0", Math.max(0, d))));
    }

    /**
     * A blank or unparsable distance sorts as 1e9 km, so shops of unknown distance come last.
     */
    static double dist(Row r) { return num(r.s("distance"), 1e9); }

    /** Shop rows by filter, the towns rule, then sorted: type 0 score then distance, 1 distance, 2 sales. */
    Row shopList(Params p, String categoryId, String flag, String type) {
        String towns = p.g("towns");
        List<Row> rows = new ArrayList<>();
        for (Row s : shops) {
            String st = s.s("towns");
            // A shop is left out only when both town texts are non-empty and neither contains the
            // other; a blank town on either side always passes.
            if (!towns.isEmpty() && !st.isEmpty() && !towns.contains(st) && !st.contains(towns)) continue;
            if (categoryId != null && !s.s("categoryId").equals(categoryId)) continue;
            // A flag field has to be exactly "1" for the shop to be listed.
            if (flag != null && !"1".equals(s.s(flag))) continue;
            rows.add(shopRow(s, p));
        }
        // Type 1 sorts by distance and type 2 by sales, highest first; any other type sorts by
        // score, highest first, then by distance.
        if ("1".equals(type)) rows.sort(Comparator.comparingDouble(StubServer::dist));
        else if ("2".equals(type)) rows.sort(Comparator.comparingDouble(r -> -num(r.s("sales"), 0)));
        else rows.sort(Comparator.<Row>comparingDouble(r -> -num(r.s("score"), 0)).thenComparingDouble(StubServer::dist));
        return page(rows, p);
    }

    List<Row> cartOf(String uid, String shopId) {
        List<Row> out = new ArrayList<>();
        // shopId null means every shop; "" matches only lines with a blank shopId.
        for (Row c : cart) if (c.s("uid").equals(uid) && (shopId == null || c.s("shopId").equals(shopId))) out.add(c);
        return out;
    }

    Row cartLine(Row c) {
        Row g = find(goods, "id", c.s("goodsId"));
        // Line sum is price × count, and the nested "cart" row carries the shared cart id of that
        // user and shop.
        return pick(c, "id uid shopId goodsId").with("name", g.s("name")).with("icon", g.s("icon")).with("price", g.s("price"))
                .with("count", c.s("count")).with("sum", money(num(g.s("price"), 0) * num(c.s("count"), 0))).with("cart", new Row().with("id", c.s("cartId")));
    }

    static double sum(List<Row> lines) { double t = 0; for (Row l : lines) t += num(l.s("sum"), 0); return t; }

    Row orderRow(Row o) {
        Row s = shop(o.s("shopId"));
        // The order's shop must still exist, or shop() throws Fail; field1 and field2 repeat the
        // shop's name and icon.
        return copy(o).with("shop", pick(s, "id name icon")).with("field1", s.s("name")).with("field2", s.s("icon"));
    }

    static Row errandRow(Row o) {
        // Fills the "shop" shape with the pickup place so errand lists can be shown like product
        // orders; shopId is blanked.
        return copy(o).with("shop", new Row().with("id", o.s("addressGet")).with("name", o.s("addressGetName"))).with("shopId", "");
    }

    Row goodsRow(Row g, String uid) {
        int n = 0;
        // Count of this goods in the given user's cart, 0 when there is none or no uid.
        for (Row c : cart) if (c.s("uid").equals(uid) && c.s("goodsId").equals(g.s("id"))) n = (int) num(c.s("count"), 0);
        return copy(g).with("goodsId", g.s("id")).with("count", String.valueOf(n));
    }

    // ---------------------------------------------------------------- endpoints

    Row admin(String name, Params p) {
        switch (name) {
            case "next":
                // Moves the order first, then looks it up again to report its new id and status.
                next(p.need("orderId", "缺少orderId"));
                Row o = find(orders, "id", p.g("orderId"));
                return data("已推进", pick(o == null ? find(errands, "id", p.g("orderId")) : o, "id status"));
            case "code":
                String c = lastCode(p.g("phone"));
                if (c == null) throw new Fail("该手机号没有验证码");
                return data("", new Row().with("phone", p.g("phone")).with("code", c));
            case "message":
                putMessage(p.need("uid", "缺少uid"), p.g("title"), p.g("content"));
                return ok("已发送");
            default:
                throw new Fail("未知的管理接口：" + name);
        }
    }

    Row api(String name, Params p, List<Part> files) {
        switch (name) {
            // ---- auth
            case "getcode": {
                String phone = p.g("phone");
                // Phone must be "1" followed by ten digits.
                if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
                // A six-digit code, zero-padded, valid for 300000 ms (5 minutes) and usable once;
                // a new request replaces the previous code, and printing it takes the place of an
                // SMS.
                String code = String.format("%06d", new Random().nextInt(1000000));
                codes.put(phone, new Row().with("code", code).with("exp", System.currentTimeMillis() + 300000L).with("used", false));
                System.out.println("[stubserver] SMS code for " + phone + ": " + code);
                return ok("验证码已发送");
            }
            case "register": {
                // The password format is checked before the phone is looked up, so a bad password
                // is reported first.
                String phone = p.need("phone", "请输入手机号"), pw = password(p);
                if (find(users, "phone", phone) != null) throw new Fail("该手机号已注册");
                // checkCode marks the code used only when it matches, so failing on a taken phone
                // does not consume a code.
                checkCode(phone, p.g("code"));
                Row u = newUser(phone);
                u.put("password", pw);
                return data("注册成功", login(u));
            }
            case "resetpassword": {
                String phone = p.need("phone", "请输入手机号"), pw = password(p);
                Row u = find(users, "phone", phone);
                if (u == null) throw new Fail("账号不存在");
                checkCode(phone, p.g("code"));
                u.put("password", pw);
                return data("密码已重置", login(u));
            }
            case "passwordlogin": {
                Row u = find(users, "phone", p.g("phone"));
                if (u == null) throw new Fail("账号不存在");
                // Users made by SMS or WeChat login have an empty password and cannot log in this
                // way; the hex text is compared ignoring case.
                if (u.s("password").isEmpty() || !u.s("password").equalsIgnoreCase(p.g("password"))) throw new Fail("密码错误");
                return data("登录成功", login(u));
            }
            case "phonelogin": {
                String phone = p.need("phone", "请输入手机号");
                checkCode(phone, p.g("code"));
                Row u = find(users, "phone", phone);
                return data("登录成功", login(u == null ? newUser(phone) : u));
            }
            case "wechatlogin": {
                String union = p.need("unionId", "缺少unionId");
                Row u = find(users, "unionId", union);
                // A known unionId with a phone logs in; otherwise the profile is kept in pendingWx
                // until bandphone, and isBand "0" asks the client to bind a phone.
                if (u != null && !u.s("phone").isEmpty()) return data("登录成功", login(u).with("isBand", "1"));
                pendingWx.put(union, new Row().with("name", p.g("name")).with("icon", p.g("icon")).with("gender", p.g("gander")));
                return data("请绑定手机号", new Row().with("isBand", "0"));
            }
            case "bandphone": {
                String union = p.need("unionId", "缺少unionId"), phone = p.need("phone", "请输入手机号");
                checkCode(phone, p.g("code"));
                Row u = find(users, "phone", phone);
                // A phone already tied to another unionId is refused; a phone with no unionId or
                // the same one is bound.
                if (u != null && !u.s("unionId").isEmpty() && !u.s("unionId").equals(union)) throw new Fail("该手机号已绑定其他微信");
                if (u == null) {
                    u = newUser(phone);
                    Row w = pendingWx.get(union);
                    // The pending WeChat name and icon are used only for a user created here, and
                    // only when they are not blank.
                    if (w != null) { if (!w.s("name").isEmpty()) u.put("name", w.s("name")); if (!w.s("icon").isEmpty()) u.put("icon", w.s("icon")); u.put("gender", w.s("gender")); }
                }
                u.put("unionId", union);
                u.put("token", p.g("token"));
                pendingWx.remove(union);
                return data("绑定成功", login(u).with("isBand", "1"));
            }
            // ---- home and catalogue
            case "slideshow": return dataList(slides);
            case "categorylist": return dataList(categories);
            // Recommended lists use the recommend flag and always sort by distance (type "1").
            case "shoplistrecommend": return data("", shopList(p, null, "recommendHome", "1"));
            case "shoplist": return data("", shopList(p, null, null, p.g("type")));
            case "shoplistcategory": return data("", shopList(p, p.g("categoryId"), null, p.g("type")));
            case "shoplistcategoryrecommend": return data("", shopList(p, p.g("categoryId"), "recommendCategory", "1"));
            case "shoplistkey": {
                String key = p.g("key").toLowerCase(Locale.ROOT);
                List<Row> rows = new ArrayList<>();
                for (Row s : shops) {
                    boolean hit = s.s("name").toLowerCase(Locale.ROOT).contains(key);
                    for (Row g : where(goods, "shopId", s.s("id"))) hit |= g.s("name").toLowerCase(Locale.ROOT).contains(key);
                    if (hit) rows.add(shopRow(s, p));
                }
                rows.sort(Comparator.comparingDouble(StubServer::dist));
                Row pg = page(rows, p);
                // The same page list goes both under data and as the top-level dataList.
                return data("", pg).with("dataList", pg.get("list"));
            }
            case "shopdetail": {
                Row s = shop(p.need("id", "缺少店铺id")), c = find(categories, "id", s.s("categoryId"));
                Row d = shopRow(s, p);
                // The detail adds these shop fields to the list row's fields.
                d.putAll(pick(s, "phone introduction openTime idFront idBack idPhoto pic recommendHome recommendCategory province city county"));
                d.put("category", new Row().with("id", s.s("categoryId")).with("name", c == null ? "" : c.s("name")));
                boolean fav = false;
                // isCollect uses the uid parameter without requiring login; without a uid it is
                // "0".
                for (Row f : favs) fav |= f.s("uid").equals(p.g("uid")) && f.s("shopId").equals(s.s("id"));
                return data("", d.with("isCollect", fav ? "1" : "0"));
            }
            case "shopgoodslist": return dataList(where(menus, "shopId", shop(p.need("shopId", "缺少店铺id")).s("id")));
            case "goodslist": {
                shop(p.need("shopId", "缺少店铺id"));
                List<Row> rows = new ArrayList<>();
                for (Row g : where(goods, "shopId", p.g("shopId")))
                    if (p.g("categoryId").isEmpty() || g.s("categoryId").equals(p.g("categoryId"))) rows.add(goodsRow(g, p.g("uid")));
                return dataList(rows);
            }
            case "goodsdetail": {
                return data("", goodsRow(must(find(goods, "id", p.g("id")), "商品不存在"), p.g("uid")));
            }
            case "commentlist": {
                shop(p.need("shopId", "缺少店铺id"));
                List<Row> rows = new ArrayList<>();
                for (Row c : where(comments, "shopId", p.g("shopId")))
                    rows.add(pick(c, "id icon name createDate content score reply"));
                // createDate texts in "yyyy-MM-dd HH:mm:ss" compare in time order, so this sorts
                // newest first.
                rows.sort((a, b) -> b.s("createDate").compareTo(a.s("createDate")));
                return data("", page(rows, p));
            }
            // ---- favourites
            case "collectshop": {
                Row u = user(p), s = shop(p.need("shopId", "缺少店铺id"));
                for (Row f : favs)
                    if (f.s("uid").equals(u.s("id")) && f.s("shopId").equals(s.s("id"))) {
                        // Returning right after the removal ends the iteration, so no
                        // ConcurrentModificationException can follow; the call toggles the
                        // favourite.
                        favs.remove(f);
                        return data("已取消收藏", new Row().with("isCollect", "0"));
                    }
                favs.add(new Row().with("id", id()).with("uid", u.s("id")).with("shopId", s.s("id")).with("createDate", now()));
                return data("收藏成功", new Row().with("isCollect", "1"));
            }
            case "collect": {
                Row u = user(p);
                List<Row> rows = new ArrayList<>();
                for (Row f : newestFirst(where(favs, "uid", u.s("id")))) {
                    Row sr = shopRow(shop(f.s("shopId")), p), nested = pick(sr, "id name icon sales score distance startDelivery");
                    String d = sr.s("distance");
                    // Rows are keyed by the favourite's id, and only here is the distance given
                    // with a "km" suffix.
                    rows.add(sr.with("id", f.s("id")).with("shopId", f.s("shopId")).with("shop", nested).with("distance", d.isEmpty() ? "" : d + "km"));
                }
                return data("", page(rows, p));
            }
            // ---- cart
            case "cartadd": {
                Row u = user(p), s = shop(p.need("shopId", "缺少店铺id")), g = find(goods, "id", p.g("goodsId"));
                if (g == null || !g.s("shopId").equals(s.s("id"))) throw new Fail("商品不存在");
                // count sets the quantity rather than adding to it, so sending 3 twice leaves 3; 0
                // removes the line, and a negative or unparsable count is refused.
                int n = (int) num(p.g("count"), -1);
                if (n < 0) throw new Fail("数量不正确");
                Row line = null;
                for (Row c : cartOf(u.s("id"), s.s("id"))) if (c.s("goodsId").equals(g.s("id"))) line = c;
                if (n == 0) {
                    if (line != null) cart.remove(line);
                    return data("已移除", new Row().with("count", "0"));
                }
                if (line == null) {
                    String key = u.s("id") + "/" + s.s("id");
                    // The first line for a user and shop fixes the cart id for that pair, and
                    // later lines reuse it.
                    if (!cartIds.containsKey(key)) cartIds.put(key, id());
                    line = new Row().with("id", id()).with("uid", u.s("id")).with("shopId", s.s("id")).with("goodsId", g.s("id")).with("cartId", cartIds.get(key));
                    cart.add(line);
                }
                line.put("count", String.valueOf(n));
                return data("已加入购物车", new Row().with("id", line.s("id")).with("count", line.s("count")));
            }
            case "cartdetaillist": {
                Row u = user(p);
                List<Row> lines = new ArrayList<>();
                // Without a shopId parameter, "" matches no line, so the list is empty.
                for (Row c : cartOf(u.s("id"), p.g("shopId"))) lines.add(cartLine(c));
                Row r = dataList(lines);
                // sum is added only when there are lines.
                return lines.isEmpty() ? r : r.with("sum", money(sum(lines)));
            }
            case "cartlist": {
                Row u = user(p);
                Map<String, List<Row>> byShop = new LinkedHashMap<>();
                for (Row c : cartOf(u.s("id"), null)) {
                    // LinkedHashMap keeps shops in the order their first line was added.
                    if (!byShop.containsKey(c.s("shopId"))) byShop.put(c.s("shopId"), new ArrayList<Row>());
                    byShop.get(c.s("shopId")).add(cartLine(c));
                }
                List<Row> rows = new ArrayList<>();
                for (Map.Entry<String, List<Row>> e : byShop.entrySet()) {
                    Row s = shop(e.getKey());
                    rows.add(new Row().with("id", e.getKey()).with("shopId", e.getKey()).with("shopName", s.s("name")).with("icon", s.s("icon"))
                            .with("cartId", cartIds.get(u.s("id") + "/" + e.getKey())).with("sum", money(sum(e.getValue())))
                            .with("field", s.s("startDelivery")).with("startDelivery", s.s("startDelivery")).with("atShoppingCartDetailList", e.getValue()));
                }
                return dataList(rows);
            }
            case "clearcart": {
                Row u = user(p);
                cart.removeAll(cartOf(u.s("id"), p.need("shopId", "缺少店铺id")));
                return ok("购物车已清空");
            }
            // ---- product orders
            case "addorder": {
                Row u = user(p), s = shop(p.need("shopId", "缺少店铺id"));
                List<Row> lines = new ArrayList<>();
                for (Row c : cartOf(u.s("id"), s.s("id"))) lines.add(cartLine(c));
                if (lines.isEmpty()) throw new Fail("购物车是空的");
                // Goods total against the shop's minimum order; the 1e-9 lets a total exactly
                // equal to the minimum pass.
                if (sum(lines) + 1e-9 < num(s.s("startDelivery"), 0)) throw new Fail("未达到起送金额");
                // The delivery address is checked before the order is built, so a failure here
                // changes nothing.
                Row a = address(u, p.need("sendAddress", "请选择收货地址")), o = newOrder(u.s("id"));
                List<Row> items = new ArrayList<>();
                for (Row l : lines) items.add(pick(l, "uid shopId goodsId name icon price count").with("id", id()).with("orderId", o.s("id")));
                o.put("shopId", s.s("id"));
                o.put("atOrderDetailList", items);
                o.put("goodsSum", money(sum(lines)));
                o.put("remarks", p.g("remarks"));
                o.put("arriveDate", p.g("arriveTime"));
                // The pickup side of a product order is always the shop itself.
                snap(o, "Get", s.s("id"), s.s("address"), s.s("name"), s.s("phone"), s.s("longitude"), s.s("latitude"));
                price(o, a, p.g("deliveryDistance"));
                // The shop's cart is emptied only after every check has passed.
                cart.removeAll(cartOf(u.s("id"), s.s("id")));
                orders.add(o);
                msg(u.s("id"), title(false), "您的订单" + o.s("orderNum") + "已提交，待支付" + o.s("sum") + "元");
                return data("下单成功", priceData(o));
            }
            case "orderlist": {
                Row u = user(p);
                List<Row> rows = new ArrayList<>();
                for (Row o : newestFirst(where(orders, "uid", u.s("id")))) rows.add(orderRow(o));
                return data("", page(rows, p));
            }
            case "orderdetail": return data("", orderRow(own(orders, user(p), p.g("orderId"))));
            case "editorder": {
                Row u = user(p), o = own(orders, u, p.g("id"));
                // Only unpaid orders can be edited; re-pricing passes no client distance, so
                // unknown coordinates price as 0 km.
                if (!"0".equals(o.s("status"))) throw new Fail("订单已支付，不能修改");
                Row a = address(u, p.need("sendAddress", "请选择收货地址"));
                if (!p.g("arriveTime").isEmpty()) o.put("arriveDate", p.g("arriveTime"));
                price(o, a, "");
                return data("", priceData(o));
            }
            case "cancel": {
                Row o = own(orders, user(p), p.g("orderId"));
                // Cancel is allowed up to status 3 (courier going to pick up); cancelled (10) and
                // unparsable (99) fail, so an order cannot be cancelled twice.
                if ((int) num(o.s("status"), 99) > 3) throw new Fail("订单当前状态不能取消");
                return cancelOrder(o, false);
            }
            case "comment": {
                Row u = user(p), o = own(orders, u, p.g("orderId"));
                // Only completed orders (5) are reviewed; the score must lie in 0–5, is stored to
                // one decimal and feeds score(), and the order moves to 6.
                if (!"5".equals(o.s("status"))) throw new Fail("订单不可评价");
                double sc = num(p.g("score"), -1);
                if (sc < 0 || sc > 5) throw new Fail("评分不正确");
                comments.add(new Row().with("id", id()).with("uid", u.s("id")).with("orderId", o.s("id")).with("shopId", o.s("shopId"))
                        .with("score", String.format(Locale.ROOT, "%.1f", sc)).with("content", p.need("content", "请填写评价内容"))
                        .with("deliveryManId", o.s("deliveryId")).with("deliveryIsSatisfy", p.g("deliveryIsSatisfy", "1"))
                        .with("reply", "").with("createDate", now()).with("name", u.s("name")).with("icon", u.s("icon")));
                status(o, "6", false);
                return ok("评价成功");
            }
            // ---- pricing and configuration
            case "deliverycost": {
                double d = num(p.g("distance"), -1);
                if (d < 0) throw new Fail("距离不正确");
                // type defaults to rule "0"; the distance is echoed back as sent.
                return data("", new Row().with("deliveryCost", money(fee(p.g("type", "0"), d))).with("distance", p.g("distance")));
            }
            case "deliveryroles": return data("", must(rules.get(p.g("type", "0")), "没有该类型的配送规则"));
            case "cancelconfig": return data("", cancelConfig);
            case "getptll": return data("", pick(must(find(couriers, "id", p.g("uid")), "跑腿员不存在"), "id longitude latitude"));
            // ---- addresses and pickup points
            case "add": {
                Row u = user(p), a = new Row().with("id", id()).with("uid", u.s("id"));
                for (String k : "name phone province city county towns detail longitude latitude".split(" ")) a.put(k, p.g(k));
                check(a);
                addresses.add(a);
                // A user's first address becomes the default automatically; otherwise isDefault
                // "1" is needed.
                setDefault(a, where(addresses, "uid", u.s("id")).size() == 1 || "1".equals(p.g("isDefault")));
                return data("添加成功", new Row().with("id", a.s("id")));
            }
            case "edit": {
                Row u = user(p), a = address(u, p.g("id")), b = copy(a);
                // Only parameters that are present replace fields, and blanks count as absent, so
                // a field cannot be cleared. The checks run on a copy, so a failure leaves the
                // stored address unchanged.
                for (String k : "name phone province city county towns detail longitude latitude".split(" ")) if (p.get(k) != null) b.put(k, p.g(k));
                check(b);
                a.putAll(b);
                // isDefault "0" clears this address's flag without choosing another default.
                if (p.get("isDefault") != null) setDefault(a, "1".equals(p.g("isDefault")));
                return data("修改成功", new Row().with("id", a.s("id")));
            }
            case "delete": {
                addresses.remove(address(user(p), p.g("id")));
                return ok("删除成功");
            }
            case "list": {
                List<Row> rows = new ArrayList<>();
                for (Row a : newestFirst(where(addresses, "uid", user(p).s("id")))) rows.add(copy(a).with("address", addrText(a)));
                // Default addresses come first; the sort is stable, so each group keeps the
                // newest-first order.
                rows.sort((a, b) -> b.s("isDefault").compareTo(a.s("isDefault")));
                return dataList(rows);
            }
            case "getaddress": {
                String type = p.g("type", "0"), key = p.g("key");
                List<Row> rows = new ArrayList<>();
                for (Row pt : where(points, "type", type)) {
                    // An empty key is contained in every text, so it lists every point of that
                    // type.
                    if (!pt.s("name").contains(key) && !pt.s("address").contains(key)) continue;
                    double d = km(p.g("longitude"), p.g("latitude"), pt.s("longitude"), pt.s("latitude"));
                    // Distance here is in whole metres, not km: 1.2345 km gives "1235"; blank when
                    // unknown.
                    rows.add(copy(pt).with("distance", d < 0 ? "" : String.valueOf(Math.round(d * 1000))));
                }
                rows.sort(Comparator.comparingDouble(StubServer::dist));
                return data("", page(rows, p));
            }
            case "sendgetshow": {
                Row u = user(p), a = null;
                for (Row o : newestFirst(where(errands, "uid", u.s("id"))))
                    if (o.s("type").equals(p.g("type", "0"))) { a = find(addresses, "id", o.s("addressSend")); break; }
                List<Row> mine = where(addresses, "uid", u.s("id"));
                if (a == null) a = find(mine, "isDefault", "1");
                // Otherwise the default address, then the address added last.
                if (a == null && !mine.isEmpty()) a = mine.get(mine.size() - 1);
                Row d = new Row();
                // no saved address: the fields as empty texts, so the labels stay blank
                if (a != null) snapAddress(d, "Send", a); else snap(d, "Send", "", "", "", "", "", "");
                return data("", d);
            }
            // ---- errand orders
            case "get": return errand(p, "0", false);
            // Edit versions re-check and re-price an unpaid errand of the same type.
            case "getedit": return errand(p, "0", true);
            case "sendadd": return errand(p, "1", false);
            case "sendedit": return errand(p, "1", true);
            case "cancelbefore": {
                Row o = own(errands, user(p), p.g("orderId"));
                // Only unpaid errands cancel here, with no fee; paid ones go through
                // deliverycancel.
                if (!"0".equals(o.s("status"))) throw new Fail("订单已支付，不能直接取消");
                o.put("cancelDate", now());
                o.put("cancelPrice", "0.00");
                status(o, "10", true);
                return ok("订单已取消");
            }
            case "getlist": {
                List<Row> rows = new ArrayList<>();
                for (Row o : newestFirst(where(errands, "uid", user(p).s("id")))) rows.add(errandRow(o));
                return data("", page(rows, p));
            }
            case "sendgetdetail": return data("", errandRow(own(errands, user(p), p.g("id"))));
            case "deliverycancel": {
                Row o = own(errands, user(p), p.g("orderId"));
                int st = (int) num(o.s("status"), 99);
                // Allowed only after payment and before delivery starts (statuses 1 to 3), with
                // the fee from cancelFee().
                if (st < 1 || st > 3) throw new Fail("订单当前状态不能取消");
                return cancelOrder(o, true);
            }
            case "commentpt": {
                Row o = own(errands, user(p), p.g("orderId"));
                // Only completed errands (4) take a review, which moves them to 5.
                if (!"4".equals(o.s("status"))) throw new Fail("订单不可评价");
                o.put("deliveryIsSatisfy", p.g("deliveryIsSatisfy", "1"));
                status(o, "5", true);
                return ok("评价成功");
            }
            // ---- payment, upload, messages
            case "pay": return pay(p);
            case "uploadarg": {
                if (files.isEmpty()) throw new Fail("请选择要上传的文件");
                List<String> urls = new ArrayList<>();
                for (Part f : files) {
                    // 10 << 20 is 10,485,760 bytes.
                    if (f.data.length > 10 << 20) throw new Fail("文件不能超过10MB");
                    // Extension from the file name, lowercased, or ".jpg" without a dot; anything
                    // but 1–5 letters or digits after the dot also becomes ".jpg".
                    String fn = f.fileName == null ? "" : f.fileName, ext = fn.lastIndexOf('.') >= 0 ? fn.substring(fn.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
                    if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = ".jpg";
                    // A missing or wildcard content type is set from the extension: png, gif,
                    // otherwise jpeg.
                    if (f.type == null || f.type.contains("*")) f.type = ext.equals(".png") ? "image/png" : ext.equals(".gif") ? "image/gif" : "image/jpeg";
                    String n = id() + ext;
                    uploads.put(n, f);
                    urls.add(base + "/upload/" + n);
                }
                // Several URLs are joined with "|", the same multi-picture form conv() rewrites in
                // the seed.
                return ok("上传成功").with("url", String.join("|", urls));
            }
            case "messagelist": {
                List<Row> rows = new ArrayList<>();
                for (Row m : newestFirst(where(messages, "uid", user(p).s("id"))))
                    rows.add(pick(m, "id title content createDate"));
                return data("", page(rows, p));
            }
            default:
                throw new Fail("未知接口：" + name);
        }
    }

    // ---------------------------------------------------------------- endpoint parts

    String password(Params p) {
        String pw = p.need("password", "请输入密码");
        // Must be exactly 32 hex digits, stored lowercase so the case-insensitive login compares
        // the same text.
        if (!pw.matches("[0-9a-fA-F]{32}")) throw new Fail("密码格式不正确");
        return pw.toLowerCase(Locale.ROOT);
    }

    void checkCode(String phone, String code) {
        Row c = codes.get(phone);
        // No code, an empty input, a used code, a mismatch and an expired code all give one
        // message; the casts rely on getcode storing a Boolean and a Long.
        if (c == null || code.isEmpty() || (Boolean) c.get("used") || !c.s("code").equals(code) || System.currentTimeMillis() > (Long) c.get("exp"))
            throw new Fail("验证码错误");
        c.put("used", true);
    }

    Row newUser(String phone) {
        // Default name is the label plus the phone's last four digits.
        Row u = new Row().with("id", id()).with("phone", phone).with("password", "").with("name", "用户" + phone.substring(Math.max(0, phone.length() - 4)))
                .with("icon", base + "/img/user.png").with("gender", "").with("unionId", "").with("token", "").with("createDate", now());
        users.add(u);
        return u;
    }

    /**
     * Reply for every login path: phone, name and icon, with the id sent as uid.
     */
    static Row login(Row u) { return pick(u, "phone name icon").with("uid", u.s("id")); }

    static void check(Row a) {
        if (a.s("name").isEmpty()) throw new Fail("请输入联系人");
        if (!a.s("phone").matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        if (a.s("detail").isEmpty()) throw new Fail("请输入详细地址");
        // Comparing with 0,0 only tests that both coordinates are numbers.
        if (km(a.s("longitude"), a.s("latitude"), "0", "0") < 0) throw new Fail("请选择地址位置");
    }

    void setDefault(Row a, boolean def) {
        // Clears the flag on all of this user's addresses before setting it on this one.
        if (def) for (Row o : where(addresses, "uid", a.s("uid"))) o.put("isDefault", "0");
        a.put("isDefault", def ? "1" : "0");
    }

    /** Delivery address, distance shop → address, fee of rule "0" and the total of a product order. */
    void price(Row o, Row a, String clientKm) {
        snapAddress(o, "Send", a);
        // Distance from the pickup snapshot (the shop) to the address; if either side lacks
        // coordinates the client's km is used, or 0.
        double d = km(o.s("addressGetLongitude"), o.s("addressGetLatitude"), a.s("longitude"), a.s("latitude"));
        if (d < 0) d = num(clientKm, 0);
        double f = fee("0", d);
        o.put("deliveryDistance", kmText(d));
        o.put("deliveryCost", money(f));
        // With goodsSum 30.00 and a fee of 9 the sum is "39.00".
        o.put("sum", money(num(o.s("goodsSum"), 0) + f));
    }

    static Row priceData(Row o) { return pick(o, "sum goodsSum deliveryCost").with("orderId", o.s("id")); }

    /** Creates (edit false) or edits and re-prices an unpaid errand order of type 0 (帮我取) or 1 (帮我送). */
    Row errand(Params p, String type, boolean edit) {
        Row u = user(p), o;
        if (edit) {
            o = own(errands, u, p.need("id", "缺少订单id"));
            // The endpoint's type must match the stored order, and the order must still be unpaid.
            if (!o.s("type").equals(type) || !"0".equals(o.s("status"))) throw new Fail("订单当前状态不能修改");
        } else o = newOrder(u.s("id")).with("type", type);
        Row send = address(u, p.need("sendId", "请选择收货地址"));
        int count = (int) num(p.g("count"), 1);
        if (count < 1) throw new Fail("件数不正确");
        // New place fields are collected in next first, so an edited order is unchanged if any
        // check below throws.
        Row next = new Row();
        if ("0".equals(type)) {
            Row pt = find(points, "id", p.need("getId", "请选择取件点"));
            // getType is optional, but when given it must match the point's type.
            if (pt == null || !p.g("getType").isEmpty() && !p.g("getType").equals(pt.s("type"))) throw new Fail("取件点不存在");
            snap(next, "Get", pt.s("id"), pt.s("name") + " " + pt.s("address"), pt.s("userName"), pt.s("phone"), pt.s("longitude"), pt.s("latitude"));
            next.put("getType", pt.s("type"));
            next.put("cert", p.g("cert"));
        } else {
            snapAddress(next, "Get", address(u, p.need("getId", "请选择取件地址")));
            next.put("getType", "");
            next.put("cert", "");
        }
        snapAddress(next, "Send", send);
        double d = km(next.s("addressGetLongitude"), next.s("addressGetLatitude"), send.s("longitude"), send.s("latitude"));
        if (d < 0) d = num(p.g("deliveryDistance"), 0);
        double f = fee(type, d);
        o.putAll(next);
        o.put("count", String.valueOf(count));
        o.put("remarks", p.g("remarks"));
        o.put("arriveDate", p.g("arriveDate"));
        o.put("deliveryDistance", kmText(d));
        o.put("deliveryCost", money(f));
        // The fee is charged per item: a fee of 6 with count 2 gives "12.00".
        o.put("sum", money(f * count));
        o.put("deliveryIsSatisfy", "");
        // Under half a cent counts as free.
        boolean zero = f * count < 0.005;
        if (!edit) {
            errands.add(o);
            // Only a new order sends the "submitted" notice; an edit sends none.
            msg(u.s("id"), title(true), "您的订单" + o.s("orderNum") + "已提交" + (zero ? "" : "，待支付" + o.s("sum") + "元"));
        }
        // A free errand, new or edited, is marked paid at once and moves to status 1 without
        // calling pay.
        if (zero) { o.put("payDate", now()); status(o, "1", true); }
        return data(edit ? "修改成功" : "下单成功", new Row().with("orderId", o.s("id")).with("sum", o.s("sum")).with("isZero", zero ? "1" : "0"));
    }

    /** Starts a payment; it never marks paid (no provider here): next() / admin next does, 0 → 1. */
    Row pay(Params p) {
        Row u = user(p);
        // Here type "0" means an errand order and anything else a product order, unlike the errand
        // types used by errand().
        boolean errand = "0".equals(p.g("type"));
        Row o = own(errand ? errands : orders, u, p.need("orderId", "缺少订单id"));
        if (!"0".equals(o.s("status"))) throw new Fail("订单不是待支付状态");
        // The payment number takes a fresh id, so each call gives a new one.
        String payType = p.g("payType"), no = "PAY" + id(), sum = o.s("sum");
        if (!payType.equals("0") && !payType.equals("1")) throw new Fail("不支持的支付方式");
        o.put("payType", payType);
        Object body;
        if (payType.equals("1")) {
            String biz = "{\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + sum + "\",\"subject\":\"订单" + o.s("orderNum") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String unsigned = "app_id=stub&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=MD5&timestamp=" + now();
            // payType 1 gets a query-style order string whose sign is the MD5 of everything before
            // "&sign=".
            body = unsigned + "&sign=" + md5(unsigned);
        } else {
            Row w = new Row().with("appid", "wxstub").with("partnerid", "stub").with("prepayid", no).with("package", "Sign=WXPay")
                    .with("noncestr", md5(no + System.nanoTime()).substring(0, 16)).with("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder sb = new StringBuilder();
            // Keys are sorted by the TreeSet to give "k=v&" pairs; "key=stub" is appended, and the
            // uppercase MD5 becomes the sign field of the same row.
            for (String k : new TreeSet<>(w.keySet())) sb.append(k).append('=').append(w.s(k)).append('&');
            body = w.with("sign", md5(sb + "key=stub").toUpperCase(Locale.ROOT));
        }
        msg(u.s("id"), title(errand), "您的订单" + o.s("orderNum") + "已发起" + (payType.equals("1") ? "支付宝" : "微信") + "支付" + sum + "元，等待支付结果");
        // body is a String for payType 1 and a Row for payType 0; the order stays at status 0.
        return data("", new Row().with("orderId", o.s("id")).with("price", sum).with("body", body));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            // Two lowercase hex digits per digest byte, 32 characters in all.
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
