/*
 * Stand-in for the app's backend (stubs/server): the live-room routes (look a room up, the
 * viewer's forbid check, the IM token the room needs). Rooms come from the data file's "rooms";
 * the anchor is the seed user with the room's uid.
 */
package com.solrino.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class RoomRoutes {

    private final Store store;
    private long nextRoomId;

    RoomRoutes(Store store) {
        this.store = store;
        nextRoomId = 20000;
        for (Map<String, Object> room : store.rooms) {
            nextRoomId = Math.max(nextRoomId, Store.num(room.get("roomId"), 0));
            // whoever owns a seeded room is a certified anchor
            Map<String, Object> anchor = store.user(Store.num(room.get("uid"), 0));
            if (anchor != null) {
                anchor.put("isAnchor", 1);
            }
        }
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("GET room/queryById", this::queryById);
        routes.put("GET room/offline/get", this::queryById);
        routes.put("POST userforbid/checkIsForbid", this::checkIsForbid);
        routes.put("GET room/black/timeline", this::slideList);
        routes.put("POST room/enter", this::enter);
        routes.put("POST room/create/avchat", this::create);
        routes.put("POST room/end", this::end);
        routes.putIfAbsent("GET user/selfIm/token/get", this::selfImToken);
    }

    private Map<String, Object> room(long roomId) {
        for (Map<String, Object> room : store.rooms) {
            if (Store.num(room.get("roomId"), 0) == roomId) {
                return room;
            }
        }
        return null;
    }

    /** DataLiveRoomInfo as the app reads it. */
    private Map<String, Object> roomJson(Map<String, Object> room, Map<String, Object> me) {
        Map<String, Object> j = new LinkedHashMap<>(room);
        j.remove("audience");
        long anchor = Store.num(room.get("uid"), 0);
        Map<String, Object> u = store.user(anchor);
        if (u != null) {
            j.put("userInfo", StubServer.userJson(u, false));
        }
        j.put("paid", me != null && paid(room, Store.num(me.get("id"), 0)));
        return j;
    }

    private static boolean paid(Map<String, Object> room, long uid) {
        Object payers = room.get("payers");
        if (payers instanceof java.util.List) {
            for (Object o : (java.util.List<?>) payers) {
                if (Store.num(o, -1) == uid) {
                    return true;
                }
            }
        }
        return Store.num(room.get("goldPrice"), 0) <= 0;
    }

    private Object queryById(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> room = room(Store.num(r.p("roomId"), 0));
        if (room == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "房间不存在");
        }
        return StubServer.ok(env, roomJson(room, store.userByToken(r.token)));
    }

    /** The anchor goes live: a new room under the signed-in user, live now unless a later start is set. */
    private Object create(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        String title = r.p("title");
        if (title == null || title.trim().isEmpty()) {
            return StubServer.error(env, 400, "请填写直播标题");
        }
        long start = Store.num(r.p("liveStartTime"), -1);
        Map<String, Object> room = new LinkedHashMap<>();
        synchronized (this) {
            room.put("roomId", ++nextRoomId);
        }
        room.put("uid", me.get("id"));
        room.put("title", title.trim());
        room.put("introduce", Store.str(r.p("introduce"), ""));
        room.put("backPic", Store.str(r.p("backPicName"), ""));
        room.put("goldPrice", Store.num(r.p("goldPrice"), 0));
        room.put("funcType", Store.num(r.p("funcType"), 0));
        room.put("status", start > System.currentTimeMillis() ? 1 : 4);
        room.put("liveStartTime", start > 0 ? start : System.currentTimeMillis());
        room.put("isImmeStart", start <= 0);
        room.put("watchNumber", 0);
        synchronized (store) {
            store.rooms.add(room);
        }
        return StubServer.ok(env, roomJson(room, me));
    }

    /** The anchor ends the live: the room is over (status 10) and the summary comes back. */
    private Object end(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> room = room(Store.num(r.p("roomId"), 0));
        if (room == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "房间不存在");
        }
        if (Store.num(room.get("uid"), 0) != Store.num(me.get("id"), 0)) {
            return StubServer.error(env, 403, "只有主播可以结束直播");
        }
        long now = System.currentTimeMillis();
        room.put("status", 10);
        room.put("liveEndTime", now);
        long minutes = Math.max(0, now - Store.num(room.get("liveStartTime"), now)) / 60000;
        room.put("costTime", String.format("%02d:%02d:00", minutes / 60, minutes % 60));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("roomResp", roomJson(room, me));
        b.put("hasVideoUrl", false);
        b.put("timelineItemRespList", new java.util.ArrayList<>());
        return StubServer.ok(env, b);
    }

    /** A viewer enters a live room: counted once in its audience; answers the room's PK state (none). */
    @SuppressWarnings("unchecked")
    private Object enter(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> room = room(Store.num(r.p("roomId"), 0));
        if (room == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "房间不存在");
        }
        synchronized (room) {
            java.util.List<Object> audience = (java.util.List<Object>) room.computeIfAbsent("audience", k -> new java.util.ArrayList<>());
            Long uid = Store.num(me.get("id"), 0);
            if (!audience.contains(uid) && Store.num(room.get("uid"), 0) != uid) {
                audience.add(uid);
                room.put("watchNumber", Store.num(room.get("watchNumber"), 0) + 1);
            }
        }
        return StubServer.ok(env, new LinkedHashMap<>());
    }

    /** The rooms a viewer slides through: the other live rooms, paged by pageNo/pageSize. */
    private Object slideList(StubServer.Req r, Map<String, Object> env) {
        long current = Store.num(r.p("roomId"), 0);
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 10));
        Map<String, Object> me = store.userByToken(r.token);
        java.util.List<Object> items = new java.util.ArrayList<>();
        for (Map<String, Object> room : store.rooms) {
            if (Store.num(room.get("roomId"), 0) != current && Store.num(room.get("status"), 0) == 4) {
                Map<String, Object> item = new LinkedHashMap<>();
                Map<String, Object> j = roomJson(room, me);
                item.put("roomResp", j);
                item.put("userResp", j.get("userInfo"));
                items.add(item);
            }
        }
        int from = Math.min(items.size(), (pageNo - 1) * pageSize);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", new java.util.ArrayList<>(items.subList(from, Math.min(items.size(), from + pageSize))));
        b.put("cursor", String.valueOf(pageNo + 1));
        return StubServer.ok(env, b);
    }

    @SuppressWarnings("unchecked")
    private Object checkIsForbid(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> room = room(Store.num(r.p("roomId"), 0));
        long uid = Store.num(r.p("uid"), 0);
        boolean forbid = false;
        if (room != null && room.get("forbidden") instanceof java.util.List) {
            for (Object o : (java.util.List<Object>) room.get("forbidden")) {
                forbid |= Store.num(o, -1) == uid;
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("isForbid", forbid);
        b.put("message", forbid ? "你已被主播拉黑" : "");
        return StubServer.ok(env, b);
    }

    private Object selfImToken(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> b = StubServer.userJson(u, true);
        b.put("selfImToken", "im-" + r.token);
        return StubServer.ok(env, b);
    }
}
