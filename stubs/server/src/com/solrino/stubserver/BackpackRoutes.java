/*
 * Stand-in for the app's backend (stubs/server), part "backpack": the gift panel's backpack and
 * gashapon endpoints (the backpack list by section, the gashapon machines and their contents, a
 * gashapon draw, composing gift fragments into a gift, sending a backpack gift, the backpack's
 * new-gift red point). Answers are computed from the request and the store; changes stick (a draw
 * costs gold and puts its prizes into the backpack, a compose uses up fragments and adds the gift).
 * Seed keys: backpack (entries {uid, itemId, itemType 1 gift / 2 fragment, goodsId or name, num,
 * convertNum, convertGoodsId}), gachaMachines ({id, name, price, gachaLevel, prizes: goods ids}).
 */
package com.solrino.stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class BackpackRoutes {

    static final int CODE_GACHA_BALANCE_LOW = 2000037;
    static final int CODE_FRAGMENTS_LOW = 2000041;

    private final Store store;
    /** Backpack entries by owner uid, in the order they came. */
    private final Map<Long, List<Map<String, Object>>> backpacks = new LinkedHashMap<>();
    /** Draws made: "uid/machine" -> count, which picks the next prize in turn. */
    private final Map<String, Long> draws = new LinkedHashMap<>();
    /** Users with gifts put into the backpack that they have not looked at yet. */
    private final Set<Long> newGift = new HashSet<>();
    private long nextOrder = 1;
    /** Counts a gift given, as a bought one counts. */
    private final GiftsRoutes gifts;

    BackpackRoutes(Store store, GiftsRoutes gifts) {
        this.store = store;
        this.gifts = gifts;
        for (Map<String, Object> e : Store.maps(store.seed.get("backpack"))) {
            backpacks.computeIfAbsent(Store.num(e.get("uid"), 0), k -> new ArrayList<>()).add(e);
        }
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("GET backpack/list", this::backpackList);
        routes.put("GET backpack/redPoint/query", this::redPoint);
        routes.put("POST backpack/redPoint/report", this::redPointSeen);
        routes.put("GET gacha/tab/list", this::machines);
        routes.put("GET gacha/tab/content", this::machineContent);
        routes.put("POST gacha/go", this::draw);
        routes.put("POST backpack/exchange", this::compose);
        routes.put("POST backpack/send", this::sendGift);
    }

    private Map<String, Object> goods(long id) {
        for (Map<String, Object> g : store.gifts) {
            if (Store.num(g.get("id"), 0) == id) {
                return g;
            }
        }
        return null;
    }

    private Map<String, Object> machine(long id) {
        for (Map<String, Object> m : Store.maps(store.seed.get("gachaMachines"))) {
            if (Store.num(m.get("id"), 0) == id) {
                return m;
            }
        }
        return null;
    }

    private List<Map<String, Object>> backpack(Map<String, Object> u) {
        return backpacks.computeIfAbsent(Store.num(u.get("id"), 0), k -> new ArrayList<>());
    }

    /** A gift entry takes name, price and picture of its goods; its itemId is the goods id. */
    private Map<String, Object> itemJson(Map<String, Object> e) {
        Map<String, Object> j = new LinkedHashMap<>();
        long itemId = Store.num(e.get("itemId"), Store.num(e.get("goodsId"), 0));
        Map<String, Object> g = goods(Store.num(e.get("goodsId"), 0));
        j.put("id", itemId);
        j.put("itemId", itemId);
        j.put("itemType", Store.num(e.get("itemType"), 1));
        j.put("name", g != null ? Store.str(g.get("name"), "") : Store.str(e.get("name"), ""));
        j.put("price", g != null ? Store.num(g.get("price"), 0) : 0);
        j.put("pic", g != null ? Store.str(g.get("pic"), "") : "");
        j.put("typeId", 1);
        j.put("num", Store.num(e.get("num"), 0));
        j.put("convertNum", Store.num(e.get("convertNum"), 0));
        Map<String, Object> target = goods(Store.num(e.get("convertGoodsId"), 0));
        if (target != null) {
            j.put("convertDesc", "合成" + Store.str(target.get("name"), ""));
        }
        return j;
    }

    private Map<String, Object> section(int itemType, String title, String empty, List<Map<String, Object>> items) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> e : items) {
            if (Store.num(e.get("itemType"), 1) == itemType && Store.num(e.get("num"), 0) > 0) {
                list.add(itemJson(e));
            }
        }
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("itemType", itemType);
        s.put("title", title);
        s.put("emptyNotes", empty);
        s.put("buttonDefaultNotes", "");
        s.put("buttonToastNotes", itemType == 2 ? "请选择要合成的碎片" : "请选择要赠送的礼物");
        s.put("itemResps", list);
        return s;
    }

    /** The backpack in two sections, gifts first (the app reads the first as its gift list), then fragments. */
    private Object backpackList(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        List<Object> sections = new ArrayList<>();
        synchronized (backpacks) {
            List<Map<String, Object>> items = backpack(u);
            sections.add(section(1, "礼物", "背包里还没有礼物", items));
            sections.add(section(2, "碎片", "还没有礼物碎片", items));
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("customComboSwitcher", false);
        b.put("data", sections);
        return StubServer.ok(env, b);
    }

    private Object redPoint(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        synchronized (backpacks) {
            b.put("data", newGift.contains(Store.num(u.get("id"), 0)));
        }
        return StubServer.ok(env, b);
    }

    private Object redPointSeen(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u != null) {
            synchronized (backpacks) {
                newGift.remove(Store.num(u.get("id"), 0));
            }
        }
        return StubServer.ok(env, null);
    }

    private Map<String, Object> machineJson(Map<String, Object> m) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", Store.num(m.get("id"), 0));
        j.put("itemId", Store.num(m.get("id"), 0));
        j.put("itemType", 0);
        j.put("name", Store.str(m.get("name"), ""));
        j.put("price", Store.num(m.get("price"), 0));
        j.put("pic", "");
        j.put("typeId", 1);
        j.put("gachaLevel", Store.num(m.get("gachaLevel"), 0));
        j.put("gachaType", 0);
        return j;
    }

    private Object machines(StubServer.Req r, Map<String, Object> env) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : Store.maps(store.seed.get("gachaMachines"))) {
            list.add(machineJson(m));
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", list);
        return StubServer.ok(env, b);
    }

    /** What a machine can give: its prize gifts in turn. */
    private Object machineContent(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> m = machine(Store.num(r.p("id"), 0));
        if (m == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "扭蛋机不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Object id : Store.list(m.get("prizes"))) {
            Map<String, Object> g = goods(Store.num(id, 0));
            if (g != null) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("name", Store.str(g.get("name"), ""));
                c.put("rarityName", "普通");
                c.put("type", 1);
                c.put("giftCardId", 0);
                list.add(c);
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("list", list);
        b.put("text", "每次" + Store.num(m.get("price"), 0) + "金币");
        return StubServer.ok(env, b);
    }

    /** Adds num of a goods to the user's gift section; returns the entry's index among the gifts. */
    private int addGift(Map<String, Object> u, long goodsId, long num) {
        List<Map<String, Object>> items = backpack(u);
        int index = 0;
        for (Map<String, Object> e : items) {
            if (Store.num(e.get("itemType"), 1) != 1 || Store.num(e.get("num"), 0) <= 0) {
                continue;
            }
            if (Store.num(e.get("goodsId"), 0) == goodsId) {
                e.put("num", Store.num(e.get("num"), 0) + num);
                return index;
            }
            index++;
        }
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("uid", Store.num(u.get("id"), 0));
        e.put("itemId", goodsId);
        e.put("itemType", 1);
        e.put("goodsId", goodsId);
        e.put("num", num);
        items.add(e);
        newGift.add(Store.num(u.get("id"), 0));
        return index;
    }

    /** A draw costs price x num gold; each turn gives the machine's next prize into the backpack. */
    private Object draw(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> m = machine(Store.num(r.p("id"), 0));
        long num = Store.num(r.p("num"), 1);
        List<Object> prizes = m == null ? new ArrayList<>() : Store.list(m.get("prizes"));
        if (m == null || num <= 0 || prizes.isEmpty()) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "扭蛋机不存在");
        }
        long cost = Store.num(m.get("price"), 0) * num;
        Map<Long, Long> won = new LinkedHashMap<>();
        synchronized (store) {
            long gold = Store.num(u.get("gold"), 0);
            if (cost > gold) {
                return StubServer.error(env, CODE_GACHA_BALANCE_LOW, "余额不足");
            }
            u.put("gold", gold - cost);
            synchronized (backpacks) {
                String key = Store.num(u.get("id"), 0) + "/" + Store.num(m.get("id"), 0);
                for (long i = 0; i < num; i++) {
                    long turn = draws.merge(key, 1L, Long::sum) - 1;
                    won.merge(Store.num(prizes.get((int) (turn % prizes.size())), 0), 1L, Long::sum);
                }
                for (Map.Entry<Long, Long> w : won.entrySet()) {
                    addGift(u, w.getKey(), w.getValue());
                }
            }
        }
        List<Object> datas = new ArrayList<>();
        for (Map.Entry<Long, Long> w : won.entrySet()) {
            Map<String, Object> g = goods(w.getKey());
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("name", g == null ? "" : Store.str(g.get("name"), ""));
            j.put("pic", g == null ? "" : Store.str(g.get("pic"), ""));
            j.put("num", w.getValue());
            j.put("itemType", 1);
            j.put("level", 0);
            j.put("price", g == null ? 0 : Store.num(g.get("price"), 0));
            datas.add(j);
        }
        StringBuilder names = new StringBuilder();
        for (Object d : datas) {
            names.append(names.length() == 0 ? "" : "、").append(((Map<?, ?>) d).get("name"));
        }
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("shareTitle", "我在" + Store.str(m.get("name"), "") + "扭到了" + names);
        share.put("shareContext", Store.str(u.get("nickname"), "") + "的扭蛋战绩");
        share.put("rqCodeUrl", "");
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("datas", datas);
        b.put("shareResp", share);
        b.put("orderId", "GA" + (nextOrder++));
        return StubServer.ok(env, b);
    }

    /** convertNum fragments make one gift of convertGoodsId; fewer fragments change nothing. */
    private Object compose(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        long itemId = Store.num(r.p("goodId"), 0);
        Map<String, Object> gift;
        int index;
        synchronized (backpacks) {
            Map<String, Object> fragment = null;
            for (Map<String, Object> e : backpack(u)) {
                if (Store.num(e.get("itemType"), 1) == 2 && Store.num(e.get("itemId"), 0) == itemId) {
                    fragment = e;
                }
            }
            Map<String, Object> target = fragment == null ? null : goods(Store.num(fragment.get("convertGoodsId"), 0));
            if (target == null) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "碎片不存在");
            }
            long need = Store.num(fragment.get("convertNum"), 0);
            long have = Store.num(fragment.get("num"), 0);
            if (have < need || need <= 0) {
                return StubServer.error(env, CODE_FRAGMENTS_LOW, "碎片数量不足");
            }
            fragment.put("num", have - need);
            long goodsId = Store.num(target.get("id"), 0);
            index = addGift(u, goodsId, 1);
            gift = null;
            for (Map<String, Object> e : backpack(u)) {
                if (Store.num(e.get("itemType"), 1) == 1 && Store.num(e.get("goodsId"), 0) == goodsId) {
                    gift = itemJson(e);
                }
            }
        }
        gift.put("num", 1);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", gift);
        b.put("index", index);
        return StubServer.ok(env, b);
    }

    /** Sending from the backpack uses up the entries and counts as a bought gift does (GiftsRoutes.countGift). */
    private Object sendGift(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        long itemId = Store.num(r.p("goodsId"), 0);
        long quantity = Store.num(r.p("quantity"), 1);
        Map<String, Object> g;
        synchronized (backpacks) {
            Map<String, Object> entry = null;
            for (Map<String, Object> e : backpack(u)) {
                if (Store.num(e.get("itemType"), 1) == 1 && Store.num(e.get("itemId"), Store.num(e.get("goodsId"), 0)) == itemId) {
                    entry = e;
                }
            }
            if (entry == null || quantity <= 0 || Store.num(entry.get("num"), 0) < quantity) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "背包礼物数量不足");
            }
            entry.put("num", Store.num(entry.get("num"), 0) - quantity);
            g = goods(Store.num(entry.get("goodsId"), 0));
        }
        if (g != null) {
            gifts.countGift(u, store.user(Store.num(r.p("receiveId"), 0)), g, quantity, Store.num(r.p("roomId"), 0));
        }
        gifts.roundGiven(u, r.p("lun"), itemId, quantity);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("orderId", "B" + (nextOrder++));
        return StubServer.ok(env, b);
    }
}
