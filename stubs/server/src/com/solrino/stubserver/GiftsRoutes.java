/*
 * Stand-in for the app's backend (stubs/server), part "gifts": the room features' endpoints (gift
 * list and gift orders, the end of a send's round (the gifts a sender gave with one lun), the gift wall, anchor rankings, guard group prices and joining, room
 * admins, PK random matching: a pair's PK pushed to both rooms over IM (message 634, state 3, then 4
 * once seed "pkMinutes" pass, 5 when hung up; its start also as message 630), its result, gift rank
 * and PK card, paid mic requests, paid room questions, and what a room polls (room/roll/polling: its
 * PK and counts)). Answers are computed from
 * the request and the store; changes stick (a gift sent lowers the sender's noble gold, then gold, and
 * counts to the receiver's diamonds, wall and rank, in the anchor's fans ranking and to the score of
 * its PK in progress, pushed as message 634; in the anchor's own room to the live's diamonds, pushed
 * to the room as message 636; an admin added shows in the list).
 * Seed keys: pkMinutes, pkLevel, pkLevelSteps, guardLevelIntimacy, guardGoods, fansGroups ({id, anchorUid, name, styleId, price}), fanContributions ({anchorUid, uid, roomId, gold, daysAgo}),
 * fansGroupRankRules and giftWallRules (the rules texts of the guard group ranking and the gift wall), anchorRankRules
 * (the anchor ranking's rules, served as a page at GET /res/rules/anchorRank.html, its ruleUrl); fields
 * rankScore (users), micMinPrice/micMaxPrice/questionMinPrice (rooms).
 */
