package com.solrino.stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend watch-history and work-list endpoints: a user's watch history
 * (seed key watchHistory: uid, bizType 1 room / 12 video, itemId, time) joined with the store's
 * rooms and videos, deletions from it; entering a room or its replay (room/enter, which room/countwatcher
 * shares) adds the room, newest last), a user's works (the store's videos of that user), and the
 * detail of a group party that GroupRoutes created (shared as the data key groupParties).
 */
final class HistoryRoutes {
    private final Store store;
    private final List<Map<String, Object>> history;

    HistoryRoutes(Store store) {
        this.store = store;
        this.history = Store.maps(store.seed.get("watchHistory"));
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("GET user/watch/history/list", this::historyList);
        routes.put("POST user/watch/history/batch/del", this::deleteHistory);
        StubServer.Handler enter = routes.get("POST room/enter");
        routes.put("POST room/enter", (r, env) -> {
            Object answer = enter.handle(r, env);
            Map<String, Object> me = store.userByToken(r.token);
            Object h = env.get("h");
            if (me != null && h instanceof Map && Store.num(((Map<?, ?>) h).get("code"), 0) == 200) {
                watched(Store.num(me.get("id"), 0), 1, Store.num(r.p("roomId"), 0));
            }
            return answer;
        });
        routes.put("GET dynamic/user/work/timeline", this::works);
        routes.put("GET group/activity/group/query/activityid", this::partyGroup);
        routes.put("GET group/activity/dynamic/timeline", this::partyTimeline);
    }

