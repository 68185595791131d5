/*
 * Stand-in for the app's backend (stubs/server), part "roomvoice": anchors' voice connect (the
 * followed anchors one may call, the search by nickname, the anchor's own switch, the call
 * request and its answer) and the room's pia drama (script tags, the script search, the room's pia session).
 * Answers are computed from the request and the store; changes stick (a switch turned off makes
 * the anchor uncallable, a call request reaches the called anchor's room chat as message 541 and
 * waits for its answer, an accepted call is both rooms' voice connection (message 645), a chosen script is the room's).
 * Seed keys: piaTags ({type, time, normal} tag lists), piaScripts (bgm: the bgMusic resourceIds of a script,
 * whose files it serves at GET /res/bgm/<resourceId>.mp3; contentUrl: the script's page, a path on this
 * server, served at GET /res/pia/<id>.html from the script's title, author, introduction and roles).
 * The caller withdraws its call (room/pk/cancel) and polls its answer (room/pk/establish/roll/polling).
 * GET stub/line/invites?uid= shows the call requests from or to an anchor.
 */
package com.solrino.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomVoiceRoutes {

    private final Store store;
    private final ImServer im;
    /** Call requests waiting for an answer: {pkId, fromUid, toUid, fromRoomId, toRoomId}. */
    private final List<Map<String, Object>> invites = new ArrayList<>();
    /** Calls that ended unconnected, with their "result": 7 refused, 5 withdrawn (lapsed calls answer 5 too). */
    private final List<Map<String, Object>> ended = new ArrayList<>();
    private long nextPkId = 60000;
    private static final long WAIT_MS = 30_000;
    /** Pia sessions by id: {piaSessionId, roomId, piaScriptId}. */
    private final Map<Long, Map<String, Object>> piaSessions = new LinkedHashMap<>();
    private long nextPiaSession = 80000;
    /** The server's port: the pia songs' files are served at http://127.0.0.1:port/res/bgm/<resourceId>.mp3. */
    private int port;

    RoomVoiceRoutes(Store store, ImServer im) {
        this.store = store;
        this.im = im;
    }

    void register(Map<String, StubServer.Handler> routes, com.sun.net.httpserver.HttpServer http) {
        http.createContext("/res/bgm/", this::bgmFile);
        http.createContext("/res/pia/", this::scriptPage);
        port = http.getAddress().getPort();
        routes.put("GET room/pk/config/get", this::pkConfig);
        routes.put("GET room/pk/line/follow/match/list", this::followMatches);
        routes.put("GET room/pk/line/search/match/list", this::searchMatches);
        routes.put("POST room/pk/line/switcher/set", this::setSwitch);
        routes.put("POST room/pk/sponsor", this::sponsor);
        routes.put("POST room/pk/operate", this::answerInvite);
        routes.put("POST room/pk/cancel", this::cancelInvite);
        routes.put("GET room/pk/establish/roll/polling", this::establishStatus);
        routes.put("GET stub/line/invites", this::stubInvites);
        routes.put("GET pia/author/tag/query", this::piaTags);
        routes.put("POST pia/script/queryByPage", this::piaScripts);
        routes.put("GET pia/status/report", this::piaReport);
        routes.put("GET pia/bgm/queryByScriptId", this::piaBgm);
    }

    // ---------------------------------------------------------------- voice connect

    private static boolean lineSwitch(Map<String, Object> u) {
        return !Boolean.FALSE.equals(u.get("lineSwitch"));
    }

    /** The anchor's newest room (the one with the highest id), or null. */
    private Map<String, Object> roomOf(long uid) {
        Map<String, Object> found = null;
        synchronized (store) {
            for (Map<String, Object> room : store.rooms) {
                if (Store.num(room.get("uid"), 0) == uid
                        && (found == null || Store.num(room.get("roomId"), 0) > Store.num(found.get("roomId"), 0))) {
                    found = room;
                }
            }
        }
        return found;
    }

    private Map<String, Object> room(long roomId) {
        synchronized (store) {
            for (Map<String, Object> room : store.rooms) {
                if (Store.num(room.get("roomId"), 0) == roomId) {
                    return room;
                }
            }
        }
        return null;
    }

    /** A call nobody answers lapses after 30 s, as both anchors' screens count down; a connection hung up is gone. */
    private synchronized void dropLapsed() {
        long now = System.currentTimeMillis();
        invites.removeIf(i -> "waiting".equals(i.get("state")) && now - Store.num(i.get("time"), now) > WAIT_MS
                || "ended".equals(i.get("state")));
    }

    private synchronized Map<String, Object> pendingInvite(long uid) {
        dropLapsed();
        for (Map<String, Object> i : invites) {
            if (Store.num(i.get("fromUid"), 0) == uid || Store.num(i.get("toUid"), 0) == uid) {
                return i;
            }
        }
        return null;
    }

    /** Why this anchor can't be called now, or null when they can. */
    private String notCallable(Map<String, Object> u) {
        Map<String, Object> room = roomOf(Store.num(u.get("id"), 0));
        if (room == null || Store.num(room.get("status"), 0) != 4) {
            return "对方不在直播中";
        }
        if (!lineSwitch(u)) {
            return "对方已关闭语音连线";
        }
        if (pendingInvite(Store.num(u.get("id"), 0)) != null) {
            return "对方正在连线中";
        }
        return null;
    }

    /** DataPkUser: the anchor, their room and whether they can be called (pkState 1). */
    private Map<String, Object> pkUserJson(Map<String, Object> u) {
        Map<String, Object> j = StubServer.userJson(u, false);
        Map<String, Object> room = roomOf(Store.num(u.get("id"), 0));
        if (room != null) {
            Map<String, Object> roomResp = new LinkedHashMap<>();
            roomResp.put("roomId", Store.num(room.get("roomId"), 0));
            roomResp.put("uid", Store.num(room.get("uid"), 0));
            roomResp.put("title", Store.str(room.get("title"), ""));
            roomResp.put("status", Store.num(room.get("status"), 0));
            roomResp.put("funcType", Store.num(room.get("funcType"), 0));
            j.put("roomResp", roomResp);
            j.put("opponentRoomId", Store.num(room.get("roomId"), 0));
        }
        j.put("pkState", notCallable(u) == null ? 1 : 0);
        return j;
    }

    private Object matchList(Map<String, Object> env, List<Map<String, Object>> users) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> u : users) {
            data.add(pkUserJson(u));
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", data);
        return StubServer.ok(env, b);
    }

    private Object pkConfig(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("anchorSwitch", true);
        b.put("globalSwitch", true);
        b.put("globalLineSwitch", true);
        b.put("anchorLineSwitch", lineSwitch(me));
        b.put("pkType", 0);
        return StubServer.ok(env, b);
    }

    /** The anchors the caller follows, each with their room. */
    private Object followMatches(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : store.allUsers()) {
            long uid = Store.num(u.get("id"), 0);
            if (uid != Store.num(me.get("id"), 0) && roomOf(uid) != null && PersonRoutes.follows(me, uid)) {
                out.add(u);
            }
        }
        return matchList(env, out);
    }

    /** Anchors (users with a room) other than the caller whose nickname holds the keyword. */
    private Object searchMatches(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        String keyword = Store.str(r.p("keyWord"), "").trim();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : store.allUsers()) {
            long uid = Store.num(u.get("id"), 0);
            if (!keyword.isEmpty() && uid != Store.num(me.get("id"), 0) && roomOf(uid) != null
                    && Store.str(u.get("nickname"), "").contains(keyword)) {
                out.add(u);
            }
        }
        return matchList(env, out);
    }

    private Object setSwitch(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        synchronized (store) {
            me.put("lineSwitch", Boolean.parseBoolean(r.p("state")));
        }
        return StubServer.ok(env, null);
    }

    /** A live anchor asks another live anchor to connect (interCommunicate: voice only). */
    private Object sponsor(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long myUid = Store.num(me.get("id"), 0);
        Map<String, Object> myRoom = roomOf(myUid);
        if (myRoom == null || Store.num(myRoom.get("status"), 0) != 4) {
            return StubServer.error(env, 5601, "开播后才能发起连线");
        }
        Map<String, Object> opponent = store.user(Store.num(r.p("opponentUid"), 0));
        if (opponent == null || Store.num(opponent.get("id"), 0) == myUid) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "用户不存在");
        }
        String refused = notCallable(opponent);
        if (refused == null && pendingInvite(myUid) != null) {
            refused = "你正在连线中";
        }
        if (refused != null) {
            return StubServer.error(env, 5602, refused);
        }
        Map<String, Object> invite = new LinkedHashMap<>();
        synchronized (this) {
            invite.put("pkId", ++nextPkId);
            invite.put("fromUid", myUid);
            invite.put("toUid", Store.num(opponent.get("id"), 0));
            invite.put("fromRoomId", Store.num(myRoom.get("roomId"), 0));
            invite.put("toRoomId", Store.num(roomOf(Store.num(opponent.get("id"), 0)).get("roomId"), 0));
            invite.put("interCommunicate", Boolean.parseBoolean(r.p("interCommunicate")));
            invite.put("state", "waiting");
            invite.put("time", System.currentTimeMillis());
            invites.add(invite);
        }
        // the called anchor's room gets the request (message 541) over the room chat
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("t", 541);
        msg.put("u", myUid);
        msg.put("n", Store.str(me.get("nickname"), ""));
        msg.put("l", Store.num(me.get("level"), 1));
        msg.put("f", String.valueOf(invite.get("fromRoomId")));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("pkId", invite.get("pkId"));
        msg.put("c", Json.write(c));
        im.pushToMember(Store.num(invite.get("toUid"), 0), myUid, Json.write(msg));
        // ResponseStartPk's body type is the BaseData interface: the app reads no body here
        return StubServer.ok(env, null);
    }

    /** The called anchor accepts (flag 1: the two are connected) or refuses (flag 2: the request is gone). */
    private Object answerInvite(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long pkId = Store.num(r.p("pkId"), 0);
        long flag = Store.num(r.p("flag"), 0);
        synchronized (this) {
            dropLapsed();
            for (Map<String, Object> i : invites) {
                if (Store.num(i.get("pkId"), 0) == pkId && "waiting".equals(i.get("state"))
                        && Store.num(i.get("toUid"), 0) == Store.num(me.get("id"), 0)) {
                    if (flag == 1) {
                        i.put("state", "connected");
                        // both anchors hold the live connection (their rooms' room/roll/polling carries it); their rooms are told it began (645)
                        String c = java.net.URLEncoder.encode(Json.write(Map.of("msg", "连线开始", "pkId", String.valueOf(i.get("pkId")))),
                                java.nio.charset.StandardCharsets.UTF_8);
                        for (String side : new String[]{"from", "to"}) {
                            store.user(Store.num(i.get(side + "Uid"), 0)).put("voiceConnect", i);
                            im.pushServerMessage(String.valueOf(i.get(side + "RoomId")), 645, c);
                        }
                    } else {
                        invites.remove(i);
                        i.put("result", 7);
                        ended.add(i);
                    }
                    return StubServer.ok(env, null);
                }
            }
        }
        return StubServer.error(env, 5603, "连线邀请已失效");
    }

    /** The caller withdraws its waiting call (pkId: the call's id, or the caller's room id as the app sends it). */
    private Object cancelInvite(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long id = Store.num(r.p("pkId"), 0);
        synchronized (this) {
            for (Map<String, Object> i : invites) {
                if ("waiting".equals(i.get("state")) && Store.num(i.get("fromUid"), 0) == Store.num(me.get("id"), 0)
                        && (Store.num(i.get("pkId"), 0) == id || Store.num(i.get("fromRoomId"), 0) == id)) {
                    invites.remove(i);
                    i.put("result", 5);
                    ended.add(i);
                    return StubServer.ok(env, null);
                }
            }
        }
        return StubServer.error(env, 5603, "连线邀请已失效");
    }

    /**
     * The caller polls its call (pkId, or 0: the signed-in caller's newest): 6 no answer yet, 4
     * accepted, 7 refused, 5 withdrawn or lapsed (DataPkEstablishStatus).
     */
    private Object establishStatus(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long pkId = Store.num(r.p("pkId"), 0);
        int result = 5;
        synchronized (this) {
            dropLapsed();
            Map<String, Object> call = null;
            List<Map<String, Object>> calls = new ArrayList<>(ended);
            calls.addAll(invites);
            for (Map<String, Object> i : calls) {
                if ((Store.num(i.get("pkId"), 0) == pkId || pkId == 0 && Store.num(i.get("fromUid"), 0) == Store.num(me.get("id"), 0))
                        && (call == null || Store.num(i.get("time"), 0) >= Store.num(call.get("time"), 0))) {
                    call = i;
                }
            }
            if (call != null) {
                result = call.containsKey("result") ? (int) Store.num(call.get("result"), 5) : "connected".equals(call.get("state")) ? 4 : 6;
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("result", result);
        return StubServer.ok(env, b);
    }

    private Object stubInvites(StubServer.Req r, Map<String, Object> env) {
        long uid = Store.num(r.p("uid"), 0);
        List<Object> out = new ArrayList<>();
        synchronized (this) {
            dropLapsed();
            for (Map<String, Object> i : invites) {
                if (Store.num(i.get("fromUid"), 0) == uid || Store.num(i.get("toUid"), 0) == uid) {
                    out.add(i);
                }
            }
        }
        return StubServer.ok(env, out);
    }

    // ---------------------------------------------------------------- pia drama

    private Object piaTags(StubServer.Req r, Map<String, Object> env) {
        return StubServer.ok(env, store.seed.get("piaTags"));
    }

    @SuppressWarnings("unchecked")
    private Object piaScripts(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> body = r.jsonBody instanceof Map ? (Map<String, Object>) r.jsonBody : new LinkedHashMap<>();
        String keyword = Store.str(body.get("keyword"), "").trim();
        long tabId = Store.num(body.get("tabId"), 0);
        long bgId = Store.num(body.get("typeId"), 0);
        List<Object> tagIds = Store.list(body.get("tagIds"));
        long pageNo = Math.max(1, Store.num(body.get("pageNo"), 1));
        long pageSize = Math.max(1, Store.num(body.get("pageSize"), 20));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> s : Store.maps(store.seed.get("piaScripts"))) {
            List<Long> own = new ArrayList<>();
            for (Object t : Store.list(s.get("tagIds"))) {
                own.add(Store.num(t, 0));
            }
            boolean tagsMatch = true;
            for (Object t : tagIds) {
                tagsMatch &= own.contains(Store.num(t, 0));
            }
            if ((tabId <= 0 || Store.num(s.get("typeId"), 0) == tabId)
                    && (bgId <= 0 || Store.num(s.get("timeTagId"), 0) == bgId)
                    && tagsMatch
                    && (keyword.isEmpty() || Store.str(s.get("title"), "").contains(keyword)
                        || Store.str(s.get("author"), "").contains(keyword))) {
                Map<String, Object> shown = new LinkedHashMap<>(s);
                shown.put("contentUrl", "http://127.0.0.1:" + port + "/" + Store.str(s.get("contentUrl"), ""));
                found.add(shown);
            }
        }
        List<Object> page = new ArrayList<>();
        for (long i = (pageNo - 1) * pageSize; i < found.size() && i < pageNo * pageSize; i++) {
            page.add(found.get((int) i));
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("resp", page);
        return StubServer.ok(env, b);
    }

    /** The background music of a script (id): its seed "bgm" songs, in order. */
    private Object piaBgm(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> s = script(Store.num(r.p("id"), 0));
        if (s == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "剧本不存在");
        }
        List<Object> songs = new ArrayList<>();
        for (Object id : Store.list(s.get("bgm"))) {
            for (Map<String, Object> m : Store.maps(store.seed.get("bgMusic"))) {
                if (Store.num(m.get("resourceId"), 0) == Store.num(id, 0)) {
                    Map<String, Object> j = new LinkedHashMap<>();
                    j.put("name", Store.str(m.get("name"), ""));
                    j.put("url", "http://127.0.0.1:" + port + "/res/bgm/" + Store.num(m.get("resourceId"), 0) + ".mp3");
                    songs.add(j);
                }
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("resp", songs);
        return StubServer.ok(env, b);
    }

    /** GET /res/bgm/<resourceId>.mp3: the seed song's file, a small placeholder named after it. */
    private void bgmFile(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        String id = ex.getRequestURI().getPath().substring("/res/bgm/".length()).replace(".mp3", "");
        for (Map<String, Object> m : Store.maps(store.seed.get("bgMusic"))) {
            if (String.valueOf(Store.num(m.get("resourceId"), -1)).equals(id)) {
                MediaRoutes.send(ex, 200, ("ID3 placeholder music " + Store.str(m.get("name"), "")).getBytes(java.nio.charset.StandardCharsets.UTF_8), "audio/mpeg");
                return;
            }
        }
        MediaRoutes.send(ex, 404, "no such song".getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/plain");
    }

    /** GET /res/pia/<id>.html: the script's page, made from its seed entry. */
    private void scriptPage(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        String id = ex.getRequestURI().getPath().substring("/res/pia/".length()).replace(".html", "");
        Map<String, Object> s = id.matches("\\d+") ? script(Long.parseLong(id)) : null;
        if (s == null) {
            MediaRoutes.send(ex, 404, "no such script".getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/plain");
            return;
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + s.get("title") + "</title></head><body><h1>"
                + s.get("title") + "</h1><p>作者：" + s.get("author") + "</p><p>" + s.get("introduce") + "</p><p>"
                + Store.num(s.get("femaleRoleNum"), 0) + "女 · " + Store.num(s.get("maleRoleNum"), 0) + "男</p></body></html>";
        MediaRoutes.send(ex, 200, html.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private Map<String, Object> script(long id) {
        for (Map<String, Object> s : Store.maps(store.seed.get("piaScripts"))) {
            if (Store.num(s.get("id"), 0) == id) {
                return s;
            }
        }
        return null;
    }

    /**
     * The anchor starts pia with a script in their live room (a new session that the room now
     * holds), or without a script ends the session the id names (the app sends it as roomId).
     */
    private Object piaReport(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long roomId = Store.num(r.p("roomId"), 0);
        Map<String, Object> b = new LinkedHashMap<>();
        if (r.p("piaScriptId") == null) {
            synchronized (this) {
                Map<String, Object> session = piaSessions.remove(roomId);
                if (session == null) {
                    return StubServer.error(env, StubServer.CODE_NOT_FOUND, "pia戏已结束");
                }
                Map<String, Object> room = room(Store.num(session.get("roomId"), 0));
                synchronized (store) {
                    room.remove("piaScriptId");
                    room.remove("piaSessionId");
                }
                b.put("piaSessionId", roomId);
            }
            return StubServer.ok(env, b);
        }
        Map<String, Object> room = room(roomId);
        if (room == null || Store.num(room.get("uid"), 0) != Store.num(me.get("id"), 0)) {
            return StubServer.error(env, 403, "只有主播可以选择剧本");
        }
        if (Store.num(room.get("status"), 0) != 4) {
            return StubServer.error(env, 5701, "直播未开始");
        }
        Map<String, Object> s = script(Store.num(r.p("piaScriptId"), 0));
        if (s == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "剧本不存在");
        }
        Map<String, Object> session = new LinkedHashMap<>();
        synchronized (this) {
            piaSessions.values().removeIf(old -> Store.num(old.get("roomId"), 0) == roomId);
            session.put("piaSessionId", ++nextPiaSession);
            session.put("roomId", roomId);
            session.put("piaScriptId", Store.num(s.get("id"), 0));
            piaSessions.put(nextPiaSession, session);
        }
        synchronized (store) {
            room.put("piaScriptId", session.get("piaScriptId"));
            room.put("piaSessionId", session.get("piaSessionId"));
        }
        b.put("piaSessionId", session.get("piaSessionId"));
        return StubServer.ok(env, b);
    }
}
