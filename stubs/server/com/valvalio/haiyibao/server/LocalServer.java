// Local replacement of the app's backend server for runs and tests under Robolectric.
package com.valvalio.haiyibao.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The app's backend (BuildConfig.REMOTE_URL + the NetUrl paths) for runs and tests: answers the
 * paths the app calls under /store_app on a free loopback port, computed from in-memory state that
 * is loaded from data.json and the data-*.json files beside this file (their top-level keys merged;
 * changes persist while it runs). To add a path: one on(...) / onUser(...) line in the constructor,
 * or in an area's register(LocalServer) called from it, plus a handler returning ok(...) or fail(...).
 */
public class LocalServer {
    static final String CONTEXT = "/store_app";
    static final File DATA = new File("stubs/server/com/valvalio/haiyibao/server");

    /** One request: its parameters (query string and url-encoded body) and its session's user. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        /** The logged-in user from state, or null without a valid session. */
        public JsonObject user;
        String newSession;

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** A value the app URL-encodes itself before sending: decoded once more if still encoded. */
        public String text(String key) {
            String v = get(key);
            return v.matches(".*%[0-9A-Fa-f]{2}.*") ? URLDecoder.decode(v, UTF_8) : v;
        }
    }

    /** A path's handler: the request in, the answer envelope out. */
    interface Handler {
        JsonObject handle(Req r);
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> paths = new HashMap<>();
    final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    final Map<String, byte[]> images = new ConcurrentHashMap<>();
    final JsonObject state = new JsonObject();
    private HttpServer http;

    private LocalServer() throws IOException {
        for (File f : DATA.listFiles((dir, name) -> name.matches("data(-.*)?\\.json"))) {
            JsonParser.parseString(Files.readString(f.toPath(), UTF_8)).getAsJsonObject().entrySet()
                    .forEach(e -> state.add(e.getKey(), e.getValue()));
        }
        on("/checklogin.htm", this::login);
        on("/mconfCarousel/queryAll.htm", this::banners);
        on("/app/information.htm", this::news);
        on("/app/checkMessage.htm", this::checkMessage);
        on("/app/queryMarkingGoods.htm", this::markingGoods);
        on("/listYPPF.htm", this::wholesale);
        on("/mconfGuess/queryGuess.htm", this::guess);
        onUser("/customer/indexm.htm", this::myInfo);
        AddressPaths.register(this);
        MyInfoPaths.register(this);
        X15Paths.register(this);
        NutritionPaths.register(this);
        CorePaths.register(this);
        HomePaths.register(this);
    }

    void on(String path, Handler h) {
        paths.put(path, h);
    }

    /** A path that needs login: without a valid session it answers -1 (login expired). */
    void onUser(String path, Handler h) {
        paths.put(path, r -> r.user == null ? answer(-1, "登录超时,请重新登录", null) : h.handle(r));
    }

    /** Loads the data file and serves on 127.0.0.1 at a free port. */
    public static LocalServer start() {
        try {
            LocalServer s = new LocalServer();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.http.createContext(CONTEXT, s::serve);
            s.http.setExecutor(Executors.newCachedThreadPool(run -> {
                Thread t = new Thread(run, "local-server");
                t.setDaemon(true);
                return t;
            }));
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The value for EApplication.remoteURL, e.g. http://127.0.0.1:40123/store_app */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + CONTEXT;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", images.computeIfAbsent(path.substring(5), this::png));
                return;
            }
            Handler h = paths.get(path);
            if (h == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(UTF_8));
                return;
            }
            Req r = new Req();
            parse(ex.getRequestURI().getRawQuery(), r.params);
            parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), r.params);
            String cookies = String.join(";", ex.getRequestHeaders().getOrDefault("Cookie", List.of()));
            for (String c : cookies.split(";")) {
                if (c.trim().startsWith("JSESSIONID=")) {
                    r.user = sessions.get(c.trim().substring(11));
                }
            }
            JsonObject answer;
            synchronized (state) {
                answer = h.handle(r);
            }
            if (r.newSession != null) {
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + r.newSession + "; Path=" + CONTEXT);
            }
            send(ex, 200, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            } else if (!pair.isEmpty()) {
                into.put(URLDecoder.decode(pair, UTF_8), "");
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /** A solid-colour PNG, its colour taken from the image name. */
    private byte[] png(String name) {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- envelope and JSON helpers

    JsonObject answer(int code, String msg, Object data) {
        return o("resultCode", code, "resultMsg", msg, "resultData", data);
    }

    JsonObject ok(Object data) {
        return answer(1, "成功", data);
    }

    JsonObject fail(String msg) {
        return answer(0, msg, null);
    }

    /** A JSON object from key, value pairs. */
    JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    List<JsonObject> list(JsonElement array) {
        List<JsonObject> l = new ArrayList<>();
        array.getAsJsonArray().forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    static double num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    /** An image name from the data as an absolute URL served by /img/. */
    String img(String name) {
        return baseUrl() + "/img/" + name + ".png";
    }

    /** One goods record in the field names of the app's goods models (GoodsListInfo, WholesaleInfo, LikeGoodsInfo...). */
    JsonObject goods(JsonObject g) {
        return o("goodsInfoId", (int) num(g, "id"), "goodsId", (int) num(g, "goodsId"), "productName", str(g, "name"),
                "subtitle", str(g, "subtitle") + " 已售" + (int) num(g, "sales") + "件", "goodsInfoImgId", img(str(g, "img")),
                "goodsInfoPreferPrice", num(g, "price"), "goodsInfoDiscountPrice", num(g, "discount"));
    }

    // ---- paths

    /** username + password (lowercase hex MD5): a session cookie on success, a plain failure otherwise. */
    private JsonObject login(Req r) {
        for (JsonObject u : list(state.get("users"))) {
            if (str(u, "username").equals(r.get("username")) && str(u, "password").equalsIgnoreCase(r.get("password"))) {
                r.newSession = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                sessions.put(r.newSession, u);
                return ok(o("customerId", str(u, "customerId"), "customerNickname", str(u, "nickname")));
            }
        }
        return fail("用户名或密码错误");
    }

    private JsonObject banners(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : list(state.get("banners"))) {
            l.add(o("id", str(b, "id"), "imgUrl", img(str(b, "img")), "linkUrl", str(b, "link")));
        }
        return ok(l);
    }

    private JsonObject news(Req r) {
        List<JsonObject> l = new ArrayList<>();
        state.getAsJsonArray("news").forEach(n -> l.add(o("title", n.getAsString())));
        return ok(l);
    }

    /** Whether the session's user has an unread message; false (not -1) when logged out. */
    private JsonObject checkMessage(Req r) {
        return ok(r.user != null && list(r.user.get("messages")).stream().anyMatch(m -> num(m, "isRead") == 0));
    }

    /** The deal goods and the countdown to the next deal hour of today, or of tomorrow after the last. */
    private JsonObject markingGoods(Req r) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime next = null;
        for (JsonElement h : state.getAsJsonArray("dealHours")) {
            LocalDateTime t = now.truncatedTo(ChronoUnit.DAYS).withHour(h.getAsInt());
            if (next == null) {
                next = t.plusDays(1);
            }
            if (t.isAfter(now)) {
                next = t;
                break;
            }
        }
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : list(state.get("goods"))) {
            if (flag(g, "deal")) {
                l.add(goods(g));
            }
        }
        return ok(o("goods", o("list", l), "time", o("hour", next.getHour(), "second", ChronoUnit.SECONDS.between(now, next))));
    }

    /**
     * Wholesale goods filtered by productingArea ("所有" or empty: all), catIds (a child category, or
     * a parent with its children) and title (in name or subtitle); sort 1A/1D price up/down, 2x
     * best-selling first, else data order. Areas and categories come along for the filter popups.
     */
    private JsonObject wholesale(Req r) {
        String area = r.text("productingArea"), title = r.text("title");
        Set<String> cats = new HashSet<>();
        for (String id : r.get("catIds").split(",")) {
            if (!id.isBlank()) {
                cats.add(id.trim());
                for (JsonObject c : list(state.get("categories"))) {
                    if (str(c, "catId").equals(id.trim())) {
                        list(c.get("childCategoryBean")).forEach(child -> cats.add(str(child, "catId")));
                    }
                }
            }
        }
        List<String> areas = new ArrayList<>(List.of("所有"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : list(state.get("goods"))) {
            if (!flag(g, "yppf")) {
                continue;
            }
            if (!areas.contains(str(g, "area"))) {
                areas.add(str(g, "area"));
            }
            if ((area.isEmpty() || area.equals("所有") || area.equals(str(g, "area")))
                    && (cats.isEmpty() || cats.contains(str(g, "catId")))
                    && (str(g, "name") + str(g, "subtitle")).contains(title)) {
                found.add(g);
            }
        }
        String sort = r.get("sort");
        if (sort.startsWith("1")) {
            found.sort(Comparator.comparingDouble(g -> (sort.endsWith("D") ? -1 : 1) * num(g, "price")));
        } else if (sort.startsWith("2")) {
            found.sort(Comparator.comparingDouble(g -> -num(g, "sales")));
        }
        List<JsonObject> l = new ArrayList<>();
        found.forEach(g -> l.add(goods(g)));
        return ok(o("YPPFPlace", List.of(o("value", "area", "valueName", String.join("|", areas))),
                "YPPFVarieties", state.get("categories"), "goodsList", o("list", l)));
    }

    /**
     * goodsInfo: the comma-joined ids of the browsing history. historyGuess: those goods;
     * mconfGuess: the other goods, those in the history's categories first, then best-selling.
     */
    private JsonObject guess(Req r) {
        List<String> ids = Arrays.asList(r.get("goodsInfo").split(","));
        Set<String> seenCats = new HashSet<>();
        List<JsonObject> seen = new ArrayList<>(), others = new ArrayList<>();
        for (JsonObject g : list(state.get("goods"))) {
            if (ids.contains(str(g, "id"))) {
                seen.add(goods(g));
                seenCats.add(str(g, "catId"));
            } else {
                others.add(g);
            }
        }
        others.sort(Comparator.comparing((JsonObject g) -> !seenCats.contains(str(g, "catId")))
                .thenComparingDouble(g -> -num(g, "sales")));
        List<JsonObject> l = new ArrayList<>();
        others.forEach(g -> l.add(goods(g)));
        return ok(o("mconfGuess", o("list", l), "historyGuess", seen));
    }

    /** The my tab: profile, balance, points, usable coupons and order counts per status. */
    private JsonObject myInfo(Req r) {
        JsonObject u = r.user;
        Map<String, Integer> orders = new HashMap<>();
        list(u.get("orders")).forEach(o -> orders.merge(str(o, "status"), 1, Integer::sum));
        long coupons = list(u.get("coupons")).stream().filter(c -> str(c, "codeStatus").equals("1")).count();
        return ok(o("customerId", str(u, "customerId"), "customerNickname", str(u, "nickname"),
                "customerImg", img(str(u, "img")), "infoMobile", str(u, "username"), "balanceSum", num(u, "balance"),
                "infoPointSum", str(u, "points"), "couponNum", coupons,
                "noPayNum", "" + orders.getOrDefault("noPay", 0), "noSendNum", "" + orders.getOrDefault("noSend", 0),
                "noRecvNum", "" + orders.getOrDefault("noRecv", 0), "noRemarkNum", "" + orders.getOrDefault("noRemark", 0),
                "serviceNum", "" + orders.getOrDefault("service", 0)));
    }
}
