/*
 * Stand-in for the app's backend (stubs/server). The real API server cannot be had, so this small
 * HTTP server (JDK com.sun.net.httpserver only) listens on loopback and answers the endpoints the
 * app's start calls (launch configuration, privacy/version checks, SMS code and password login,
 * user info, completing a new profile and its location, push switches, talker info, the home tabs' first lists,
 * the index/tuoke report) in the app's own envelope
 * {"h":{code,msg,time,alert,toastAlert},"b":...}. Answers are computed from the request and an
 * in-memory store seeded from one data file; changes stick while the server runs.
 *
 * Start: java -cp <classes> com.solrino.stubserver.StubServer [port] [data file]
 *   port:      first argument, or -Dstub.port, or env STUB_PORT; default 18080
 *   data file: second argument, or -Dstub.data; default stubs/server/data/seed.json
 * The app reaches it through its base-URL setting talker.api.base_url (default
 * http://127.0.0.1:18080/).
 * Besides the app's paths it serves GET /stub/sms?mobile=... (the last code "sent" to a number,
 * standing in for the phone's inbox), GET /stub/user?uid=... (what the store holds for a user) and
 * GET /stub/health.
 */
package com.solrino.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Answers the app's HTTP calls from an in-memory Store on a loopback port. serve() strips leading
 * slashes and an api/v… prefix from the path, takes the query and form parameters or a JSON body,
 * and picks a handler by "METHOD path". It replies HTTP 200 even on failure, with the outcome only
 * in the envelope's h.code. The constructor registers every route and builds the ImServer on the
 * same Store before start() opens either socket. Login handlers return the session token in the
 * x-auth-token response header through Req.outHeaders, and VIEWER lets userJson know the token's
 * user on the serving thread.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 18080;
    public static final String DEFAULT_DATA = "stubs/server/data/seed.json";

    static final int CODE_OK = 200;
    /** SMS login with a code that was not sent (the app handles 1001-1003 itself). */
    static final int CODE_WRONG_SMS_CODE = 1002;
    static final int CODE_NOT_LOGGED_IN = 401;
    static final int CODE_NOT_FOUND = 404;
    static final int CODE_WRONG_PASSWORD = 1004;
    static final int CODE_BAD_MOBILE = 1005;

    private final Store store;
    private final HttpServer http;
    private final ImServer im;
    private MediaRoutes media;

    /** One request as the handlers see it. */
    static final class Req {
        String method;
        String path;
        Map<String, String> params = new HashMap<>();
        Object jsonBody;
        String token;
        /** The host (and port) the request was sent to: the address of the pages this server serves. */
        String host;
        Map<String, String> outHeaders = new LinkedHashMap<>();

        String p(String name) {
            return params.get(name);
        }
    }

    interface Handler {
        Object handle(Req r, Map<String, Object> env);
    }

    private final Map<String, Handler> routes = new HashMap<>();

    public StubServer(int port, String dataFile) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        @SuppressWarnings("unchecked")
        Map<String, Object> seed = (Map<String, Object>) Json.parse(text);
        store = new Store(seed);
        // Binds to the loopback address only, so just clients on the same machine can reach it;
        // that is why the default base URL is 127.0.0.1.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        im = new ImServer(store);
        registerRoutes();
    }

    public void start() {
        http.start();
        im.start();
    }

    public void stop() {
        http.stop(0);
        im.stop();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Loopback port of the IM socket stand-in (ImServer). */
    public int getImPort() {
        return im.getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = DEFAULT_PORT;
        String portSetting = args.length > 0 ? args[0] : System.getProperty("stub.port", System.getenv("STUB_PORT"));
        if (portSetting != null && !portSetting.isEmpty()) {
            port = Integer.parseInt(portSetting);
        }
        String data = args.length > 1 ? args[1] : System.getProperty("stub.data", DEFAULT_DATA);
        StubServer server = new StubServer(port, data);
        server.start();
        System.out.println("stub server on http://127.0.0.1:" + server.getPort() + "/ (data " + data + "), IM socket 127.0.0.1:" + server.getImPort());
    }

    // ---------------------------------------------------------------- routes

    private void registerRoutes() {
        routes.put("GET stub/health", (r, env) -> ok(env, null));
        routes.put("GET stub/sms", this::lastSmsCode);
        routes.put("POST stub/login", this::stubLogin);
        routes.put("GET stub/user", this::inspectUser);

        routes.put("GET bootstrap/configuration/query", this::commonConfiguration);
        routes.put("POST configuration/query", this::configuration);
        routes.put("POST version/update", this::noUpdate);
        routes.put("POST version/special/update", this::noUpdate);
        routes.put("POST backpack/redPoint/report", (r, env) -> ok(env, null));

        routes.put("POST user/sendValidateCode", this::sendValidateCode);
        routes.put("POST user/cellPhoneLogin", this::cellPhoneLogin);
        routes.put("POST user/login/password", this::passwordLogin);
        routes.put("GET user/get/areaCode", this::areaCodes);

        routes.put("POST user/queryUserInfo", this::queryUserInfo);
        routes.put("POST user/setUserInfo", this::setUserInfo);
        routes.put("POST user/updateUserInfo", this::updateUserInfo);
        routes.put("POST user/describe/add", this::addCharacterDescribe);
        routes.put("GET tag/describe/emotion/list", this::emotionTags);
        routes.put("GET account/balance", this::balance);
        routes.put("GET redPoint/query", this::redPoint);
        routes.put("POST user/checkPassword", this::passwordStatus);
        routes.put("POST user/checkMobileBind", this::passwordStatus);
        routes.put("POST user/cellphone/bind", this::bindCellphone);
        routes.put("POST user/logout", this::logout);
        routes.put("POST user/checkCode", this::checkCode);
        routes.put("POST user/set/password", this::setPassword);

        routes.put("GET user/push/setting/get", this::pushSetting);
        routes.put("GET talker/queryTalkerInfo", this::talkerInfo);
        routes.put("GET talker/story/checkPublish", this::checkPublish);
        routes.put("POST talker/updateTalkerUserInfo", this::updateLocation);
        routes.put("GET pendant/file/resource/list", (r, env) -> seedItems(r, env, "pendantResources", "resourceFileType", "data"));
        routes.put("GET pendant/getAvgEmoji", (r, env) -> seedItems(r, env, "avgEmojis", "engineVersion", "list"));
        routes.put("GET adv/queryAdvs", (r, env) -> seedItems(r, env, "advs", "advId", "list"));
        routes.put("POST index/tuoke", this::report);

        routes.put("GET talker/timeline", this::timeline);
        routes.put("GET group/discovery/navigation", this::homeGroups);
        routes.put("GET group/discovery/tourist/navigation", this::homeGroups);
        // route sets of the parts, one line each
        new GroupAndTopicRoutes(store).register(routes);
        new TalkerStoryRoutes(store).register(routes);
        new RoomMediaRoutes(store).register(routes);
        GiftsRoutes gifts = new GiftsRoutes(store, im);
        new BackpackRoutes(store, gifts).register(routes);
        new RoomMusicRoutes(store).register(routes);
        new RoomVoiceRoutes(store, im).register(routes, http);
        im.register(routes);
        new FeedRoutes(store).register(routes);
        new GroupRoutes(store).register(routes);
        new AccountRoutes(store).register(routes);
        gifts.register(routes, http);
        new PersonRoutes(store).register(routes);
        new VideoRoutes(store).register(routes);
        new RoomRoutes(store).register(routes);
        new MiscRoutes(store, gifts.questions).register(routes);
        media = new MediaRoutes(store);
        media.register(routes, http);
        new FaceRoutes(store).register(routes, http);
        new HistoryRoutes(store).register(routes);
        new ReplayRoutes(store).register(routes);
        new TimelineRoutes(store).register(routes);
    }

    private Object lastSmsCode(Req r, Map<String, Object> env) {
        String code = store.lastCode(store.decodeMobile(r.p("mobile")));
        if (code == null) {
            return error(env, CODE_NOT_FOUND, "没有发送过验证码");
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("code", code);
        return ok(env, b);
    }

    /** Signs a seed user in without the SMS round trip (the phone's own session, for tests and the start). */
    private Object stubLogin(Req r, Map<String, Object> env) {
        Map<String, Object> u = store.user(Store.num(r.p("uid"), 0));
        if (u == null) {
            return error(env, CODE_NOT_FOUND, "用户不存在");
        }
        Map<String, Object> b = userJson(u, true);
        String token = store.newToken(Store.num(u.get("id"), 0));
        r.outHeaders.put("x-auth-token", token);
        // the session's IM token, as user/selfIm/token/get gives it
        b.put("selfImToken", "im-" + token);
        return ok(env, b);
    }

    /** What the store holds for a user (GET stub/user?uid=), without the password. */
    private Object inspectUser(Req r, Map<String, Object> env) {
        Map<String, Object> u = store.user(Store.num(r.p("uid"), 0));
        if (u == null) {
            return error(env, CODE_NOT_FOUND, "用户不存在");
        }
        Map<String, Object> b;
        synchronized (store) {
            b = new LinkedHashMap<>(u);
        }
        b.remove("password");
        return ok(env, b);
    }

    private Object commonConfiguration(Req r, Map<String, Object> env) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("secretKey", store.secretKey);
        b.put("showProtocolWindow", true);
        b.put("latestProtocolVersion", store.latestProtocolVersion);
        b.put("novelTabSwitch", false);
        b.put("enableDNS", false);
        return ok(env, b);
    }

    private Object configuration(Req r, Map<String, Object> env) {
        Map<String, Object> b = new LinkedHashMap<>();
        // Echoes the client's own clientVersion as the latest version, so every client is told it
        // is current whatever it sends.
        b.put("latestVersion", r.p("clientVersion"));
        b.put("showProtocolWindow", true);
        b.put("latestProtocolVersion", store.latestProtocolVersion);
        Map<String, Object> u = store.userByToken(r.token);
        b.put("youthModeSwitch", Boolean.TRUE.equals(store.seed.get("youthModeSwitch")));
        b.put("youthModeStatus", u == null ? 0 : Store.num(u.get("youthModeStatus"), 0));
        // These switches and limits are constants for every user and are not read from the seed.
        // Only youthModeSwitch, dressUpCenterSwitcher and chatSupportAudio come from the data
        // file, and youthModeStatus and hasRegistered come from the caller's account.
        b.put("uploadSwitch", false);
        b.put("forceUploadSwitch", false);
        b.put("pushSwitch", true);
        b.put("groupTopNum", 3);
        b.put("groupRecommendNum", 6);
        b.put("exchangeRate", 10);
        b.put("piaScriptSwitcher", true);
        b.put("showPkHistoryRankEntry", true);
        b.put("dressUpCenterSwitcher", Boolean.TRUE.equals(store.seed.get("dressUpCenterSwitcher")));
        b.put("chatSupportAudio", Store.num(store.seed.get("chatSupportAudio"), 0));
        b.put("hasRegistered", u != null && !Store.str(u.get("mobile"), "").isEmpty());
        return ok(env, b);
    }

    /** The client always runs the newest version here. */
    private Object noUpdate(Req r, Map<String, Object> env) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("forceUpdate", 0);
        b.put("hide", true);
        b.put("title", "");
        b.put("description", "");
        b.put("downloadUrl", "");
        return ok(env, b);
    }

    private Object sendValidateCode(Req r, Map<String, Object> env) {
        String mobile = store.decodeMobile(r.p("mobile"));
        if (!mobile.matches("\\+?[0-9]{5,20}")) {
            return error(env, CODE_BAD_MOBILE, "手机号格式不正确");
        }
        String code = store.sendCode(mobile);
        // No message is delivered anywhere: the code is printed to standard output and kept in the
        // Store, where GET stub/sms reads it back.
        System.out.println("[stub] sms code for " + mobile + ": " + code);
        return ok(env, null);
    }

    private Object cellPhoneLogin(Req r, Map<String, Object> env) {
        String mobile = store.decodeMobile(r.p("mobile"));
        Map<String, Object> u = store.loginByCode(mobile, r.p("code"));
        if (u == null) {
            return error(env, CODE_WRONG_SMS_CODE, "验证码错误");
        }
        return loggedIn(r, env, u);
    }

    private Object passwordLogin(Req r, Map<String, Object> env) {
        String mobile = store.decodeMobile(r.p("mobile"));
        Map<String, Object> u = store.loginByPassword(mobile, store.decodeMobile(r.p("password")));
        if (u == null) {
            u = store.loginByPassword(mobile, r.p("password"));
        }
        if (u == null) {
            return error(env, CODE_WRONG_PASSWORD, "手机号或密码错误");
        }
        return loggedIn(r, env, u);
    }

    private Object loggedIn(Req r, Map<String, Object> env, Map<String, Object> u) {
        long uid = Store.num(u.get("id"), 0);
        r.outHeaders.put("x-auth-token", store.newToken(uid));
        return ok(env, userJson(u, true));
    }

    /** Whether the account has a password and a bound phone (DataPassword). */
    private Object passwordStatus(Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return notLoggedIn(env);
        }
        String mobile = Store.str(u.get("mobile"), "");
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("checkResult", true);
        b.put("hasBind", !mobile.isEmpty());
        b.put("hasPassword", u.get("password") != null);
        b.put("cellphone", mobile);
        b.put("uid", Store.num(u.get("id"), 0));
        // The area code is the constant "86" for every account, whatever number is bound.
        b.put("source", "86");
        return ok(env, b);
    }

    /** Binds the phone a code was sent to, with that code. */
    private Object bindCellphone(Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return notLoggedIn(env);
        }
        String mobile = store.decodeMobile(r.p("cellphone"));
        if (!store.bindMobile(u, mobile, r.p("code"))) {
            return error(env, CODE_WRONG_SMS_CODE, "验证码错误");
        }
        return ok(env, null);
    }

    private Object checkCode(Req r, Map<String, Object> env) {
        String mobile = r.p("mobile") == null || r.p("mobile").isEmpty() ? "" : store.decodeMobile(r.p("mobile"));
        Map<String, Object> result = store.checkCodeForPassword(mobile, Store.num(r.p("uid"), 0), r.p("code"));
        if (result == null) {
            return error(env, CODE_WRONG_SMS_CODE, "验证码错误");
        }
        return ok(env, result);
    }

    private Object setPassword(Req r, Map<String, Object> env) {
        String password = store.decodeMobile(r.p("password"));
        if (!password.equals(store.decodeMobile(r.p("confirmPassword")))) {
            return error(env, CODE_WRONG_PASSWORD, "两次输入的密码不一致");
        }
        if (!store.setPassword(r.p("token"), password)) {
            return error(env, CODE_WRONG_PASSWORD, "设置密码失败");
        }
        return ok(env, null);
    }

    private Object logout(Req r, Map<String, Object> env) {
        store.dropToken(r.token);
        return ok(env, null);
    }

    /** Push switches of the user in the order the app reads them (comment, like, feed, follow, private letters). */
    @SuppressWarnings("unchecked")
    private Object pushSetting(Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return notLoggedIn(env);
        }
        List<Object> off = Store.list(u.get("pushOff"));
        List<Object> interact = new ArrayList<>();
        // The five push types are a constant list. A type shows as off only when the user's
        // pushOff list holds it as a long, since contains() compares boxed values and an Integer
        // 24 would not match 24L.
        for (long type : new long[] {4, 5, 6, 7, 24}) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("type", type);
            s.put("status", !off.contains(type));
            interact.add(s);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("followLetterSwitch", off.contains(24L) ? 0 : 1);
        b.put("followLetterSwitchLevel", 0);
        b.put("levelTabSwitch", 0);
        b.put("interactList", interact);
        return ok(env, b);
    }

    /** The talker side of a user: story, dubbing and location (DataTalkerInfoWrap). */
    private Object talkerInfo(Req r, Map<String, Object> env) {
        Map<String, Object> u = store.user(Store.num(r.p("uid"), 0));
        if (u == null) {
            return error(env, CODE_NOT_FOUND, "用户不存在");
        }
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("uid", Store.num(u.get("id"), 0));
        t.put("dub", Store.num(u.get("dub"), 0));
        t.put("novelId", Store.num(u.get("novelId"), 0));
        t.put("headPortraitUrl", Store.str(u.get("headPortraitUrl"), ""));
        t.put("city", u.get("city"));
        t.put("geo", u.get("geo"));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("talkerUser", t);
        return ok(env, b);
    }

    /** Whether the signed-in user has published a story (hasPublish 1). */
    private Object checkPublish(Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return notLoggedIn(env);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("hasPublish", u.get("story") != null ? 1 : 0);
        return ok(env, b);
    }

    /** Keeps the user's city and coordinates; without a city the nearest of the seed's "cities" is taken. */
    @SuppressWarnings("unchecked")
    private Object updateLocation(Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return notLoggedIn(env);
        }
        Map<String, Object> body = r.jsonBody instanceof Map ? (Map<String, Object>) r.jsonBody : new LinkedHashMap<>();
        Object geo = body.get("geo");
        String city = Store.str(body.get("city"), "");
        if (city.isEmpty() && geo instanceof Map) {
            double lat = ((Number) ((Map<String, Object>) geo).getOrDefault("lat", 0)).doubleValue();
            double lng = ((Number) ((Map<String, Object>) geo).getOrDefault("lng", 0)).doubleValue();
            double best = Double.MAX_VALUE;
            for (Map<String, Object> c : Store.maps(store.seed.get("cities"))) {
                double d = Math.pow(((Number) c.get("lat")).doubleValue() - lat, 2)
                        + Math.pow(((Number) c.get("lng")).doubleValue() - lng, 2);
                if (d < best) {
                    best = d;
                    city = Store.str(c.get("name"), "");
                }
            }
        }
        if (city.isEmpty()) {
            return error(env, CODE_NOT_FOUND, "无法确定所在城市");
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("city", city);
        fields.put("geo", geo);
        store.updateUser(u, fields);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("city", city);
        b.put("geo", geo);
        return ok(env, b);
    }

    /** A report the app sends as it goes (index/tuoke): kept with its parameters, answered with success. */
    private final List<Map<String, String>> reports = new ArrayList<>();

    private Object report(Req r, Map<String, Object> env) {
        synchronized (reports) {
            Map<String, String> entry = new LinkedHashMap<>(r.params);
            entry.put("path", r.path);
            reports.add(entry);
        }
        return ok(env, null);
    }

    /**
     * Pendant resources, avatar emojis and adverts: the seed's records under key whose field equals
     * the request parameter of the same name (all of them when it is not sent), in the list field.
     */
    private Object seedItems(Req r, Map<String, Object> env, String key, String field, String listName) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> item : Store.maps(store.seed.get(key))) {
            if (r.p(field) == null || String.valueOf(Store.num(item.get(field), -1)).equals(r.p(field))) {
                items.add(item);
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put(listName, items);
        return ok(env, b);
    }

    private Object areaCodes(Req r, Map<String, Object> env) {
        Map<String, Object> container = new LinkedHashMap<>();
        container.put("letter", "");
        container.put("areaCodeRespList", store.areaCodes);
        List<Object> data = new ArrayList<>();
        data.add(container);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", data);
        return ok(env, b);
    }

    private Object queryUserInfo(Req r, Map<String, Object> env) {
        Map<String, Object> u = store.user(Store.num(r.p("uid"), 0));
        if (u == null) {
            return error(env, CODE_NOT_FOUND, "用户不存在");
        }
        Map<String, Object> me = store.userByToken(r.token);
        return ok(env, userJson(u, me == u));
    }

    private Object setUserInfo(Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return notLoggedIn(env);
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("nickname", r.p("nickname"));
        fields.put("introduction", r.p("introduction"));
        fields.put("headPortraitUrl", media.address(r.p("headPortraitUrl")));
        fields.put("backgroundPicUrl", r.p("backPic"));
        fields.put("birthday", r.p("birthday"));
        if (r.p("gender") != null) {
            fields.put("gender", Store.num(r.p("gender"), 0));
        }
        store.updateUser(u, fields);
        return ok(env, userJson(u, true));
    }

    private Object updateUserInfo(Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return notLoggedIn(env);
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        if (r.p("gender") != null) {
            fields.put("gender", Store.num(r.p("gender"), 0));
        }
        fields.put("birthday", r.p("birthday"));
        fields.put("emotionalTags", r.p("emotionalTags"));
        store.updateUser(u, fields);
        return ok(env, null);
    }

    @SuppressWarnings("unchecked")
    private Object addCharacterDescribe(Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return notLoggedIn(env);
        }
        if (r.jsonBody instanceof Map) {
            Object character = ((Map<String, Object>) r.jsonBody).get("character");
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("character", character);
            store.updateUser(u, fields);
        }
        return ok(env, null);
    }

    private Object emotionTags(Req r, Map<String, Object> env) {
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("describeType", 4);
        group.put("tagResps", store.emotionTags);
        List<Object> data = new ArrayList<>();
        data.add(group);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", data);
        return ok(env, b);
    }

    private Object balance(Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return notLoggedIn(env);
        }
        long diamond = Store.num(u.get("diamond"), 0);
        long gold = Store.num(u.get("gold"), 0);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("diamond", diamond);
        b.put("diamondBalance", diamond);
        b.put("totalDiamond", PersonRoutes.diamondIncome(store, u));
        long nobleGold = Store.num(u.get("nobleGold"), 0);
        b.put("gold", gold);
        b.put("totalGold", gold + nobleGold);
        // the store keeps no frozen noble balance (gifts spend nobleGold as it is): 1, not frozen, for every user
        b.put("nobleGold", nobleGold);
        b.put("nobleStatus", 1);
        return ok(env, b);
    }

    /** focusRedCount: the letters peers sent the signed-in user since the user last wrote to each or marked all read. */
    private Object redPoint(Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        long uid = me == null ? -1 : Store.num(me.get("id"), 0);
        Map<Long, Integer> unreadBy = new HashMap<>();
        synchronized (store.letters) {
            long read = me == null ? 0 : Store.num(me.get("lettersRead"), 0);
            for (int i = 0; i < store.letters.size(); i++) {
                Map<String, Object> l = store.letters.get(i);
                if (Store.num(l.get("to"), 0) == uid) {
                    unreadBy.merge(Store.num(l.get("from"), 0), i < read ? 0 : 1, Integer::sum);
                } else if (Store.num(l.get("from"), 0) == uid) {
                    unreadBy.put(Store.num(l.get("to"), 0), 0);
                }
            }
        }
        int unread = unreadBy.values().stream().mapToInt(Integer::intValue).sum();
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("focusRedPoint", unread > 0 ? 1 : 0);
        b.put("focusRedCount", unread);
        // The "my" and "favorite" red points are always 0 here; only the letter count is computed.
        b.put("myRedPoint", 0);
        b.put("myRedCount", 0);
        b.put("favoriteRedPoint", 0);
        return ok(env, b);
    }

    /**
     * Home story feed: one item per other user with a story (seeded, or recorded with its novelId)
     * whose story switch (talkerStoryStatus) is open, paged by pageNo/pageSize.
     */
    private Object timeline(Req r, Map<String, Object> env) {
        Map<String, Object> viewer = store.userByToken(r.token);
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        List<Object> items = new ArrayList<>();
        Map<?, ?> recorded = (Map<?, ?>) store.seed.getOrDefault("talkerStories", new LinkedHashMap<>());
        Map<?, ?> storyOf = (Map<?, ?>) store.seed.getOrDefault("talkerStoryOf", new LinkedHashMap<>());
        for (Map<String, Object> u : store.allUsers()) {
            long uid = Store.num(u.get("id"), 0);
            boolean shown = Store.num(u.get("talkerStoryStatus"), 0) == 1 && u != viewer; // her switch open, not the viewer
            if (u.get("story") == null && !recorded.containsKey(uid) || !shown) {
                continue;
            }
            Map<String, Object> talker = new LinkedHashMap<>();
            talker.put("name", u.get("nickname"));
            talker.put("uid", uid);
            talker.put("gender", u.get("gender"));
            talker.put("headUrl", Store.str(u.get("headPortraitUrl"), ""));
            talker.put("birthday", u.get("birthday"));
            talker.put("novelId", Store.num(storyOf.get(uid), Store.num(u.get("novelId"), 0)));
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("id", uid);
            model.put("uid", uid);
            model.put("gender", u.get("gender"));
            model.put("protocol", u.get("protocol"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("novelBackPicUrl", "");
            item.put("matchResult", 0);
            item.put("talkerStoryStatus", Store.num(u.get("talkerStoryStatus"), 0));
            item.put("hasVoice", false);
            item.put("talkerUserResp", talker);
            item.put("kneadFaceResp", model);
            items.add(item);
        }
        int from = Math.min(items.size(), (pageNo - 1) * pageSize);
        int to = Math.min(items.size(), from + pageSize);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", new ArrayList<>(items.subList(from, to)));
        b.put("totalCnt", items.size());
        b.put("pageSize", pageSize);
        b.put("pageNo", pageNo);
        return ok(env, b);
    }

    /** Group discovery: the seeded groups under their classifications. */
    private Object homeGroups(Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        Map<Long, Map<String, Object>> byClass = new LinkedHashMap<>();
        for (Map<String, Object> g : store.groups) {
            long classId = Store.num(g.get("classificationId"), 0);
            Map<String, Object> c = byClass.get(classId);
            if (c == null) {
                c = new LinkedHashMap<>();
                c.put("classificationId", classId);
                c.put("classificationName", g.get("classificationName"));
                c.put("type", 1);
                c.put("groupRespList", new ArrayList<>());
                byClass.put(classId, c);
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("id", g.get("id"));
            group.put("name", g.get("name"));
            group.put("groupDesc", g.get("groupDesc"));
            group.put("memberNum", g.get("memberNum"));
            group.put("friendTitle", Store.str(g.get("friendTitle"), "成员"));
            group.put("hotScore", g.get("hotScore"));
            group.put("isJoin", me != null && joined(me, Store.num(g.get("id"), 0)) ? 1 : 0);
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) c.get("groupRespList");
            list.add(group);
            c.put("totalCount", (long) list.size());
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("classificationList", new ArrayList<>(byClass.values()));
        return ok(env, b);
    }

    @SuppressWarnings("unchecked")
    private static boolean joined(Map<String, Object> user, long groupId) {
        Object groups = user.get("groups");
        if (groups instanceof List) {
            for (Object o : (List<Object>) groups) {
                if (Store.num(o, -1) == groupId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The signed-in user of the request this thread serves (null when none): userJson's isFollowed and remarkName. */
    private static final ThreadLocal<Map<String, Object>> VIEWER = new ThreadLocal<>();

    /** DataLogin as the app reads it (talkerNovelId: the user's story); the phone number is shown masked; isFollowed: the viewer follows the user; remarkName: the viewer's remark for the user. */
    static Map<String, Object> userJson(Map<String, Object> u, boolean self) {
        Map<String, Object> j = new LinkedHashMap<>();
        long uid = Store.num(u.get("id"), 0);
        j.put("id", uid);
        Map<String, Object> viewer = VIEWER.get();
        j.put("isFollowed", viewer != null && viewer != u && PersonRoutes.follows(viewer, uid));
        j.put("remarkName", viewer == null ? null : PersonRoutes.remarksOf(viewer).get(String.valueOf(uid)));
        j.put("nickname", Store.str(u.get("nickname"), ""));
        j.put("headPortraitUrl", Store.str(u.get("headPortraitUrl"), ""));
        j.put("gender", Store.num(u.get("gender"), 0));
        j.put("introduction", Store.str(u.get("introduction"), ""));
        j.put("birthday", u.get("birthday"));
        j.put("age", Store.num(u.get("age"), 0));
        j.put("level", Store.num(u.get("level"), 1));
        j.put("isNewUser", Store.num(u.get("isNewUser"), 0));
        j.put("isNicknameSet", Store.str(u.get("nickname"), "").isEmpty() ? 0 : 3);
        j.put("isAnchor", Store.num(u.get("isAnchor"), 0));
        j.put("talkerNovelId", Store.num(u.get("novelId"), 0)); // the user's Q&A story (seeded or recorded), 0 for none
        j.put("talkerStoryStatus", Store.num(u.get("talkerStoryStatus"), 0)); // the story switch, 1 open
        if (u.get("nobleId") != null) {
            // a noble: user field nobleId, the seed noble level held
            Map<String, Object> noble = new LinkedHashMap<>();
            noble.put("nobleId", Store.num(u.get("nobleId"), 0));
            noble.put("level", Store.num(u.get("nobleLevel"), 0));
            noble.put("name", Store.str(u.get("nobleName"), ""));
            // held until user field nobleRenewTime: its date and the days left
            long renew = Store.num(u.get("nobleRenewTime"), 0);
            noble.put("renewTimeStamp", renew);
            // Whole days left, rounded down and never negative: a renew time 36 hours ahead gives
            // 1, and one already past gives 0.
            noble.put("renewDay", Math.max(0, (renew - System.currentTimeMillis()) / 86_400_000L));
            noble.put("uid", uid);
            noble.put("isNoble", true);
            noble.put("status", 1);
            j.put("newUserType", 2);
            j.put("userNobleResp", noble);
        }
        if (self) {
            String mobile = Store.str(u.get("mobile"), "");
            j.put("cellphone", mobile.length() > 7
                    ? mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4) : mobile);
            // A constant string made from the uid, not computed from any key.
            j.put("txSign", "stub-sign-" + uid);
        }
        Map<String, Object> stat = new LinkedHashMap<>();
        stat.put("followerNumber", Store.num(u.get("followers"), 0));
        stat.put("concernNumber", Store.num(u.get("follows"), 0));
        stat.put("diamondNumber", Store.num(u.get("diamond"), 0));
        stat.put("totalGold", Store.num(u.get("gold"), 0));
        j.put("statisticInfo", stat);
        return j;
    }

    // ---------------------------------------------------------------- envelope and transport

    static Map<String, Object> header(int code, String msg, boolean alert) {
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("code", code);
        h.put("msg", msg);
        h.put("time", System.currentTimeMillis());
        h.put("alert", alert);
        h.put("toastAlert", "");
        return h;
    }

    static Object ok(Map<String, Object> env, Object body) {
        env.put("h", header(CODE_OK, "success", false));
        env.put("b", body);
        return env;
    }

    static Object error(Map<String, Object> env, int code, String msg) {
        env.put("h", header(code, msg, true));
        env.put("b", null);
        return env;
    }

    static Object notLoggedIn(Map<String, Object> env) {
        return error(env, CODE_NOT_LOGGED_IN, "请先登录");
    }

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        Map<String, Object> env = new LinkedHashMap<>();
        try {
            r.method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            // Path after the base URL's own path; an /api/vX/ prefix is tolerated.
            path = path.replaceFirst("^/+", "").replaceFirst("^api/v[^/]*/", "");
            r.path = path;
            parseParams(r.params, ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            String bodyText = new String(body, StandardCharsets.UTF_8);
            if (contentType != null && contentType.contains("json") && !bodyText.trim().isEmpty()) {
                r.jsonBody = Json.parse(bodyText);
            } else if (!bodyText.isEmpty()) {
                parseParams(r.params, bodyText);
            }
            r.token = ex.getRequestHeaders().getFirst("x-auth-token");
            r.host = ex.getRequestHeaders().getFirst("Host");
            VIEWER.set(store.userByToken(r.token));
            Handler h = routes.get(r.method + " " + path);
            if (h == null) {
                System.out.println("[stub] not served: " + r.method + " " + path);
                error(env, CODE_NOT_FOUND, "接口未实现: " + path);
            } else {
                h.handle(r, env);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            error(env, 500, "服务器错误");
        }
        byte[] out = Json.write(env).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> e : r.outHeaders.entrySet()) {
            ex.getResponseHeaders().set(e.getKey(), e.getValue());
        }
        // Unknown routes, handler errors and runtime exceptions all still get HTTP status 200, so
        // a client has to read h.code to tell success from failure.
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseParams(Map<String, String> into, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
