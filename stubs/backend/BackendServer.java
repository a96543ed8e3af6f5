// Stand-in for the app's backend server: the "fauna" and "launa" systems, the CDN upload host, the
// bundle host (appResList/app.txt and the files it names) and the WebSocket push server. It keeps
// all state in memory and answers from it. Used by tests and local runs; binds 127.0.0.1 only.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;

/**
 * Endpoints are found by their path after the "/fauna/" or "/launa/" prefix, without a trailing
 * "/auth" (e.g. "user/login", "buyerStore/queryByUserId"); a path not in the table is tried by its
 * last segment without a leading "get"/"query" (e.g. ".../getAccountInfo" → "accountinfo"). Every
 * answer is the app's envelope {success, code, data, errorMsg}. An endpoint that needs a user
 * (paths ending "/auth", and openid/grant) answers code "-1302" when the session (cookie JSESSIONID, or the request header
 * "Set-Cookie: JSESSIONID=…" that the app sends) is unknown, logged out or expired.
 */
public final class BackendServer {
    public static final String SESSION_EXPIRED = "-1302";
    private static final String COOKIE = "JSESSIONID";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new GsonBuilder().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final Push ws;
    private final Map<String, Route> routes = new HashMap<>();

    // ---- state ----
    private final Map<String, User> usersByMobile = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();      // mobile -> {code, "Y" when used}
    private final Map<String, String[]> openIdTokens = new HashMap<>();  // token -> {mobile, "Y" when used}
    private final Map<String, String> weChatBindings = new HashMap<>(); // weChat code -> mobile
    private final Set<String> usedWeChatCodes = new HashSet<>();
    private final Map<String, Long> cdnTokens = new HashMap<>();        // authorization -> expire (s)
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();  // served path -> bytes
    private final Map<String, String> bundles = new TreeMap<>();         // bundle name -> download mode
    private final Map<Long, JsonObject> messages = new LinkedHashMap<>();
    private final Set<String> forbidden = new HashSet<>();              // userId + "@" + chatRoomId
    private final Set<String> blackList = new HashSet<>();              // imUser1 + "|" + imUser2
    private final Map<String, String> qrLogins = new HashMap<>();       // login QR code -> mobile that confirmed it, or null
    private final List<JsonObject> received = new CopyOnWriteArrayList<>();
    private final List<String> wsReceived = new CopyOnWriteArrayList<>();
    private JsonObject update;
    private String lastCaptcha;
    private int bundleListVersion;
    private long nextId = 1000;

    static final class User {
        long id;
        String mobilePhone, userName, nickName, imUsername, userPhoto, buyerType = "buyer";
        transient String md5Password, lastDeviceId;
        transient BigDecimal balance = BigDecimal.ZERO;
        transient boolean contractConfirmed;
        transient final List<JsonObject> cards = new ArrayList<>(), bills = new ArrayList<>();
        transient JsonObject store;
        transient int wakeUps;
    }

    static final class Session {
        User user;
        String captcha;
        long expiresAt = Long.MAX_VALUE;
    }

    static final class Fail extends Exception {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Req {
        String method, path;
        final Map<String, String> p = new HashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        final Map<String, byte[]> files = new LinkedHashMap<>();
        HttpExchange ex;
        Session session;
        String setCookie;

        String p(String... names) {
            for (String n : names) {
                String v = p.get(n);
                if (v != null && !v.isEmpty()) return v;
            }
            return null;
        }
    }

    interface Handler {
        Object handle(Req r, User u) throws Exception;
    }

    record Route(boolean needsUser, Handler handler) {
    }