package com.solrino.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GiftsRoutes {

    static final int CODE_BALANCE_LOW = 1010;

    private final Store store;
    private long nextOrder = 1;
    /** Open rounds: "sender uid:lun" -> {goods id, count given}; a round's end closes it. */
    private final Map<String, long[]> rounds = new LinkedHashMap<>();
    /** Gifts received: receiver uid -> goods id -> count. */
    private final Map<Long, Map<Long, Long>> received = new LinkedHashMap<>();
    /** Guard group (fans group) members by the group's id. */
    private final Map<Long, List<Long>> guardMembers = new LinkedHashMap<>();
    /** When each member joined ("groupId:uid" -> ms). */
    private final Map<String, Long> joinedAt = new java.util.concurrent.ConcurrentHashMap<>();
    /** Anchors waiting for a random PK opponent, in order, with the time they applied. */
    private final Map<Long, Long> pkQueue = new LinkedHashMap<>();
    /** Room admins by the anchor's uid. */
    private final Map<Long, List<Long>> managers = new LinkedHashMap<>();
    /** Mic requests: id -> {uid, roomId, price, paid (0/1), status (1 waiting, 2 on the mic), applied at}. */
    private final Map<Long, long[]> micRequests = new LinkedHashMap<>();
    /** The reasons viewers gave their mic requests, by request id. */
    private final Map<Long, String> micReasons = new LinkedHashMap<>();
    private long nextMicRequest = 1;
    /** Gold given to anchors, in order: {anchorUid, senderUid, roomId, gold, daysAgo, given at (ms)}; seed fanContributions first. */
    private final List<long[]> contributions = new ArrayList<>();
    /** The anchors' fans groups (seed fansGroups); a rename sticks. */
    private final List<Map<String, Object>> fansGroups;
    /** Questions asked in rooms, in order; "paid" once their order went through (MiscRoutes lists them too). */
    final List<Map<String, Object>> questions = new ArrayList<>();
    /** Pushes a paired PK's messages to the two anchors' rooms. */
    private final ImServer im;
    private long nextPk = 1;
    /** PKs started, in order; "from" is the index of the first gift given during each. */
    private final List<Map<String, Object>> pks = new ArrayList<>();
    private final Map<Long, Integer> pkFrom = new LinkedHashMap<>();

    GiftsRoutes(Store store, ImServer im) {
        this.store = store;
        this.im = im;
        this.fansGroups = Store.maps(store.seed.get("fansGroups"));
        for (Map<String, Object> c : Store.maps(store.seed.get("fanContributions"))) {
            contributions.add(new long[]{Store.num(c.get("anchorUid"), 0), Store.num(c.get("uid"), 0),
                    Store.num(c.get("roomId"), 0), Store.num(c.get("gold"), 0), Store.num(c.get("daysAgo"), 0),
                    System.currentTimeMillis() - Store.num(c.get("daysAgo"), 0) * DAY});
        }
    }

    void register(Map<String, StubServer.Handler> routes, com.sun.net.httpserver.HttpServer http) {
        http.createContext("/res/rules/anchorRank.html", this::rulesPage);
        routes.put("GET goods/list", this::goodsList);
        routes.put("POST order/gift/create", this::giftOrder);
        routes.put("POST order/create", this::giftOrder);
        routes.put("POST order/gift/double/hit/end", this::roundEnd);
        routes.put("GET personal/gift/wall/homepage", this::giftWall);
        routes.put("GET liveAnchorsRank/hourly", (r, env) -> anchorRank(r, env, HOUR));
        routes.put("GET liveAnchorsRank/daily", (r, env) -> anchorRank(r, env, DAY));
        routes.put("GET liveAnchorsRank/weekly", (r, env) -> anchorRank(r, env, 7 * DAY));
        routes.put("GET liveAnchorsRank/pk/monthly", (r, env) -> StubServer.ok(env, Map.of("data",
                anchorList(r, pkScoresBetween(System.currentTimeMillis() - 30 * DAY, System.currentTimeMillis()), false))));
        routes.put("GET liveAnchorsRank/history/hourly", (r, env) -> historyRank(r, env, HOUR));
        routes.put("GET liveAnchorsRank/history/daily", (r, env) -> historyRank(r, env, DAY));
        routes.put("GET liveAnchorsRank/history/weekly", (r, env) -> historyRank(r, env, 7 * DAY));
        routes.put("GET liveAnchorsRank/pk/history/monthly", (r, env) -> historyRank(r, env, 0));
        routes.put("GET statistics/getSingleRoomRankList", (r, env) -> fanRank(r, env, 2, Store.num(r.p("roomId"), 0), Integer.MAX_VALUE));
        routes.put("GET statistics/getAnchorRankList", (r, env) -> fanRank(r, env, 0, Store.num(r.p("uid"), 0), Integer.MAX_VALUE));
        routes.put("GET statistics/getAnchorWeeklyRankList", (r, env) -> fanRank(r, env, 0, Store.num(r.p("uid"), 0), 7));
        routes.put("GET user/privilege/rankSwitchForUser/query", this::rankSwitch);
        routes.put("POST user/privilege/rankSwitchForUser/update", this::rankSwitch);
        routes.put("GET tip/price/get", this::guardPrice);
        routes.put("GET fans/group/homepage/query", this::fansGroupHome);
        routes.put("GET fans/group/anchor/info", this::fansGroupOf);
        routes.put("POST fans/group/update", this::updateFansGroup);
        routes.put("GET fans/group/member/list", this::fansGroupMembers);
        routes.put("GET fans/group/guardian/list", this::guardians);
        routes.put("GET fans/group/rank/list/new", this::fansGroupRank);
        routes.put("GET user/check/fans/group/buy", this::fansGroupBadge);
        routes.put("POST order/create/hongdou", (r, env) -> "13".equals(r.p("orderType")) ? RoomRoutes.payRoom(store, r, env)
                : r.p("communicateId") == null ? guardOrder(r, env)
                : "14".equals(r.p("orderType")) ? questionOrder(r, env) : micOrder(r, env));
        routes.put("POST room/question/floor/price/query", this::questionFloor);
        routes.put("POST room/question/create", this::createQuestion);
        routes.put("GET room/question/query", this::roomQuestions);
        routes.put("POST room/question/end", this::answerQuestion);
        routes.put("GET room/communicate/floor/get", this::micFloor);
        routes.put("POST room/communicate/apply", this::applyMic);
        routes.put("GET room/communicate/query", this::micQueue);
        routes.put("POST room/communicate/accept", this::acceptMic);
        routes.put("POST room/communicate/cancel", this::cancelMic);
        routes.put("POST room/communicate/reason/set", this::micReason);
        routes.put("POST room/communicate/floor/set", this::setMicFloor);
        routes.put("POST room/communicate/status", this::micSwitch);
        routes.put("GET room/pk/match/apply", this::pkMatchApply);
        routes.put("GET room/pk/match/cancel", this::pkMatchCancel);
        routes.put("GET room/pk/match/query", this::pkMatchQuery);
        routes.put("GET room/pk/queryPkResult", this::pkResult);
        routes.put("GET room/pk/getPkRankList", this::pkRankList);
        routes.put("POST room/pk/hangup", this::pkHangUp);
        routes.put("GET room/pk/query", this::pkQuery);
        routes.put("POST room/pk/start/success/ack", this::pkAck);
        routes.put("GET stub/pk", (r, env) -> {
            Map<String, Object> pk = pk(Store.num(r.p("pkId"), 0));
            return pk == null ? StubServer.error(env, StubServer.CODE_NOT_FOUND, "PK不存在") : StubServer.ok(env, pk);
        });
        routes.put("GET room/roll/polling", this::rollPolling);
        routes.put("GET user/assist/manager/list", this::managerList);
        routes.put("POST user/assist/manager/add", this::addManager);
        routes.put("POST user/assist/manager/remove", this::removeManager);
    }

    // ---------------------------------------------------------------- gifts

    private Map<String, Object> goodsJson(Map<String, Object> g) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", Store.num(g.get("id"), 0));
        j.put("name", Store.str(g.get("name"), ""));
        j.put("price", Store.num(g.get("price"), 0));
        j.put("pic", Store.str(g.get("pic"), ""));
        j.put("typeId", Store.num(g.get("typeId"), 1));
        j.put("status", 1);
        return j;
    }

    private Map<String, Object> goods(long id) {
        for (Map<String, Object> g : store.gifts) {
            if (Store.num(g.get("id"), 0) == id) {
                return g;
            }
        }
        return null;
    }

    /** The seed gifts, all on the common tab, with the counts they can be sent in at once (seed "giftComboNumbers"). */
    private Object goodsList(StubServer.Req r, Map<String, Object> env) {
        List<Object> combos = new ArrayList<>();
        for (Object n : Store.list(store.seed.get("giftComboNumbers"))) {
            combos.add(Map.of("number", Store.num(n, 1)));
        }
        List<Object> common = new ArrayList<>();
        for (Map<String, Object> g : store.gifts) {
            Map<String, Object> j = goodsJson(g);
            j.put("comboInfoList", combos);
            common.add(j);
        }
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("common", common);
        tab.put("personal", new ArrayList<>());
        tab.put("vip", new ArrayList<>());
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("list", common);
        b.put("tabGift", tab);
        b.put("customComboSwitcher", !combos.isEmpty());
        return StubServer.ok(env, b);
    }

    /** A gift costs price x quantity of the sender's noble gold first, then gold; it counts to the receiver's gift income. */
    private Object giftOrder(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> g = goods(Store.num(r.p("goodsId"), 0));
        long quantity = Store.num(r.p("quantity"), 1);
        if (g == null || quantity <= 0) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "礼物不存在");
        }
        long cost = Store.num(g.get("price"), 0) * quantity;
        synchronized (store) {
            long gold = Store.num(u.get("gold"), 0);
            long noble = Store.num(u.get("nobleGold"), 0);
            if (cost > gold + noble) {
                return StubServer.error(env, CODE_BALANCE_LOW, "余额不足");
            }
            u.put("nobleGold", Math.max(0, noble - cost));
            u.put("gold", gold - Math.max(0, cost - noble));
            countGift(u, store.user(Store.num(r.p("receiveId"), 0)), g, quantity, Store.num(r.p("roomId"), 0));
        }
        roundGiven(u, r.p("lun"), Store.num(g.get("id"), 0), quantity);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("orderNo", "G" + (nextOrder++));
        return StubServer.ok(env, b);
    }

    /** A gift given with a lun (bought, or from the backpack by its item id) counts to the sender's round of that lun. */
    void roundGiven(Map<String, Object> sender, String lun, long goodsId, long quantity) {
        if (lun == null) {
            return;
        }
        synchronized (rounds) {
            long[] round = rounds.computeIfAbsent(Store.num(sender.get("id"), 0) + ":" + lun, k -> new long[]{goodsId, 0});
            round[1] += quantity;
        }
    }

    /** The end of a send's round: the sender's open round of that lun and gift closes, answering the count given in it. */
    private Object roundEnd(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        long[] round;
        synchronized (rounds) {
            String key = Store.num(u.get("id"), 0) + ":" + r.p("lun");
            round = rounds.get(key);
            if (round == null || round[0] != Store.num(r.p("goodsId"), 0)) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "本轮送礼不存在");
            }
            rounds.remove(key);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("count", round[1]);
        return StubServer.ok(env, b);
    }

    /**
     * A gift given (bought or from the backpack) counts to the receiver's gift income and diamonds, gift wall,
     * fans rankings and the score of a PK in progress (pushed to both rooms), and to the diamonds of the
     * room's live when the room is the receiver's.
     */
    void countGift(Map<String, Object> sender, Map<String, Object> receiver, Map<String, Object> g, long quantity, long roomId) {
        if (receiver == null || receiver == sender) {
            return;
        }
        long cost = Store.num(g.get("price"), 0) * quantity;
        long uid = Store.num(receiver.get("id"), 0);
        long liveDiamonds = -1;
        synchronized (store) {
            receiver.put("giftIncome", Store.num(receiver.get("giftIncome"), 0) + cost);
            receiver.put("diamond", Store.num(receiver.get("diamond"), 0) + cost);
            received.computeIfAbsent(uid, k -> new LinkedHashMap<>()).merge(Store.num(g.get("id"), 0), quantity, Long::sum);
            for (Map<String, Object> room : store.rooms) {
                if (Store.num(room.get("roomId"), 0) == roomId && Store.num(room.get("uid"), 0) == uid) {
                    room.put("diamonds", Store.num(room.get("diamonds"), 0) + cost);
                    liveDiamonds = Store.num(room.get("diamonds"), 0);
                }
            }
        }
        if (liveDiamonds >= 0) {
            // the room's anchor pill (message 636, DataLiveAhchorRank): his place by score and the live's diamonds
            Map<String, Object> pill = new LinkedHashMap<>();
            pill.put("type", 1);
            pill.put("rank", place(store, score(receiver)));
            pill.put("diamond", liveDiamonds);
            pill.put("alert", "");
            im.pushServerMessage(String.valueOf(roomId), 636, Json.write(pill));
        }
        synchronized (contributions) {
            contributions.add(new long[]{uid, Store.num(sender.get("id"), 0), roomId, cost, 0, System.currentTimeMillis()});
        }
        List<Map<String, Object>> started;
        synchronized (pks) {
            started = new ArrayList<>(pks);
        }
        for (Map<String, Object> pk : started) {
            synchronized (pk) {
                String side = Store.num(pk.get("sponsorUid"), 0) == uid ? "sponsorScore"
                        : Store.num(pk.get("opponentUid"), 0) == uid ? "opponentScore" : null;
                if (side != null && Store.num(pk.get("state"), 0) == 3) {
                    pk.put(side, Store.num(pk.get(side), 0) + cost);
                    pk.put("serverSysTime", System.currentTimeMillis());
                    pushPk(pk);
                }
            }
        }
    }

    // ---------------------------------------------------------------- rankings

    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;

    /** When a contribution was given: gifts carry their time, others date from their days ago. */
    private static long givenAt(long[] c) {
        return c.length > 5 ? c[5] : System.currentTimeMillis() - c[4] * DAY;
    }

    /** The gold each anchor was given between from and to (ms). */
    private Map<Long, Long> givenBetween(long from, long to) {
        Map<Long, Long> given = new LinkedHashMap<>();
        synchronized (contributions) {
            for (long[] c : contributions) {
                long at = givenAt(c);
                if (at > from && at <= to) {
                    given.merge(c[0], c[3], Long::sum);
                }
            }
        }
        return given;
    }

    /**
     * The anchors (users with a room) by the gold given them in the last period (ms), highest first;
     * seed "rankScore" is the base.
     */
    private Object anchorRank(StubServer.Req r, Map<String, Object> env, long period) {
        long now = System.currentTimeMillis();
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("data", anchorList(r, givenBetween(now - period, now), true));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("deadline", "");
        b.put("ruleUrl", "http://" + r.host + "/res/rules/anchorRank.html");
        b.put("resp", resp);
        return StubServer.ok(env, b);
    }

    /** GET /res/rules/anchorRank.html: the anchor ranking's rules page, made from seed "anchorRankRules". */
    private void rulesPage(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>榜单规则</title></head><body><h1>榜单规则</h1>");
        for (Object text : Store.list(store.seed.get("anchorRankRules"))) {
            html.append("<p>").append(text).append("</p>");
        }
        MediaRoutes.send(ex, 200, html.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /**
     * The last whole period (hour, day, week from Monday) before the current one, dated by its start;
     * period 0: the PK ranking (PK results), dated by the last month.
     */
    private Object historyRank(StubServer.Req r, Map<String, Object> env, long period) {
        long now = System.currentTimeMillis();
        java.time.ZonedDateTime current = java.time.ZonedDateTime.now().truncatedTo(period < DAY ? java.time.temporal.ChronoUnit.HOURS
                : java.time.temporal.ChronoUnit.DAYS).with(period > DAY ? java.time.temporal.TemporalAdjusters.previousOrSame(
                java.time.DayOfWeek.MONDAY) : java.time.temporal.TemporalAdjusters.ofDateAdjuster(d -> d));
        long start = current.minus(java.time.Duration.ofMillis(period)).toInstant().toEpochMilli();
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("data", period == 0 ? anchorList(r, pkScoresBetween(now - 60 * DAY, now - 30 * DAY), false)
                : anchorList(r, givenBetween(start, current.toInstant().toEpochMilli()), true));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("rankList", list);
        b.put("rankDate", new java.text.SimpleDateFormat(period == 0 ? "yyyy-MM" : period < DAY ? "yyyy-MM-dd HH:00" : "yyyy-MM-dd")
                .format(new java.util.Date(period == 0 ? now - 30 * DAY : start)));
        return StubServer.ok(env, b);
    }

    /** The PK score each anchor made in the PKs that began between from and to (ms) and have ended. */
    private Map<Long, Long> pkScoresBetween(long from, long to) {
        Map<Long, Long> scores = new LinkedHashMap<>();
        synchronized (pks) {
            for (Map<String, Object> p : pks) {
                long at = Store.num(p.get("startTime"), 0);
                if (Store.num(p.get("state"), 0) >= 4 && at > from && at <= to) {
                    for (Object uid : new Object[]{p.get("sponsorUid"), p.get("opponentUid")}) {
                        scores.merge(Store.num(uid, 0), scoreOf(p, Store.num(uid, 0)), Long::sum);
                    }
                }
            }
        }
        return scores;
    }

    /** The anchors by the gold given (plus their seed rank score, withBase) or by their PK scores (given, alone). */
    private List<Object> anchorList(StubServer.Req r, Map<Long, Long> given, boolean withBase) {
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        List<Map<String, Object>> anchors = new ArrayList<>();
        for (Map<String, Object> room : store.rooms) {
            Map<String, Object> u = store.user(Store.num(room.get("uid"), 0));
            if (u != null && !anchors.contains(u)) {
                anchors.add(u);
            }
        }
        java.util.function.ToLongFunction<Map<String, Object>> score = u -> (withBase ? Store.num(u.get("rankScore"), 0) : 0)
                + given.getOrDefault(Store.num(u.get("id"), 0), 0L);
        anchors.sort((a, b) -> Long.compare(score.applyAsLong(b), score.applyAsLong(a)));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> u : anchors.subList(0, Math.min(pageSize, anchors.size()))) {
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("hostId", String.valueOf(Store.num(u.get("id"), 0)));
            j.put("nickName", Store.str(u.get("nickname"), ""));
            j.put("portraitUrl", Store.str(u.get("headPortraitUrl"), ""));
            j.put("introduction", Store.str(u.get("introduction"), ""));
            j.put("level", Store.num(u.get("level"), 1));
            j.put("rankScore", score.applyAsLong(u));
            j.put("userResp", StubServer.userJson(u, false));
            data.add(j);
        }
        return data;
    }

    /**
     * The fans' ranking: gold each fan gave, most first; by the anchor (column 0) or the room
     * (column 2), counting gifts of fewer than maxDays days ago. A page of pageNo/pageSize.
     */
    private Object fanRank(StubServer.Req r, Map<String, Object> env, int column, long id, int maxDays) {
        Map<String, Object> me = store.userByToken(r.token);
        Map<Long, Long> byFan = new LinkedHashMap<>();
        synchronized (store) {
            for (long[] c : contributions) {
                if (c[column] == id && c[4] < maxDays) {
                    byFan.merge(c[1], c[3], Long::sum);
                }
            }
        }
        List<Map.Entry<Long, Long>> fans = new ArrayList<>(byFan.entrySet());
        fans.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        List<Object> data = new ArrayList<>();
        long total = 0;
        for (int i = 0; i < fans.size(); i++) {
            total += fans.get(i).getValue();
            Map<String, Object> u = store.user(fans.get(i).getKey());
            if (u == null || i < (pageNo - 1) * pageSize || i >= pageNo * pageSize) {
                continue;
            }
            data.add(fanRow(u, me, fans.get(i).getValue(), hidesOn(u, column == 0 ? id : Store.num(room(id) == null ? null : room(id).get("uid"), 0))));
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", data);
        b.put("totalDiamond", total);
        return StubServer.ok(env, b);
    }

    /** A fan's row in a fans ranking; one who hides on it shows to others as 神秘人, without a picture. */
    private static Map<String, Object> fanRow(Map<String, Object> u, Map<String, Object> me, long amount, boolean hidden) {
        Map<String, Object> user = StubServer.userJson(u, false);
        if (hidden && u != me) {
            user.put("nickname", "神秘人");
            user.put("headPortraitUrl", "");
        }
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("uid", Store.num(u.get("id"), 0));
        j.put("nickname", user.get("nickname"));
        j.put("headPortraitUrl", user.get("headPortraitUrl"));
        j.put("amount", amount);
        j.put("currentUser", u == me);
        j.put("stealthState", hidden);
        j.put("userResp", user);
        return j;
    }

    static long score(Map<String, Object> u) {
        return Store.num(u.get("rankScore"), 0) + Store.num(u.get("giftIncome"), 0);
    }

    /** The place among all users of an anchor with this score (1: none higher). */
    static int place(Store store, long score) {
        int rank = 1;
        for (Map<String, Object> u : store.allUsers()) {
            if (score(u) > score) {
                rank++;
            }
        }
        return rank;
    }

    /** Whether the signed-in user hides on anchor uid's fans rankings (POST with state: sets it); anyone but the anchor may set it. */
    @SuppressWarnings("unchecked")
    private Object rankSwitch(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long anchor = Store.num(r.p("uid"), 0);
        synchronized (store) {
            List<Object> hidden = (List<Object>) me.computeIfAbsent("rankHiddenFor", k -> new ArrayList<Object>());
            if (r.p("state") != null) {
                hidden.remove(anchor);
                if (Boolean.parseBoolean(r.p("state"))) {
                    hidden.add(anchor);
                }
                return StubServer.ok(env, null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("type", 2);
            data.put("canSet", anchor != Store.num(me.get("id"), 0));
            data.put("state", hidden.contains(anchor));
            return StubServer.ok(env, Map.of("data", data));
        }
    }

    /** Whether fan hides on anchor's fans rankings. */
    private static boolean hidesOn(Map<String, Object> fan, long anchor) {
        Object hidden = fan.get("rankHiddenFor");
        return hidden instanceof List && ((List<?>) hidden).contains(anchor);
    }

    // ---------------------------------------------------------------- guard groups

    private Map<String, Object> guardGoods(long id) {
        for (Map<String, Object> g : Store.maps(store.seed.get("guardGoods"))) {
            if (Store.num(g.get("id"), 0) == id) {
                return g;
            }
        }
        return null;
    }

    /** The prices to join a guard group (bizType 45) and the buyer's gold, which the pay panel shows. */
    private Object guardPrice(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        List<Object> goods = new ArrayList<>();
        for (Map<String, Object> g : Store.maps(store.seed.get("guardGoods"))) {
            Map<String, Object> j = goodsJson(g);
            j.put("discount", Store.num(g.get("price"), 0));
            goods.add(j);
        }
        Map<String, Object> user = StubServer.userJson(u, true);
        @SuppressWarnings("unchecked")
        Map<String, Object> stat = (Map<String, Object>) user.get("statisticInfo");
        stat.put("gold", Store.num(u.get("gold"), 0));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("userResp", user);
        b.put("roomResp", RoomRoutes.roomInfo(store, Store.num(r.p("contentId"), 0)));
        b.put("goodsList", goods);
        b.put("memberPrivilegeText", "");
        b.put("notMemberPrivilegeText", "");
        Map<String, Object> fansGroup = fansGroup(Store.num(r.p("contentId"), 0), 0);
        b.put("fansGroupPrice", fansGroup == null ? 0 : Store.num(fansGroup.get("price"), 0));
        b.put("fansGroupDiscountPrice", fansGroup == null ? 0 : Store.num(fansGroup.get("price"), 0));
        return StubServer.ok(env, b);
    }

    /** The seed fans group with this id, or (id 0) the anchor's. */
    private Map<String, Object> fansGroup(long id, long anchorUid) {
        for (Map<String, Object> g : fansGroups) {
            if (id != 0 ? Store.num(g.get("id"), 0) == id : Store.num(g.get("anchorUid"), 0) == anchorUid) {
                return g;
            }
        }
        return null;
    }

    private Map<String, Object> fansGroupJson(Map<String, Object> g, Map<String, Object> me) {
        long id = Store.num(g.get("id"), 0);
        List<Long> members;
        synchronized (store) {
            members = new ArrayList<>(guardMembers.getOrDefault(id, new ArrayList<>()));
        }
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", id);
        j.put("name", Store.str(g.get("name"), ""));
        j.put("styleId", Store.num(g.get("styleId"), 1));
        j.put("anchorId", Store.num(g.get("anchorUid"), 0));
        j.put("memberCount", members.size());
        boolean joined = me != null && members.contains(Store.num(me.get("id"), 0));
        // a member's join stands (1); others join with a plan of seed guardGoods (2) or the group's price (0)
        j.put("joinType", joined ? 1 : Store.maps(store.seed.get("guardGoods")).isEmpty() ? 0 : 2);
        j.put("status", 1);
        j.put("ifJoin", joined);
        if (joined) {
            j.put("level", guardLevel(intimacyOf(g, Store.num(me.get("id"), 0))));
            j.put("joinTime", joinDay(g, Store.num(me.get("id"), 0)));
        }
        int ranking = rankedGroups().indexOf(g) + 1;
        j.put("isInRankingList", ranking > 0);
        j.put("ranking", ranking);
        j.put("totalIntimacy", total(intimacies(g)));
        j.put("totalDiamonds", Store.num(g.get("totalDiamonds"), 0));
        Map<String, Object> anchor = store.user(Store.num(g.get("anchorUid"), 0));
        if (anchor != null) {
            j.put("userResp", StubServer.userJson(anchor, false));
        }
        return j;
    }

    /** An anchor's guard group page: the group, its members (newest first) and the price to join. */
    private Object fansGroupHome(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        Map<String, Object> g = fansGroup(0, Store.num(r.p("uid"), 0));
        if (g == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "守护团不存在");
        }
        List<Object> members = new ArrayList<>();
        synchronized (store) {
            List<Long> ids = guardMembers.getOrDefault(Store.num(g.get("id"), 0), new ArrayList<>());
            for (int i = ids.size() - 1; i >= 0; i--) {
                Map<String, Object> u = store.user(ids.get(i));
                if (u != null) {
                    members.add(StubServer.userJson(u, false));
                }
            }
        }
        long price = Store.num(g.get("price"), 0);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("fansGroupResp", fansGroupJson(g, me));
        b.put("groupPrivilegeList", new ArrayList<>());
        b.put("memberList", members);
        b.put("price", price);
        b.put("memberPrice", price);
        b.put("rechargeText", "加入守护团 " + price + "金币");
        b.put("chatRoomSwitcher", false);
        return StubServer.ok(env, b);
    }

    private Object fansGroupOf(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> g = fansGroup(0, Store.num(r.p("uid"), 0));
        if (g == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "守护团不存在");
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("fansGroupResp", fansGroupJson(g, store.userByToken(r.token)));
        return StubServer.ok(env, b);
    }

    /** The anchor renames the medal of its own group (1 to 5 letters, digits or Chinese) and picks its style. */
    private Object updateFansGroup(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> g = fansGroup(0, Store.num(u.get("id"), 0));
        if (g == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "守护团不存在");
        }
        String name = Store.str(r.p("name"), "").trim();
        if (!name.matches("[a-zA-Z0-9\\u4E00-\\u9FA5]{1,5}")) {
            return StubServer.error(env, 400, "勋章名称只能是1-5个汉字、字母或数字");
        }
        synchronized (store) {
            g.put("name", name);
            g.put("styleId", Math.max(1, Store.num(r.p("styleId"), 1)));
        }
        return StubServer.ok(env, null);
    }

    private Object fansGroupMembers(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> g = fansGroup(Store.num(r.p("groupId"), 0), 0);
        List<Object> members = new ArrayList<>();
        if (g != null) {
            synchronized (store) {
                for (long uid : guardMembers.getOrDefault(Store.num(g.get("id"), 0), new ArrayList<>())) {
                    Map<String, Object> u = store.user(uid);
                    if (u != null) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("userResp", StubServer.userJson(u, false));
                        m.put("level", guardLevel(intimacyOf(g, uid)));
                        m.put("joinTime", joinDay(g, uid));
                        members.add(m);
                    }
                }
            }
        }
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        int from = Math.min(members.size(), (pageNo - 1) * pageSize);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("memberList", members.subList(from, Math.min(members.size(), from + pageSize)));
        return StubServer.ok(env, b);
    }

    /** Whether the user (uid) is in the anchor's group, with the group's medal. */
    private Object fansGroupBadge(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> g = fansGroup(0, Store.num(r.p("anchorUid"), 0));
        if (g == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "守护团不存在");
        }
        boolean member;
        synchronized (store) {
            member = guardMembers.getOrDefault(Store.num(g.get("id"), 0), new ArrayList<>()).contains(Store.num(r.p("uid"), 0));
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("isBuyFansGroup", member);
        b.put("fansGroupName", Store.str(g.get("name"), ""));
        b.put("styleId", Store.num(g.get("styleId"), 1));
        b.put("level", member ? guardLevel(intimacyOf(g, Store.num(r.p("uid"), 0))) : 0);
        return StubServer.ok(env, b);
    }

    /** A group's members by their intimacy (the gold they gave its anchor), most first. */
    private List<Map.Entry<Long, Long>> intimacies(Map<String, Object> g) {
        Map<Long, Long> byFan = new LinkedHashMap<>();
        long anchor = g == null ? 0 : Store.num(g.get("anchorUid"), 0);
        synchronized (store) {
            for (long uid : g == null ? new ArrayList<Long>() : guardMembers.getOrDefault(Store.num(g.get("id"), 0), new ArrayList<>())) {
                byFan.put(uid, 0L);
            }
            for (long[] c : contributions) {
                if (c[0] == anchor && byFan.containsKey(c[1])) {
                    byFan.merge(c[1], c[3], Long::sum);
                }
            }
        }
        List<Map.Entry<Long, Long>> fans = new ArrayList<>(byFan.entrySet());
        fans.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return fans;
    }

    private static long total(List<Map.Entry<Long, Long>> fans) {
        long total = 0;
        for (Map.Entry<Long, Long> f : fans) {
            total += f.getValue();
        }
        return total;
    }

    /** A member's guard level (1-4) by intimacy: the seed "guardLevelIntimacy" thresholds it reaches. */
    private int guardLevel(long intimacy) {
        int level = 0;
        for (Object t : Store.list(store.seed.get("guardLevelIntimacy"))) {
            level += intimacy >= Store.num(t, 0) ? 1 : 0;
        }
        return Math.max(1, level);
    }

    /** A member's intimacy in group g (the gold given its anchor). */
    private long intimacyOf(Map<String, Object> g, long uid) {
        for (Map.Entry<Long, Long> f : intimacies(g)) {
            if (f.getKey() == uid) {
                return f.getValue();
            }
        }
        return 0;
    }

    /** The day a member joined group g, "" when unknown (a member of the seed). */
    private String joinDay(Map<String, Object> g, long uid) {
        Long at = joinedAt.get(Store.num(g.get("id"), 0) + ":" + uid);
        return at == null ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(at));
    }

    /** The groups that have members, by their members' total intimacy, most first. */
    private List<Map<String, Object>> rankedGroups() {
        List<Map<String, Object>> ranked = new ArrayList<>();
        for (Map<String, Object> g : fansGroups) {
            if (!intimacies(g).isEmpty()) {
                ranked.add(g);
            }
        }
        ranked.sort((a, b) -> Long.compare(total(intimacies(b)), total(intimacies(a))));
        return ranked;
    }

    /**
     * The guard groups' intimacy ranking, a page of pageNo/pageSize; each group with its members by
     * intimacy (most first) and the rules (seed "fansGroupRankRules").
     */
    private Object fansGroupRank(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        List<Map<String, Object>> ranked = rankedGroups();
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        int from = Math.min(ranked.size(), (pageNo - 1) * pageSize);
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> g : ranked.subList(from, Math.min(ranked.size(), from + pageSize))) {
            List<Object> members = new ArrayList<>();
            for (Map.Entry<Long, Long> f : intimacies(g)) {
                Map<String, Object> u = store.user(f.getKey());
                if (u != null) {
                    Map<String, Object> m = StubServer.userJson(u, false);
                    Map<String, Object> level = new LinkedHashMap<>();
                    level.put("level", guardLevel(f.getValue()));
                    level.put("intimacy", f.getValue());
                    m.put("fansGroupLevelInfoResp", level);
                    members.add(m);
                }
            }
            Map<String, Object> j = fansGroupJson(g, me);
            j.put("memberList", members);
            groups.add(j);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("fansGroupRespList", groups);
        b.put("rule", Store.list(store.seed.get("fansGroupRankRules")));
        return StubServer.ok(env, b);
    }

    /** The members of the anchor's (uid) group, by the gold they gave the anchor, most first. */
    private Object guardians(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        List<Map.Entry<Long, Long>> fans = intimacies(fansGroup(0, Store.num(r.p("uid"), 0)));
        List<Object> data = new ArrayList<>();
        long total = 0;
        for (Map.Entry<Long, Long> f : fans) {
            Map<String, Object> u = store.user(f.getKey());
            total += f.getValue();
            data.add(fanRow(u, me, f.getValue(), hidesOn(u, Store.num(r.p("uid"), 0))));
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", data);
        b.put("totalDiamond", total);
        return StubServer.ok(env, b);
    }

    /** Joining a guard group costs the goods' price in gold; without enough gold nothing changes. */
    private Object guardOrder(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        long group = Store.num(r.p("fansGroupId"), 0);
        // no goods: the group's single price
        Map<String, Object> g = r.p("goodsId") == null ? fansGroup(group, 0) : guardGoods(Store.num(r.p("goodsId"), 0));
        if (g == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "商品不存在");
        }
        long cost = Store.num(g.get("price"), 0);
        synchronized (store) {
            long gold = Store.num(u.get("gold"), 0);
            if (cost > gold) {
                return StubServer.error(env, CODE_BALANCE_LOW, "余额不足");
            }
            u.put("gold", gold - cost);
            // what members paid is the group's income in diamonds (its owner's page shows it)
            Map<String, Object> paidTo = fansGroup(group, 0);
            if (paidTo != null) {
                paidTo.merge("totalDiamonds", cost, (a, b) -> Store.num(a, 0) + Store.num(b, 0));
            }
            List<Long> members = guardMembers.computeIfAbsent(group, k -> new ArrayList<>());
            long uid = Store.num(u.get("id"), 0);
            if (!members.contains(uid)) {
                members.add(uid);
                joinedAt.put(group + ":" + uid, System.currentTimeMillis());
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("orderNo", "F" + (nextOrder++));
        b.put("payStatus", "1");
        b.put("firstPayText", Store.str(g.get("name"), ""));
        b.put("isFreePay", 0);
        return StubServer.ok(env, b);
    }

    // ---------------------------------------------------------------- room admins

    static final int CODE_MANAGER_LIMIT = 1320;
    static final int MAX_MANAGERS = 5;

    private Object managerList(StubServer.Req r, Map<String, Object> env) {
        List<Object> data = new ArrayList<>();
        synchronized (managers) {
            for (long uid : managers.getOrDefault(Store.num(r.p("anchorUid"), 0), new ArrayList<>())) {
                Map<String, Object> u = store.user(uid);
                if (u != null) {
                    data.add(StubServer.userJson(u, false));
                }
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", data);
        return StubServer.ok(env, b);
    }

    /** Only the anchor names admins of the room; an anchor has at most MAX_MANAGERS. */
    private Object addManager(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        long anchor = Store.num(r.p("anchorUid"), 0);
        long manager = Store.num(r.p("managerUid"), 0);
        if (anchor != Store.num(u.get("id"), 0) || store.user(manager) == null || manager == anchor) {
            return StubServer.error(env, 403, "无权设置管理员");
        }
        synchronized (managers) {
            List<Long> list = managers.computeIfAbsent(anchor, k -> new ArrayList<>());
            if (!list.contains(manager)) {
                if (list.size() >= MAX_MANAGERS) {
                    return StubServer.error(env, CODE_MANAGER_LIMIT, "管理员人数已达上限");
                }
                list.add(manager);
            }
        }
        return StubServer.ok(env, null);
    }

    private Object removeManager(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        long anchor = Store.num(r.p("anchorUid"), 0);
        if (anchor != Store.num(u.get("id"), 0)) {
            return StubServer.error(env, 403, "无权设置管理员");
        }
        synchronized (managers) {
            managers.getOrDefault(anchor, new ArrayList<>()).remove(Long.valueOf(Store.num(r.p("managerUid"), 0)));
        }
        return StubServer.ok(env, null);
    }

    // ---------------------------------------------------------------- mic requests

    static final int CODE_MIC_PRICE_LOW = 5431;

    private Map<String, Object> room(long roomId) {
        for (Map<String, Object> room : store.rooms) {
            if (Store.num(room.get("roomId"), 0) == roomId) {
                return room;
            }
        }
        return null;
    }

    /** The room's price range for asking the anchor for the mic (seed micMinPrice/micMaxPrice). */
    private Object micFloor(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> room = room(Store.num(r.p("roomId"), 0));
        if (room == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "房间不存在");
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("minAmount", Store.num(room.get("micMinPrice"), 0));
        b.put("maxAmount", Store.num(room.get("micMaxPrice"), 0));
        b.put("status", Store.num(room.get("micStatus"), 1));
        b.put("duration", Store.num(room.get("micMaxDuration"), 0));
        return StubServer.ok(env, b);
    }

    /**
     * A mic request at a price below the room's floor is refused with 5431; a priced one waits for
     * its payment before it joins the room's queue, a free one (no price, no floor) joins at once.
     */
    private Object applyMic(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        long roomId = Store.num(r.p("roomId"), 0);
        Map<String, Object> room = room(roomId);
        if (room == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "房间不存在");
        }
        if (Store.num(room.get("micStatus"), 1) != 1) {
            return StubServer.error(env, 5419, "主播未开启连麦");
        }
        long price = Store.num(r.p("goldPrice"), 0);
        if (price < Store.num(room.get("micMinPrice"), 0)) {
            return StubServer.error(env, CODE_MIC_PRICE_LOW, "出价低于主播设置的最低价");
        }
        long id;
        long uid = Store.num(u.get("id"), 0);
        synchronized (micRequests) {
            micRequests.values().removeIf(q -> q[0] == uid && q[1] == roomId);
            id = nextMicRequest++;
            micRequests.put(id, new long[]{uid, roomId, price, price > 0 ? 0 : 1, 1, System.currentTimeMillis()});
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("communicateId", id);
        return StubServer.ok(env, b);
    }

    /** Paying a mic request from the balance costs its price in gold. */
    private Object micOrder(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        long[] req;
        synchronized (micRequests) {
            req = micRequests.get(Store.num(r.p("communicateId"), 0));
        }
        if (req == null || req[0] != Store.num(u.get("id"), 0) || req[3] == 1) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "连麦申请不存在");
        }
        synchronized (store) {
            long gold = Store.num(u.get("gold"), 0);
            if (req[2] > gold) {
                return StubServer.error(env, CODE_BALANCE_LOW, "余额不足");
            }
            u.put("gold", gold - req[2]);
        }
        synchronized (micRequests) {
            req[3] = 1;
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("orderNo", "M" + (nextOrder++));
        b.put("payStatus", "1");
        b.put("isFreePay", 0);
        return StubServer.ok(env, b);
    }

    private boolean isRoomAnchor(Map<String, Object> u, Map<String, Object> room) {
        return u != null && room != null && Store.num(room.get("uid"), 0) == Store.num(u.get("id"), 0);
    }

    /**
     * The room's paid mic requests, dearest first (type 1: those still waiting; else all), with
     * the asker's own request and the room's mic switch, floor and duration.
     */
    private Object micQueue(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        long roomId = Store.num(r.p("roomId"), 0);
        Map<String, Object> room = room(roomId);
        if (room == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "房间不存在");
        }
        long myId = me == null ? 0 : Store.num(me.get("id"), 0);
        boolean waitingOnly = Store.num(r.p("type"), 0) == 1;
        // those on the room's engine mics (RoomMusicRoutes keeps them in the room)
        java.util.Collection<?> talking = room.get("talkers") instanceof java.util.Collection ? (java.util.Collection<?>) room.get("talkers") : List.of();
        List<Map.Entry<Long, long[]>> queue = new ArrayList<>();
        Map<String, Object> b = new LinkedHashMap<>();
        useUpServed(room);
        synchronized (micRequests) {
            for (Map.Entry<Long, long[]> e : micRequests.entrySet()) {
                long[] q = e.getValue();
                if (q[1] == roomId && q[3] == 1) {
                    if (q[0] == myId) {
                        b.put("communicateId", e.getKey());
                        b.put("communicateStatus", talking.contains(q[0]) ? 2 : q[4]);
                    }
                    if (!waitingOnly || q[4] == 1) {
                        queue.add(e);
                    }
                }
            }
        }
        queue.sort((x, y) -> Long.compare(y.getValue()[2], x.getValue()[2]));
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        List<Object> data = new ArrayList<>();
        long total = 0;
        for (int i = 0; i < queue.size(); i++) {
            long[] q = queue.get(i).getValue();
            total += q[2];
            Map<String, Object> u = store.user(q[0]);
            if (u == null || i < (pageNo - 1) * pageSize || i >= pageNo * pageSize) {
                continue;
            }
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("id", q[0]);
            j.put("nickname", Store.str(u.get("nickname"), ""));
            j.put("headPortraitUrl", Store.str(u.get("headPortraitUrl"), ""));
            j.put("introduction", Store.str(u.get("introduction"), ""));
            j.put("reason", micReasons.getOrDefault(queue.get(i).getKey(), ""));
            j.put("amount", q[2]);
            j.put("communicateId", queue.get(i).getKey());
            j.put("status", q[4]);
            j.put("onMic", talking.contains(q[0]) ? 2 : q[4] == 2 ? 1 : 0);
            j.put("time", (System.currentTimeMillis() - q[5]) / 1000);
            data.add(j);
        }
        b.put("status", Store.num(room.get("micStatus"), 1));
        b.put("minAmount", Store.num(room.get("micMinPrice"), 0));
        b.put("maxDuration", Store.num(room.get("micMaxDuration"), 0));
        b.put("count", queue.size());
        b.put("totalAmount", total);
        b.put("data", data);
        return StubServer.ok(env, b);
    }

    /**
     * A paid request is used up once served: its user took the room's engine mic with the host's key
     * since asking (RoomMusicRoutes keeps when, "servedAt") and has left it.
     */
    private void useUpServed(Map<String, Object> room) {
        long roomId = Store.num(room.get("roomId"), 0);
        java.util.Collection<?> talking = room.get("talkers") instanceof java.util.Collection ? (java.util.Collection<?>) room.get("talkers") : List.of();
        Map<?, ?> served = room.get("servedAt") instanceof Map ? (Map<?, ?>) room.get("servedAt") : Map.of();
        synchronized (micRequests) {
            micRequests.values().removeIf(q -> q[1] == roomId && q[3] == 1 && !talking.contains(q[0]) && Store.num(served.get(q[0]), 0) >= q[5]);
        }
    }

    /** The anchor takes the first waiting request of the room onto the mic. */
    private Object acceptMic(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        long roomId = Store.num(r.p("roomId"), 0);
        if (!isRoomAnchor(u, room(roomId))) {
            return StubServer.error(env, 403, "只有主播可以接通连麦");
        }
        synchronized (micRequests) {
            for (long[] q : micRequests.values()) {
                if (q[1] == roomId && q[3] == 1 && q[4] == 1) {
                    q[4] = 2;
                    return StubServer.ok(env, null);
                }
            }
        }
        return StubServer.error(env, StubServer.CODE_NOT_FOUND, "连麦申请不存在");
    }

    /** A viewer takes back its own request; the anchor removes anyone's (by uid, or the request id). */
    private Object cancelMic(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        long roomId = Store.num(r.p("roomId"), 0);
        long uid = Store.num(r.p("uid"), 0);
        long id = Store.num(r.p("id"), 0);
        if (uid != Store.num(u.get("id"), 0) && !isRoomAnchor(u, room(roomId))) {
            return StubServer.error(env, 403, "无权取消连麦");
        }
        synchronized (micRequests) {
            micRequests.entrySet().removeIf(e -> e.getValue()[1] == roomId
                    && (e.getValue()[0] == uid || (id > 0 && e.getKey() == id)));
        }
        return StubServer.ok(env, null);
    }

    private Object micReason(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        long id = Store.num(r.p("communicateId"), 0);
        synchronized (micRequests) {
            long[] q = micRequests.get(id);
            if (q == null || q[0] != Store.num(u.get("id"), 0)) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "连麦申请不存在");
            }
            micReasons.put(id, Store.str(r.p("reason"), ""));
        }
        return StubServer.ok(env, null);
    }

    /** The anchor sets the room's lowest mic price and the longest call (minutes). */
    private Object setMicFloor(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        Map<String, Object> room = room(Store.num(r.p("roomId"), 0));
        if (!isRoomAnchor(u, room)) {
            return StubServer.error(env, 403, "只有主播可以设置连麦");
        }
        synchronized (store) {
            room.put("micMinPrice", Math.max(0, Store.num(r.p("minGoldPrice"), 0)));
            room.put("micMaxDuration", Math.max(0, Store.num(r.p("maxDuration"), 0)));
        }
        return StubServer.ok(env, null);
    }

    /** The anchor opens (1) or closes (0) the room's mic requests. */
    private Object micSwitch(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        Map<String, Object> room = room(Store.num(r.p("roomId"), 0));
        if (!isRoomAnchor(u, room)) {
            return StubServer.error(env, 403, "只有主播可以设置连麦");
        }
        synchronized (store) {
            room.put("micStatus", Store.num(r.p("status"), 0) == 1 ? 1 : 0);
        }
        return StubServer.ok(env, null);
    }

    // ---------------------------------------------------------------- gift wall

    /** One card per seed gift; a gift the user has received is lit and shows how many came; the rules (seed "giftWallRules"). */
    private Object giftWall(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.user(Store.num(r.p("uid"), 0));
        if (u == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "用户不存在");
        }
        Map<Long, Long> counts;
        synchronized (store) {
            counts = new LinkedHashMap<>(received.getOrDefault(Store.num(u.get("id"), 0), new LinkedHashMap<>()));
        }
        List<Object> cards = new ArrayList<>();
        int lit = 0;
        for (Map<String, Object> g : store.gifts) {
            long id = Store.num(g.get("id"), 0);
            long count = counts.getOrDefault(id, 0L);
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("id", id);
            card.put("goodsId", id);
            card.put("name", Store.str(g.get("name"), ""));
            card.put("raceName", "礼物");
            card.put("rarityName", "普通");
            card.put("collectCount", count);
            card.put("lightStatus", count > 0 ? 1 : 0);
            cards.add(card);
            if (count > 0) {
                lit++;
            }
        }
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("id", 1);
        tab.put("name", "礼物");
        tab.put("typeLightCount", lit);
        tab.put("typeTotalCount", cards.size());
        tab.put("lightStatus", lit > 0);
        List<Object> tabs = new ArrayList<>();
        tabs.add(tab);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("lightCount", lit);
        b.put("totalCount", cards.size());
        b.put("typeId", 1);
        b.put("userResp", StubServer.userJson(u, false));
        b.put("classificationList", tabs);
        b.put("giftCardRespList", cards);
        List<Object> rules = new ArrayList<>();
        for (Object text : Store.list(store.seed.get("giftWallRules"))) {
            Map<String, Object> rule = new LinkedHashMap<>();
            rule.put("seq", rules.size() + 1);
            rule.put("ruleText", text);
            rules.add(rule);
        }
        b.put("ruleList", rules);
        return StubServer.ok(env, b);
    }

    // ---------------------------------------------------------------- room questions

    static final int CODE_QUESTION_PRICE_LOW = 5405;

    private Object questionFloor(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> room = room(Store.num(r.p("roomId"), 0));
        if (room == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "房间不存在");
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("questionFloorGoldPrice", Store.num(room.get("questionMinPrice"), 0));
        return StubServer.ok(env, b);
    }

    /** A question below the room's floor price is refused with 5405; otherwise it waits for its order. */
    private Object createQuestion(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> room = room(Store.num(r.p("roomId"), 0));
        if (room == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "房间不存在");
        }
        long price = Store.num(r.p("goldPrice"), 0);
        if (price < Store.num(room.get("questionMinPrice"), 0)) {
            return StubServer.error(env, CODE_QUESTION_PRICE_LOW, "提问金额低于主播设置的最低价");
        }
        Map<String, Object> q = new LinkedHashMap<>();
        synchronized (questions) {
            q.put("questionId", (long) questions.size() + 1);
            q.put("roomId", Store.num(room.get("roomId"), 0));
            q.put("roomTitle", Store.str(room.get("title"), ""));
            q.put("questionUid", Store.num(u.get("id"), 0));
            q.put("questionNickname", Store.str(u.get("nickname"), ""));
            q.put("answerUid", Store.num(room.get("uid"), 0));
            q.put("goldPrice", price);
            q.put("content", Store.str(r.p("content"), ""));
            q.put("createTime", System.currentTimeMillis());
            q.put("status", 1);
            q.put("paid", false);
            questions.add(q);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", q.get("questionId"));
        return StubServer.ok(env, b);
    }

    /** The question's order costs its price in gold; then it shows in the room's list. */
    private Object questionOrder(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        long id = Store.num(r.p("communicateId"), 0);
        Map<String, Object> q;
        synchronized (questions) {
            q = id >= 1 && id <= questions.size() ? questions.get((int) id - 1) : null;
        }
        if (q == null || Store.num(q.get("questionUid"), 0) != Store.num(u.get("id"), 0) || Boolean.TRUE.equals(q.get("paid"))) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "问题不存在");
        }
        long price = Store.num(q.get("goldPrice"), 0);
        synchronized (store) {
            long gold = Store.num(u.get("gold"), 0);
            if (price > gold) {
                return StubServer.error(env, CODE_BALANCE_LOW, "余额不足");
            }
            u.put("gold", gold - price);
            q.put("paid", true);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("orderNo", "Q" + (nextOrder++));
        b.put("payStatus", "1");
        b.put("isFreePay", 0);
        return StubServer.ok(env, b);
    }

    /** The paid questions of a room, newest first, paged; queryType 2: answered ones, 3: waiting ones. */
    private Object roomQuestions(StubServer.Req r, Map<String, Object> env) {
        long roomId = Store.num(r.p("roomId"), 0);
        long queryType = Store.num(r.p("queryType"), 1);
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        List<Object> all = new ArrayList<>();
        long total = 0;
        synchronized (questions) {
            for (int i = questions.size() - 1; i >= 0; i--) {
                Map<String, Object> q = questions.get(i);
                long status = Store.num(q.get("status"), 1);
                if (Store.num(q.get("roomId"), 0) == roomId && Boolean.TRUE.equals(q.get("paid"))
                        && (queryType == 2 ? status == 2 : queryType != 3 || status == 1)) {
                    Map<String, Object> j = new LinkedHashMap<>(q);
                    j.remove("paid");
                    Map<String, Object> asker = store.user(Store.num(q.get("questionUid"), 0));
                    if (asker != null) {
                        j.put("userResp", StubServer.userJson(asker, false));
                    }
                    all.add(j);
                    total += Store.num(q.get("goldPrice"), 0);
                }
            }
        }
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", all.subList(from, Math.min(all.size(), from + pageSize)));
        b.put("dataTotal", all.size());
        b.put("questionTotalGoldPrice", total);
        return StubServer.ok(env, b);
    }

    /** The room's anchor answers a question: it counts as answered (status 2). */
    private Object answerQuestion(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        long id = Store.num(r.p("questionId"), 0);
        synchronized (questions) {
            Map<String, Object> q = id >= 1 && id <= questions.size() ? questions.get((int) id - 1) : null;
            if (q == null || !Boolean.TRUE.equals(q.get("paid"))) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "问题不存在");
            }
            if (Store.num(q.get("answerUid"), 0) != Store.num(u.get("id"), 0)) {
                return StubServer.error(env, 403, "只有主播可以回答");
            }
            q.put("status", 2);
        }
        return StubServer.ok(env, null);
    }

    // ---------------------------------------------------------------- PK matching

    private boolean isAnchor(Map<String, Object> u) {
        for (Map<String, Object> room : store.rooms) {
            if (Store.num(room.get("uid"), 0) == Store.num(u.get("id"), 0)) {
                return true;
            }
        }
        return false;
    }

    /** flag 1 puts an anchor into the random-match queue, 0 takes it out; only anchors can PK. */
    private Object pkMatchApply(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        if (!isAnchor(u)) {
            return StubServer.error(env, 403, "只有主播可以发起PK");
        }
        Long uid = Store.num(u.get("id"), 0);
        synchronized (pkQueue) {
            pkQueue.remove(uid);
            if (Store.num(r.p("flag"), 0) == 1) {
                // an anchor already waiting is paired with this one: both leave the queue
                Long waiting = pkQueue.isEmpty() ? null : pkQueue.keySet().iterator().next();
                if (waiting == null) {
                    pkQueue.put(uid, System.currentTimeMillis());
                } else {
                    pkQueue.remove(waiting);
                    store.user(waiting).put("pkOpponent", uid);
                    u.put("pkOpponent", waiting);
                    startPk(waiting, uid);
                }
            }
        }
        return StubServer.ok(env, null);
    }

    private Object pkMatchCancel(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        synchronized (pkQueue) {
            pkQueue.remove(Long.valueOf(Store.num(u.get("id"), 0)));
        }
        return StubServer.ok(env, null);
    }

    private Object pkMatchQuery(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        synchronized (pkQueue) {
            b.put("applyTime", pkQueue.getOrDefault(Store.num(u.get("id"), 0), 0L));
        }
        return StubServer.ok(env, b);
    }

    /**
     * What a room polls: its anchor's newest PK in progress (an ended one was pushed to both rooms) and
     * the room's counts (watching, paying, waiting mic requests, unanswered paid questions).
     */
    private Object rollPolling(StubServer.Req r, Map<String, Object> env) {
        long roomId = Store.num(r.p("roomId"), 0);
        Map<String, Object> room = room(roomId);
        if (room == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "房间不存在");
        }
        long anchor = Store.num(room.get("uid"), 0);
        Map<String, Object> b = new LinkedHashMap<>();
        synchronized (pks) {
            for (Map<String, Object> pk : pks) {
                if ((Store.num(pk.get("sponsorUid"), 0) == anchor || Store.num(pk.get("opponentUid"), 0) == anchor)
                        && Store.num(pk.get("state"), 0) < 4) {
                    b.put("roomPkResp", pk);
                }
            }
        }
        // the anchor's voice connection (RoomVoiceRoutes: an accepted call) unless a PK began after it
        Map<String, Object> host = store.user(anchor);
        Map<?, ?> line = host != null && host.get("voiceConnect") instanceof Map ? (Map<?, ?>) host.get("voiceConnect") : null;
        if (line != null && Store.num(line.get("time"), 0) >= Store.num(b.containsKey("roomPkResp") ? ((Map<?, ?>) b.get("roomPkResp")).get("createTime") : 0, 0)) {
            b.put("roomPkResp", voiceConnectJson(line));
        }
        Map<String, Object> count = new LinkedHashMap<>();
        Object payers = room.get("payers");
        count.put("watchNumber", Store.num(room.get("watchNumber"), 0));
        count.put("payNumber", payers instanceof List ? ((List<?>) payers).size() : 0);
        long waiting = 0;
        useUpServed(room);
        synchronized (micRequests) {
            for (long[] q : micRequests.values()) {
                waiting += q[1] == roomId && q[3] == 1 && q[4] == 1 ? 1 : 0;
            }
        }
        long unanswered = 0;
        synchronized (questions) {
            for (Map<String, Object> q : questions) {
                unanswered += Store.num(q.get("roomId"), 0) == roomId && Boolean.TRUE.equals(q.get("paid"))
                        && Store.num(q.get("status"), 1) == 1 ? 1 : 0;
            }
        }
        count.put("applyNumber", waiting);
        count.put("unansweredNumber", unanswered);
        b.put("audienceCount", count);
        return StubServer.ok(env, b);
    }

    /** A voice connection (an accepted call) as the app reads a room's PK: pattern 4, state 3 (connected) or 5 (hung up). */
    private Map<String, Object> voiceConnectJson(Map<?, ?> call) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("pkId", Store.num(call.get("pkId"), 0));
        j.put("sponsorUid", Store.num(call.get("fromUid"), 0));
        j.put("opponentUid", Store.num(call.get("toUid"), 0));
        j.put("pattern", 4);
        j.put("state", "ended".equals(call.get("state")) ? 5 : 3);
        j.put("voiceIntercommunicate", Boolean.TRUE.equals(call.get("interCommunicate")));
        j.put("createTime", Store.num(call.get("time"), 0));
        j.put("startTime", Store.num(call.get("time"), 0));
        j.put("serverSysTime", System.currentTimeMillis());
        j.put("sponsorUserInfo", pkUser(Store.num(call.get("fromUid"), 0)));
        j.put("opponentUserInfo", pkUser(Store.num(call.get("toUid"), 0)));
        return j;
    }

    /** The anchor's newest room id. */
    private long roomIdOf(long uid) {
        long id = 0;
        for (Map<String, Object> room : store.rooms) {
            if (Store.num(room.get("uid"), 0) == uid) {
                id = Math.max(id, Store.num(room.get("roomId"), 0));
            }
        }
        return id;
    }

    private Map<String, Object> pkUser(long uid) {
        Map<String, Object> u = store.user(uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", uid);
        info.put("nickname", Store.str(u.get("nickname"), ""));
        info.put("headPortraitUrl", Store.str(u.get("headPortraitUrl"), ""));
        info.put("gender", Store.num(u.get("gender"), 0));
        return info;
    }

    /**
     * A paired PK starts: both anchors' rooms are pushed its state (message 634, state 3: in PK); once
     * its duration (seed "pkMinutes") has passed they are pushed its end (state 4) with the scores, the
     * gold each anchor was given since the start, and the winner.
     */
    private void startPk(long sponsor, long opponent) {
        long start = System.currentTimeMillis();
        long minutes = Store.num(store.seed.get("pkMinutes"), 1);
        int from;
        synchronized (contributions) {
            from = contributions.size();
        }
        Map<String, Object> pk = new LinkedHashMap<>();
        pk.put("pkId", nextPk++);
        pk.put("sponsorUid", sponsor);
        pk.put("opponentUid", opponent);
        pk.put("duration", minutes);
        pk.put("createTime", start);
        pk.put("startTime", start);
        pk.put("endTime", start + minutes * 60_000L);
        pk.put("serverSysTime", start);
        pk.put("state", 3);
        pk.put("sponsorUserInfo", pkUser(sponsor));
        pk.put("opponentUserInfo", pkUser(opponent));
        pk.put("sponsorScore", 0L);
        pk.put("opponentScore", 0L);
        synchronized (pks) {
            pks.add(pk);
            pkFrom.put((Long) pk.get("pkId"), from);
        }
        pushPk(pk);
        for (long uid : new long[]{sponsor, opponent}) {
            im.pushServerMessage(String.valueOf(roomIdOf(uid)), 630, "");
        }
        Thread end = new Thread(() -> {
            try {
                Thread.sleep(minutes * 60_000L);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (pk) {
                if (Store.num(pk.get("state"), 0) != 3) {
                    return; // hung up before its end
                }
                long[] scores = new long[2];
                synchronized (contributions) {
                    for (long[] c : contributions.subList(from, contributions.size())) {
                        scores[0] += c[0] == sponsor ? c[3] : 0;
                        scores[1] += c[0] == opponent ? c[3] : 0;
                    }
                }
                pk.put("sponsorScore", scores[0]);
                pk.put("opponentScore", scores[1]);
                pk.put("winner", scores[0] == scores[1] ? 0 : scores[0] > scores[1] ? sponsor : opponent);
                pk.put("serverSysTime", System.currentTimeMillis());
                pk.put("state", 4);
                pushPk(pk);
            }
        }, "pk-end");
        end.setDaemon(true);
        end.start();
    }

    private void pushPk(Map<String, Object> pk) {
        String content = java.net.URLEncoder.encode(Json.write(pk), java.nio.charset.StandardCharsets.UTF_8);
        for (Object uid : new Object[]{pk.get("sponsorUid"), pk.get("opponentUid")}) {
            im.pushServerMessage(String.valueOf(roomIdOf(Store.num(uid, 0))), 634, content);
        }
    }

    private Map<String, Object> pk(long pkId) {
        synchronized (pks) {
            for (Map<String, Object> pk : pks) {
                if (Store.num(pk.get("pkId"), 0) == pkId) {
                    return pk;
                }
            }
        }
        return null;
    }

    /** The anchor's score in an ended PK, 0 when the anchor wasn't in it. */
    private static long scoreOf(Map<String, Object> pk, long anchor) {
        return Store.num(pk.get("sponsorUid"), 0) == anchor ? Store.num(pk.get("sponsorScore"), 0)
                : Store.num(pk.get("opponentUid"), 0) == anchor ? Store.num(pk.get("opponentScore"), 0) : 0;
    }

    /** An anchor's PK season: level by its score (seed "pkLevel", "pkLevelSteps"), score (all ended PKs), rank among the anchors, wins and win streak. */
    private Map<String, Object> pkSeason(long anchor) {
        Map<Long, Long> season = new LinkedHashMap<>();
        int streak = 0;
        int wins = 0;
        synchronized (pks) {
            for (Map<String, Object> p : pks) {
                if (Store.num(p.get("state"), 0) < 4) {
                    continue;
                }
                for (Object uid : new Object[]{p.get("sponsorUid"), p.get("opponentUid")}) {
                    season.merge(Store.num(uid, 0), scoreOf(p, Store.num(uid, 0)), Long::sum);
                }
                if (Store.num(p.get("sponsorUid"), 0) == anchor || Store.num(p.get("opponentUid"), 0) == anchor) {
                    boolean won = Store.num(p.get("winner"), 0) == anchor;
                    wins += won ? 1 : 0;
                    streak = won ? streak + 1 : 0;
                }
            }
        }
        long mine = season.getOrDefault(anchor, 0L);
        long rank = 1;
        for (long score : season.values()) {
            rank += score > mine ? 1 : 0;
        }
        // the level of the highest seed "pkLevelSteps" step ({minScore, ...level}) the score reaches; seed "pkLevel" below them
        Map<String, Object> user = new LinkedHashMap<>(Store.maps(List.of(store.seed.get("pkLevel"))).get(0));
        for (Map<String, Object> step : Store.maps(store.seed.get("pkLevelSteps"))) {
            if (mine >= Store.num(step.get("minScore"), Long.MAX_VALUE)) {
                user.putAll(step);
                user.remove("minScore");
            }
        }
        user.put("score", mine);
        user.put("rank", rank);
        user.put("winsCount", wins);
        user.put("winStreakCount", streak);
        return user;
    }

    /** An anchor's result in a PK: its score there and its season. */
    private Object pkResult(StubServer.Req r, Map<String, Object> env) {
        if (store.userByToken(r.token) == null) {
            return StubServer.notLoggedIn(env);
        }
        long anchor = Store.num(r.p("anchorId"), 0);
        Map<String, Object> pk = pk(Store.num(r.p("pkId"), 0));
        if (pk == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "PK不存在");
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("currPkScore", scoreOf(pk, anchor));
        b.put("userPkResp", pkSeason(anchor));
        return StubServer.ok(env, b);
    }

    /** An anchor's PK card: who it is and its season. */
    private Object pkQuery(StubServer.Req r, Map<String, Object> env) {
        if (store.userByToken(r.token) == null) {
            return StubServer.notLoggedIn(env);
        }
        long uid = Store.num(r.p("uid"), 0);
        Map<String, Object> u = store.user(uid);
        if (u == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "用户不存在");
        }
        Map<String, Object> info = pkSeason(uid);
        info.putAll(pkUser(uid));
        info.put("uid", uid);
        info.put("level", Store.num(u.get("level"), 1));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("userPkResp", info);
        return StubServer.ok(env, b);
    }

    /** Who gave the anchor gifts during a PK, most gold first (the first is the MVP), a page at a time. */
    private Object pkRankList(StubServer.Req r, Map<String, Object> env) {
        if (store.userByToken(r.token) == null) {
            return StubServer.notLoggedIn(env);
        }
        long anchor = Store.num(r.p("anchorId"), 0);
        Integer from;
        synchronized (pks) {
            from = pkFrom.get(Store.num(r.p("pkId"), 0));
        }
        Map<Long, Long> given = new LinkedHashMap<>();
        if (from != null) {
            synchronized (contributions) {
                for (long[] c : contributions.subList(from, contributions.size())) {
                    if (c[0] == anchor) {
                        given.merge(c[1], c[3], Long::sum);
                    }
                }
            }
        }
        List<Map.Entry<Long, Long>> sorted = new ArrayList<>(given.entrySet());
        sorted.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        int size = (int) Store.num(r.p("pageSize"), 20);
        int start = (int) Math.max(0, (Store.num(r.p("pageNo"), 1) - 1) * size);
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = start; i < Math.min(sorted.size(), start + size); i++) {
            Map<String, Object> u = store.user(sorted.get(i).getKey());
            Map<String, Object> userResp = new LinkedHashMap<>();
            userResp.put("id", sorted.get(i).getKey());
            userResp.put("nickname", Store.str(u == null ? null : u.get("nickname"), ""));
            userResp.put("headPortraitUrl", Store.str(u == null ? null : u.get("headPortraitUrl"), ""));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("amount", sorted.get(i).getValue());
            row.put("userResp", userResp);
            row.put("isMvp", i == 0 ? 1 : 0);
            data.add(row);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", data);
        return StubServer.ok(env, b);
    }

    /**
     * One of the two anchors acknowledges its PK in progress (when it starts, then as its heartbeat):
     * the time is kept on the PK as that side's "sponsorAck" or "opponentAck".
     */
    private Object pkAck(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        Map<String, Object> pk = u == null ? null : pk(Store.num(r.p("pkId"), 0));
        long uid = u == null ? 0 : Store.num(u.get("id"), 0);
        if (pk == null || (Store.num(pk.get("sponsorUid"), 0) != uid && Store.num(pk.get("opponentUid"), 0) != uid)) {
            return u == null ? StubServer.notLoggedIn(env) : StubServer.error(env, StubServer.CODE_NOT_FOUND, "PK不存在");
        }
        synchronized (pk) {
            if (Store.num(pk.get("state"), 0) != 3) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "PK已结束");
            }
            pk.put(Store.num(pk.get("sponsorUid"), 0) == uid ? "sponsorAck" : "opponentAck", System.currentTimeMillis());
        }
        return StubServer.ok(env, null);
    }

    /**
     * One of the two anchors hangs a PK up: both rooms are pushed its close (state 5). A voice
     * connection (its pkId the accepted call's) ends the same way: both rooms poll it ended (646).
     */
    private Object pkHangUp(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> pk = pk(Store.num(r.p("pkId"), 0));
        long uid = Store.num(u.get("id"), 0);
        Object line = u.get("voiceConnect");
        if (pk == null && line instanceof Map && "connected".equals(((Map<?, ?>) line).get("state"))
                && Store.num(((Map<?, ?>) line).get("pkId"), 0) == Store.num(r.p("pkId"), 0)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> call = (Map<String, Object>) line;
            call.put("state", "ended");
            // the notice is URL-encoded JSON, as the 645 that began it (RoomVoiceRoutes)
            String c = java.net.URLEncoder.encode(Json.write(Map.of("msg", Store.str(u.get("nickname"), "") + "结束了连线",
                    "pkId", String.valueOf(call.get("pkId")))), java.nio.charset.StandardCharsets.UTF_8);
            for (String side : new String[]{"from", "to"}) {
                im.pushServerMessage(String.valueOf(call.get(side + "RoomId")), 646, c);
            }
            return StubServer.ok(env, null);
        }
        if (pk == null || (Store.num(pk.get("sponsorUid"), 0) != uid && Store.num(pk.get("opponentUid"), 0) != uid)) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "PK不存在");
        }
        synchronized (pk) {
            pk.put("serverSysTime", System.currentTimeMillis());
            pk.put("state", 5);
            pushPk(pk);
        }
        return StubServer.ok(env, null);
    }
}
