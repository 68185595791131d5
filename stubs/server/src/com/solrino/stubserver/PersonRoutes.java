/*
 * Stand-in for the app's backend (stubs/server), the person part: profile pages, follows and
 * the follows/fans lists, profile edits (nickname check, honours shown), wallet (balance,
 * recharge that stays unpaid, diamond-to-gold exchange), noble levels and member goods (orders
 * stay unpaid), avatar frames and medals worn and taken off, purchased rooms, and the private
 * messages the IM client exchanges, and the remark names a user gives others (userJson gives them
 * wherever an answer names those others). Computed from the request and the store; changes stay
 * for the life of the process.
 */
package com.solrino.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PersonRoutes {

    static final int CODE_NOT_ENOUGH = 3001;
    static final int CODE_UNPAID = 3002;
    /** Order types of opening and renewing a noble level. */
    static final long NOBLE_OPEN = 88;
    static final long NOBLE_RENEW = 89;
    /** Order types of buying and renewing a member goods (sent with the goods id as communicateId). */
    static final long MEMBER_OPEN = 33;
    static final long MEMBER_RENEW = 55;

    private final Store store;
    /** Goods of the wallet pages (seed key "goods"): typeId 5 diamond-to-gold, others recharge. */
    private final List<Map<String, Object>> goods;
    /** Orders created; no payment ever arrives here, so each stays unpaid. */
    private final List<Map<String, Object>> orders = new ArrayList<>();
    /** Private messages (Store.letters): from, to, content, time; the IM server appends sent ones. */
    private final List<Map<String, Object>> letters;

    PersonRoutes(Store store) {
        this.store = store;
        goods = Store.maps(store.seed.get("goods"));
        letters = store.letters;
        // the follow counts are those of the follow lists the store holds; follow() keeps them so
        for (Map<String, Object> u : store.allUsers()) {
            long fans = 0;
            for (Map<String, Object> other : store.allUsers()) {
                fans += follows(other, Store.num(u.get("id"), 0)) ? 1 : 0;
            }
            u.put("follows", (long) Store.list(u.get("followIds")).size());
            u.put("followers", fans);
            // a noble's level and its name, as the seed's nobles give them (userJson carries them)
            Map<String, Object> held = noble(Store.num(u.get("nobleId"), -1));
            if (held != null) {
                u.put("nobleLevel", held.get("level"));
                u.put("nobleName", held.get("name"));
            }
        }
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("GET personal/homepage/queryUserInfo", this::homepage);
        routes.put("POST userrelation/follow", (r, env) -> follow(r, env, true));
        routes.put("POST userrelation/unfollow", (r, env) -> follow(r, env, false));
        routes.put("POST userrelation/isfollow", this::isFollow);
        routes.put("GET account/exchange/balance", this::balance);
        // the wallet's goods and orders; the room's (gifts, guard, mic, questions) go on to their route set
        StubServer.Handler roomGoods = routes.get("GET goods/list");
        routes.put("GET goods/list", (r, env) -> hasGoodsOfType(Store.num(r.p("typeId"), 0)) || roomGoods == null
                ? goods(r, env) : roomGoods.handle(r, env));
        routes.put("POST wallet/diamond/exchange", this::exchange);
        for (String key : new String[] {"POST order/create/hongdou", "POST order/create"}) {
            StubServer.Handler roomOrder = routes.get(key);
            routes.put(key, (r, env) -> isWalletOrder(r) || roomOrder == null ? createOrder(r, env) : roomOrder.handle(r, env));
        }
        routes.put("GET personal/homepage/noble/tab", this::nobleTabs);
        routes.put("GET personal/letter/session/list", this::letterSessions);
        routes.put("GET personal/letter/clearUnread", this::clearUnread);
        routes.put("GET personal/homepage/noble/privilege/query", this::noblePrivilege);
        routes.put("GET tag/describe/list", this::describeTags);
        routes.put("GET avatar/frame/list", this::avatarFrames);
        routes.put("GET userrelation/getfollows", (r, env) -> relations(r, env, true));
        routes.put("GET userrelation/getfollowers", (r, env) -> relations(r, env, false));
        routes.put("POST user/check/update/nickname", this::checkNicknameUpdate);
        routes.put("GET user/honor/list", this::honors);
        routes.put("POST user/update/display/honor", this::displayHonors);
        routes.put("POST avatar/frame/enable", this::enableFrame);
        routes.put("POST avatar/frame/select", this::selectFrame);
        routes.put("GET user/medal/tab/content", this::medalTab);
        routes.put("POST user/medal/select", this::selectMedals);
        routes.put("GET dynamic/buy/timeline", this::purchases);
        routes.put("GET noble/open/query", this::nobleOpened);
        routes.put("POST user/setUserRemarkName", this::setRemark);
    }

    private Map<String, Object> me(StubServer.Req r) {
        return store.userByToken(r.token);
    }

    /** DataHomeUser: the user's profile (DataLogin, with the honours shown) and whether the caller follows them. */
    private Object homepage(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.user(Store.num(r.p("uid"), 0));
        if (u == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "用户不存在");
        }
        Map<String, Object> me = me(r);
        Map<String, Object> user = StubServer.userJson(u, me == u);
        boolean follow = me != null && follows(me, Store.num(u.get("id"), 0));
        user.put("isFollowed", follow);
        user.put("userDescribeResp", u.get("character"));
        List<Object> honors = new ArrayList<>();
        for (Object h : honorsOf(u)) {
            if (Store.num(((Map<?, ?>) h).get("isDisplay"), 0) == 1) {
                honors.add(h);
            }
        }
        user.put("userHonorRespList", honors);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("userResp", user);
        b.put("isFollow", follow);
        b.put("workCount", 0);
        Map<String, Object> room = RoomRoutes.roomCard(store, Store.num(u.get("id"), 0));
        if (room != null) {
            Map<String, Object> works = new LinkedHashMap<>();
            works.put("roomWork", room);
            b.put("userWorkResp", works);
            if (Store.num(room.get("status"), 0) == 4) {
                b.put("liveCard", room);
            }
        }
        return StubServer.ok(env, b);
    }

    /** The remark names the user gave others, by their uid as text (kept on the user, as the follows are). */
    @SuppressWarnings("unchecked")
    static synchronized Map<String, String> remarksOf(Map<String, Object> me) {
        return (Map<String, String>) me.computeIfAbsent("remarks", k -> new java.util.concurrent.ConcurrentHashMap<String, String>());
    }

    /** Keeps the signed-in user's remark name for toUid (an empty one takes it away); answers naming toUid give it back. */
    private Object setRemark(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long toUid = Store.num(r.p("toUid"), 0);
        if (store.user(toUid) == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "用户不存在");
        }
        String remark = r.p("remarkName") == null ? "" : r.p("remarkName").trim();
        synchronized (store) {
            if (remark.isEmpty()) {
                remarksOf(me).remove(String.valueOf(toUid));
            } else {
                remarksOf(me).put(String.valueOf(toUid), remark);
            }
        }
        return StubServer.ok(env, null);
    }

    @SuppressWarnings("unchecked")
    static synchronized boolean follows(Map<String, Object> me, long uid) {
        Object list = me.get("followIds");
        return list instanceof List && ((List<Object>) list).contains(uid);
    }

    /** Follows or unfollows toUid for the signed-in user; both users' counts follow the change. */
    @SuppressWarnings("unchecked")
    private Object follow(StubServer.Req r, Map<String, Object> env, boolean on) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long to = Store.num(r.p("toUid"), 0);
        Map<String, Object> target = store.user(to);
        if (target == null || target == me) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "用户不存在");
        }
        synchronized (PersonRoutes.class) {
            if (!(me.get("followIds") instanceof List)) {
                me.put("followIds", new ArrayList<Object>());
            }
            List<Object> ids = (List<Object>) me.get("followIds");
            if (on != ids.contains(to)) {
                if (on) {
                    ids.add(to);
                } else {
                    ids.remove(Long.valueOf(to));
                }
                long d = on ? 1 : -1;
                me.put("follows", Store.num(me.get("follows"), 0) + d);
                target.put("followers", Store.num(target.get("followers"), 0) + d);
            }
        }
        if (!on) {
            return StubServer.ok(env, null);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("groupType", 0);
        return StubServer.ok(env, b);
    }

    private Object isFollow(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> from = store.user(Store.num(r.p("fromUid"), 0));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("follow", from != null && follows(from, Store.num(r.p("toUid"), 0)));
        return StubServer.ok(env, b);
    }

    /** DataBalance of the signed-in user. */
    private Object balance(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        synchronized (PersonRoutes.class) {
            long diamond = Store.num(me.get("diamond"), 0);
            long gold = Store.num(me.get("gold"), 0);
            b.put("diamond", diamond);
            b.put("diamondBalance", diamond);
            b.put("totalDiamond", diamondIncome(store, me));
            b.put("gold", gold);
            b.put("totalGold", gold);
        }
        return StubServer.ok(env, b);
    }

    /** The diamonds the user received: the seed's (got before), the gifts received (giftIncome) and red-packet shares grabbed. */
    static long diamondIncome(Store store, Map<String, Object> u) {
        long seeded = 0;
        for (Map<String, Object> s : Store.maps(store.seed.get("users"))) {
            if (Store.num(s.get("id"), -1) == Store.num(u.get("id"), 0)) {
                seeded = Store.num(s.get("diamond"), 0);
            }
        }
        return seeded + Store.num(u.get("giftIncome"), 0) + Store.num(u.get("diamondsGrabbed"), 0);
    }

    /** DataGoodsList: the goods of the asked type. */
    private Object goods(StubServer.Req r, Map<String, Object> env) {
        long typeId = Store.num(r.p("typeId"), 0);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> g : goods) {
            if (Store.num(g.get("typeId"), -1) == typeId) {
                list.add(new LinkedHashMap<>(g));
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("list", list);
        b.put("isShowText", 0);
        return StubServer.ok(env, b);
    }

    private boolean hasGoodsOfType(long typeId) {
        for (Map<String, Object> g : goods) {
            if (Store.num(g.get("typeId"), -1) == typeId) {
                return true;
            }
        }
        return false;
    }

    /** Noble orders, and recharge goods bought for oneself (not for a fans group or a mic/question offer). */
    private boolean isWalletOrder(StubServer.Req r) {
        long orderType = Store.num(r.p("orderType"), 0);
        return orderType == NOBLE_OPEN || orderType == NOBLE_RENEW || orderType == MEMBER_OPEN || orderType == MEMBER_RENEW
                || goodsById(Store.num(r.p("goodsId"), 0)) != null && r.p("fansGroupId") == null && r.p("communicateId") == null;
    }

    private Map<String, Object> goodsById(long id) {
        for (Map<String, Object> g : goods) {
            if (Store.num(g.get("id"), -1) == id) {
                return g;
            }
        }
        return null;
    }

    /** Exchanges one diamond-to-gold goods: its price in diamonds off, its golds on. */
    private Object exchange(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> g = goodsById(Store.num(r.p("id"), 0));
        if (g == null || Store.num(g.get("typeId"), -1) != 5) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "兑换项不存在");
        }
        long price = Store.num(g.get("price"), 0);
        synchronized (PersonRoutes.class) {
            long diamond = Store.num(me.get("diamond"), 0);
            if (diamond < price) {
                return StubServer.error(env, CODE_NOT_ENOUGH, "钻石余额不足");
            }
            me.put("diamond", diamond - price);
            me.put("gold", Store.num(me.get("gold"), 0) + Store.num(g.get("golds"), 0));
        }
        return StubServer.ok(env, null);
    }

    /**
     * DataOrder for a goods: the order is kept unpaid and the balance does not change (payment
     * cannot be had; the app's pay channels answer "not available").
     */
    private Object createOrder(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long orderType = Store.num(r.p("orderType"), 0);
        if (orderType == NOBLE_OPEN || orderType == NOBLE_RENEW) {
            return nobleOrder(me, Store.num(r.p("goodsId"), 0), orderType, env);
        }
        Map<String, Object> g = orderType == MEMBER_OPEN || orderType == MEMBER_RENEW
                ? memberGoods(Store.num(r.p("communicateId"), 0)) : goodsById(Store.num(r.p("goodsId"), 0));
        if (g == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "商品不存在");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        synchronized (orders) {
            order.put("orderNo", "ST" + (100000 + orders.size() + 1));
            order.put("uid", me.get("id"));
            order.put("goodsId", g.get("id"));
            order.put("payChannel", Store.num(r.p("payChannel"), 0));
            order.put("payStatus", "unpaid");
            orders.add(order);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("orderNo", order.get("orderNo"));
        b.put("payStatus", "unpaid");
        b.put("payParams", "");
        b.put("url", "");
        b.put("isFreePay", 0);
        return StubServer.ok(env, b);
    }

    /** DataNobleTabs: the member and noble levels (seed key "nobles") and the caller's profile. */
    private Object nobleTabs(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> n : Store.maps(store.seed.get("nobles"))) {
            list.add(n);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("userResp", StubServer.userJson(me, true));
        b.put("nobleRespList", list);
        return StubServer.ok(env, b);
    }

    /** Session id of the private chat between two users (the same from both sides). */
    static long sessionId(long a, long b) {
        return Math.min(a, b) * 100000L + Math.max(a, b);
    }

    /**
     * DataMessageList: one private-chat session (messageType 39) per peer of the signed-in user,
     * newest first, with its last message and the number of messages the peer sent since the
     * user last wrote or marked all read.
     */
    private Object letterSessions(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long uid = Store.num(me.get("id"), 0);
        Map<Long, Map<String, Object>> last = new LinkedHashMap<>();
        Map<Long, Integer> unread = new LinkedHashMap<>();
        synchronized (letters) {
            long read = Store.num(me.get("lettersRead"), 0);
            for (int i = 0; i < letters.size(); i++) {
                Map<String, Object> l = letters.get(i);
                long from = Store.num(l.get("from"), 0);
                long to = Store.num(l.get("to"), 0);
                if (from != uid && to != uid) {
                    continue;
                }
                long peer = from == uid ? to : from;
                last.remove(peer);
                last.put(peer, l);
                unread.put(peer, from == uid ? 0 : unread.getOrDefault(peer, 0) + (i < read ? 0 : 1));
            }
        }
        List<Object> data = new ArrayList<>();
        for (Map.Entry<Long, Map<String, Object>> e : last.entrySet()) {
            Map<String, Object> peer = store.user(e.getKey());
            if (peer == null) {
                continue;
            }
            Map<String, Object> l = e.getValue();
            long time = Store.num(l.get("time"), 0);
            Map<String, Object> txt = new LinkedHashMap<>();
            txt.put("content", l.get("content"));
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("msgType", 1);
            msg.put("sessionId", sessionId(uid, e.getKey()));
            msg.put("createTime", time);
            msg.put("txtContentResp", txt);
            msg.put("userInfo", StubServer.userJson(store.user(Store.num(l.get("from"), 0)), false));
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("messageType", 39);
            session.put("sessionId", sessionId(uid, e.getKey()));
            session.put("userInfo", StubServer.userJson(peer, false));
            session.put("messageNumber", unread.get(e.getKey()));
            session.put("time", time);
            session.put("latestLetterTime", time);
            session.put("msgResp", msg);
            data.add(0, session);
        }
        long pageNo = Store.num(r.p("pageNo"), 1);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", pageNo <= 1 ? data : new ArrayList<>());
        b.put("topSize", 0);
        b.put("redCount", unread.values().stream().mapToInt(Integer::intValue).sum());
        // the match row: the users the caller matched with in talker stories (TalkerStoryRoutes)
        List<Object> matched = new ArrayList<>(Store.list(((Map<?, ?>) store.seed.getOrDefault("talkerMatches", new LinkedHashMap<>())).get(uid)));
        List<Object> faces = new ArrayList<>();
        for (int i = 0; i < Math.min(3, matched.size()); i++) {
            faces.add(StubServer.userJson(store.user(Store.num(matched.get(i), 0)), false));
        }
        Map<String, Object> match = new LinkedHashMap<>();
        match.put("userCount", matched.size());
        match.put("newCount", matched.size());
        match.put("desc", matched.isEmpty() ? "去故事里找和你聊得来的人" : matched.size() + "位聊得来的人和你匹配成功");
        match.put("userResps", faces);
        b.put("match", match);
        return StubServer.ok(env, b);
    }

    /** Marks every letter the signed-in user holds now as read (全部已读): no session counts them as unread. */
    private Object clearUnread(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        synchronized (letters) {
            me.put("lettersRead", (long) letters.size());
        }
        return StubServer.ok(env, null);
    }

    private Map<String, Object> noble(long nobleId) {
        for (Map<String, Object> n : Store.maps(store.seed.get("nobles"))) {
            if (Store.num(n.get("nobleId"), -1) == nobleId) {
                return n;
            }
        }
        return null;
    }

    /** A noble order is kept unpaid: payment cannot be had here, the level is not opened. */
    private Object nobleOrder(Map<String, Object> me, long nobleId, long orderType, Map<String, Object> env) {
        if (noble(nobleId) == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "贵族等级不存在");
        }
        synchronized (orders) {
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("orderNo", "ST" + (100000 + orders.size() + 1));
            order.put("uid", me.get("id"));
            order.put("nobleId", nobleId);
            order.put("orderType", orderType);
            order.put("payStatus", "unpaid");
            orders.add(order);
        }
        return StubServer.error(env, CODE_UNPAID, "支付暂不可用，订单未支付");
    }

    /**
     * DataMemberNoblePrivilege of one level: its privileges (seed field "privileges"); a noble
     * level's are lit for a caller who holds that level or a higher one (user field nobleId).
     */
    private Object noblePrivilege(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> n = noble(Store.num(r.p("nobleId"), 0));
        if (n == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "贵族等级不存在");
        }
        List<Object> privileges = Store.list(n.get("privileges"));
        Map<String, Object> me = me(r);
        Map<String, Object> held = me == null ? null : noble(Store.num(me.get("nobleId"), -1));
        boolean lit = Boolean.TRUE.equals(n.get("isNoble")) && held != null
                && Store.num(held.get("level"), 0) >= Store.num(n.get("level"), 0);
        List<Object> classifications = new ArrayList<>();
        if (Boolean.TRUE.equals(n.get("isNoble"))) {
            for (Map<String, Object> p : Store.maps(privileges)) {
                Map<String, Object> c = new LinkedHashMap<>(p);
                c.put("isLight", lit);
                classifications.add(c);
            }
        }
        Map<String, Object> noble = new LinkedHashMap<>();
        noble.put("classificationTotal", privileges.size());
        noble.put("classificationLightNum", lit ? privileges.size() : 0);
        noble.put("nobleGoldDirection", "");
        noble.put("upgradeInstructions", "");
        noble.put("userNoblePrivilegeList", classifications);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("nobleResp", noble);
        if (!Boolean.TRUE.equals(n.get("isNoble"))) {
            // the member level: its goods and privileges (seed fields "goods", "privileges")
            List<Map<String, Object>> memberGoods = Store.maps(n.get("goods"));
            long min = Long.MAX_VALUE;
            for (Map<String, Object> g : memberGoods) {
                min = Math.min(min, Store.num(g.get("price"), 0));
            }
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("goodsRespList", memberGoods);
            member.put("userPrivilegeList", privileges);
            member.put("minPriceOpenText", memberGoods.isEmpty() ? "" : min + "元");
            b.put("userMemberResp", member);
        }
        return StubServer.ok(env, b);
    }

    /** DataUserTagList: the character tag groups (seed key "describeTags"), describeType 1 to 4. */
    private Object describeTags(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", Store.maps(store.seed.get("describeTags")));
        return StubServer.ok(env, b);
    }

    /** DataAvatarDecor: the avatar frames (seed key "avatarFrames") as the user holds them, the worn ones selected. */
    private Object avatarFrames(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("reminder", "");
        b.put("userResp", StubServer.userJson(me, true));
        b.put("data", frames(me, false));
        b.put("selected", frames(me, true));
        return StubServer.ok(env, b);
    }

    /** Ids kept in a user's record under key (frames enabled or worn, honours shown); created empty. */
    @SuppressWarnings("unchecked")
    private static List<Object> ids(Map<String, Object> user, String key) {
        if (!(user.get(key) instanceof List)) {
            user.put(key, new ArrayList<Object>());
        }
        return (List<Object>) user.get(key);
    }

    private static boolean has(List<Object> ids, long id) {
        for (Object o : ids) {
            if (Store.num(o, -1) == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * DataAvatarFrame of every seed frame (or only the worn ones) as the user holds it: obtained
     * frames are enabled for effectiveDays from the user's enabling (or from the seed's isEnabled).
     */
    private List<Object> frames(Map<String, Object> me, boolean wornOnly) {
        List<Object> out = new ArrayList<>();
        synchronized (PersonRoutes.class) {
            List<Object> enabled = ids(me, "enabledFrames");
            List<Object> worn = ids(me, "wornFrames");
            for (Map<String, Object> f : Store.maps(store.seed.get("avatarFrames"))) {
                long id = Store.num(f.get("id"), 0);
                boolean on = Store.num(f.get("isObtained"), 0) == 1 && (Store.num(f.get("isEnabled"), 0) == 1 || has(enabled, id));
                f.put("isEnabled", on ? 1 : 0);
                f.put("isSelected", on && has(worn, id) ? 1 : 0);
                f.put("leftTime", on ? "剩余" + Store.num(f.get("effectiveDays"), 0) + "天" : "");
                if (!wornOnly || on && has(worn, id)) {
                    out.add(f);
                }
            }
        }
        return out;
    }

    private Map<String, Object> frame(Map<String, Object> me, long id) {
        for (Object o : frames(me, false)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> f = (Map<String, Object>) o;
            if (Store.num(f.get("id"), 0) == id) {
                return f;
            }
        }
        return null;
    }

    /** Enables an obtained frame for the signed-in user: DataAvatarDecorEnable. */
    private Object enableFrame(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long id = Store.num(r.p("id"), 0);
        Map<String, Object> f = frame(me, id);
        if (f == null || Store.num(f.get("isObtained"), 0) != 1) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "未获得该头像框");
        }
        synchronized (PersonRoutes.class) {
            if (!has(ids(me, "enabledFrames"), id)) {
                ids(me, "enabledFrames").add(id);
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("avatarFrame", frame(me, id));
        return StubServer.ok(env, b);
    }

    /** Wears (status 1, up to five) or takes off (status 0) the frames of dataList: DataSaveAvatarDecor. */
    @SuppressWarnings("unchecked")
    private Object selectFrame(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> body = r.jsonBody instanceof Map ? (Map<String, Object>) r.jsonBody : new LinkedHashMap<>();
        boolean wear = Store.num(body.get("status"), 0) == 1;
        synchronized (PersonRoutes.class) {
            List<Object> worn = ids(me, "wornFrames");
            for (Object o : Store.list(body.get("dataList"))) {
                long id = Store.num(o, 0);
                Map<String, Object> f = frame(me, id);
                if (wear && (f == null || Store.num(f.get("isEnabled"), 0) != 1)) {
                    return StubServer.error(env, StubServer.CODE_NOT_FOUND, "头像框未启用");
                }
                if (wear && !has(worn, id)) {
                    if (worn.size() >= 5) {
                        return StubServer.error(env, StubServer.CODE_NOT_FOUND, "最多佩戴5个头像框");
                    }
                    worn.add(id);
                } else if (!wear) {
                    worn.removeIf(w -> Store.num(w, -1) == id);
                }
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("selectedList", frames(me, true));
        return StubServer.ok(env, b);
    }

    /** DataUserMedal of every seed medal (seed key "medals") as the user holds it, or only the worn ones. */
    private List<Object> medals(Map<String, Object> me, boolean wornOnly) {
        long uid = Store.num(me.get("id"), 0);
        List<Object> out = new ArrayList<>();
        synchronized (PersonRoutes.class) {
            List<Object> worn = ids(me, "wornMedals");
            for (Map<String, Object> m : Store.maps(store.seed.get("medals"))) {
                boolean owner = has(Store.list(m.remove("owners")), uid);
                m.put("owner", owner);
                m.put("isSelected", 0);
                for (Object o : worn) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> w = (Map<String, Object>) o;
                    if (owner && Store.num(w.get("contentId"), -1) == Store.num(m.get("id"), 0)) {
                        m.put("isSelected", 1);
                        m.put("position", w.get("position"));
                    }
                }
                if (!wornOnly || Store.num(m.get("isSelected"), 0) == 1) {
                    out.add(m);
                }
            }
        }
        return out;
    }

    /** DataMedalDecor: the worn medals with their slots and all medals. */
    private Object medalTab(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("copyWriting", "");
        b.put("userSelectContentList", medals(me, true));
        b.put("userMedalInfoRespList", medals(me, false));
        return StubServer.ok(env, b);
    }

    /** Replaces the worn medals by dataList (contentId, position): owned medals only, at most three. */
    @SuppressWarnings("unchecked")
    private Object selectMedals(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> body = r.jsonBody instanceof Map ? (Map<String, Object>) r.jsonBody : new LinkedHashMap<>();
        List<Object> chosen = Store.list(body.get("dataList"));
        if (chosen.size() > 3) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "最多佩戴3个勋章");
        }
        List<Object> owned = new ArrayList<>();
        for (Object o : medals(me, false)) {
            if (Boolean.TRUE.equals(((Map<String, Object>) o).get("owner"))) {
                owned.add(((Map<String, Object>) o).get("id"));
            }
        }
        List<Object> worn = new ArrayList<>();
        for (Object o : chosen) {
            Map<String, Object> c = (Map<String, Object>) o;
            if (!has(owned, Store.num(c.get("contentId"), -1))) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "未获得该勋章");
            }
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("contentId", Store.num(c.get("contentId"), 0));
            w.put("position", Store.num(c.get("position"), 0));
            worn.add(w);
        }
        synchronized (PersonRoutes.class) {
            me.put("wornMedals", worn);
        }
        return StubServer.ok(env, null);
    }

    /**
     * DataFans: one page of the users uid follows (follows) or of the users following uid, each
     * with whether the signed-in user follows them.
     */
    private Object relations(StubServer.Req r, Map<String, Object> env, boolean follows) {
        long uid = Store.num(r.p("uid"), 0);
        Map<String, Object> u = store.user(uid);
        if (u == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "用户不存在");
        }
        Map<String, Object> me = me(r);
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> other : store.allUsers()) {
            long id = Store.num(other.get("id"), 0);
            if (follows ? follows(u, id) : follows(other, uid)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("user", StubServer.userJson(other, other == me));
                row.put("follow", me != null && follows(me, id));
                all.add(row);
            }
        }
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))));
        b.put("pageNo", pageNo);
        b.put("pageSize", pageSize);
        b.put("dataTotal", all.size());
        b.put("pageTotal", (all.size() + pageSize - 1) / pageSize);
        return StubServer.ok(env, b);
    }

    /** Whether the signed-in user may change the nickname now: always, while signed in. */
    private Object checkNicknameUpdate(StubServer.Req r, Map<String, Object> env) {
        return me(r) == null ? StubServer.notLoggedIn(env) : StubServer.ok(env, null);
    }

    /** The user's honours (seed key "honors", by uid) with the ones shown marked. */
    private List<Object> honorsOf(Map<String, Object> me) {
        long uid = Store.num(me.get("id"), 0);
        List<Object> out = new ArrayList<>();
        synchronized (PersonRoutes.class) {
            List<Object> shown = me.get("shownHonors") instanceof List ? ids(me, "shownHonors") : null;
            for (Map<String, Object> h : Store.maps(store.seed.get("honors"))) {
                if (Store.num(h.get("uid"), 0) == uid) {
                    if (shown != null) {
                        h.put("isDisplay", has(shown, Store.num(h.get("id"), 0)) ? 1 : 0);
                    }
                    out.add(h);
                }
            }
        }
        return out;
    }

    /** DataHonorList: one page of the user's honours, how many are shown and the rules (seed "honorRule", "honorLimitNum"). */
    private Object honors(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        List<Object> all = honorsOf(me);
        int shown = 0;
        for (Object o : all) {
            @SuppressWarnings("unchecked")
            Map<String, Object> h = (Map<String, Object>) o;
            shown += Store.num(h.get("isDisplay"), 0) == 1 ? 1 : 0;
        }
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("userHonorRespList", new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))));
        b.put("displayNum", shown);
        b.put("limitNum", Store.num(store.seed.get("honorLimitNum"), 0));
        b.put("honorRule", Store.list(store.seed.get("honorRule")));
        return StubServer.ok(env, b);
    }

    /** Shows the honours of honorStr (ids joined by commas) and hides the user's others. */
    private Object displayHonors(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        List<Object> shown = new ArrayList<>();
        for (String id : Store.str(r.p("honorStr"), "").split(",")) {
            if (!id.trim().isEmpty()) {
                shown.add(Store.num(id, 0));
            }
        }
        if (shown.size() > Store.num(store.seed.get("honorLimitNum"), 0)) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "展示的荣誉超过上限");
        }
        synchronized (PersonRoutes.class) {
            me.put("shownHonors", shown);
        }
        return StubServer.ok(env, null);
    }

    /**
     * DataPurchase: the paid rooms the signed-in user bought (rooms whose "payers" hold the user,
     * bought at "payTimes") as live-room items (itemType 1), paged; bizType "1" or none lists them.
     */
    @SuppressWarnings("unchecked")
    private Object purchases(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        String uid = Store.str(me.get("id"), "");
        List<Object> bought = new ArrayList<>();
        for (Map<String, Object> room : store.rooms) {
            if (Store.num(room.get("goldPrice"), 0) <= 0 || !has(Store.list(room.get("payers")), Store.num(uid, 0))) {
                continue;
            }
            Map<String, Object> j = new LinkedHashMap<>(room);
            j.remove("audience");
            j.remove("payers");
            j.remove("payTimes");
            Object times = room.get("payTimes");
            j.put("buyTime", times instanceof Map ? Store.num(((Map<String, Object>) times).get(uid), 0) : 0);
            j.put("payNumber", Store.list(room.get("payers")).size());
            Map<String, Object> anchor = store.user(Store.num(room.get("uid"), 0));
            if (anchor != null) {
                j.put("userInfo", StubServer.userJson(anchor, false));
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("itemType", 1);
            item.put("roomResp", j);
            bought.add(item);
        }
        String bizType = r.p("bizType");
        List<Object> list = bizType == null || bizType.isEmpty() || "1".equals(bizType) ? bought : new ArrayList<>();
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        int from = Math.min(list.size(), (pageNo - 1) * pageSize);
        List<Object> tabs = new ArrayList<>();
        tabs.add(tab(7, "", "全部"));
        if (!bought.isEmpty()) {
            tabs.add(tab(1, "1", "直播"));
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("buyCount", list.size());
        b.put("tabList", tabs);
        b.put("buyList", new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize))));
        return StubServer.ok(env, b);
    }

    private static Map<String, Object> tab(int businessType, String bizType, String name) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("businessType", businessType);
        t.put("bizType", bizType);
        t.put("name", name);
        return t;
    }

    /** Member goods of the member level (the seed noble that is not a noble, field "goods"). */
    private Map<String, Object> memberGoods(long id) {
        for (Map<String, Object> n : Store.maps(store.seed.get("nobles"))) {
            for (Map<String, Object> g : Store.maps(n.get("goods"))) {
                if (!Boolean.TRUE.equals(n.get("isNoble")) && Store.num(g.get("id"), -1) == id) {
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * DataNobleOpenedInfo of a level: the level with its privileges; the caller's own noble is
     * none, as no noble order is ever paid here.
     */
    private Object nobleOpened(StubServer.Req r, Map<String, Object> env) {
        if (me(r) == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> n = noble(Store.num(r.p("nobleId"), 0));
        if (n == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "贵族等级不存在");
        }
        Map<String, Object> level = new LinkedHashMap<>(n);
        level.remove("goods");
        level.put("userNoblePrivilegeList", level.remove("privileges"));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("userNobleResp", null);
        b.put("nobleResp", level);
        return StubServer.ok(env, b);
    }
}
