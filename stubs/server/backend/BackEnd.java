// Stand-in for the ticket office's back-end server, used to run the app and its tests here.
// It answers the app's HTTP calls on the port of serverUrl in src/main/assets/config.properties,
// starting from stubs/server/seed.json. Tests call start() and stop() (listen() serves again) and
// may read or change the public state in between (hold the instance's lock for changes made while
// requests run).
package backend;

import backend.Model.*;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackEnd {
    static final Path CONFIG = Path.of("src/main/assets/config.properties");
    static final Path SEED = Path.of("stubs/server/seed.json");
    static final Path AVATAR = Path.of("stubs/server/avatar.png");
    static final String AVATAR_PATH = "static/avatar.png";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    // ---- state (guarded by this) ----
    public final Map<String, Client> clients = new LinkedHashMap<>();
    public final Map<Integer, Admin> admins = new LinkedHashMap<>();
    public Scenic scenic;
    public final Map<Integer, Spot> spots = new LinkedHashMap<>();
    public final Map<String, Gate> gates = new LinkedHashMap<>();            // by gateSerial
    public final Map<Integer, Ticket> tickets = new LinkedHashMap<>();
    public final Map<Long, Template> templates = new LinkedHashMap<>();
    public final Map<Integer, Long> templateChoice = new HashMap<>();        // admId -> modId
    public final List<Order> orders = new ArrayList<>();
    public final List<CheckIn> checkIns = new ArrayList<>();
    public final List<GateOpening> gateOpenings = new ArrayList<>();
    public final Map<String, Waiting> waiting = new LinkedHashMap<>();       // by gateSerial
    public final Map<String, Session> sessions = new LinkedHashMap<>();      // by access token
    /** Lifetime in seconds of the access tokens issued from now on. */
    public int tokenLifetime = 7200;
    public KeyPair keyPair;
    public String serverUrl;
    public int nextOrderId = 1, nextSubId = 1, nextCheckInId = 1;
    public boolean verbose;
    /** Paths answered with HTTP 503, as a server that is up but failing answers them. */
    public final Set<String> unavailable = new HashSet<>();

    private HttpServer server;
    private ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();

    interface Route {
        Reply run(Req r) throws Exception;
    }

    // ---- life cycle ----

    /** Loads a fresh state from the seed and serves it on the configured port. */
    public static BackEnd start() {
        try {
            BackEnd b = new BackEnd();
            b.load();
            b.listen();
            return b;
        } catch (Exception e) {
            throw new IllegalStateException("back end did not start", e);
        }
    }

    /** Stops at once and releases the port. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        BackEnd b = start();
        b.verbose = true;
        System.out.println("Serving " + b.serverUrl);
    }

    private void load() throws Exception {
        Properties p = new Properties();
        try (Reader in = Files.newBufferedReader(CONFIG, StandardCharsets.UTF_8)) {
            p.load(in);
        }
        serverUrl = p.getProperty("serverUrl");
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        keyPair = g.generateKeyPair();

        Seed s;
        try (Reader in = Files.newBufferedReader(SEED, StandardCharsets.UTF_8)) {
            s = GSON.fromJson(in, Seed.class);
        }
        s.clients.forEach(c -> clients.put(c.clientId, c));
        s.admins.forEach(a -> admins.put(a.admId, a));
        scenic = s.scenic;
        s.spots.forEach(x -> spots.put(x.spoId, x));
        s.gates.forEach(x -> gates.put(x.gateSerial, x));
        s.templates.forEach(x -> templates.put(x.modId, x));
        for (Ticket t : s.tickets) {
            t.ticValidStart = dayStart(LocalDate.now().plusDays(t.validFromDays));
            t.ticValidEnd = dayStart(LocalDate.now().plusDays(t.validToDays + 1)) - 1;
            t.scenicName = scenic.scenicName;
            tickets.put(t.ticId, t);
        }
        for (SeedOrder so : s.orders) {
            long at = at(so.day, so.time);
            Order o = newOrder(so.ordId, so.ordOrderSn, admins.get(so.ordSellerId), so.ordPayWay, at, at);
            for (SeedSub ss : so.subOrders) {
                SubOrder sub = newSub(o, tickets.get(ss.ticId), ss.subId, ss.subParkCode);
                sub.used = ss.used;
                sub.printCount = ss.printCount;
                o.ordOrderPrice += sub.price;
            }
            o.ordActualPrice = o.ordOrderPrice;
            if (so.paid) {
                o.ordIsPay = true;
                o.ordPayTime = at;
            }
            o.printCount = so.printCount;
            if (so.printCount > 0) o.ordPrintTime = at;
            refreshStatus(o);
        }
        for (SeedCheckIn c : s.checkIns) {
            SubOrder sub = sub(c.subId);
            Gate gate = c.gateSerial == null ? null : gates.get(c.gateSerial);
            int spot = gate != null ? gate.gateSpotsId : c.spot;
            record(sub, spot, admins.get(c.admId), gate, at(c.day, c.time));
        }
        Auth.register(this);
        Sales.register(this);
        Gates.register(this);
    }

    /** Serves on the port of serverUrl; after stop() it serves again with the same state. */
    public void listen() throws IOException {
        URI u = URI.create(serverUrl);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", u.getPort()), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    void route(String path, boolean needsToken, Route r) {
        routes.put(path, r);
        if (!needsToken) open.add(path);
    }

    // ---- HTTP ----

    /** The parameters of a call: query, form or JSON body, all in one object. */
    static final class Req {
        String method, path, authorization;
        JsonObject p = new JsonObject();
        Admin admin;

        String str(String k) {
            JsonElement e = p.get(k);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        Long lng(String k) {
            String s = str(k);
            try {
                return s == null ? null : new BigDecimal(s.trim()).longValue();
            } catch (NumberFormatException e) {
                return null;
            }
        }

        int num(String k, int def) {
            Long v = lng(k);
            return v == null ? def : v.intValue();
        }
    }

    /** An answer: HTTP status plus a JSON body (or raw bytes for the image). */
    static final class Reply {
        int status = 200;
        String json;
        byte[] bytes;
        String type = "application/json; charset=utf-8";
    }

    static Reply json(int status, Object body) {
        Reply r = new Reply();
        r.status = status;
        r.json = GSON.toJson(body);
        return r;
    }

    static Reply envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return json(200, m);
    }

    static Reply ok(Object data) {
        return envelope(200, "ok", data);
    }

    static Reply done(String msg) {
        return envelope(200, msg, null);
    }

    static Reply fail(String msg) {
        return envelope(400, msg, null);
    }

    /** A LinkedHashMap built from key, value pairs. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        Req req = new Req();
        try {
            req.method = ex.getRequestMethod();
            // Taken from the raw target: "//ticket/..." would otherwise be read as a host name.
            String target = ex.getRequestURI().toString();
            int q = target.indexOf('?');
            req.path = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/").replaceAll("^/|/$", "");
            addPairs(req.p, q < 0 ? null : target.substring(q + 1), false);
            req.authorization = ex.getRequestHeaders().getFirst("Authorization");
            readParams(ex, req);
            if (unavailable.contains(req.path)) {
                r = json(503, map("code", 503, "msg", "服务暂不可用", "data", null));
            } else if (req.path.equals(AVATAR_PATH)) {
                r = new Reply();
                r.bytes = Files.readAllBytes(AVATAR);
                r.type = "image/png";
            } else {
                synchronized (this) {
                    r = dispatch(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = json(500, map("code", 500, "msg", "服务器内部错误", "data", null));
        }
        if (verbose) System.out.println(req.method + " /" + req.path + " " + req.p + " -> " + r.status
                + " " + (r.json != null ? r.json : r.bytes.length + " bytes"));
        byte[] body = r.bytes != null ? r.bytes : r.json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, body.length);
        try (var out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }

    private Reply dispatch(Req req) throws Exception {
        Route route = routes.get(req.path);
        if (!open.contains(req.path)) {
            req.admin = bearer(req.authorization);
            if (req.admin == null) return envelope(401, "登录已失效，请重新登录", null);
        }
        // The pay screen falls back to the bare server address when no pay path fits.
        if (req.path.isEmpty()) return fail("未知的支付方式");
        if (route == null) return json(404, map("code", 404, "msg", "接口不存在", "data", null));
        return route.run(req);
    }

    private static void readParams(HttpExchange ex, Req req) throws IOException {
        byte[] raw;
        try (InputStream in = ex.getRequestBody()) {
            raw = in.readAllBytes();
        }
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        if (body.isEmpty()) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") || body.startsWith("{")) {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> req.p.add(en.getKey(), en.getValue()));
        } else {
            addPairs(req.p, body, true);
        }
    }

    /** Query strings arrive unencoded from the app, so '+' stays '+' there; forms use '+' for space. */
    private static void addPairs(JsonObject into, String s, boolean form) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.add(decode(k, form), new JsonPrimitive(decode(v, form)));
        }
    }

    private static String decode(String s, boolean form) {
        try {
            return URLDecoder.decode(form ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ---- tokens ----

    /** The admin of a live "bearer <access token>", or null. */
    Admin bearer(String authorization) {
        if (authorization == null) return null;
        String[] parts = authorization.trim().split("\\s+");
        if (parts.length != 2 || !parts[0].equalsIgnoreCase("bearer")) return null;
        Session s = sessions.get(parts[1]);
        if (s == null || s.expired(System.currentTimeMillis())) return null;
        return admins.get(s.admId);
    }

    /** Starts a session for admId (a new refresh token when refreshToken is null); tests may call it. */
    public synchronized Session issue(int admId, String refreshToken) {
        Session s = new Session();
        s.accessToken = java.util.UUID.randomUUID().toString();
        s.refreshToken = refreshToken != null ? refreshToken : java.util.UUID.randomUUID().toString();
        s.admId = admId;
        s.createdAt = System.currentTimeMillis();
        s.expiresIn = tokenLifetime;
        sessions.put(s.accessToken, s);
        return s;
    }

    String avatarUrl() {
        return serverUrl + AVATAR_PATH;
    }

    // ---- orders, sub-orders and check-ins ----

    Order order(int ordId) {
        for (Order o : orders) if (o.ordId == ordId) return o;
        return null;
    }

    SubOrder sub(int subId) {
        for (Order o : orders) for (SubOrder s : o.subOrders) if (s.subId == subId) return s;
        return null;
    }

    SubOrder subByCode(String code) {
        for (Order o : orders) for (SubOrder s : o.subOrders) if (s.subParkCode.equals(code)) return s;
        return null;
    }

    Order newOrder(int id, String sn, Admin seller, int payWay, long addTime, long reserveDate) {
        Order o = new Order();
        o.ordId = id;
        o.ordOrderSn = sn;
        o.ordScenicId = scenic.scenicId;
        o.ordSellerId = seller.admId;
        o.ordSellerName = seller.nickname;
        o.ordPayWay = payWay;
        o.ordAddTime = addTime;
        o.ordReserveDate = reserveDate;
        orders.add(o);
        nextOrderId = Math.max(nextOrderId, id + 1);
        return o;
    }

    /** A sub-order for one ticket, valid as the ticket's type says from the order's visit day. */
    SubOrder newSub(Order o, Ticket t, int subId, String parkCode) {
        SubOrder s = new SubOrder();
        s.subId = subId;
        s.ordId = o.ordId;
        s.ticId = t.ticId;
        s.ticName = t.ticName;
        s.ticValidType = t.ticValidType;
        s.subParkCode = parkCode;
        s.price = t.ticRetailPrice;
        s.subpassNumber = Math.max(1, t.ticPeopleNum) * (t.ticValidType == 2 ? Math.max(1, t.ticValidTime) : 1);
        LocalDate day = java.time.Instant.ofEpochMilli(o.ordReserveDate).atZone(ZoneId.systemDefault()).toLocalDate();
        if (t.ticValidType == 2 || t.ticValidType == 4) {
            s.subStartTime = t.ticValidStart;
            s.subEndTime = t.ticValidEnd;
        } else {
            int days = t.ticValidType == 3 ? Math.max(1, t.ticValidTime) : 1;
            s.subStartTime = dayStart(day);
            s.subEndTime = dayStart(day.plusDays(days)) - 1;
        }
        o.subOrders.add(s);
        nextSubId = Math.max(nextSubId, subId + 1);
        return s;
    }

    /** Why sub cannot be checked in at spot now, or null if it can. */
    String unusable(SubOrder sub, int spot) {
        if (sub == null) return "无效的票码";
        Order o = order(sub.ordId);
        if (!o.ordIsPay) return "订单未支付";
        boolean here = false;
        for (int v : tickets.get(sub.ticId).ticViewId) here |= v == spot;
        if (!here) return "该门票不能在本景点核销";
        if (sub.surplus() <= 0) return "门票已使用完";
        long now = System.currentTimeMillis();
        if (now < sub.subStartTime) return "门票未到使用时间";
        if (now > sub.subEndTime) return "门票已过期";
        return null;
    }

    /** Visitors of sub already waiting at a gate other than except. */
    int waitingFor(SubOrder sub, String except) {
        int n = 0;
        for (Waiting w : waiting.values()) if (w.subId == sub.subId && !w.gateSerial.equals(except)) n += w.remaining;
        return n;
    }

    /** Checks one visitor of sub in. */
    CheckIn record(SubOrder sub, int spot, Admin admin, Gate gate, long time) {
        Order o = order(sub.ordId);
        CheckIn c = new CheckIn();
        c.garId = nextCheckInId++;
        c.garScenicId = o.ordScenicId;
        c.garOrdId = o.ordId;
        c.garSubId = sub.subId;
        c.garOrderSn = o.ordOrderSn;
        c.garScenicSpotId = spot;
        c.garScenicSpotName = spots.get(spot).spoName;
        c.garParkCode = sub.subParkCode;
        c.garTime = time;
        c.garAddTime = time;
        c.garAdmId = admin.admId;
        c.garAdmName = admin.nickname;
        c.garGateId = gate == null ? null : gate.gateId;
        c.garGateName = gate == null ? "手持机核销" : gate.gateName;
        checkIns.add(c);
        return c;
    }

    /** 101 unpaid, 201 paid, 301 printed, 401 in use, 402 used up, 501 expired unused. */
    void refreshStatus(Order o) {
        long now = System.currentTimeMillis();
        boolean allUsed = true, anyUsed = false, restExpired = true;
        for (SubOrder s : o.subOrders) {
            allUsed &= s.surplus() <= 0;
            anyUsed |= s.used > 0;
            restExpired &= s.surplus() <= 0 || s.subEndTime < now;
        }
        o.ordOrderStatus = !o.ordIsPay ? 101 : allUsed ? 402 : restExpired ? 501 : anyUsed ? 401
                : o.printCount > 0 ? 301 : 201;
    }

    // ---- time ----

    static long dayStart(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static long at(int day, String hhmm) {
        return LocalDate.now().plusDays(day).atTime(LocalTime.parse(hhmm)).atZone(ZoneId.systemDefault())
                .toInstant().toEpochMilli();
    }

    static String format(long millis, String pattern) {
        return new java.text.SimpleDateFormat(pattern).format(new java.util.Date(millis));
    }

    static String base64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }
}
