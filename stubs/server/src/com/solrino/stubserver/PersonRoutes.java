/*
 * Stand-in for the app's backend (stubs/server), the person part: profile pages, follows,
 * profile edits, wallet (balance, recharge that stays unpaid, diamond-to-gold exchange), noble
 * levels, and the private messages the IM client exchanges. Computed from the request and the
 * store; changes stay for the life of the process.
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

    private final Store store;
    /** Goods of the wallet pages (seed key "goods"): typeId 5 diamond-to-gold, others recharge. */
    private final List<Map<String, Object>> goods;
    /** Orders created; no payment ever arrives here, so each stays unpaid. */
    private final List<Map<String, Object>> orders = new ArrayList<>();
    /** Private messages (seed key "letters"): from, to, content, time; new ones are appended. */
    private final List<Map<String, Object>> letters;

    PersonRoutes(Store store) {
        this.store = store;
        goods = Store.maps(store.seed.get("goods"));
        letters = Store.maps(store.seed.get("letters"));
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
        routes.put("GET personal/homepage/noble/privilege/query", this::noblePrivilege);
        routes.put("GET tag/describe/list", this::describeTags);
        routes.put("GET avatar/frame/list", this::avatarFrames);
    }

    private Map<String, Object> me(StubServer.Req r) {
        return store.userByToken(r.token);
    }

    /** DataHomeUser: the user's profile (DataLogin) and whether the caller follows them. */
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
            b.put("totalDiamond", diamond);
            b.put("gold", gold);
            b.put("totalGold", gold);
        }
        return StubServer.ok(env, b);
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
        return orderType == NOBLE_OPEN || orderType == NOBLE_RENEW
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
        Map<String, Object> g = goodsById(Store.num(r.p("goodsId"), 0));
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
     * user last wrote.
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
            for (Map<String, Object> l : letters) {
                long from = Store.num(l.get("from"), 0);
                long to = Store.num(l.get("to"), 0);
                if (from != uid && to != uid) {
                    continue;
                }
                long peer = from == uid ? to : from;
                last.remove(peer);
                last.put(peer, l);
                unread.put(peer, from == uid ? 0 : unread.getOrDefault(peer, 0) + 1);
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
        b.put("redCount", 0);
        return StubServer.ok(env, b);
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

    /** DataMemberNoblePrivilege of one level: its privileges (seed field "privileges"), none lit. */
    private Object noblePrivilege(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> n = noble(Store.num(r.p("nobleId"), 0));
        if (n == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "贵族等级不存在");
        }
        List<Object> privileges = Store.list(n.get("privileges"));
        Map<String, Object> noble = new LinkedHashMap<>();
        noble.put("classificationTotal", privileges.size());
        noble.put("classificationLightNum", 0);
        noble.put("nobleGoldDirection", "");
        noble.put("upgradeInstructions", "");
        noble.put("userNoblePrivilegeList", new ArrayList<>());
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("nobleResp", noble);
        return StubServer.ok(env, b);
    }

    /** DataUserTagList: the character tag groups (seed key "describeTags"), describeType 1 to 4. */
    private Object describeTags(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", Store.maps(store.seed.get("describeTags")));
        return StubServer.ok(env, b);
    }

    /** DataAvatarDecor: the avatar frames (seed key "avatarFrames"), the enabled one selected. */
    private Object avatarFrames(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        List<Map<String, Object>> frames = Store.maps(store.seed.get("avatarFrames"));
        List<Object> selected = new ArrayList<>();
        for (Map<String, Object> f : frames) {
            if (Store.num(f.get("isEnabled"), 0) == 1) {
                selected.add(f);
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("reminder", "");
        b.put("userResp", StubServer.userJson(me, true));
        b.put("data", frames);
        b.put("selected", selected);
        return StubServer.ok(env, b);
    }
}