    private BackendServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        ws = new Push();
        routes();
        seedLive();
        files.put("/fauna/privacy/agreement.html", "<html><body><h1>隐私政策</h1></body></html>".getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the server on a free port of 127.0.0.1 (HTTP) and another one (WebSocket). */
    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer();
            s.http.start();
            s.ws.start();
            if (!s.ws.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("WebSocket server did not start");
            return s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String wsUrl() {
        return "ws://127.0.0.1:" + ws.getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            ws.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- what tests read or do (like a person reading an SMS, or the payment gateway paying in) ----

    /** The last SMS/voice code sent to this mobile, or null. */
    public synchronized String lastVerifyCode(String mobile) {
        String[] c = smsCodes.get(mobile);
        return c == null ? null : c[0];
    }

    /** The text shown in the last captcha picture issued. */
    public synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    /** Sends a WebSocket text to every open connection of the user; returns how many got it. */
    public int sendToUser(String userId, String text) {
        int n = 0;
        for (WebSocket c : ws.getConnections()) {
            if (c.isOpen() && userId.equals(ws.userOf(c))) {
                c.send(text);
                n++;
            }
        }
        return n;
    }

    /** Texts the app sent over the WebSocket, oldest first. */
    public List<String> wsReceived() {
        return wsReceived;
    }

    /** Requests with no endpoint of their own that the server recorded (net-error reports, posts to page-given URLs). */
    public List<JsonObject> received() {
        return received;
    }

    /** The user's id as the app stores it, or null when the mobile is not registered. */
    public synchronized Long userId(String mobile) {
        User u = usersByMobile.get(mobile);
        return u == null ? null : u.id;
    }

    public synchronized String balance(String mobile) {
        return money(usersByMobile.get(mobile).balance);
    }

    /** Money paid in through the payment gateway (wallet top-up); a bill appears. */
    public synchronized void topUp(String mobile, String amount) {
        User u = usersByMobile.get(mobile);
        BigDecimal a = new BigDecimal(amount);
        u.balance = u.balance.add(a);
        bill(u, "in", "zjdcpcr", "充值", a, null);
    }

    /** Makes every logged-in session expire (the next call that needs a user answers -1302). */
    public synchronized void expireSessions() {
        sessions.values().forEach(s -> s.expiresAt = 0);
    }

    /** The WeChat account behind this login code belongs to the user with this mobile. */
    public synchronized void bindWeChatCode(String weChatCode, String mobile) {
        weChatBindings.put(weChatCode, mobile);
    }

    /** Publishes an app update; the APK is served from this server. */
    public synchronized void publishUpdate(String versionCode, String versionName, boolean forced, byte[] apk) {
        String path = "/files/app-" + versionName + ".apk";
        files.put(path, apk);
        update = obj("versionCode", versionCode, "versionName", versionName, "lastForcedVersionCode", forced ? versionCode : "0",
                "isForced", forced ? "Y" : "N", "isShow", "Y", "updateNote", "新版本 " + versionName, "downloadUrl", url() + path, "md5", md5Hex(apk));
    }

    /** Adds or replaces a page bundle (e.g. "home.weex.js"); the list behind app.txt gets a new version. */
    public synchronized void putBundle(String name, String script, String downloadMode) {
        String base = "/weex/" + name.replaceAll("\\.weex\\.js$", "");
        files.put("/weex/" + name, script.getBytes(StandardCharsets.UTF_8));
        files.put(base + ".bz2", bz2(script.getBytes(StandardCharsets.UTF_8)));
        bundles.put(name, downloadMode);
        bundleListVersion++;
    }

    /** Serves other bytes at a path (e.g. "/weex/home.bz2") than the listed md5 was made from: a damaged file. */
    public synchronized void damageFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** A message in the user's message box; returns its id. */
    public synchronized long addMessage(String mobile, String title, String content) {
        long id = ++nextId;
        messages.put(id, obj("id", id, "userId", usersByMobile.get(mobile).id, "title", title, "content", content,
                "isRead", "N", "createTimeStr", LocalDateTime.now().format(TIME)));
        return id;
    }

    public synchronized JsonObject message(long id) {
        return messages.get(id);
    }

    public synchronized void forbidTalk(long userId, String chatRoomId) {
        forbidden.add(userId + "@" + chatRoomId);
    }

    public synchronized void blackList(String imUser, String blockedImUser) {
        blackList.add(imUser + "|" + blockedImUser);
    }

    /** Stored upload (common/uploadPic, CDN, wallet photos) by its path on this server, or null. */
    public byte[] file(String path) {
        return files.get(path);
    }

    public synchronized int wakeUps(String mobile) {
        return usersByMobile.get(mobile).wakeUps;
    }

    /** A new login QR code as the web login page shows it: the URL that the app's user scans. */
    public synchronized String newQrLogin() {
        String code = hex(8);
        qrLogins.put(code, null);
        return url() + "/fauna/qrloginserver/QRCodeLoginNotice?code=" + code;
    }

    /** The mobile of the user who confirmed this login QR code (the web page is logged in as them), or null. */
    public synchronized String qrLoginMobile(String code) {
        return qrLogins.get(code);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] in = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/upload/") && !method.equals("GET")) {
                cdnUpload(ex, path, in);
                return;
            }
            if (path.endsWith("/appResList/app.txt")) {
                String list;
                synchronized (this) {
                    list = bundleList();
                }
                send(ex, 200, "text/plain", (url() + list).getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            if (path.equals("/fauna/loan/toLoanContractPage/auth") || path.equals("/fauna/wallet/toContractPage/auth")) {
                Req r = parse(ex, in);
                String page;
                synchronized (this) {
                    page = contractPage(r, path.contains("/wallet/") ? "服务协议" : "借款合同");
                }
                send(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            byte[] f = files.get(path);
            if (f != null && method.equals("GET")) {
                send(ex, 200, path.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream", f, null);
                return;
            }
            Req r = parse(ex, in);
            JsonObject out;
            int status = 200;
            synchronized (this) {
                try {
                    out = obj("success", true, "code", "0", "data", dispatch(r));
                } catch (Fail e) {
                    out = obj("success", false, "code", e.code, "errorMsg", e.getMessage());
                    if (e.code.equals("404")) status = 404;
                } catch (RuntimeException e) {
                    out = obj("success", false, "code", "-1", "errorMsg", "参数错误");
                }
            }
            send(ex, status, "application/json;charset=UTF-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8), r.setCookie);
        } catch (Exception e) {
            byte[] b = ("{\"success\":false,\"code\":\"500\",\"errorMsg\":" + gson.toJson(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
            send(ex, 500, "application/json;charset=UTF-8", b, null);
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int status, String type, byte[] body, String cookie) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (cookie != null) ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + cookie + "; Path=/" + ex.getRequestURI().getPath().split("/")[1]);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private Req parse(HttpExchange ex, byte[] in) {
        Req r = new Req();
        r.ex = ex;
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery(), r.p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(in, StandardCharsets.UTF_8);
        if (type.contains("json") || text.startsWith("{")) {
            try {
                r.body = JsonParser.parseString(text);
            } catch (JsonParseException ignored) {
            }
            if (r.body.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : r.body.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else if (type.startsWith("multipart/")) {
            multipart(in, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (type.contains("urlencoded")) {
            form(text, r.p);
        }
        String sid = null;
        for (String h : new String[]{"Cookie", "Set-Cookie"}) {
            for (String v : ex.getRequestHeaders().getOrDefault(h, List.of())) {
                for (String part : v.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(COOKIE)) sid = kv[1];
                }
            }
        }
        synchronized (this) {
            r.session = sid == null ? null : sessions.get(sid);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            String[] a = kv.split("=", 2);
            into.put(URLDecoder.decode(a[0], StandardCharsets.UTF_8), a.length > 1 ? URLDecoder.decode(a[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** Parts with a file name go to r.files (keyed by file name), others to r.p. */
    private static void multipart(byte[] in, String boundary, Req r) {
        String all = new String(in, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String data = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attr(head, "name"), file = attr(head, "filename");
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) r.files.put(file, bytes);
            else if (name != null) r.p.put(name, new String(bytes, StandardCharsets.UTF_8).replaceAll("^\"(.*)\"$", "$1"));
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private Object dispatch(Req r) throws Exception {
        String key = r.path.replaceAll("^/+", "");
        while (key.startsWith("fauna/") || key.startsWith("launa/")) key = key.substring(6);
        key = key.replaceAll("/auth/?$", "").replaceAll("/+$", "");
        Route route = routes.get(key);
        if (route == null) route = routes.get(norm(key.substring(key.lastIndexOf('/') + 1)));
        if (route == null) return unknown(r, key);
        User u = null;
        if (r.session != null && r.session.expiresAt > System.currentTimeMillis()) u = r.session.user;
        if (route.needsUser && u == null) throw new Fail(SESSION_EXPIRED, "登录已失效，请重新登录");
        return route.handler.handle(r, u);
    }

    private static String norm(String segment) {
        return segment.replaceFirst("^(get|query)(?=[A-Z])", "").toLowerCase(Locale.ROOT);
    }

    private void on(String path, boolean needsUser, Handler h) {
        Route route = new Route(needsUser, h);
        routes.put(path, route);
        routes.putIfAbsent(norm(path.substring(path.lastIndexOf('/') + 1)), route);
    }

    /** Any other multipart upload (a page-given upload URL) stores the file; a JSON post is recorded. */
    private Object unknown(Req r, String key) throws Fail {
        if (!r.files.isEmpty()) return store("upload", r);
        if (r.method.equals("POST") && r.body.isJsonObject()) return record(r);
        throw new Fail("404", "接口不存在: " + key);
    }

    private Object record(Req r) {
        JsonObject o = r.body.isJsonObject() ? r.body.getAsJsonObject().deepCopy() : new JsonObject();
        o.addProperty("_path", r.path);
        received.add(o);
        return null;
    }

    private String store(String folder, Req r) throws Fail {
        if (r.files.isEmpty()) throw new Fail("-1", "没有收到文件");
        Map.Entry<String, byte[]> f = r.files.entrySet().iterator().next();
        String path = "/files/" + folder + "/" + (++nextId) + "-" + f.getKey().replaceAll("[^\\w.-]", "_");
        files.put(path, f.getValue());
        return url() + path;
    }

    private void cdnUpload(HttpExchange ex, String path, byte[] in) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Long expire;
        synchronized (this) {
            expire = auth == null ? null : cdnTokens.get(auth);
        }
        if (expire == null || expire * 1000 < System.currentTimeMillis()) {
            send(ex, 401, "application/json", "{\"code\":401,\"msg\":\"unauthorized\"}".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            Req r = new Req();
            multipart(in, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
            if (!r.files.isEmpty()) in = r.files.values().iterator().next();
        }
        files.put(path, in);
        send(ex, 200, "application/json", ("{\"url\":\"" + path + "\",\"file_size\":" + in.length + "}").getBytes(StandardCharsets.UTF_8), null);
    }

    // ---- endpoints ----

    private void routes() {
        // user
        on("user/getVerifyCode", false, (r, u) -> {
            Session s = session(r);
            s.captcha = lastCaptcha = digits(4);
            return Base64.getEncoder().encodeToString(captchaImage(s.captcha));
        });
        on("user/sendMessageVerifyCode", false, (r, u) -> sendCode(r, r.p("mobilephone", "mobilePhone")));
        on("user/sendVoiceVerifyCode", false, (r, u) -> sendCode(r, r.p("mobilePhone", "mobilephone")));
        on("user/register", false, (r, u) -> {
            String mobile = mobile(r.p("mobilephone", "mobilePhone"));
            if (usersByMobile.containsKey(mobile)) throw new Fail("-1", "该手机号已注册");
            String md5 = r.p("md5Password");
            if (md5 == null) throw new Fail("-1", "请设置密码");
            if (r.p("messageVerifyCode") == null) {
                checkCaptcha(r);
                return null;
            }
            useCode(mobile, r.p("messageVerifyCode"));
            User nu = newUser(mobile, md5);
            return login(r, nu);
        });
        on("user/login", false, (r, u) -> {
            if ("wechat".equals(r.p("loginType"))) {
                String code = r.p("weChatCode");
                if (code == null || !usedWeChatCodes.add(code)) throw new Fail("-1", "微信授权已失效，请重新授权");
                String mobile = weChatBindings.get(code);
                User wu = mobile == null ? null : usersByMobile.get(mobile);
                if (wu == null) wu = newUser("99" + digits(9), null);
                return login(r, wu);
            }
            User found = usersByMobile.get(r.p("mobilephone", "mobilePhone"));
            if (found == null) throw new Fail("-1", "该手机号未注册");
            if (found.md5Password == null || !found.md5Password.equalsIgnoreCase(r.p("md5Password")))
                throw new Fail("-1", "用户名或密码错误");
            return login(r, found);
        });
        on("user/messageVerifyCodeLogin", false, (r, u) -> {
            String mobile = mobile(r.p("mobilephone", "mobilePhone"));
            User found = usersByMobile.get(mobile);
            if (found == null) throw new Fail("-1", "该手机号未注册");
            useCode(mobile, r.p("messageVerifyCode", "verifyCode"));
            return login(r, found);
        });
        on("user/modifyPassword", false, (r, u) -> {
            String mobile = mobile(r.p("mobilephone", "mobilePhone"));
            User found = usersByMobile.get(mobile);
            if (found == null) throw new Fail("-1", "该手机号未注册");
            if (r.p("md5Password") == null) throw new Fail("-1", "请设置新密码");
            useCode(mobile, r.p("messageVerifyCode"));
            found.md5Password = r.p("md5Password");
            return null;
        });
        on("user/logout", false, (r, u) -> {
            if (r.session != null) r.session.user = null;
            return null;
        });
        // also WalletApi.getUserInfo(id): another user by id (a bill's account)
        on("user/queryUserInfo", true, (r, u) -> {
            String id = r.p("id", "userId", "depositAccountId");
            if (id == null) return u;
            return usersByMobile.values().stream().filter(x -> String.valueOf(x.id).equals(id)).findFirst()
                    .orElseThrow(() -> new Fail("-1", "用户不存在"));
        });
        on("user/querySQLinkUserInfo", true, (r, u) -> launaUser(u));
        on("openid/grant", true, (r, u) -> {
            String token = hex(16);
            openIdTokens.put(token, new String[]{u.mobilePhone, "N"});
            return Map.of("token", token);
        });
        on("openid/acquire", false, (r, u) -> {
            String[] t = openIdTokens.get(String.valueOf(r.p("token")));
            if (t == null || t[1].equals("Y") || !t[0].equals(r.p("mobile"))) throw new Fail("-1", "授权已失效，请重新登录");
            t[1] = "Y";
            login(r, usersByMobile.get(t[0]));
            return launaUser(usersByMobile.get(t[0]));
        });
        on("loan/getCreditInfo", true, (r, u) -> {
            return obj("availableCredit", "0.00", "assetAccountId", String.valueOf(u.id), "cardStatus", u.cards.isEmpty() ? "UNBOUND" : "BOUND",
                    "debitCardNo", u.cards.isEmpty() ? null : u.cards.get(0).get("cardNo"));
        });
        on("qrloginserver/QRCodeLoginNotice", true, (r, u) -> {
            String code = String.valueOf(r.p("code"));
            if (!qrLogins.containsKey(code) || qrLogins.get(code) != null) throw new Fail("-1", "二维码已失效，请刷新后重新扫描");
            qrLogins.put(code, u.mobilePhone);
            return null;
        });
        on("userTrace/wakeAppUp", false, (r, u) -> {
            if (u != null) u.wakeUps++;
            return null;
        });
        // app
        on("app/metaData", false, (r, u) -> meta(u));
        on("app/updateDuduAppConfig", false, (r, u) -> update);
        on("app/netErrorCallback", false, (r, u) -> record(r));
        on("app/resources", false, (r, u) -> {
            List<JsonObject> all = new ArrayList<>();
            for (String name : bundles.keySet()) {
                if (r.p("downloadMode") == null || r.p("downloadMode").equals(bundles.get(name))) all.add(bundleInfo(name));
            }
            int start = Integer.parseInt(Objects.requireNonNullElse(r.p("start"), "0"));
            int size = Integer.parseInt(Objects.requireNonNullElse(r.p("pageSize"), "1000"));
            return all.subList(Math.min(start, all.size()), Math.min(start + size, all.size()));
        });
        on("app/resource", false, (r, u) -> {
            if (!bundles.containsKey(String.valueOf(r.p("name")))) throw new Fail("-1", "资源不存在");
            return bundleInfo(r.p("name"));
        });
        on("cityStation/queryAll", false, (r, u) -> obj("allStation", List.of(city(330100, "杭州", "H"), city(310100, "上海", "S"),
                city(320100, "南京", "N"), city(330200, "宁波", "N"))));
        on("userAddress/getSonsOfRegion", false, (r, u) -> {
            List<JsonObject> out = new ArrayList<>();
            long parent = Long.parseLong(Objects.requireNonNullElse(r.p("id"), "1"));
            for (Object[] reg : REGIONS) {
                if (((Number) reg[2]).longValue() == parent) out.add(obj("id", reg[0], "regionName", reg[1], "parentId", parent, "regionType", reg[3]));
            }
            return out;
        });
        // store
        on("buyerStore/queryByUserId", true, (r, u) -> u.store);
        on("buyerStore/modifyBuyerStore", true, (r, u) -> {
            if (!r.body.isJsonObject()) throw new Fail("-1", "门店信息为空");
            for (Map.Entry<String, JsonElement> e : r.body.getAsJsonObject().entrySet()) {
                if (!Set.of("id", "userId", "storeId").contains(e.getKey()) && !e.getValue().isJsonNull()) u.store.add(e.getKey(), e.getValue());
            }
            return null;
        });
        on("buyerStore/queryByRayStoreId", true, (r, u) -> usersByMobile.values().stream()
                .filter(x -> x.store.get("storeId").getAsString().equals(r.p("rayStoreId", "id"))).findFirst()
                .orElseThrow(() -> new Fail("-1", "门店不存在")).store);
        on("rayStoreSpu/duduQrCode", false, (r, u) -> {
            String id = r.p("supplySpuId", "rayStoreSpuId", "rayStoreId");
            if (id == null) throw new Fail("-1", "商品不存在");
            return Base64.getEncoder().encodeToString(qrImage(url() + "/spu/" + id));
        });
        // uploads
        on("common/uploadPic", false, (r, u) -> store(Objects.requireNonNullElse(r.p("folderName"), "pic").replaceAll("[^\\w-]", "_"), r));
        on("openApi/processCdnFile/transferAuthorToken", false, (r, u) -> {
            String dir = "/upload/" + (u == null ? "public" : u.id);
            String auth = "UPYUN " + hex(12);
            long expire = System.currentTimeMillis() / 1000 + 3600;
            cdnTokens.put(auth, expire);
            return obj("authorization", auth, "expire", expire, "uriPrefix", dir + "/", "method", "PUT", "restApiBase", url(), "transferDir", url() + dir);
        });
        // messages and chat
        on("im/queryUser", true, (r, u) -> {
            User x = usersByMobile.values().stream().filter(v -> v.imUsername.equals(r.p("imUsername"))).findFirst()
                    .orElseThrow(() -> new Fail("-1", "用户不存在"));
            JsonObject o = gson.toJsonTree(x).getAsJsonObject();
            o.addProperty("userType", x.buyerType);
            o.add("storeId", x.store.get("storeId"));
            o.add("storeName", x.store.get("buyerStoreName"));
            o.add("storeNickName", x.store.get("storeNickName"));
            return o;
        });
        on("userMessage/deleteMessage", true, (r, u) -> {
            messages.remove(ownMessage(r, u).get("id").getAsLong());
            return null;
        });
        on("userMessage/readMessage", true, (r, u) -> {
            ownMessage(r, u).addProperty("isRead", "Y");
            return null;
        });
        on("faunaLive/live/chat/inBlackList", false, (r, u) ->
                blackList.contains(r.p("imUserName1") + "|" + r.p("imUserName2")) ? "Y" : "N");
        on("faunaLive/live/chat/canStartConversation", false, (r, u) -> {
            boolean known = usersByMobile.values().stream().filter(x -> x.imUsername.equals(r.p("imUserName1")) || x.imUsername.equals(r.p("imUserName2"))).count() == 2;
            return known && !blackList.contains(r.p("imUserName2") + "|" + r.p("imUserName1")) ? "Y" : "N";
        });
        walletRoutes();
        liveRoutes();
    }

    private void walletRoutes() {
        on("wallet/getAccountInfo", true, (r, u) -> account(u));
        on("wallet/getWalletAccountInfo", true, (r, u) -> account(u));
        on("wallet/getBankCardList", true, (r, u) -> u.cards);
        on("wallet/getBankList", true, (r, u) -> u.cards);
        on("wallet/getBankInfo", true, (r, u) -> {
            if (u.cards.isEmpty()) throw new Fail("-1", "没有查询到银行卡");
            return u.cards.get(0);
        });
        on("wallet/getBankInfoByCardNo", true, (r, u) -> cardBin(r.p("cardNo", "bankCardNo")));
        on("wallet/getVerifyInfo", true, (r, u) -> card(u, r.p("id", "cardId")));
        on("wallet/deleteBankCard", true, (r, u) -> {
            u.cards.remove(card(u, r.p("id", "cardId")));
            return null;
        });
        on("wallet/sendVerifyCode", true, (r, u) -> issueCode(mobile(r.p("mobile", "bindMobile", "mobilePhone", "mobilephone"))));
        on("wallet/sendWithdrawVerifyCode", true, (r, u) -> {
            issueCode(u.mobilePhone);
            return true;
        });
        on("wallet/bindWithdrawCard", true, (r, u) -> {
            String mobile = mobile(r.p("bindMobile"));
            JsonObject bin = cardBin(r.p("cardNo"));
            if ("CREDIT".equals(bin.get("sqCardType").getAsString())) throw new Fail("-1", "暂不支持信用卡提现");
            if (r.p("name") == null || r.p("idCard") == null) throw new Fail("-1", "请填写持卡人信息");
            for (JsonObject c : u.cards) {
                if (c.get("cardNo").getAsString().equals(r.p("cardNo"))) throw new Fail("-1", "该银行卡已绑定");
            }
            useCode(mobile, r.p("verifyCode"));
            JsonObject c = r.body.getAsJsonObject().deepCopy();
            c.remove("verifyCode");
            for (Map.Entry<String, JsonElement> e : bin.entrySet()) if (!c.has(e.getKey())) c.add(e.getKey(), e.getValue());
            c.addProperty("id", ++nextId);
            c.addProperty("cardId", nextId);
            c.addProperty("verifyFlowInstanceId", ++nextId);
            c.addProperty("verifyFlowStatus", "success");
            c.addProperty("isWithdrawVerified", "Y");
            c.addProperty("isWithdrawDefault", u.cards.isEmpty() ? "Y" : "N");
            u.cards.add(c);
            return null;
        });
        on("wallet/uploadImage", true, (r, u) -> store("wallet", r));
        on("wallet/withdraw", true, (r, u) -> {
            BigDecimal amount = amount(r.p("amount"));
            JsonObject card = u.cards.stream().filter(c -> c.get("cardNo").getAsString().equals(r.p("cardNo"))).findFirst()
                    .orElseThrow(() -> new Fail("-1", "没有查询到银行卡"));
            if (amount.compareTo(u.balance) > 0) throw new Fail("-1", "可提现余额不足");
            useCode(u.mobilePhone, r.p("verifyCode"));
            u.balance = u.balance.subtract(amount);
            bill(u, "out", "tx", "提现", amount, card.get("bankName").getAsString());
            return true;
        });
        on("wallet/walletPay", true, (r, u) -> {
            BigDecimal amount = amount(r.p("amount"));
            if (amount.compareTo(u.balance) > 0) throw new Fail("-1", "钱包余额不足");
            u.balance = u.balance.subtract(amount);
            bill(u, "out", "zfdd", "支付", amount, r.body.isJsonObject() ? String.valueOf(r.body.getAsJsonObject().get("orderIdList")) : null);
            return true;
        });
        on("wallet/getBillList", true, (r, u) -> {
            int start = Integer.parseInt(Objects.requireNonNullElse(r.p("start"), "0"));
            int size = Integer.parseInt(Objects.requireNonNullElse(r.p("pageSize"), "20"));
            return u.bills.subList(Math.min(start, u.bills.size()), Math.min(start + size, u.bills.size()));
        });
        on("wallet/getTradeInfo", true, (r, u) -> u.bills.stream()
                .filter(b -> b.get("paymentRecordKey").getAsString().equals(r.p("paymentRecordKey", "key", "id"))).findFirst()
                .orElseThrow(() -> new Fail("-1", "账单不存在")));
        on("wallet/getInterestRates", true, (r, u) -> {
            LocalDate from = day(r.p("startDay", "startDate", "start", "beginDate")), to = day(r.p("endDay", "endDate", "end"));
            List<JsonObject> out = new ArrayList<>();
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1))
                out.add(obj("dateStr", d.format(DAY), "yearInterestRate", "0.0200", "index", out.size()));
            return out;
        });
        on("wallet/getInterestReceiveTime", true, (r, u) -> LocalDate.now().plusDays(1).format(DAY));
        on("wallet/getInterestDateInfo", true, (r, u) -> obj("depositDateStr", LocalDate.now().format(DAY),
                "interestsStartDateStr", LocalDate.now().plusDays(1).format(DAY), "firstInterestRevenueDateStr", LocalDate.now().plusDays(2).format(DAY)));
        on("loan/confirmContract", true, (r, u) -> u.contractConfirmed = true);
    }

    // ---- live (read-only catalogue, seeded) ----
    private final List<JsonObject> liveGoods = new ArrayList<>(), liveCoupons = new ArrayList<>();

    private void seedLive() {
        String[][] goods = {{"1", "机油滤清器", "main"}, {"2", "刹车片套装", "main"}, {"3", "雨刮器", ""}};
        for (String[] g : goods)
            liveGoods.add(obj("id", Long.parseLong(g[0]), "goodsId", Long.parseLong(g[0]), "goodsName", g[1], "goodsType", g[2],
                    "isOnSale", 1, "goodsNumber", 100, "liveRoomId", 1, "termId", 1));
        liveCoupons.add(obj("id", 1, "couponsId", 1, "couponsName", "直播专享券", "couponsValue", 10, "couponsValueStr", "10元",
                "leftNum", 50, "isReceived", "N", "liveRoomId", 1));
    }

    private void liveRoutes() {
        on("faunaLive/live/queryLiveGoods", false, (r, u) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : liveGoods) {
                if (!g.get("liveRoomId").getAsString().equals(r.p("liveRoomId"))) continue;
                if (r.p("goodsType") != null && !g.get("goodsType").getAsString().equals(r.p("goodsType"))) continue;
                out.add(obj("liveRoomId", g.get("liveRoomId"), "orderIdx", out.size(), "goodsType", g.get("goodsType"), "spuView", g));
            }
            return out;
        });
        on("faunaLive/live/queryTermGoods", false, (r, u) -> liveGoods.stream().filter(g -> g.get("termId").getAsString().equals(r.p("termId"))).toList());
        on("faunaLive/live/queryLiveGoodsShow", false, (r, u) -> byId(liveGoods, r.p("goodsShowId", "id", "spuId")));
        on("faunaLive/live/queryLiveCoupons", false, (r, u) -> liveCoupons.stream().filter(c -> c.get("liveRoomId").getAsString().equals(r.p("liveRoomId", "roomId"))).toList());
        on("faunaLive/live/queryLiveCouponShow", false, (r, u) -> byId(liveCoupons, r.p("couponId", "id")));
        on("faunaLive/live/queryIsForbidTalk", false, (r, u) -> {
            boolean f = forbidden.contains(r.p("userId") + "@" + r.p("chatRoomId"));
            return obj("userId", Long.parseLong(r.p("userId")), "isForbid", f ? "Y" : "N", "forbidDate", f ? LocalDateTime.now().plusDays(1).format(TIME) : null);
        });
        on("faunaLive/live/queryGoodsReplayUrl", false, (r, u) -> {
            JsonObject g = byId(liveGoods, r.p("spuId"));
            if (!g.get("termId").getAsString().equals(r.p("termId"))) throw new Fail("-1", "暂无回放");
            return obj("videoUlr", url() + "/files/replay/" + r.p("termId") + ".mp4", "timeOffset", 60 * liveGoods.indexOf(g));
        });
    }

    private static JsonObject byId(List<JsonObject> list, String id) throws Fail {
        for (JsonObject o : list) if (o.get("id").getAsString().equals(id)) return o;
        throw new Fail("-1", "数据不存在");
    }

    // ---- helpers ----

    /** A JSON object from key, value, key, value, ... (null values left out). */
    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private Session session(Req r) {
        if (r.session == null) {
            String sid = hex(16);
            r.session = new Session();
            sessions.put(sid, r.session);
            r.setCookie = sid;
        }
        return r.session;
    }

    private User login(Req r, User u) {
        Session s = new Session();
        s.user = u;
        String sid = hex(16);
        sessions.put(sid, s);
        r.session = s;
        r.setCookie = sid;
        String device = r.ex.getRequestHeaders().getFirst("deviceId");
        if (device != null) u.lastDeviceId = device;
        return u;
    }

    private User newUser(String mobile, String md5) {
        User u = new User();
        u.id = ++nextId;
        u.mobilePhone = mobile;
        u.md5Password = md5;
        u.userName = u.nickName = "用户" + mobile.substring(mobile.length() - 4);
        u.imUsername = "im" + u.id;
        u.userPhoto = url() + "/files/avatar/" + u.id + ".png";
        u.store = obj("id", u.id, "userId", u.id, "storeId", 5000 + u.id, "buyerStoreName", u.userName + "的门店",
                "storeNickName", u.userName + "的门店", "buyerContactMobile", mobile, "isOpenNavigation", "N");
        usersByMobile.put(mobile, u);
        return u;
    }

    private Object sendCode(Req r, String mobile) throws Fail {
        mobile(mobile);
        checkCaptcha(r);
        if (r.p("sign") == null && r.path.contains("MessageVerifyCode")) throw new Fail("-1", "签名错误");
        issueCode(mobile);
        return "您将接收到来电，请注意接听以获得验证码";
    }

    private void checkCaptcha(Req r) throws Fail {
        String typed = r.p("verifyCode");
        if (r.session == null || r.session.captcha == null || typed == null || !r.session.captcha.equalsIgnoreCase(typed))
            throw new Fail("-1", "图形验证码错误");
    }

    private Object issueCode(String mobile) {
        smsCodes.put(mobile, new String[]{digits(6), "N"});
        return null;
    }

    private void useCode(String mobile, String code) throws Fail {
        String[] c = smsCodes.get(mobile);
        if (c == null || code == null || !c[0].equals(code)) throw new Fail("-1", "验证码错误");
        if (c[1].equals("Y")) throw new Fail("-1", "验证码已失效，请重新获取");
        c[1] = "Y";
    }

    private static String mobile(String m) throws Fail {
        if (m == null || !m.matches("1\\d{10}|99\\d{9}")) throw new Fail("-1", "请输入正确的手机号");
        return m;
    }

    private Map<String, Object> launaUser(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id);
        m.put("mobile", u.mobilePhone);
        m.put("rmEmployeeName", u.userName);
        m.put("canLogin", "N");
        return m;
    }

    private JsonObject meta(User u) {
        return obj("wsPrefix", wsUrl() + "/ws/", "sqlinkBaseUrl", url() + "/launa/", "netErrorCallbackUrl", url() + "/fauna/app/netErrorCallback",
                "weexFileListRequestUrl", url() + "/appResList/app.txt", "newHttpsSwitch", "OFF", "netConnectTimeoutMillis", 10000,
                "netReadTimeoutMillis", 30000, "netWriteTimeoutMillis", 30000, "privacyVersion", "1", "showFloatButton", true,
                "memorialDay", "N", "adSwitch", "off", "toHalfWidth", "N", "toHalfWidthLog", "N", "lastDeviceId", u == null ? null : u.lastDeviceId);
    }

    private JsonObject bundleInfo(String name) {
        String bz2 = "/weex/" + name.replaceAll("\\.weex\\.js$", "") + ".bz2";
        return obj("name", name, "type", "weex", "downloadMode", bundles.get(name), "ver", String.valueOf(bundleListVersion),
                "path", url() + "/weex/" + name, "bz2Path", url() + bz2, "md5", md5Hex(files.get("/weex/" + name)));
    }

    /** The bz2 file list for the current bundle set ("name ver path md5 download_mode bz2_path", tab-separated; md5 is the
     *  unpacked script's, which the app checks after unzipping); returns its path. */
    private String bundleList() {
        String path = "/appResList/list-" + bundleListVersion + ".bz2";
        if (!files.containsKey(path)) {
            StringBuilder sb = new StringBuilder("name\tver\tpath\tmd5\tdownload_mode\tbz2_path\n");
            for (String name : bundles.keySet()) {
                JsonObject o = bundleInfo(name);
                for (String k : new String[]{"name", "ver", "path", "md5", "downloadMode", "bz2Path"})
                    sb.append(o.get(k).getAsString()).append(k.equals("bz2Path") ? "\n" : "\t");
            }
            files.put(path, bz2(sb.toString().getBytes(StandardCharsets.UTF_8)));
        }
        return path;
    }

    private JsonObject account(User u) {
        String b = money(u.balance), z = "0.00", card = u.cards.isEmpty() ? "N" : "Y";
        return obj("id", u.id, "personId", u.id, "status", "NORMAL", "availableAmountStr", b, "allAvailableAmountStr", b,
                "dispAvailableAmount", b, "principalAmountStr", b, "frozenAmountStr", z, "dispOverdueAmount", z, "interestRevenueAmountStr", z,
                "totalInterestRevenueAmountStr", z, "lastDayInterestRevenueAmountStr", z, "interestRate", "0.0200",
                "isDepositProductCountInterest", u.balance.signum() > 0 ? "Y" : "N", "isVerified", card, "hasWithdrawCard", card);
    }

    /** The wallet (服务协议) or loan (借款合同) contract page of the signed-in user; loanContractSn, when given, names the contract. */
    private String contractPage(Req r, String title) {
        User u = r.session != null && r.session.expiresAt > System.currentTimeMillis() ? r.session.user : null;
        if (u == null) return "<html><body><p>登录已失效，请重新登录</p></body></html>";
        String sn = Objects.requireNonNullElse(r.p("loanContractSn"), "LC" + u.id).replaceAll("[^\\w-]", "");
        return "<html><body><h1>" + title + "</h1><p>合同编号：" + sn + "</p><p>借款人：" + u.mobilePhone + "</p><p>"
                + (u.contractConfirmed ? "已确认" : "待确认") + "</p></body></html>";
    }

    private static final String[][] BINS = {{"622202", "工商银行", "DEBIT"}, {"622848", "农业银行", "DEBIT"},
            {"621700", "建设银行", "DEBIT"}, {"621661", "中国银行", "DEBIT"}, {"622588", "招商银行", "DEBIT"},
            {"4", "VISA", "CREDIT"}, {"5", "MasterCard", "CREDIT"}};

    private JsonObject cardBin(String cardNo) throws Fail {
        if (cardNo == null || !cardNo.matches("\\d{12,19}")) throw new Fail("-1", "请输入正确的银行卡号");
        for (String[] b : BINS) {
            if (cardNo.startsWith(b[0])) return obj("cardNo", cardNo, "bankName", b[1], "sqCardType", b[2]);
        }
        throw new Fail("-1", "无法识别该银行卡");
    }

    private static JsonObject card(User u, String id) throws Fail {
        for (JsonObject c : u.cards) if (c.get("id").getAsString().equals(id)) return c;
        throw new Fail("-1", "银行卡不存在");
    }

    private JsonObject ownMessage(Req r, User u) throws Fail {
        JsonObject m = messages.get(Long.parseLong(Objects.requireNonNullElse(r.p("id"), "0")));
        if (m == null || m.get("userId").getAsLong() != u.id) throw new Fail("-1", "消息不存在");
        return m;
    }

    /** Amounts are positive in bills; tradeType tells the direction. */
    private void bill(User u, String type, String reason, String reasonText, BigDecimal amount, String relation) {
        long id = ++nextId;
        u.bills.add(0, obj("id", id, "depositAccountId", u.id, "relationName", relation, "tradeType", type,
                "tradeTypeDisplay", type.equals("in") ? "收入" : "支出", "tradeReasonType", reason, "tradeReasonTypeDisplay", reasonText,
                "tradeAmountStr", money(amount), "paymentRecordKey", "PR" + id, "createTimeStr", LocalDateTime.now().format(TIME), "status", "success"));
    }

    private static BigDecimal amount(String s) throws Fail {
        try {
            BigDecimal a = new BigDecimal(s);
            if (a.signum() > 0 && a.scale() <= 2) return a;
        } catch (RuntimeException ignored) {
        }
        throw new Fail("-1", "请输入正确的金额");
    }

    private static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static LocalDate day(String s) throws Fail {
        try {
            return LocalDate.parse(s.replace('/', '-').replaceFirst("^(\\d{4})(\\d{2})(\\d{2})$", "$1-$2-$3"));
        } catch (RuntimeException e) {
            throw new Fail("-1", "日期格式错误");
        }
    }

    private JsonObject city(long id, String name, String letter) {
        return obj("cityId", id, "cityName", name, "firstLetter", letter);
    }

    /** id, name, parent id, level (1 province .. 4 street); the root is 1. */
    private static final Object[][] REGIONS = {
            {330000, "浙江", 1, 1}, {310000, "上海", 1, 1}, {320000, "江苏", 1, 1},
            {330100, "杭州", 330000, 2}, {330200, "宁波", 330000, 2}, {310100, "上海", 310000, 2}, {320100, "南京", 320000, 2},
            {330106, "西湖区", 330100, 3}, {330108, "滨江区", 330100, 3}, {310115, "浦东新区", 310100, 3}, {320102, "玄武区", 320100, 3},
            {330106001, "北山街道", 330106, 4}, {330108001, "西兴街道", 330108, 4}, {310115001, "陆家嘴街道", 310115, 4}};

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String md5Hex(byte[] b) {
        try {
            return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bz2(byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (BZip2CompressorOutputStream z = new BZip2CompressorOutputStream(out)) {
            z.write(b);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** 3x5 pixel digits: 15 bits, 3 per row, top row first. */
    private static final int[] FONT = {0b111101101101111, 0b010110010010111, 0b111001111100111, 0b111001111001111,
            0b101101111001001, 0b111100111001111, 0b111100111101111, 0b111001001001001, 0b111101111101111, 0b111101111001111};

    private static byte[] captchaImage(String code) {
        int scale = 6;
        BufferedImage img = blank((code.length() * 4 + 1) * scale, 7 * scale);
        for (int i = 0; i < code.length(); i++) {
            int glyph = FONT[code.charAt(i) - '0'];
            for (int bit = 0; bit < 15; bit++) {
                if ((glyph >> (14 - bit) & 1) == 0) continue;
                fill(img, (1 + i * 4 + bit % 3) * scale, (1 + bit / 3) * scale, scale, 0x333333);
            }
        }
        return png(img);
    }

    /** A 16x16 block picture drawn from the SHA-256 of the text; it stands for the QR code of that text. */
    private static byte[] qrImage(String text) throws Exception {
        byte[] h = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        BufferedImage img = blank(18 * 8, 18 * 8);
        for (int i = 0; i < 256; i++) {
            if ((h[i / 8] >> (i % 8) & 1) == 1) fill(img, (1 + i % 16) * 8, (1 + i / 16) * 8, 8, 0);
        }
        return png(img);
    }

    private static BufferedImage blank(int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        fill(img, 0, 0, Math.max(w, h), 0xFFFFFF);
        return img;
    }

    private static void fill(BufferedImage img, int x, int y, int size, int rgb) {
        for (int dx = 0; dx < size && x + dx < img.getWidth(); dx++)
            for (int dy = 0; dy < size && y + dy < img.getHeight(); dy++) img.setRGB(x + dx, y + dy, rgb);
    }

    private static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The push server WebSocketService connects to: ws://127.0.0.1:PORT/ws/{userId}. */
    private final class Push extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Push() {
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
            setDaemon(true);
        }

        String userOf(WebSocket c) {
            String d = String.valueOf(c.getResourceDescriptor());
            return d.substring(d.lastIndexOf('/') + 1);
        }

        @Override
        public void onOpen(WebSocket c, ClientHandshake h) {
            String id = userOf(c);
            boolean known;
            synchronized (BackendServer.this) {
                known = usersByMobile.values().stream().anyMatch(u -> String.valueOf(u.id).equals(id));
            }
            if (!known) c.close(1008, "unknown user");
        }

        @Override
        public void onClose(WebSocket c, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket c, String message) {
            wsReceived.add(message);
        }

        @Override
        public void onError(WebSocket c, Exception e) {
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