    private static Map<String, Object> tab(int type, String name) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("businessType", type);
        t.put("bizType", String.valueOf(type));
        t.put("name", name);
        return t;
    }

    private Map<String, Object> find(List<Map<String, Object>> list, String key, long id) {
        for (Map<String, Object> m : list) {
            if (Store.num(m.get(key), 0) == id) {
                return m;
            }
        }
        return null;
    }

    private Map<String, Object> videoItem(Map<String, Object> v) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("id", Store.num(v.get("id"), 0));
        content.put("bizType", 12);
        content.put("title", Store.str(v.get("title"), ""));
        content.put("introduce", Store.str(v.get("introduce"), Store.str(v.get("title"), "")));
        content.put("duration", Store.num(v.get("duration"), 0));
        content.put("likeCount", Store.num(v.get("likeCount"), 0));
        content.put("width", 720);
        content.put("height", 1280);
        Map<String, Object> author = store.user(Store.num(v.get("uid"), 0));
        Map<String, Object> item = new LinkedHashMap<>();
        if (author != null) {
            content.put("userResp", StubServer.userJson(author, false));
            item.put("userResp", StubServer.userJson(author, false));
        }
        item.put("bizType", 12);
        item.put("itemType", 12);
        item.put("videoResp", content);
        return item;
    }

    private Map<String, Object> roomItem(Map<String, Object> room, String time) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("roomId", Store.num(room.get("roomId"), 0));
        r.put("id", Store.num(room.get("roomId"), 0));
        r.put("title", Store.str(room.get("title"), ""));
        r.put("status", Store.num(room.get("status"), 0));
        r.put("watchHistoryTime", time);
        Map<String, Object> host = store.user(Store.num(room.get("uid"), 0));
        if (host != null) {
            r.put("userResp", StubServer.userJson(host, false));
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("bizType", 1);
        item.put("itemType", 1);
        item.put("roomResp", r);
        return item;
    }

    /** The signed-in user's history, newest first, filtered by bizType (none or 7: all), paged. */
    private Object historyList(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long uid = Store.num(me.get("id"), 0);
        long biz = Store.num(r.p("bizType"), 7);
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        int from = (int) Math.max(0, Store.num(r.p("pageNo"), 1) - 1) * pageSize;
        List<Object> items = new ArrayList<>();
        synchronized (store) {
            for (int i = history.size() - 1; i >= 0; i--) {
                Map<String, Object> h = history.get(i);
                long type = Store.num(h.get("bizType"), 0);
                if (Store.num(h.get("uid"), 0) != uid || (biz != 7 && biz != type)) {
                    continue;
                }
                long itemId = Store.num(h.get("itemId"), 0);
                if (type == 1) {
                    Map<String, Object> room = find(store.rooms, "roomId", itemId);
                    if (room != null) {
                        items.add(roomItem(room, Store.str(h.get("time"), "")));
                    }
                } else if (type == 12) {
                    Map<String, Object> v = find(store.videos, "id", itemId);
                    if (v != null) {
                        items.add(videoItem(v));
                    }
                }
            }
        }
        List<Object> tabs = new ArrayList<>();
        tabs.add(tab(7, "全部"));
        tabs.add(tab(1, "直播"));
        tabs.add(tab(12, "视频"));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("buyCount", 0);
        b.put("tabList", tabs);
        b.put("pageData", items.subList(Math.min(from, items.size()), Math.min(from + pageSize, items.size())));
        return StubServer.ok(env, b);
    }

    /** The user watched the item: it moves to the newest end of the history, timed now. */
    private void watched(long uid, long bizType, long itemId) {
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("uid", uid);
        h.put("bizType", bizType);
        h.put("itemId", itemId);
        h.put("time", new java.text.SimpleDateFormat("今天 HH:mm").format(new java.util.Date()));
        synchronized (store) {
            history.removeIf(e -> Store.num(e.get("uid"), 0) == uid && Store.num(e.get("bizType"), 0) == bizType
                    && Store.num(e.get("itemId"), 0) == itemId);
            history.add(h);
        }
    }

    /** Drops the listed (bizType, itemId) entries from the signed-in user's history. */
    private Object deleteHistory(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long uid = Store.num(me.get("id"), 0);
        Object body = r.jsonBody instanceof Map ? ((Map<?, ?>) r.jsonBody).get("delList") : null;
        synchronized (store) {
            for (Map<String, Object> del : Store.maps(body)) {
                Iterator<Map<String, Object>> it = history.iterator();
                while (it.hasNext()) {
                    Map<String, Object> h = it.next();
                    if (Store.num(h.get("uid"), 0) == uid
                            && Store.num(h.get("bizType"), 0) == Store.num(del.get("bizType"), -1)
                            && Store.num(h.get("itemId"), 0) == Store.num(del.get("itemId"), -1)) {
                        it.remove();
                    }
                }
            }
        }
        return StubServer.ok(env, null);
    }

    /** The works of user uid: the store's videos of that user, newest first, paged. */
    private Object works(StubServer.Req r, Map<String, Object> env) {
        if (store.userByToken(r.token) == null) {
            return StubServer.notLoggedIn(env);
        }
        long uid = Store.num(r.p("uid"), 0);
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        int from = (int) Math.max(0, Store.num(r.p("pageNo"), 1) - 1) * pageSize;
        List<Object> items = new ArrayList<>();
        synchronized (store) {
            for (int i = store.videos.size() - 1; i >= 0; i--) {
                Map<String, Object> v = store.videos.get(i);
                if (Store.num(v.get("uid"), 0) == uid) {
                    items.add(videoItem(v));
                }
            }
        }
        List<Object> tabs = new ArrayList<>();
        tabs.add(tab(12, "视频"));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("workCount", items.size());
        b.put("tabList", tabs);
        b.put("workList", items.subList(Math.min(from, items.size()), Math.min(from + pageSize, items.size())));
        return StubServer.ok(env, b);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> party(long id) {
        Object list = store.seed.get("groupParties");
        if (list instanceof List) {
            for (Object o : (List<Object>) list) {
                if (Store.num(((Map<String, Object>) o).get("id"), 0) == id) {
                    return (Map<String, Object>) o;
                }
            }
        }
        return null;
    }

    /** The group a party belongs to, as the signed-in user sees it. */
    private Object partyGroup(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        synchronized (store) {
            Map<String, Object> p = party(Store.num(r.p("activityId"), 0));
            Map<String, Object> g = p == null ? null : find(store.groups, "id", Store.num(p.get("groupId"), 0));
            if (g == null) {
                return StubServer.error(env, 150, "该活动已不存在");
            }
            return StubServer.ok(env, GroupRoutes.groupJson(g, me));
        }
    }

    /** The party's detail (status from its times); TimelineRoutes adds the posts published to it. */
    private Object partyTimeline(StubServer.Req r, Map<String, Object> env) {
        if (store.userByToken(r.token) == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        synchronized (store) {
            Map<String, Object> p = party(Store.num(r.p("activityId"), 0));
            if (p == null) {
                return StubServer.error(env, 150, "该活动已不存在");
            }
            d.putAll(GroupRoutes.partyJson(p));
            d.put("timelineCount", 0);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("groupActivityDetail", d);
        b.put("dynamic", new ArrayList<>());
        return StubServer.ok(env, b);
    }
}
