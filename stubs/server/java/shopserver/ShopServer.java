// Stand-in for the app's backend, which can't be had: a small working shop server on a loopback
// port. It serves the form API under /mobile/..., /consumer/report.do, /private.html, its images
// and uploaded files, from seed.json and from what clients send.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ShopServer {

    public static final int DEFAULT_PORT = 18765;
    public static final int PAGE_SIZE = 10;
    static final long CODE_TTL_MS = 10 * 60 * 1000L;
    static final long DAY_MS = 24 * 3600 * 1000L;
    static final String[] TYPE_NAMES = {"全部", "技术", "财富", "知识", "生活"};
    static final Set<String> BOOLEAN_PATHS = Set.of("/mobile/getcode.do", "/mobile/validate_code.do",
            "/mobile/logout.do", "/mobile/consumer/modify_pwd.do", "/mobile/consumer/add_data.do",
            "/mobile/consumer/delete_data.do", "/mobile/subscribe/add.do");

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService pool;
    private String salt = System.getProperty("shopserver.salt", "<SALT_PLACEHOLDER>");

    // What it holds; reset() reloads it from the seed.
    private final Map<Integer, Author> authors = new LinkedHashMap<>();
    private final Map<Integer, Article> articles = new LinkedHashMap<>();
    private final Map<Integer, Activity> activities = new LinkedHashMap<>();
    private final List<Banner> banners = new ArrayList<>();
    private final List<String> hotTags = new ArrayList<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final List<String[]> smsLog = new ArrayList<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final List<Map<String, String>> signUps = new ArrayList<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Set<String> subscriptions = new LinkedHashSet<>();
    private final List<Map<String, String>> readingReports = new ArrayList<>();
    private int heartbeats;
    private Map<String, String> lastReport = Map.of();
    private int nextUserId;
    private int nextUpload;

    static class Author {
        int id;
        String name, icon, description;
        int watchNum;
    }

    static class Article {
        int id, type, authorId, hoursAgo, snapshotsType, readNum, collectCount, praiseCount, shareCount;
        String title, description, content, signId;
        List<String> snapshots = new ArrayList<>(), tags = new ArrayList<>(), icons = new ArrayList<>();
        transient long posttime;
        transient Set<Integer> sharers = new LinkedHashSet<>();
    }

    static class Activity {
        int id, type, startDays, endDays, readNum, shareNum;
        String name, description, provider, content;
        List<String> snapshots = new ArrayList<>();
        transient long starttime, endtime;
    }

    static class Banner {
        String image, link, description;
    }

    /** A user account with what it has followed, collected, liked and signed up for (newest last). */
    public static class User {
        public int id, sex, loginType;
        public String phone = "", password = "", nickname = "", icon = "", backgroundImg = "", opencode;
        public long datetime;
        final transient Set<Integer> follows = new LinkedHashSet<>(), collects = new LinkedHashSet<>(),
                likes = new LinkedHashSet<>(), joined = new LinkedHashSet<>();
    }

    static class Upload {
        final String type;
        final byte[] bytes;

        Upload(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static class Seed {
        List<User> users = new ArrayList<>();
        List<Author> authors = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        List<Activity> activities = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        List<String> hotTags = new ArrayList<>();
    }

    /** An answer: the envelope's code, message and data. */
    static class Reply {
        final int code;
        final String message;
        final Object data;

        Reply(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    static Reply ok(Object data) {
        return new Reply(200, "成功", data);
    }

    static Reply ok(String message, Object data) {
        return new Reply(200, message, data);
    }

    static Reply fail(int code, String message) {
        return new Reply(code, message, null);
    }

    private ShopServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shopserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port. */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ShopServer server = start(port);
        System.out.println("shop server stand-in listening on " + server.url()
                + " (demo account 13800138000 / 123456; SMS codes are printed here)");
    }

    // ---------------------------------------------------------------- data

    /** Forgets everything clients sent and reloads the seed. */
    public synchronized void reset() {
        Seed seed;
        try (InputStream in = ShopServer.class.getResourceAsStream("/shopserver/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("shopserver/seed.json is not on the class path");
            }
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        long now = System.currentTimeMillis();
        authors.clear();
        articles.clear();
        activities.clear();
        users.clear();
        seed.authors.forEach(a -> authors.put(a.id, a));
        for (Article a : seed.articles) {
            a.posttime = now - a.hoursAgo * 3600_000L;
            if (a.signId == null) {
                a.signId = "p" + a.id;
            }
            articles.put(a.id, a);
        }
        for (Activity a : seed.activities) {
            a.starttime = now + a.startDays * DAY_MS;
            a.endtime = now + a.endDays * DAY_MS;
            activities.put(a.id, a);
        }
        seed.users.forEach(u -> users.put(u.id, u));
        nextUserId = users.keySet().stream().max(Integer::compare).orElse(1000) + 1;
        banners.clear();
        banners.addAll(seed.banners);
        hotTags.clear();
        hotTags.addAll(seed.hotTags);
        sessions.clear();
        codes.clear();
        smsLog.clear();
        uploads.clear();
        signUps.clear();
        feedback.clear();
        subscriptions.clear();
        readingReports.clear();
        heartbeats = 0;
        lastReport = Map.of();
        nextUpload = 1;
    }

    /** The last code the SMS gateway sent to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        for (int i = smsLog.size() - 1; i >= 0; i--) {
            if (smsLog.get(i)[0].equals(phone)) {
                return smsLog.get(i)[1];
            }
        }
        return null;
    }

    /** The account registered with this phone, or null. */
    public synchronized User user(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    /** The accounts a client is signed in to now. */
    public synchronized List<User> signedIn() {
        return sessions.values().stream().distinct().map(users::get).collect(Collectors.toList());
    }

    /** The ids of the authors the account with this phone follows, oldest first. */
    public synchronized List<Integer> follows(String phone) {
        return new ArrayList<>(user(phone).follows);
    }

    public synchronized List<Integer> collects(String phone) {
        return new ArrayList<>(user(phone).collects);
    }

    public synchronized List<Integer> likes(String phone) {
        return new ArrayList<>(user(phone).likes);
    }

    /** The ids of the activities the account with this phone has signed up for. */
    public synchronized List<Integer> registrations(String phone) {
        return new ArrayList<>(user(phone).joined);
    }

    /** Every sign-up form received (activityId, username, mobile, email, ...). */
    public synchronized List<Map<String, String>> signUps() {
        return new ArrayList<>(signUps);
    }

    public synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<String> subscriptions() {
        return new ArrayList<>(subscriptions);
    }

    public synchronized List<Map<String, String>> readingReports() {
        return new ArrayList<>(readingReports);
    }

    public synchronized int heartbeats() {
        return heartbeats;
    }

    /** The form fields of the last heartbeat (the client's common parameters among them). */
    public synchronized Map<String, String> lastReport() {
        return lastReport;
    }

    public synchronized int shareCount(int articleId) {
        return articles.get(articleId).shareCount;
    }

    public synchronized int activityShareCount(int activityId) {
        return activities.get(activityId).shareNum;
    }

    public synchronized int readNum(int articleId) {
        return articles.get(articleId).readNum;
    }

    /** The bytes stored for an uploaded path, or null. */
    public synchronized byte[] uploaded(String path) {
        Upload u = uploads.get(path);
        return u == null ? null : u.bytes.clone();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String card = cookie(ex, "consumer_card");
            if (card == null || card.isEmpty()) {
                // A client's first response carries its card; login state is kept under it.
                card = UUID.randomUUID().toString().replace("-", "");
                ex.getResponseHeaders().add("Set-Cookie", "consumer_card=" + card + "; Path=/; Max-Age=315360000");
            }
            if (path.startsWith("/mobile/") || path.equals("/consumer/report.do")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                Map<String, String> p = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), p);
                if (type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), p);
                }
                Reply r;
                synchronized (this) {
                    r = api(path, p, card, type, body);
                }
                Object data = r.data == null && r.code != 200 && BOOLEAN_PATHS.contains(path) ? Boolean.FALSE : r.data;
                Map<String, Object> envelope = new LinkedHashMap<>();
                envelope.put("code", r.code);
                envelope.put("message", r.message);
                envelope.put("data", data);
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
            } else {
                serveFile(ex, path);
            }
        } catch (RuntimeException e) {
            String json = "{\"code\":500,\"message\":" + GSON.toJson(String.valueOf(e)) + ",\"data\":null}";
            send(ex, 500, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = null;
        String type = "application/octet-stream";
        synchronized (this) {
            Upload u = uploads.get(path);
            if (u != null) {
                bytes = u.bytes;
                type = u.type;
            }
        }
        if (bytes == null && !path.contains("..") && !path.endsWith("/")) {
            try (InputStream in = ShopServer.class.getResourceAsStream("/shopserver/www" + path)) {
                if (in != null) {
                    bytes = in.readAllBytes();
                    type = contentType(path, type);
                }
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static String contentType(String name, String fallback) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        return fallback;
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return null;
        }
        for (String header : headers) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                    return pair.substring(eq + 1).trim();
                }
            }
        }
        return null;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- API

    private Reply api(String path, Map<String, String> p, String card, String contentType, byte[] body) {
        Integer uid = sessions.get(card);
        User me = uid == null ? null : users.get(uid);
        if (path.startsWith("/mobile/consumer/") && me == null) {
            return fail(401, "请先登录");
        }
        switch (path) {
            case "/mobile/getcode.do": return getCode(p);
            case "/mobile/validate_code.do":
                return codeMatches(p.get("phone"), p.get("validateCode")) ? ok(true) : ok("验证码错误", false);
            case "/mobile/reg.do": return register(p, card);
            case "/mobile/find_pwd.do": return findPassword(p, card);
            case "/mobile/login.do": return login(p, card);
            case "/mobile/third_party.do": return thirdParty(p, card);
            case "/mobile/logout.do":
                sessions.remove(card);
                return ok("已退出登录", true);
            case "/mobile/consumer/modify_pwd.do": return modifyPassword(me, p);
            case "/mobile/consumer/modify_info.do": return modifyInfo(me, p);
            case "/mobile/consumer/upload.do": return upload(contentType, body);
            case "/mobile/consumer/mine.do": return mine(me);
            case "/mobile/consumer/list_data.do": return listData(me, p);
            case "/mobile/consumer/add_data.do": return addData(me, p);
            case "/mobile/consumer/delete_data.do": return deleteData(me, p);
            case "/mobile/consumer/avg_time.do": return readingTime(me, p);
            case "/mobile/consumer/add_feedback.do": return addFeedback(me, p);
            case "/mobile/article/list.do": {
                int type = num(p.get("type"), 0);
                return ok(Map.of("articles", page(sortedArticles(a -> type < 1 || type > 4 || a.type == type), p, this::articleJson)));
            }
            case "/mobile/article/list_by_tag.do": {
                String tag = p.getOrDefault("tag", "").trim();
                return articleMatches(sortedArticles(a -> a.tags.stream().anyMatch(t -> t.equalsIgnoreCase(tag))), p);
            }
            case "/mobile/article/list_more.do": {
                String key = p.getOrDefault("name", "");
                return articleMatches(sortedArticles(a -> articleHas(a, key)), p);
            }
            case "/mobile/article/detail.do": return articleDetail(me, p);
            case "/mobile/article/share.do": return shareArticle(me, p);
            case "/mobile/author/list.do":
                return ok(authorList(new ArrayList<>(authors.values()), p));
            case "/mobile/author/list_more.do": {
                String key = p.getOrDefault("name", "");
                return ok(authorList(authors.values().stream().filter(a -> authorHas(a, key)).collect(Collectors.toList()), p));
            }
            case "/mobile/author/detail.do": return authorDetail(me, p);
            case "/mobile/activity/list.do": {
                int type = num(p.get("type"), 0);
                long now = System.currentTimeMillis();
                return ok(activityList(sortedActivities(a -> type == 3 ? a.endtime < now : type < 1 || type > 3 || a.type == type), p));
            }
            case "/mobile/activity/list_more.do": {
                String key = p.getOrDefault("name", "");
                return ok(activityList(sortedActivities(a -> activityHas(a, key)), p));
            }
            case "/mobile/activity/detail.do": return activityDetail(p);
            case "/mobile/activity/regist.do": return signUp(me, p);
            case "/mobile/banner/list.do":
                return ok(Map.of("banners", banners.stream().map(b -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("image", b.image);
                    m.put("link", b.link);
                    m.put("description", b.description);
                    return m;
                }).collect(Collectors.toList())));
            case "/mobile/search/index.do": return searchIndex();
            case "/mobile/search/all.do": return searchAll(p.getOrDefault("codition", ""));
            case "/mobile/subscribe/add.do": {
                String email = p.getOrDefault("email", "").trim();
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return ok("邮箱格式不正确", false);
                }
                subscriptions.add(email);
                return ok("订阅成功", true);
            }
            case "/consumer/report.do":
                heartbeats++;
                lastReport = Map.copyOf(p);
                return ok(null);
            default:
                return fail(404, "接口不存在: " + path);
        }
    }

    // ---- accounts

    private Reply getCode(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "").trim();
        if (!phone.matches("\\d{11}")) {
            return ok("手机号格式不正确", false);
        }
        String type = p.getOrDefault("type", "");
        boolean known = user(phone) != null;
        if ((type.equals("0") || type.equals("3") || type.equals("4")) && known) {
            return ok("该手机号已注册", false);
        }
        if ((type.equals("1") || type.equals("2")) && !known) {
            return ok("该手机号未注册", false);
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL_MS)});
        smsLog.add(new String[]{phone, code});
        System.out.println("[shopserver] SMS to " + phone + ": " + code);
        return ok("验证码已发送", true);
    }

    private boolean codeMatches(String phone, String code) {
        String[] held = phone == null ? null : codes.get(phone.trim());
        return held != null && held[0].equals(code) && Long.parseLong(held[1]) >= System.currentTimeMillis();
    }

    private Reply register(Map<String, String> p, String card) {
        String phone = p.getOrDefault("phone", "").trim();
        String password = p.getOrDefault("token", "");
        if (!codeMatches(phone, p.get("validateCode"))) {
            return fail(400, "验证码错误或已过期");
        }
        if (user(phone) != null) {
            return fail(400, "该手机号已注册");
        }
        if (password.isEmpty()) {
            return fail(400, "请设置密码");
        }
        codes.remove(phone);
        User u = new User();
        u.id = nextUserId++;
        u.phone = phone;
        u.password = password;
        String nickname = p.getOrDefault("nickname", "").trim();
        u.nickname = nickname.isEmpty() ? "用户" + phone.substring(phone.length() - 4) : nickname;
        users.put(u.id, u);
        return signIn(u, card, "注册成功");
    }

    private Reply findPassword(Map<String, String> p, String card) {
        String phone = p.getOrDefault("phone", "").trim();
        String password = p.getOrDefault("token", "");
        if (!codeMatches(phone, p.get("validateCode"))) {
            return fail(400, "验证码错误或已过期");
        }
        User u = user(phone);
        if (u == null) {
            return fail(400, "该手机号未注册");
        }
        if (password.isEmpty()) {
            return fail(400, "请设置密码");
        }
        codes.remove(phone);
        u.password = password;
        return signIn(u, card, "密码已重置");
    }

    private Reply login(Map<String, String> p, String card) {
        User u = user(p.getOrDefault("phone", "").trim());
        if (u == null || u.password.isEmpty() || !u.password.equals(p.get("token"))) {
            return fail(400, "手机号或密码错误");
        }
        return signIn(u, card, "登录成功");
    }

    private Reply thirdParty(Map<String, String> p, String card) {
        String opencode = p.getOrDefault("opencode", "");
        String token = p.getOrDefault("token", "");
        if (opencode.isEmpty() || !md5(opencode + ":" + salt).equalsIgnoreCase(token)) {
            return fail(403, "第三方登录校验失败");
        }
        int loginType = num(p.get("loginType"), 0);
        User u = users.values().stream().filter(x -> x.loginType == loginType && opencode.equals(x.opencode))
                .findFirst().orElse(null);
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.loginType = loginType;
            u.opencode = opencode;
            String nickname = p.getOrDefault("nickname", "").trim();
            u.nickname = nickname.isEmpty() ? "用户" + u.id : nickname;
            // Only paths it serves itself are kept: a platform's absolute avatar URL is not.
            String icon = p.getOrDefault("icon", "");
            u.icon = icon.startsWith("/") ? icon : "";
            u.sex = num(p.get("sex"), 0) == 1 ? 1 : 0;
            users.put(u.id, u);
        }
        return signIn(u, card, "登录成功");
    }

    private Reply signIn(User u, String card, String message) {
        u.datetime = System.currentTimeMillis();
        sessions.put(card, u.id);
        return ok(message, Map.of("userInfo", userJson(u)));
    }

    private Reply modifyPassword(User me, Map<String, String> p) {
        if (!me.password.equals(p.get("oldpwd"))) {
            return ok("原密码错误", false);
        }
        String newPassword = p.getOrDefault("newpwd", "");
        if (newPassword.isEmpty()) {
            return ok("新密码不能为空", false);
        }
        me.password = newPassword;
        return ok("密码修改成功", true);
    }

    private Reply modifyInfo(User me, Map<String, String> p) {
        // "" leaves a field as it was.
        String v;
        if (!(v = p.getOrDefault("backgroundImg", "")).isEmpty()) me.backgroundImg = v;
        if (!(v = p.getOrDefault("icon", "")).isEmpty()) me.icon = v;
        if (!(v = p.getOrDefault("nickname", "").trim()).isEmpty()) me.nickname = v;
        int sex = num(p.get("sex"), -1);
        if (sex == 0 || sex == 1) me.sex = sex;
        return ok("修改成功", Map.of("userInfo", userJson(me)));
    }

    private Reply upload(String contentType, byte[] body) {
        int b = contentType.indexOf("boundary=");
        if (!contentType.startsWith("multipart/") || b < 0) {
            return fail(400, "请上传文件");
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headStart = at + delimiter.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0 || next < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            if (head.contains("name=\"snapshotFile\"")) {
                String name = attribute(head, "filename");
                String safe = name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "_");
                String path = "/upload/" + (nextUpload++) + "-" + (safe.isEmpty() ? "file" : safe);
                byte[] bytes = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
                uploads.put(path, new Upload(contentType(path, "application/octet-stream"), bytes));
                return ok("上传成功", path);
            }
            at = next + 2;
        }
        return fail(400, "没有收到文件 snapshotFile");
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf(key + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 2;
        int end = head.indexOf('"', start);
        return end < 0 ? null : head.substring(start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- the signed-in user's data

    private Reply mine(User me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("authorWatch", String.valueOf(me.follows.size()));
        m.put("articleCollect", String.valueOf(me.collects.size()));
        m.put("articlePraise", String.valueOf(me.likes.size()));
        m.put("activityJoin", String.valueOf(me.joined.size()));
        return ok(m);
    }

    private Reply listData(User me, Map<String, String> p) {
        Map<String, Object> m = new LinkedHashMap<>();
        List<Map<String, Object>> none = List.of();
        m.put("authors", none);
        m.put("articles", none);
        m.put("activities", none);
        int datatype = num(p.get("datatype"), -1);
        List<Integer> ids;
        switch (datatype) {
            case 0: ids = newestFirst(me.follows); break;
            case 1: ids = newestFirst(me.collects); break;
            case 2: ids = newestFirst(me.joined); break;
            case 5: ids = newestFirst(me.likes); break;
            default: ids = List.of();
        }
        if (datatype == 0) {
            m.put("authors", page(ids.stream().map(authors::get).collect(Collectors.toList()), p, this::authorJson));
        } else if (datatype == 2) {
            m.put("activities", page(ids.stream().map(activities::get).collect(Collectors.toList()), p, a -> activityJson(a, false)));
        } else if (datatype == 1 || datatype == 5) {
            m.put("articles", page(ids.stream().map(articles::get).collect(Collectors.toList()), p, this::articleJson));
        }
        m.put("count", ids.size());
        return ok(m);
    }

    private static List<Integer> newestFirst(Set<Integer> ids) {
        List<Integer> list = new ArrayList<>(ids);
        Collections.reverse(list);
        return list;
    }

    private Reply addData(User me, Map<String, String> p) {
        int op = num(p.get("operatetype"), -1);
        int id = num(p.get("id"), -1);
        Reply missing = fail(404, "内容不存在");
        switch (op) {
            case 0: {
                Author a = authors.get(id);
                if (a == null) return missing;
                if (me.follows.add(id)) a.watchNum++;
                return ok("关注成功", true);
            }
            case 1: case 3: case 4: case 5: {
                Article a = articles.get(id);
                if (a == null) return missing;
                if (op == 1 && me.collects.add(id)) a.collectCount++;
                if (op == 5 && me.likes.add(id)) a.praiseCount++;
                if (op == 4) a.readNum++;
                return ok(true);
            }
            case 2: case 6: case 7: {
                Activity a = activities.get(id);
                if (a == null) return missing;
                if (op == 2) me.joined.add(id);
                if (op == 6) a.shareNum++;
                if (op == 7) a.readNum++;
                return ok(true);
            }
            default:
                return fail(400, "未知的操作类型");
        }
    }

    private Reply deleteData(User me, Map<String, String> p) {
        int op = num(p.get("operatetype"), -1);
        int id = num(p.get("id"), -1);
        switch (op) {
            case 0:
                if (me.follows.remove(id)) authors.get(id).watchNum--;
                return ok("已取消关注", true);
            case 1:
                if (me.collects.remove(id)) articles.get(id).collectCount--;
                return ok("已取消收藏", true);
            case 2:
                me.joined.remove(id);
                return ok(true);
            case 5:
                if (me.likes.remove(id)) articles.get(id).praiseCount--;
                return ok(true);
            default:
                return fail(400, "该操作不能撤销");
        }
    }

    private Reply readingTime(User me, Map<String, String> p) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("userId", String.valueOf(me.id));
        r.put("type", p.getOrDefault("type", ""));
        r.put("id", p.getOrDefault("id", ""));
        r.put("identification", p.getOrDefault("identification", ""));
        readingReports.add(r);
        return ok(null);
    }

    private Reply addFeedback(User me, Map<String, String> p) {
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return fail(400, "请填写反馈内容");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("userId", me.id);
        f.put("content", content);
        String snapshots = p.getOrDefault("snapshots", "");
        List<String> paths = new ArrayList<>();
        if (!snapshots.isEmpty()) {
            try {
                JsonParser.parseString(snapshots).getAsJsonArray().forEach(e -> paths.add(e.getAsString()));
            } catch (RuntimeException e) {
                paths.add(snapshots);
            }
        }
        f.put("snapshots", paths);
        f.put("email", p.getOrDefault("email", ""));
        f.put("os", p.getOrDefault("os", ""));
        f.put("sfversion", p.getOrDefault("sfversion", ""));
        feedback.add(f);
        return ok("感谢你的反馈", null);
    }

    // ---- articles, authors, activities

    private List<Article> sortedArticles(Predicate<Article> filter) {
        return articles.values().stream().filter(filter)
                .sorted(Comparator.comparingLong((Article a) -> -a.posttime).thenComparingInt(a -> -a.id))
                .collect(Collectors.toList());
    }

    private Reply articleMatches(List<Article> found, Map<String, String> p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("articles", page(found, p, this::articleJson));
        m.put("count", found.size());
        return ok(m);
    }

    private static boolean has(String text, String key) {
        return text != null && !key.trim().isEmpty() && text.toLowerCase(Locale.ROOT).contains(key.trim().toLowerCase(Locale.ROOT));
    }

    private static boolean articleHas(Article a, String key) {
        return has(a.title, key) || has(a.description, key) || a.tags.stream().anyMatch(t -> has(t, key));
    }

    private static boolean authorHas(Author a, String key) {
        return has(a.name, key) || has(a.description, key);
    }

    private static boolean activityHas(Activity a, String key) {
        return has(a.name, key) || has(a.description, key) || has(a.provider, key);
    }

    private Reply articleDetail(User me, Map<String, String> p) {
        Article a = articles.get(num(p.get("id"), -1));
        if (a == null) {
            return fail(404, "文章不存在");
        }
        Map<String, Object> article = articleJson(a);
        article.put("content", a.content);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("article", article);
        m.put("author", authorJson(authors.get(a.authorId)));
        m.put("collect", me != null && me.collects.contains(a.id));
        m.put("collectCount", a.collectCount);
        m.put("praise", me != null && me.likes.contains(a.id));
        m.put("praiseCount", a.praiseCount);
        m.put("watch", me != null && me.follows.contains(a.authorId));
        m.put("count", a.shareCount);
        m.put("icons", new ArrayList<>(a.icons));
        // Others of the same type or sharing a tag, most read first.
        m.put("recommendation", articles.values().stream()
                .filter(o -> o.id != a.id && (o.type == a.type || o.tags.stream().anyMatch(a.tags::contains)))
                .sorted(Comparator.comparingInt((Article o) -> -o.readNum)).limit(3)
                .map(this::articleJson).collect(Collectors.toList()));
        return ok(m);
    }

    private Reply shareArticle(User me, Map<String, String> p) {
        Article a = articles.get(num(p.get("id"), -1));
        if (a == null) {
            return fail(404, "文章不存在");
        }
        a.shareCount++;
        if (me != null && a.sharers.add(me.id)) {
            a.icons.add(0, me.icon.isEmpty() ? "/img/avatar.png" : me.icon);
        }
        return ok("分享成功", null);
    }

    private Map<String, Object> authorList(List<Author> list, Map<String, String> p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("authors", page(list, p, this::authorJson));
        m.put("count", list.size());
        return m;
    }

    private Reply authorDetail(User me, Map<String, String> p) {
        Author a = authors.get(num(p.get("id"), -1));
        if (a == null) {
            return fail(404, "作者不存在");
        }
        List<Map<String, Object>> list = sortedArticles(x -> x.authorId == a.id).stream()
                .map(this::articleJson).collect(Collectors.toList());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("author", authorJson(a));
        m.put("watch", me != null && me.follows.contains(a.id));
        m.put("articles", list);
        m.put("count", list.size());
        return ok(m);
    }

    /** Running first (ending soonest first), then ended (latest ended first). */
    private List<Activity> sortedActivities(Predicate<Activity> filter) {
        long now = System.currentTimeMillis();
        return activities.values().stream().filter(filter).sorted((x, y) -> {
            boolean xe = x.endtime < now, ye = y.endtime < now;
            if (xe != ye) return xe ? 1 : -1;
            return xe ? Long.compare(y.endtime, x.endtime) : Long.compare(x.endtime, y.endtime);
        }).collect(Collectors.toList());
    }

    private Map<String, Object> activityList(List<Activity> list, Map<String, String> p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("activities", page(list, p, a -> activityJson(a, false)));
        m.put("count", list.size());
        return m;
    }

    private Reply activityDetail(Map<String, String> p) {
        Activity a = activities.get(num(p.get("id"), -1));
        return a == null ? fail(404, "活动不存在") : ok(Map.of("activity", activityJson(a, true)));
    }

    private Reply signUp(User me, Map<String, String> p) {
        Activity a = activities.get(num(p.get("activityId"), -1));
        if (a == null) {
            return fail(404, "活动不存在");
        }
        if (a.endtime < System.currentTimeMillis()) {
            return fail(400, "活动已结束");
        }
        String mobile = p.getOrDefault("mobile", "").trim();
        boolean already = me != null ? me.joined.contains(a.id) : signUps.stream()
                .anyMatch(s -> s.get("activityId").equals(String.valueOf(a.id)) && s.get("mobile").equals(mobile));
        if (already) {
            return fail(201, "已经报名");
        }
        Map<String, String> form = new LinkedHashMap<>();
        form.put("activityId", String.valueOf(a.id));
        form.put("userId", me == null ? "" : String.valueOf(me.id));
        for (String k : new String[]{"username", "mobile", "email", "company", "occupation", "location", "weibo", "qq"}) {
            form.put(k, p.getOrDefault(k, ""));
        }
        signUps.add(form);
        if (me != null) {
            me.joined.add(a.id);
        }
        return ok("报名成功", null);
    }

    private Reply searchIndex() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("hotArticles", articles.values().stream().sorted(Comparator.comparingInt((Article a) -> -a.readNum))
                .limit(6).map(this::articleJson).collect(Collectors.toList()));
        m.put("hotTags", new ArrayList<>(hotTags));
        return ok(m);
    }

    private Reply searchAll(String key) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("articles", sortedArticles(a -> articleHas(a, key)).stream().limit(3).map(this::articleJson).collect(Collectors.toList()));
        m.put("authors", authors.values().stream().filter(a -> authorHas(a, key)).limit(3).map(this::authorJson).collect(Collectors.toList()));
        m.put("activities", sortedActivities(a -> activityHas(a, key)).stream().limit(3).map(a -> activityJson(a, false)).collect(Collectors.toList()));
        return ok(m);
    }

    // ---- JSON shapes

    private static <T> List<Map<String, Object>> page(List<T> all, Map<String, String> p,
                                                      java.util.function.Function<T, Map<String, Object>> json) {
        int page = Math.max(1, num(p.get("page"), 1));
        int from = (page - 1) * PAGE_SIZE;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE)).stream().map(json).collect(Collectors.toList());
    }

    private Map<String, Object> articleJson(Article a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("title", a.title);
        m.put("description", a.description);
        m.put("type", a.type);
        m.put("typeName", a.type >= 0 && a.type < TYPE_NAMES.length ? TYPE_NAMES[a.type] : "");
        m.put("posttime", a.posttime);
        m.put("snapshotsType", a.snapshotsType);
        m.put("snapshots", new ArrayList<>(a.snapshots));
        m.put("tags", new ArrayList<>(a.tags));
        m.put("readNum", a.readNum);
        m.put("signId", a.signId);
        m.put("authorId", a.authorId);
        return m;
    }

    private Map<String, Object> authorJson(Author a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("name", a.name);
        m.put("icon", a.icon);
        m.put("description", a.description);
        m.put("articleNum", articles.values().stream().filter(x -> x.authorId == a.id).count());
        m.put("watchNum", a.watchNum);
        m.put("readNum", articles.values().stream().filter(x -> x.authorId == a.id).mapToInt(x -> x.readNum).sum());
        m.put("snapshotsType", 0);
        return m;
    }

    private static Map<String, Object> activityJson(Activity a, boolean detail) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("type", a.type);
        m.put("name", a.name);
        m.put("description", a.description);
        m.put("provider", a.provider);
        m.put("snapshots", new ArrayList<>(a.snapshots));
        m.put("starttime", a.starttime);
        m.put("endtime", a.endtime);
        if (detail) {
            m.put("content", a.content);
            m.put("remainmsec", a.endtime - System.currentTimeMillis());
        }
        return m;
    }

    private static Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("phone", u.phone);
        m.put("nickname", u.nickname);
        m.put("icon", u.icon);
        m.put("sex", u.sex);
        m.put("backgroundImg", u.backgroundImg);
        m.put("datetime", u.datetime);
        return m;
    }

    // ---- helpers

    static int num(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
