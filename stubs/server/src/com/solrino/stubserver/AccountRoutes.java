/*
 * Stand-in for the app's backend (stubs/server), the account part: the blacklist and push switches of the
 * settings pages, columns (seed key "columns"), short share links, youth mode (password check, status), search (tabs, results over the store's users, rooms and groups, hot words), and the other account/settings/search endpoints the account jobs call. Computed from the
 * request and the store; changes stay for the life of the process.
 */
package com.solrino.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountRoutes {

    private final Store store;
    /** Blocked uids per uid (seed key "blacklists": {"uid": [uid, ...]}). */
    private final Map<Long, List<Long>> blacklists = new LinkedHashMap<>();
    /** Short share links handed out, "bizType/contentId" to code; one code per content. */
    private final Map<String, String> shortLinks = new LinkedHashMap<>();
    /** Columns (seed key "columns"), in list order. */
    private final List<Map<String, Object>> columns;

    @SuppressWarnings("unchecked")
    AccountRoutes(Store store) {
        this.store = store;
        columns = Store.maps(store.seed.get("columns"));
        Object seeded = store.seed.get("blacklists");
        if (seeded instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) seeded).entrySet()) {
                List<Long> uids = new ArrayList<>();
                for (Object o : Store.list(e.getValue())) {
                    uids.add(Store.num(o, 0));
                }
                blacklists.put(Store.num(e.getKey(), 0), uids);
            }
        }
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("GET userforbid/queryForbidUserList", this::blacklist);
        routes.put("POST userforbid/removeForbidUser", this::unblock);
        routes.put("GET search/page/tab", this::searchTabs);
        routes.put("GET search/page/content", this::searchContent);
        routes.put("GET hot/search/data/get", this::hotSearch);
        routes.put("POST user/password/consistency/check", this::passwordCheck);
        routes.put("POST user/youth/mode/status/update", this::youthMode);
        routes.put("GET short/url/get", this::shortUrl);
        routes.put("POST user/push/switcher/set", this::pushSwitch);
        routes.put("GET category/list", this::columns);
        routes.put("GET category/queryById", this::column);
        routes.put("GET category/advList", this::columnAdvs);
    }

    private synchronized List<Long> blacklistOf(Map<String, Object> u) {
        return blacklists.computeIfAbsent(Store.num(u.get("id"), 0), k -> new ArrayList<>());
    }

    private static List<Object> page(List<?> all, StubServer.Req r) {
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private Object blacklist(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        List<Object> rows = new ArrayList<>();
        for (Long uid : new ArrayList<>(blacklistOf(me))) {
            Map<String, Object> u = store.user(uid);
            if (u != null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", uid);
                row.put("nickname", Store.str(u.get("nickname"), ""));
                row.put("headPortraitUrl", Store.str(u.get("headPortraitUrl"), ""));
                rows.add(row);
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", page(rows, r));
        return StubServer.ok(env, b);
    }

    private Object unblock(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        synchronized (this) {
            if (!blacklistOf(me).remove(Long.valueOf(Store.num(r.p("uid"), 0)))) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "该用户不在黑名单中");
            }
        }
        return StubServer.ok(env, null);
    }

    /** Search result tabs: 1 all, 2 live rooms, 3 users, 4 groups. */
    private Object searchTabs(StubServer.Req r, Map<String, Object> env) {
        List<Object> tabs = new ArrayList<>();
        String[] names = {"综合", "直播", "用户", "群组"};
        for (int type = 1; type <= names.length; type++) {
            Map<String, Object> tab = new LinkedHashMap<>();
            tab.put("type", type);
            tab.put("name", names[type - 1]);
            tabs.add(tab);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("searchTabRespList", tabs);
        return StubServer.ok(env, b);
    }

    private static boolean matches(Object text, String keyword) {
        return text != null && !keyword.isEmpty() && text.toString().contains(keyword);
    }

    /** Users, rooms and groups whose name holds the keyword; type 1 gives one lane of each kind. */
    private Object searchContent(StubServer.Req r, Map<String, Object> env) {
        String keyword = r.p("keyWord") == null ? "" : r.p("keyWord").trim();
        int type = (int) Store.num(r.p("type"), 1);
        List<Object> users = new ArrayList<>();
        for (Map<String, Object> u : store.allUsers()) {
            if (matches(u.get("nickname"), keyword) || keyword.equals(String.valueOf(u.get("id")))) {
                users.add(StubServer.userJson(u, false));
            }
        }
        List<Object> rooms = new ArrayList<>();
        for (Map<String, Object> room : store.rooms) {
            if (matches(room.get("title"), keyword)) {
                Map<String, Object> j = new LinkedHashMap<>(room);
                Map<String, Object> host = store.user(Store.num(room.get("uid"), 0));
                if (host != null) {
                    j.put("userInfo", StubServer.userJson(host, false));
                }
                rooms.add(j);
            }
        }
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> g : store.groups) {
            if (matches(g.get("name"), keyword)) {
                groups.add(new LinkedHashMap<>(g));
            }
        }
        List<Object> items = new ArrayList<>();
        if (type == 1) {
            if (!users.isEmpty()) {
                items.add(lane(202, "laneUserResp", "userRespList", users));
            }
            if (!rooms.isEmpty()) {
                items.add(lane(203, "laneRoomResp", "roomRespList", rooms));
            }
            if (!groups.isEmpty()) {
                items.add(lane(204, "laneTagResp", "tagRespList", groups));
            }
        } else {
            List<Object> found = type == 2 ? rooms : type == 3 ? users : type == 4 ? groups : new ArrayList<>();
            String field = type == 2 ? "roomResp" : type == 3 ? "userResp" : "groupResp";
            for (Object o : page(found, r)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("itemType", type == 2 ? 1 : type == 3 ? 2 : 3);
                item.put(field, o);
                items.add(item);
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("searchStructureRespList", items);
        return StubServer.ok(env, b);
    }

    private static Map<String, Object> lane(int itemType, String laneName, String listName, List<Object> list) {
        Map<String, Object> lane = new LinkedHashMap<>();
        lane.put(listName, list.subList(0, Math.min(3, list.size())));
        lane.put("count", list.size());
        lane.put("isMore", list.size() > 3);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("itemType", itemType);
        item.put(laneName, lane);
        return item;
    }

    /** Hot words (seed key "hotWords"); no hot tags or banners. */
    private Object hotSearch(StubServer.Req r, Map<String, Object> env) {
        List<Object> words = new ArrayList<>();
        for (Object w : Store.list(store.seed.get("hotWords"))) {
            Map<String, Object> word = new LinkedHashMap<>();
            word.put("hotWord", w);
            word.put("showIcon", false);
            words.add(word);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hotWordData", words);
        data.put("hotTagData", new ArrayList<>());
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", data);
        return StubServer.ok(env, b);
    }

    /** Whether the (encrypted) password is the account's own (DataPassword.checkResult). */
    private Object passwordCheck(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Object password = me.get("password");
        String given = r.p("password");
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("checkResult", password != null && given != null
                && (password.equals(store.decodeMobile(given)) || password.equals(given)));
        b.put("uid", Store.num(me.get("id"), 0));
        return StubServer.ok(env, b);
    }

    /** Youth mode: 1 on, 2 off; kept on the user. */
    private Object youthMode(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long status = Store.num(r.p("status"), 0);
        if (status != 1 && status != 2) {
            return StubServer.error(env, 400, "参数错误");
        }
        synchronized (store) {
            me.put("youthModeStatus", status);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("status", status);
        return StubServer.ok(env, b);
    }

    /** A short link for the shared content (bizType, contentId); the same content keeps its link. */
    private Object shortUrl(StubServer.Req r, Map<String, Object> env) {
        long bizType = Store.num(r.p("bizType"), 0);
        long contentId = Store.num(r.p("contentId"), 0);
        if (contentId <= 0) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "内容不存在");
        }
        String code;
        synchronized (this) {
            code = shortLinks.computeIfAbsent(bizType + "/" + contentId,
                    k -> Long.toString(36L * 36 * 36 + shortLinks.size(), 36));
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("shortUrl", "http://127.0.0.1/s/" + code);
        return StubServer.ok(env, b);
    }

    /** One page of the columns; the cursor handed back is the next page number. */
    private Object columns(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", page(columns, r));
        b.put("cursor", Store.num(r.p("pageNo"), 1) + 1);
        return StubServer.ok(env, b);
    }

    private Object column(StubServer.Req r, Map<String, Object> env) {
        long id = Store.num(r.p("categoryId"), 0);
        for (Map<String, Object> c : columns) {
            if (Store.num(c.get("categoryId"), -1) == id) {
                return StubServer.ok(env, c);
            }
        }
        return StubServer.error(env, StubServer.CODE_NOT_FOUND, "栏目不存在");
    }

    /** The column page has no banners here. */
    private Object columnAdvs(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", new ArrayList<>());
        return StubServer.ok(env, b);
    }

    /** One kind of push (type) turned on or off for the user; kept on the user as "pushOff" types. */
    @SuppressWarnings("unchecked")
    private Object pushSwitch(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long type = Store.num(r.p("type"), 0);
        boolean on = Boolean.parseBoolean(r.p("status"));
        synchronized (store) {
            List<Object> off = (List<Object>) me.computeIfAbsent("pushOff", k -> new ArrayList<>());
            off.remove(Long.valueOf(type));
            if (!on) {
                off.add(type);
            }
        }
        return StubServer.ok(env, null);
    }
}
