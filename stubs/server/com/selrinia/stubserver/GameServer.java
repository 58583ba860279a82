// Plain stand-in for the game's API server (IdiomCommonService, signed + RSA protocol) and WeChat's sign-in API (api.weixin.qq.com sns/*), on 127.0.0.1.
package com.selrinia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.selrinia.apiutils.util.RSAUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-memory game server. Every POST under /v2/app/ carries {"params": RSA text}; the plaintext holds the
 * request fields, requestTime and sign = md5(bodySign + json(fields without sign, checkHttpData,
 * locationInfo)). Answers are {"code","message","data"} encrypted with the private key.
 * Error codes (HTTP 200): 1001 sign error / bad request, 1002 unknown user, 1003 金果不足, 1004 bad
 * argument, 1005 tier used up, 1006 task blocked, 1007 red envelope opened, 1008 task used up,
 * 1009 box claimed, 1010 box not reached. WeChat's API (GET sns/oauth2/access_token, sns/userinfo)
 * is served on the same port; codes come from {@link #issueCode()}.
 * Also served: GET game/index.html (a tiny page), GET share?inviteId=N (remembers the invite for
 * init/getInviteId), GET/POST adcheck (the ad material check URLs handed out by getAd).
 */
public final class GameServer implements AutoCloseable {

    private static final Gson SIGN_GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> PRE_LOGIN = new HashSet<>(Arrays.asList(
            "init/getAdGroup", "init/version", "log", "ad/log", "init/getInviteId", "login"));
    private static final Set<String> APIS = new HashSet<>(Arrays.asList(
            "init/getAdGroup", "init/version", "init/config", "init/getInviteId", "log", "ad/log", "login",
            "gold/getCashInfo", "gold/getInviterGold", "cashOut", "getUserCashDetail", "getTaskList",
            "saveTask", "getAd", "ipError", "redeemReward", "redList", "msgList", "getGoldBoxList",
            "saveGoldBox"));

    private final HttpServer http;
    private final ExecutorService executor;
    private final String privateKey, publicKey;
    private volatile String bodySign;
    private final JsonObject seed, config;

    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, User> usersByUnionId = new HashMap<>();
    private int nextUserId = 10001;
    private int moreSeq;
    private final Map<String, Integer> pendingInvites = new HashMap<>();
    private final Map<String, WxAccount> wxAccounts = new HashMap<>();
    private final Map<String, WxAccount> wxCodes = new HashMap<>();
    private final Map<String, WxAccount> wxTokens = new HashMap<>();

    private final List<JsonObject> logEvents = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> adLogEvents = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> ipErrors = Collections.synchronizedList(new ArrayList<>());
    private final List<String> receivedPaths = Collections.synchronizedList(new ArrayList<>());

    private static final class User {
        final int id;
        final String unionId;
        String nickname = "用户", avatar = "", openId = "";
        int gold, inviteCnt, inviteGold;
        final Map<Integer, Integer> taskCounts = new HashMap<>(), tierCounts = new HashMap<>();
        final Set<Integer> claimedBoxes = new HashSet<>(), openedReds = new HashSet<>();
        final LinkedList<JsonObject> withdrawals = new LinkedList<>(), messages = new LinkedList<>();
        final Deque<Long> adAsks = new ArrayDeque<>();

        User(int id, String unionId) {
            this.id = id;
            this.unionId = unionId;
        }
    }

    private static final class WxAccount {
        String openid, unionid, nickname, headimgurl;
    }

    private GameServer() throws IOException {
        Properties keys = new Properties();
        try (InputStream in = GameServer.class.getResourceAsStream("/com/selrinia/encrypt/api-keys.properties")) {
            if (in == null) throw new IOException("api-keys.properties is not on the class path");
            keys.load(in);
        }
        bodySign = keys.getProperty("bodySign", "");
        privateKey = keys.getProperty("privateKey", "").trim();
        publicKey = keys.getProperty("publicKey", "").trim();
        try (InputStream in = GameServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json is not on the class path");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        config = seed.getAsJsonObject("config");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "game-server-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public static GameServer start() {
        try {
            return new GameServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- accessors for tests

    /** The live config from seed.json (audit flags, update info, limits); tests may change it. */
    public JsonObject config() {
        return config;
    }

    public List<JsonObject> logEvents() {
        return copy(logEvents);
    }

    public List<String> logEventNames() {
        List<String> names = new ArrayList<>();
        for (JsonObject e : logEvents()) names.add(str(e, "name"));
        return names;
    }

    public List<JsonObject> adLogEvents() {
        return copy(adLogEvents);
    }

    public List<JsonObject> ipErrors() {
        return copy(ipErrors);
    }

    /** Paths of every request received, in order (e.g. "/v2/app/login", "/sns/userinfo"). */
    public List<String> receivedPaths() {
        return copy(receivedPaths);
    }

    private static <T> List<T> copy(List<T> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /** The user id the server gave this unionId, or null. */
    public synchronized Integer userIdOf(String unionId) {
        User u = usersByUnionId.get(unionId);
        return u == null ? null : u.id;
    }

    /** Registers a user as a login would (for tests starting from stored credentials). */
    public synchronized int registerUser(String unionId, String nickname) {
        User u = findOrCreate(unionId);
        u.nickname = nickname;
        return u.id;
    }

    public synchronized int gold(int userId) {
        User u = users.get(userId);
        return u == null ? -1 : u.gold;
    }

    public synchronized void setGold(int userId, int gold) {
        User u = users.get(userId);
        if (u != null) u.gold = gold;
    }

    /** Checks signs with another salt than the app's, so every signed request is a wrong sign. */
    public void setBodySign(String salt) {
        bodySign = salt;
    }

    /** A one-time WeChat auth code for the default WeChat account (what the WeChat app hands back). */
    public String issueCode() {
        return issueCode("default");
    }

    /** A one-time WeChat auth code for the named WeChat account (same name, same openid/unionid). */
    public synchronized String issueCode(String account) {
        WxAccount a = wxAccounts.get(account);
        if (a == null) {
            a = new WxAccount();
            a.openid = "o" + md5("openid:" + account).substring(0, 27);
            a.unionid = "u" + md5("unionid:" + account).substring(0, 27);
            a.nickname = "default".equals(account) ? config.get("wechatNickname").getAsString() : account;
            a.headimgurl = baseUrl() + "avatar/" + account + ".png";
            wxAccounts.put(account, a);
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        wxCodes.put(code, a);
        return code;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            receivedPaths.add(path);
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/sns/")) {
                JsonObject out = weChat(path, query);
                send(ex, out == null ? 404 : 200, out == null ? "" : out.toString(), "application/json; charset=utf-8");
            } else if (path.startsWith("/v2/app/") && "POST".equals(ex.getRequestMethod())) {
                String api = path.substring("/v2/app/".length());
                if (!APIS.contains(api)) {
                    send(ex, 404, "", "text/plain");
                    return;
                }
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject answer = game(api, body, ex.getRemoteAddress().getAddress().getHostAddress());
                send(ex, 200, RSAUtils.encryptByPrivateKey(SIGN_GSON.toJson(answer), privateKey), "text/plain; charset=utf-8");
            } else if (path.equals("/share")) {
                int inviteId = intOf(query.get("inviteId"));
                if (inviteId == 0 && query.size() == 1) inviteId = intOf(query.keySet().iterator().next());
                synchronized (this) {
                    if (inviteId != 0) pendingInvites.put(ex.getRemoteAddress().getAddress().getHostAddress(), inviteId);
                }
                send(ex, 200, "<html><body>成语游戏邀请</body></html>", "text/html; charset=utf-8");
            } else if (path.equals("/game/index.html")) {
                send(ex, 200, "<html><head><title>成语游戏</title></head><body>成语游戏</body></html>", "text/html; charset=utf-8");
            } else if (path.equals("/adcheck")) {
                ex.getRequestBody().readAllBytes();
                send(ex, 200, "ok", "text/plain");
            } else {
                send(ex, 404, "", "text/plain");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "", "text/plain");
        }
    }

    private static void send(HttpExchange ex, int status, String text, String contentType) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    // ---------------------------------------------------------------- WeChat API

    private synchronized JsonObject weChat(String path, Map<String, String> q) {
        if (path.equals("/sns/oauth2/access_token")) {
            // The stub only checks that appid and secret are present and non-empty; real WeChat
            // also rejects an appid it does not know or a secret that does not match it.
            if (q.getOrDefault("appid", "").isEmpty()) return wxError(41002, "appid missing");
            if (q.getOrDefault("secret", "").isEmpty()) return wxError(41004, "appsecret missing");
            if (!"authorization_code".equals(q.get("grant_type"))) return wxError(40002, "invalid grant_type");
            // Codes here are single-use, as WeChat's are, but a stored code never expires, whereas
            // WeChat drops a code left unused after a short time.
            WxAccount a = wxCodes.remove(q.getOrDefault("code", ""));
            if (a == null) return wxError(40029, "invalid code");
            // This token stays valid for the life of the server, although the answer below reports
            // expires_in 7200; a real WeChat token stops working once those seconds have passed.
            // The refresh_token in the answer is never stored, so nothing here accepts it.
            String token = "AT" + UUID.randomUUID().toString().replace("-", "");
            wxTokens.put(token, a);
            return obj("access_token", token, "expires_in", 7200,
                    "refresh_token", "RT" + UUID.randomUUID().toString().replace("-", ""),
                    "openid", a.openid, "scope", "snsapi_userinfo", "unionid", a.unionid);
        }
        if (path.equals("/sns/userinfo")) {
            WxAccount a = wxTokens.get(q.getOrDefault("access_token", ""));
            if (a == null || !a.openid.equals(q.get("openid"))) {
                return wxError(40001, "invalid credential, access_token is invalid or not latest");
            }
            return obj("openid", a.openid, "nickname", a.nickname, "sex", 0, "province", "", "city", "",
                    "country", "CN", "headimgurl", a.headimgurl, "privilege", new JsonArray(), "unionid", a.unionid);
        }
        return null;
    }

    private static JsonObject wxError(int code, String msg) {
        return obj("errcode", code, "errmsg", msg);
    }

    // ---------------------------------------------------------------- game API

    private synchronized JsonObject game(String api, String body, String remote) {
        JsonObject req;
        try {
            String params = JsonParser.parseString(body).getAsJsonObject().get("params").getAsString();
            req = JsonParser.parseString(RSAUtils.decryptByPublicKey(params, publicKey)).getAsJsonObject();
            if (!signOk(req)) return error(1001, "sign error");
        } catch (Exception e) {
            return error(1001, "sign error");
        }
        int uid = intOf(str(req, "userId"));
        User user = users.get(uid);
        if (user == null && !(uid == 0 && PRE_LOGIN.contains(api))) return error(1002, "unknown user");

        switch (api) {
            case "init/getAdGroup": return ok(audit());
            case "init/version": return ok(update(str(req, "version")));
            case "init/config": return ok(obj("groupId", config.get("groupId")));
            case "init/getInviteId": {
                Integer inviteId = pendingInvites.remove(remote);
                return ok(new JsonPrimitive(inviteId == null ? -1 : inviteId));
            }
            case "log":
            case "ad/log":
                record(api.equals("log") ? logEvents : adLogEvents, req);
                return ok(null);
            case "ipError":
                ipErrors.add(req);
                return ok(null);
            case "login": return login(req);
            case "gold/getCashInfo": return ok(cashInfo(user));
            case "gold/getInviterGold": return ok(obj("userId", user.id, "inviteCnt", user.inviteCnt, "inviteGoldVal", user.inviteGold));
            case "cashOut": return cashOut(user, req);
            case "getUserCashDetail": return ok(obj("list", SIGN_GSON.toJsonTree(user.withdrawals)));
            case "getTaskList": return ok(taskList(user));
            case "saveTask": return saveTask(user, req);
            case "getAd": return getAd(user, req);
            case "redeemReward": return redeem(req);
            case "redList": return ok(redList(user));
            case "msgList": {
                JsonArray list = new JsonArray();
                for (JsonObject m : user.messages) list.add(m);
                for (JsonElement m : seed.getAsJsonArray("messages")) list.add(withBase(m));
                return ok(obj("list", list));
            }
            case "getGoldBoxList": return ok(boxList(user));
            case "saveGoldBox": return saveBox(user, req);
            default:
                return error(1004, "unknown api");
        }
    }

    /** The client's sign over the same HashMap order it built: every field but sign, minus two keys. */
    private boolean signOk(JsonObject req) {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (!"sign".equals(e.getKey())) map.put(e.getKey(), e.getValue());
        }
        HashMap<String, Object> signMap = new HashMap<>(map);
        signMap.remove("checkHttpData");
        signMap.remove("locationInfo");
        return md5(bodySign + SIGN_GSON.toJson(signMap)).equals(str(req, "sign"));
    }

    private static void record(List<JsonObject> target, JsonObject req) {
        JsonElement data = req.get("data");
        if (data != null && data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) {
                if (e.isJsonObject()) target.add(e.getAsJsonObject());
            }
        } else {
            JsonObject copy = req.deepCopy();
            copy.remove("sign");
            copy.remove("requestTime");
            target.add(copy);
        }
    }

    private JsonObject audit() {
        return obj("groupId", config.get("groupId"), "apiHost", baseUrl(),
                "gameUrl", withBase(config.get("gameUrl")), "sharedUrl", withBase(config.get("sharedUrl")),
                "qqGroupAccount", config.get("qqGroupAccount"), "qqJoinValue", config.get("qqJoinValue"),
                "showInterAd", config.get("showInterAd"), "showAnotherAd", config.get("showAnotherAd"),
                "status", config.get("status"), "isAntiAddiction", config.get("isAntiAddiction"),
                "isRequestGdt", config.get("isRequestGdt"), "group", config.get("group"));
    }

    private JsonElement update(String clientVersion) {
        JsonObject up = config.getAsJsonObject("update");
        if (up == null || intOf(clientVersion) >= up.get("versionCode").getAsInt()) return null;
        return withBase(up);
    }

    private User findOrCreate(String unionId) {
        User u = usersByUnionId.get(unionId);
        if (u == null) {
            u = new User(nextUserId++, unionId);
            u.gold = config.get("newUserGold").getAsInt();
            users.put(u.id, u);
            usersByUnionId.put(unionId, u);
        }
        return u;
    }

    private JsonObject login(JsonObject req) {
        String unionId = str(req, "unionId");
        if (unionId.isEmpty()) return error(1004, "missing unionId");
        boolean newUser = !usersByUnionId.containsKey(unionId);
        User u = findOrCreate(unionId);
        if (newUser) {
            User inviter = users.get(intOf(str(req, "inviteId")));
            if (inviter == null) inviter = users.get(intOf(str(req, "testInviteId")));
            if (inviter != null && inviter != u) {
                int reward = config.get("inviteReward").getAsInt();
                inviter.inviteCnt++;
                inviter.inviteGold += reward;
                inviter.gold += reward;
            }
        }
        if (!str(req, "userName").isEmpty()) u.nickname = str(req, "userName");
        u.avatar = str(req, "avatar");
        u.openId = str(req, "openId");
        String ts = String.valueOf(System.currentTimeMillis());
        return ok(obj("userId", u.id, "md5User", md5(bodySign + u.id + ts), "ts", ts,
                "newUser", newUser, "needBindPhone", 0));
    }

    private String money(int gold) {
        return String.format(Locale.ROOT, "%.2f", gold / config.get("goldPerYuan").getAsDouble());
    }

    private JsonObject cashInfo(User user) {
        JsonArray tiers = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("cashTiers")) {
            JsonObject t = e.getAsJsonObject();
            int id = t.get("id").getAsInt();
            int goldVal = t.get("goldVal").getAsInt();
            int used = user.tierCounts.getOrDefault(id, 0);
            Integer cnt = t.has("cnt") ? t.get("cnt").getAsInt() : null;
            int status = cnt != null && used >= cnt ? 2 : user.gold >= goldVal ? 1 : 0;
            tiers.add(obj("goldVal", goldVal, "id", id, "money", t.get("money"), "cnt", cnt,
                    "userCnt", used, "status", status));
        }
        return obj("userId", user.id, "goldVal", user.gold, "money", money(user.gold), "cashInfos", tiers);
    }

    private JsonObject cashOut(User user, JsonObject req) {
        JsonObject tier = find("cashTiers", "id", intOf(str(req, "serveValue")));
        if (tier == null) return error(1004, "提现档位不存在");
        int id = tier.get("id").getAsInt();
        int goldVal = tier.get("goldVal").getAsInt();
        int used = user.tierCounts.getOrDefault(id, 0);
        if (tier.has("cnt") && used >= tier.get("cnt").getAsInt()) return error(1005, "该档位提现次数已用完");
        if (user.gold < goldVal) return error(1003, "金果不足");
        user.gold -= goldVal;
        user.tierCounts.put(id, used + 1);
        String money = tier.get("money").getAsString();
        user.withdrawals.addFirst(obj("id", user.withdrawals.size() + 1, "cid", id,
                "serveType", intOf(str(req, "serveType")), "goldVal", goldVal, "money", money,
                "showMoney", money + "元", "status", 1, "createTime", System.currentTimeMillis()));
        user.messages.addFirst(obj("showName", user.nickname + " 成功提现" + money + "元", "avatar", user.avatar));
        return ok(obj("showMoney", money + "元"));
    }

    private JsonObject taskList(User user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            int taskId = t.get("taskId").getAsInt();
            int done = user.taskCounts.getOrDefault(taskId, 0);
            int max = t.get("maxCnt").getAsInt();
            list.add(obj("taskId", taskId, "showName", t.get("showName"), "goldVal", t.get("goldVal"),
                    "doneCnt", done, "maxCnt", max, "status", done >= max ? 1 : 0));
        }
        return obj("goldVal", user.gold, "list", list);
    }

    private boolean blocked(int taskId) {
        for (JsonElement e : config.getAsJsonArray("blockedTasks")) {
            if (e.getAsInt() == taskId) return true;
        }
        return false;
    }

    private JsonObject saveTask(User user, JsonObject req) {
        int taskId = intOf(str(req, "taskId"));
        int rewardId = intOf(str(req, "rewardId"));
        if (blocked(taskId)) return error(1006, "该任务暂不可用");
        JsonObject red = find("redEnvelopes", "id", rewardId);
        JsonObject task = find("tasks", "taskId", taskId);
        if (red != null && user.openedReds.contains(rewardId)) return error(1007, "红包已领取");
        int done = user.taskCounts.getOrDefault(taskId, 0);
        int max = task != null ? task.get("maxCnt").getAsInt() : Integer.MAX_VALUE;
        if (done >= max) return error(1008, "今日任务次数已用完");
        JsonObject source = red != null ? red : task;
        int gold = source != null ? source.get("goldVal").getAsInt() : config.get("defaultTaskGold").getAsInt();
        String showName = source != null ? source.get("showName").getAsString() : "任务奖励";
        user.gold += gold;
        user.taskCounts.put(taskId, done + 1);
        if (red != null) user.openedReds.add(rewardId);
        JsonObject more = obj("goldVal", gold, "moreStatus", red == null && done + 1 < max,
                "moreId", "more-" + user.id + "-" + (++moreSeq));
        return ok(obj("goldMoreData", more, "goldData", obj("showName", showName)));
    }

    private JsonObject getAd(User user, JsonObject req) {
        long now = System.currentTimeMillis();
        while (!user.adAsks.isEmpty() && now - user.adAsks.peekFirst() > 60_000) user.adAsks.pollFirst();
        JsonObject d = obj("showAnotherAd", config.get("showAnotherAd"), "groupId", config.get("groupId"));
        if (blocked(intOf(str(req, "taskId")))) {
            d.addProperty("show", false);
            d.addProperty("msg", "该任务暂不可用");
        } else if (user.adAsks.size() >= config.get("maxAdAsksPerMinute").getAsInt()) {
            d.addProperty("show", false);
            d.addProperty("msg", "看视频太频繁了，请稍后再试");
        } else {
            user.adAsks.addLast(now);
            JsonArray check = new JsonArray();
            check.add(baseUrl() + "adcheck");
            d.addProperty("show", true);
            d.addProperty("rid", "rid-" + UUID.randomUUID().toString().replace("-", ""));
            d.add("adHttps", check);
            d.add("adHttpsPost", check.deepCopy());
            d.add("adIps", config.get("adIps"));
        }
        return ok(d);
    }

    private JsonObject redeem(JsonObject req) {
        if (str(req, "name").isEmpty() || str(req, "mobile").isEmpty() || str(req, "address").isEmpty()) {
            return error(1004, "请填写完整的收货信息");
        }
        JsonObject prize = find("prizes", "id", intOf(str(req, "taskId")));
        if (prize == null) prize = seed.getAsJsonArray("prizes").get(0).getAsJsonObject();
        JsonObject gameData = withBase(prize).getAsJsonObject();
        gameData.addProperty("status", true);
        return ok(obj("gameData", gameData));
    }

    private JsonObject redList(User user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("redEnvelopes")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("status", user.openedReds.contains(r.get("id").getAsInt()) ? 1 : 0);
            list.add(r);
        }
        return obj("list", list);
    }

    private JsonObject boxList(User user) {
        JsonArray list = new JsonArray();
        int claimable = 0;
        Double progress = null;
        for (JsonElement e : seed.getAsJsonArray("boxes")) {
            JsonObject b = e.getAsJsonObject();
            int id = b.get("id").getAsInt();
            int need = b.get("need").getAsInt();
            int status = user.claimedBoxes.contains(id) ? 3 : user.gold >= need ? 2 : 1;
            if (status == 2) claimable += b.get("goldVal").getAsInt();
            if (status == 1 && progress == null) progress = Math.min(100.0, user.gold * 100.0 / need);
            list.add(obj("id", id, "goldBoxInfo", b.get("goldBoxInfo"),
                    "btnInfo", status == 3 ? "已领取" : status == 2 ? "领取" : "未达成", "status", status));
        }
        return obj("goldVal", user.gold, "goldBoxVal", claimable, "progress", progress == null ? 100.0 : progress,
                "goldBoxList", list);
    }

    private JsonObject saveBox(User user, JsonObject req) {
        JsonObject box = find("boxes", "id", intOf(str(req, "id")));
        if (box == null) return error(1004, "宝箱不存在");
        int id = box.get("id").getAsInt();
        if (user.claimedBoxes.contains(id)) return error(1009, "宝箱已领取");
        if (user.gold < box.get("need").getAsInt()) return error(1010, "未达到领取条件");
        user.claimedBoxes.add(id);
        user.gold += box.get("goldVal").getAsInt();
        return ok(obj("goldVal", user.gold));
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject find(String list, String key, int value) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsInt() == value) return e.getAsJsonObject();
        }
        return null;
    }

    /** A copy with "{base}" in every string replaced by this server's base URL. */
    private JsonElement withBase(JsonElement e) {
        return JsonParser.parseString(e.toString().replace("{base}", baseUrl()));
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = obj("code", 200, "message", "ok");
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject error(int code, String message) {
        return obj("code", code, "message", message);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : SIGN_GSON.toJsonTree(v));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int intOf(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
