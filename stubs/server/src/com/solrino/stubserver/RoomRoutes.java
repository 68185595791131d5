/*
 * Stand-in for the app's backend (stubs/server): the live-room routes (look a room up, the
 * viewer's forbid check, the IM token the room needs, the room's viewers and count, a viewer's
 * noble bar, its notice, the paths a room asks on entry). Rooms come from the data file's "rooms";
 * the anchor is the seed user with the room's uid. Seed keys: roomEvents, micTopics, liveTags,
 * broadcastConfig, liveOption, nobles, roomStartTimes; user fields restRoomNotice, guidesSeen, fansGroupAnchors,
 * barrageBubbleId, rankScore; room fields liveEndTime, memberPrice.
 */
package com.solrino.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class RoomRoutes {

    private final Store store;
    private long nextRoomId;
    private final java.util.List<Map<String, String>> reports = new java.util.ArrayList<>();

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
        routes.putIfAbsent("GET room/online/audience/rank", this::onlineAudience);
        routes.putIfAbsent("GET user/queryNobleInfo", this::nobleInfo);
        routes.putIfAbsent("GET room/liveList", this::liveList);
        routes.putIfAbsent("GET room/audienceEnd", this::audienceEnd);
        routes.putIfAbsent("GET liveAnchorsRank/contrast", this::anchorContrast);
        routes.putIfAbsent("GET room/eventList", (r, env) -> StubServer.ok(env, list("data", seedOf("roomEvents", "roomId", r.p("roomId")))));
        routes.putIfAbsent("GET topic/list", (r, env) -> StubServer.ok(env, list("data", Store.maps(store.seed.get("micTopics")))));
        routes.putIfAbsent("GET tag/app/bind/get", (r, env) -> StubServer.ok(env, list("tagList", Store.maps(store.seed.get("liveTags")))));
        routes.putIfAbsent("GET wbc/config", (r, env) -> StubServer.ok(env, list("config", store.seed.get("broadcastConfig"))));
        routes.putIfAbsent("GET backpack/active/barrage/bubble/query", this::barrageBubble);
        routes.putIfAbsent("GET user/newbie/guide/check", this::newbieGuide);
        routes.putIfAbsent("POST user/newbie/guide/complete", this::newbieGuideSeen);
        routes.putIfAbsent("POST user/realname/register", this::phoneCheck);
        routes.putIfAbsent("GET user/check/fans/group/buy", this::fansGroupBuy);
        routes.putIfAbsent("GET room/live/option", this::liveOption);
        routes.putIfAbsent("GET tip/get/price/recommend", this::recommendPrice);
        routes.putIfAbsent("GET rest/room/getRestRoomNotice", (r, env) -> notice(r, env, false));
        routes.putIfAbsent("POST rest/room/setRestRoomNotice", (r, env) -> notice(r, env, true));
        StubServer.Handler managers = routes.get("GET user/assist/manager/list");
        routes.putIfAbsent("GET user/check/assist/manager", (r, env) -> isManager(r, env, managers));
        routes.putIfAbsent("POST index/tuoke", (r, env) -> {
            // the analytics report the room sends: recorded as sent
            synchronized (reports) {
                reports.add(new LinkedHashMap<>(r.params));
            }
            return StubServer.ok(env, new LinkedHashMap<>());
        });
    }

    private static Map<String, Object> list(String key, Object value) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put(key, value);
        return b;
    }

    /** The seed records under key whose field equals value (or that have no such field). */
    private java.util.List<Map<String, Object>> seedOf(String key, String field, String value) {
        java.util.List<Map<String, Object>> out = new java.util.ArrayList<>();
        for (Map<String, Object> m : Store.maps(store.seed.get(key))) {
            if (m.get(field) == null || String.valueOf(Store.num(m.get(field), 0)).equals(value)) {
                out.add(m);
            }
        }
        return out;
    }

    /**
     * A viewer is counted in a room (room/enter, joining its chat room): once in its audience, and
     * the room's watchNumber goes up by one; the anchor is not counted. Answers the room's count.
     */
    @SuppressWarnings("unchecked")
    static long countViewer(Store store, long roomId, long uid) {
        for (Map<String, Object> room : store.rooms) {
            if (Store.num(room.get("roomId"), 0) == roomId) {
                synchronized (room) {
                    java.util.List<Object> audience = (java.util.List<Object>) room.computeIfAbsent("audience", k -> new java.util.ArrayList<>());
                    if (!audience.contains(uid) && Store.num(room.get("uid"), 0) != uid) {
                        audience.add(uid);
                        room.put("watchNumber", Store.num(room.get("watchNumber"), 0) + 1);
                    }
                    return Store.num(room.get("watchNumber"), 0);
                }
            }
        }
        return 0;
    }

    /** A room as a price or card answer carries it (no viewer lists); null for an unknown room. */
    static Map<String, Object> roomInfo(Store store, long roomId) {
        for (Map<String, Object> room : store.rooms) {
            if (Store.num(room.get("roomId"), 0) == roomId) {
                Map<String, Object> j = new LinkedHashMap<>(room);
                j.remove("audience");
                j.remove("online");
                j.remove("payers");
                return j;
            }
        }
        return null;
    }

    /**
     * Order type 13, a paid room (roomId): its goldPrice comes off the payer's gold and the payer
     * joins the room's payers with the time paid; with too little gold nothing changes.
     */
    @SuppressWarnings("unchecked")
    static Object payRoom(Store store, StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long roomId = Store.num(r.p("roomId"), 0);
        Map<String, Object> room = null;
        for (Map<String, Object> m : store.rooms) {
            if (Store.num(m.get("roomId"), 0) == roomId) {
                room = m;
            }
        }
        if (room == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "房间不存在");
        }
        long uid = Store.num(me.get("id"), 0);
        synchronized (store) {
            java.util.List<Object> payers = (java.util.List<Object>) room.computeIfAbsent("payers", k -> new java.util.ArrayList<>());
            if (!paid(room, uid)) {
                long price = Store.num(room.get("goldPrice"), 0);
                long gold = Store.num(me.get("gold"), 0);
                if (price > gold) {
                    return StubServer.error(env, GiftsRoutes.CODE_BALANCE_LOW, "余额不足");
                }
                me.put("gold", gold - price);
                payers.add(uid);
                ((Map<String, Object>) room.computeIfAbsent("payTimes", k -> new java.util.LinkedHashMap<>())).put(String.valueOf(uid), System.currentTimeMillis());
            }
        }
        Map<String, Object> b = list("orderNo", "R" + roomId + "-" + uid);
        b.put("payStatus", "1");
        b.put("isFreePay", 0);
        return StubServer.ok(env, b);
    }

    /** A profile's room card: the user's newest live room, else the newest room; null without one. */
    static Map<String, Object> roomCard(Store store, long uid) {
        Map<String, Object> card = null;
        synchronized (store) {
            for (Map<String, Object> room : store.rooms) {
                if (Store.num(room.get("uid"), 0) == uid && (card == null || Store.num(room.get("status"), 0) == 4
                        || Store.num(card.get("status"), 0) != 4)) {
                    card = room;
                }
            }
        }
        if (card == null) {
            return null;
        }
        Map<String, Object> j = new LinkedHashMap<>(card);
        j.remove("audience");
        j.remove("online");
        j.remove("payers");
        return j;
    }

    /** The viewers in the room's chat room now (its "online" list, which the IM stand-in keeps). */
    private Object onlineAudience(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> room = room(Store.num(r.p("roomId"), 0));
        if (room == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "房间不存在");
        }
        java.util.List<Object> data = new java.util.ArrayList<>();
        Object online = room.get("online");
        if (online instanceof java.util.Collection) {
            for (Object uid : new java.util.ArrayList<>((java.util.Collection<?>) online)) {
                Map<String, Object> u = store.user(Store.num(uid, 0));
                if (u != null && Store.num(u.get("id"), 0) != Store.num(room.get("uid"), 0)) {
                    data.add(StubServer.userJson(u, false));
                }
            }
        }
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        int from = Math.min(data.size(), (pageNo - 1) * pageSize);
        Map<String, Object> b = list("data", new java.util.ArrayList<>(data.subList(from, Math.min(data.size(), from + pageSize))));
        b.put("dataTotal", data.size());
        return StubServer.ok(env, b);
    }

    /**
     * DataUserNobleInfo of the viewer list's bottom bar: the user and the button to open a noble
     * level (buttonStatus 2; noble orders stay unpaid here, so no one holds a level), leading to
     * the first noble level of the seed's "nobles", whose name is the reminder.
     */
    private Object nobleInfo(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.user(Store.num(r.p("uid"), 0));
        if (u == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "用户不存在");
        }
        Map<String, Object> b = list("data", StubServer.userJson(u, false));
        b.put("buttonStatus", 2);
        for (Map<String, Object> n : Store.maps(store.seed.get("nobles"))) {
            if (Boolean.TRUE.equals(n.get("isNoble")) && !b.containsKey("jumpNobleId")) {
                b.put("jumpNobleId", Store.num(n.get("nobleId"), 0));
                b.put("reminder", Store.str(n.get("name"), ""));
            }
        }
        return StubServer.ok(env, b);
    }

    /** A user's rooms (of the given status, if any), newest first, paged by pageNo/pageSize. */
    private Object liveList(StubServer.Req r, Map<String, Object> env) {
        long uid = Store.num(r.p("uid"), 0);
        long status = Store.num(r.p("status"), 0);
        java.util.List<Object> data = new java.util.ArrayList<>();
        Map<String, Object> me = store.userByToken(r.token);
        for (int i = store.rooms.size() - 1; i >= 0; i--) {
            Map<String, Object> room = store.rooms.get(i);
            if (Store.num(room.get("uid"), 0) == uid && (status <= 0 || Store.num(room.get("status"), 0) == status)) {
                data.add(roomJson(store, room, me));
            }
        }
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        int from = Math.min(data.size(), (pageNo - 1) * pageSize);
        Map<String, Object> b = list("data", new java.util.ArrayList<>(data.subList(from, Math.min(data.size(), from + pageSize))));
        b.put("pageNo", pageNo);
        b.put("pageSize", pageSize);
        b.put("dataTotal", data.size());
        b.put("pageTotal", (data.size() + pageSize - 1) / pageSize);
        b.put("cursor", pageNo + 1);
        return StubServer.ok(env, b);
    }

    /** What a viewer sees when the live is over: the room as it ended. */
    private Object audienceEnd(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> room = room(Store.num(r.p("roomId"), 0));
        if (room == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "房间不存在");
        }
        Map<String, Object> b = list("roomResp", roomJson(store, room, store.userByToken(r.token)));
        b.put("hasVideoUrl", !Store.str(room.get("videoUrl"), "").isEmpty());
        b.put("timelineItemRespList", new java.util.ArrayList<>());
        return StubServer.ok(env, b);
    }

    /** The room's anchor among all users by rankScore and gifts received: place and score. */
    private Object anchorContrast(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> room = room(Store.num(r.p("roomId"), 0));
        if (room == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "房间不存在");
        }
        Map<String, Object> anchor = store.user(Store.num(room.get("uid"), 0));
        long score = anchor == null ? 0 : GiftsRoutes.score(anchor);
        Map<String, Object> b = list("type", 1);
        b.put("rank", GiftsRoutes.place(store, score));
        b.put("diamond", score);
        b.put("alert", "");
        return StubServer.ok(env, b);
    }

    /** The barrage bubble the user wears (user field barrageBubbleId, none by default). */
    private Object barrageBubble(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        return StubServer.ok(env, list("bubbleId", me == null ? 0 : Store.num(me.get("barrageBubbleId"), 0)));
    }

    /** A newbie guide shows until the user has it among guidesSeen. */
    private Object newbieGuide(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Object seen = me.get("guidesSeen");
        boolean shown = seen instanceof java.util.List && ((java.util.List<?>) seen).stream()
                .anyMatch(o -> Store.num(o, -1) == Store.num(r.p("guideType"), 0));
        return StubServer.ok(env, list("show", !shown));
    }

    /** The user has seen the newbie guide guideType: it joins guidesSeen and shows no more. */
    @SuppressWarnings("unchecked")
    private Object newbieGuideSeen(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        synchronized (store) {
            Object seen = me.get("guidesSeen");
            java.util.List<Object> guides = seen instanceof java.util.List ? (java.util.List<Object>) seen : new java.util.ArrayList<>();
            long type = Store.num(r.p("guideType"), 0);
            if (guides.stream().noneMatch(o -> Store.num(o, -1) == type)) {
                guides.add(type);
            }
            me.put("guidesSeen", guides);
        }
        return StubServer.ok(env, null);
    }

    /** The phone check: binds the cellphone a code was sent to, with that code; answers the user. */
    private Object phoneCheck(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        if (!store.bindMobile(me, store.decodeMobile(r.p("cellphone")), r.p("code"))) {
            return StubServer.error(env, StubServer.CODE_WRONG_SMS_CODE, "验证码错误");
        }
        return StubServer.ok(env, list("userResp", StubServer.userJson(me, true)));
    }

    /** Whether the user is in the anchor's fans group (user field fansGroupAnchors). */
    private Object fansGroupBuy(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.user(Store.num(r.p("uid"), 0));
        Map<String, Object> anchor = store.user(Store.num(r.p("anchorUid"), 0));
        Object groups = u == null ? null : u.get("fansGroupAnchors");
        boolean in = groups instanceof java.util.List && ((java.util.List<?>) groups).stream()
                .anyMatch(o -> Store.num(o, -1) == Store.num(r.p("anchorUid"), 0));
        Map<String, Object> b = list("isBuyFansGroup", in);
        b.put("fansGroupName", anchor == null ? "" : Store.str(anchor.get("fansGroupName"), ""));
        b.put("level", in ? 1 : 0);
        return StubServer.ok(env, b);
    }

    /** An anchor may create a phone video room; the default cover is the seed's liveOption.backPic. */
    private Object liveOption(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Object option = store.seed.get("liveOption");
        Map<String, Object> b = list("canCreateCellphoneVideoRoom", Store.num(me.get("isAnchor"), 0) == 1);
        b.put("backPic", option instanceof Map ? Store.str(((Map<?, ?>) option).get("backPic"), "") : "");
        return StubServer.ok(env, b);
    }

    /** The price a paid room (contentId) asks, with the room itself. */
    private Object recommendPrice(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> room = room(Store.num(r.p("contentId"), 0));
        Map<String, Object> b = list("roomResp", room == null ? null : roomJson(store, room, store.userByToken(r.token)));
        b.put("buyRoomPriceRules", "");
        b.put("payChapterPriceRuleList", new java.util.ArrayList<>());
        b.put("priceDiscountList", new java.util.ArrayList<>());
        return StubServer.ok(env, b);
    }

    /** The anchor's room notice (kept on the user named by uid); setting it needs that anchor. */
    private Object notice(StubServer.Req r, Map<String, Object> env, boolean set) {
        Map<String, Object> u = store.user(Store.num(r.p("uid"), 0));
        if (u == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "用户不存在");
        }
        if (set) {
            Map<String, Object> me = store.userByToken(r.token);
            if (me == null || Store.num(me.get("id"), 0) != Store.num(u.get("id"), 0)) {
                return StubServer.error(env, 403, "只有主播可以修改公告");
            }
            u.put("restRoomNotice", Store.str(r.p("content"), ""));
        }
        return StubServer.ok(env, list("content", Store.str(u.get("restRoomNotice"), "")));
    }

    /** Whether managerUid (or the signed-in user) is among the anchor's admins, as the admin list holds them. */
    @SuppressWarnings("unchecked")
    private Object isManager(StubServer.Req r, Map<String, Object> env, StubServer.Handler managers) {
        Map<String, Object> me = store.userByToken(r.token);
        long who = r.p("managerUid") != null ? Store.num(r.p("managerUid"), 0) : me == null ? 0 : Store.num(me.get("id"), 0);
        boolean manager = false;
        if (managers != null) {
            Map<String, Object> answer = (Map<String, Object>) managers.handle(r, new LinkedHashMap<>());
            Object b = answer.get("b");
            Object data = b instanceof Map ? ((Map<?, ?>) b).get("data") : null;
            if (data instanceof java.util.List) {
                for (Object u : (java.util.List<?>) data) {
                    manager |= Store.num(((Map<?, ?>) u).get("id"), -1) == who;
                }
            }
        }
        return StubServer.ok(env, list("isManager", manager));
    }

    private Map<String, Object> room(long roomId) {
        for (Map<String, Object> room : store.rooms) {
            if (Store.num(room.get("roomId"), 0) == roomId) {
                return room;
            }
        }
        return null;
    }

    /**
     * DataLiveRoomInfo as the app reads it: a seed room's start time is in seed key "roomStartTimes"
     * (roomId to time); an ended room's length (costTime) runs from its start to its liveEndTime;
     * payNumber: how many paid for it.
     */
    static Map<String, Object> roomJson(Store store, Map<String, Object> room, Map<String, Object> me) {
        Map<String, Object> j = new LinkedHashMap<>(room);
        j.remove("audience");
        Map<?, ?> starts = store.seed.get("roomStartTimes") instanceof Map ? (Map<?, ?>) store.seed.get("roomStartTimes") : new LinkedHashMap<>();
        j.putIfAbsent("liveStartTime", Store.num(starts.get(String.valueOf(Store.num(room.get("roomId"), 0))), 0));
        if (room.containsKey("liveEndTime")) {
            j.putIfAbsent("costTime", costTime(Store.num(j.get("liveStartTime"), 0), Store.num(room.get("liveEndTime"), 0)));
        }
        long anchor = Store.num(room.get("uid"), 0);
        Map<String, Object> u = store.user(anchor);
        if (u != null) {
            j.put("userInfo", StubServer.userJson(u, false));
        }
        j.put("paid", me != null && paid(room, Store.num(me.get("id"), 0)));
        j.put("payNumber", Store.list(room.get("payers")).size());
        return j;
    }

    /** A live's length from start to end (ms) as the end page reads it, hours and minutes: "01:30:00". */
    private static String costTime(long start, long end) {
        long minutes = Math.max(0, end - start) / 60000;
        return String.format("%02d:%02d:00", minutes / 60, minutes % 60);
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
        return StubServer.ok(env, roomJson(store, room, store.userByToken(r.token)));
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
        room.put("tag", Store.str(r.p("tag"), ""));
        synchronized (store) {
            store.rooms.add(room);
        }
        return StubServer.ok(env, roomJson(store, room, me));
    }

    /** The anchor ends the live: the room is over (status 10) and the summary comes back (diamonds: the gifts given in it). */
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
        room.put("costTime", costTime(Store.num(room.get("liveStartTime"), now), now));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("roomResp", roomJson(store, room, me));
        b.put("hasVideoUrl", !Store.str(room.get("videoUrl"), "").isEmpty());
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
        countViewer(store, Store.num(room.get("roomId"), 0), Store.num(me.get("id"), 0));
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
                Map<String, Object> j = roomJson(store, room, me);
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
