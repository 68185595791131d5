/*
 * Stand-in for the app's backend (stubs/server), the account part: the blacklist (adding and removing) and push switches of the
 * settings pages, not-disturb hours, the two privacy switches, the member's welfare claim, the account page (seed key "realNameAuth"), columns (seed key "columns")
 * and their programmes, short share links and the share texts of profiles and rooms, youth mode (password check, status), search (tabs, results over the store's users, rooms and groups, hot words and the live rooms), and the other account/settings/search endpoints the account jobs call. Computed from the
 * request and the store; changes stay for the life of the process.
 */
package com.solrino.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountRoutes {

    private final Store store;
    /** Host of the share pages the links point at (seed key "shareHost"). */
    private final String shareHost;
    /** Blocked uids per uid (seed key "blacklists": {"uid": [uid, ...]}). */
    private final Map<Long, List<Long>> blacklists = new LinkedHashMap<>();
    /** Short share links handed out, "bizType/contentId" to code; one code per content. */
    private final Map<String, String> shortLinks = new LinkedHashMap<>();
    /** Columns (seed key "columns"), in list order. */
    private final List<Map<String, Object>> columns;

    @SuppressWarnings("unchecked")
    AccountRoutes(Store store) {
        this.store = store;
        shareHost = Store.str(store.seed.get("shareHost"), "http://127.0.0.1/");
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
        routes.put("GET user/queryUserInfo/authInfo", this::authInfo);
        routes.put("POST user/push/notrouble/time/set", this::notDisturbHours);
        routes.put("GET user/privilege/state/query", this::privacyStates);
        routes.put("POST user/privilege/enterRoomSwitch/update", (r, env) -> privacySwitch(r, env, "enterRoomHidden"));
        routes.put("POST user/privilege/rankSwitch/update", (r, env) -> privacySwitch(r, env, "rankHidden"));
        routes.put("POST user/privilege/sign", this::privilegeSign);
        routes.put("POST userforbid/addForbidUser", this::block);
        routes.put("GET category/programList", this::programs);
        routes.put("GET user/person/share", this::personShare);
        routes.put("GET room/new/share", this::roomShare);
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
                groups.add(GroupRoutes.groupJson(g, store.userByToken(r.token)));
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
            String field = type == 2 ? "roomResp" : type == 3 ? "userResp" : "tagResp";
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

    /** Hot words (seed key "hotWords"), and the lane of the rooms live now (the first three, isMore past them); no hot tags or banners. */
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
        List<Object> living = new ArrayList<>();
        for (Map<String, Object> room : store.rooms) {
            if (Store.num(room.get("status"), 0) == 4) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("roomResp", RoomRoutes.roomJson(store, room, store.userByToken(r.token)));
                living.add(entry);
            }
        }
        Map<String, Object> livingRoom = new LinkedHashMap<>();
        livingRoom.put("title", "正在直播");
        livingRoom.put("living", living.subList(0, Math.min(3, living.size())));
        livingRoom.put("isMore", living.size() > 3);
        data.put("livingRoom", livingRoom);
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
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("status", on);
        return StubServer.ok(env, b);
    }

    /** The account page: the bound phone (masked), the third-party account's nickname (user field thirdNickname) and the real-name verification (seed key "realNameAuth", by uid). */
    @SuppressWarnings("unchecked")
    private Object authInfo(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> user = StubServer.userJson(me, true);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", user.get("id"));
        b.put("nickname", user.get("nickname"));
        b.put("headPortraitUrl", user.get("headPortraitUrl"));
        b.put("cellphone", user.get("cellphone"));
        b.put("source", Store.num(me.get("source"), 0));
        b.put("thirdNickname", me.get("thirdNickname"));
        Object auth = store.seed.get("realNameAuth");
        if (auth instanceof Map && ((Map<String, Object>) auth).get(String.valueOf(user.get("id"))) instanceof Map) {
            b.putAll((Map<String, Object>) ((Map<String, Object>) auth).get(String.valueOf(user.get("id"))));
        }
        return StubServer.ok(env, b);
    }

    /** Not-disturb hours (startTime, endTime), kept on the user. */
    private Object notDisturbHours(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long start = Store.num(r.p("startTime"), -1);
        long end = Store.num(r.p("endTime"), -1);
        if (start < 0 || start > 23 || end < 0 || end > 23) {
            return StubServer.error(env, 400, "时间不正确");
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("notDisturbStart", start);
        fields.put("notDisturbEnd", end);
        store.updateUser(me, fields);
        return StubServer.ok(env, null);
    }

    /** The two privacy switches: 1 hidden when entering rooms, 2 hidden on rankings. */
    private Object privacyStates(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        List<Object> data = new ArrayList<>();
        String[] keys = {"enterRoomHidden", "rankHidden"};
        for (int type = 1; type <= keys.length; type++) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("type", type);
            s.put("canSet", true);
            s.put("state", Boolean.TRUE.equals(me.get(keys[type - 1])));
            data.add(s);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", data);
        return StubServer.ok(env, b);
    }

    private Object privacySwitch(StubServer.Req r, Map<String, Object> env, String key) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put(key, Boolean.parseBoolean(r.p("state")));
        store.updateUser(me, fields);
        return StubServer.ok(env, null);
    }

    /** The member's welfare gold of the noble center is taken once (user field privilegeTaken). */
    private Object privilegeSign(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        if (Boolean.TRUE.equals(me.get("privilegeTaken"))) {
            return StubServer.error(env, 400, "已领取");
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("privilegeTaken", true);
        store.updateUser(me, fields);
        return StubServer.ok(env, null);
    }

    /** Adds a user to the signed-in user's blacklist (not oneself, not twice). */
    private Object block(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long uid = Store.num(r.p("uid"), 0);
        if (store.user(uid) == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "用户不存在");
        }
        if (uid == Store.num(me.get("id"), 0)) {
            return StubServer.error(env, 400, "不能拉黑自己");
        }
        synchronized (this) {
            List<Long> list = blacklistOf(me);
            if (!list.contains(uid)) {
                list.add(uid);
            }
        }
        return StubServer.ok(env, null);
    }

    /**
     * A column's programmes: the rooms its record lists (roomIds), with their hosts, a page at a time;
     * a seed room's start time is in seed key "roomStartTimes" (roomId to time).
     */
    private Object programs(StubServer.Req r, Map<String, Object> env) {
        long id = Store.num(r.p("categoryId"), 0);
        Map<String, Object> column = null;
        for (Map<String, Object> c : columns) {
            if (Store.num(c.get("categoryId"), -1) == id) {
                column = c;
            }
        }
        if (column == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "栏目不存在");
        }
        List<Object> rooms = new ArrayList<>();
        Map<?, ?> starts = store.seed.get("roomStartTimes") instanceof Map ? (Map<?, ?>) store.seed.get("roomStartTimes") : new LinkedHashMap<>();
        for (Object roomId : Store.list(column.get("roomIds"))) {
            for (Map<String, Object> room : store.rooms) {
                if (Store.num(room.get("roomId"), 0) == Store.num(roomId, -1)) {
                    Map<String, Object> j = new LinkedHashMap<>(room);
                    j.putIfAbsent("liveStartTime", Store.num(starts.get(String.valueOf(Store.num(roomId, 0))), 0));
                    Map<String, Object> host = store.user(Store.num(room.get("uid"), 0));
                    if (host != null) {
                        j.put("userInfo", StubServer.userJson(host, false));
                    }
                    rooms.add(j);
                }
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", page(rooms, r));
        b.put("dataTotal", rooms.size());
        b.put("pageNo", Store.num(r.p("pageNo"), 1));
        b.put("pageSize", Store.num(r.p("pageSize"), 20));
        return StubServer.ok(env, b);
    }

    /** Share texts of a page: a title, a line of copy and the page's link (DataShareContent). */
    private static Map<String, Object> template(String title, String copy, String url) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("title", title);
        t.put("copywriter", copy);
        t.put("thumbImgPicUrl", "");
        t.put("url", url);
        return t;
    }

    /** The share of a user's profile (sharedUid): its page link under the share host. */
    private Object personShare(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.user(Store.num(r.p("sharedUid"), 0));
        if (u == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "用户不存在");
        }
        String nickname = Store.str(u.get("nickname"), "");
        String url = shareHost + "share/user?uid=" + Store.num(u.get("id"), 0);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("sharePicUrl", "");
        b.put("weiboCopywrite", nickname + " " + url);
        b.put("weiboTemplate", template(nickname, Store.str(u.get("introduction"), ""), url));
        b.put("otherTemplate", template(nickname, Store.str(u.get("introduction"), ""), url));
        return StubServer.ok(env, b);
    }

    /** The share of a room (roomId): its title and link (DataSharePlatformContent). */
    private Object roomShare(StubServer.Req r, Map<String, Object> env) {
        long roomId = Store.num(r.p("roomId"), 0);
        for (Map<String, Object> room : store.rooms) {
            if (Store.num(room.get("roomId"), 0) == roomId) {
                String title = Store.str(room.get("title"), "");
                String url = shareHost + "share/room?roomId=" + roomId;
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("weiboTemplate", template(title, title, url));
                result.put("otherTemplate", template(title, title, url));
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("result", result);
                return StubServer.ok(env, b);
            }
        }
        return StubServer.error(env, StubServer.CODE_NOT_FOUND, "房间不存在");
    }
}
