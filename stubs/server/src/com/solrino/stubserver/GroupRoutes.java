package com.solrino.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend group endpoints (group details, join and exit, members, create,
 * manage, related groups, my groups, parties and their share, publish to a group): answers are computed from the request and the store's
 * groups; a user's joined groups are the id list under the user's "groups" key.
 */
final class GroupRoutes {
    private final Store store;
    /** Parties (group activities): the seed's groupParties and those created while the server runs. */
    private final List<Map<String, Object>> parties;

    GroupRoutes(Store store) {
        this.store = store;
        this.parties = Store.maps(store.seed.get("groupParties"));
        // the parties are shared with HistoryRoutes (party detail) through the store's data
        store.seed.put("groupParties", parties);
        for (Map<String, Object> g : store.groups) {
            g.put("memberNum", memberCount(Store.num(g.get("id"), 0)));
        }
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("GET group/new/query", this::details);
        routes.put("POST group/member/change", this::changeMember);
        routes.put("GET group/join/list", this::userGroups);
        routes.put("POST group/create", this::create);
        routes.put("GET rank/contributors/unfollowed/list", this::contributors);
        routes.put("POST group/update", this::update);
        routes.put("GET group/activity/check", this::partyCheck);
        routes.put("POST group/activity/createOrUpdate", this::saveParty);
        routes.put("GET group/member/list", this::members);
        routes.put("GET group/query/relationGroup", this::relationGroups);
        routes.put("GET group/activity/share", this::partyShare);
        routes.put("GET group/activity/list", this::partyList);
        routes.put("GET group/activity/release", this::releaseTypes);
        routes.put("GET stub/group", this::inspect);
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> group(long id) {
        synchronized (store) {
            for (Map<String, Object> g : store.groups) {
                if (Store.num(g.get("id"), 0) == id) {
                    return g;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> joinedIds(Map<String, Object> user) {
        Object o = user.get("groups");
        if (!(o instanceof List)) {
            o = new ArrayList<>();
            user.put("groups", o);
        }
        return (List<Object>) o;
    }

    static boolean isJoined(Map<String, Object> user, long groupId) {
        if (user == null) {
            return false;
        }
        for (Object o : joinedIds(user)) {
            if (Store.num(o, -1) == groupId) {
                return true;
            }
        }
        return false;
    }

    /** How many users have joined the group. */
    private long memberCount(long groupId) {
        long n = 0;
        for (Map<String, Object> u : store.allUsers()) {
            n += isJoined(u, groupId) ? 1 : 0;
        }
        return n;
    }

    static boolean isLeader(Map<String, Object> user, Map<String, Object> g) {
        return user != null && Store.num(user.get("id"), 0) == Store.num(g.get("leaderUid"), -1);
    }

    /** DataGroup as the app reads it, seen by the given user. */
    static Map<String, Object> groupJson(Map<String, Object> g, Map<String, Object> me) {
        Map<String, Object> j = new LinkedHashMap<>();
        long id = Store.num(g.get("id"), 0);
        j.put("id", id);
        j.put("name", Store.str(g.get("name"), ""));
        j.put("groupDesc", Store.str(g.get("groupDesc"), ""));
        j.put("coverPic", Store.str(g.get("coverPic"), ""));
        j.put("iconUrl", Store.str(g.get("coverPic"), ""));
        j.put("backGroundPic", Store.str(g.get("backGroundPic"), ""));
        j.put("memberNum", Store.num(g.get("memberNum"), 0));
        j.put("hotScore", Store.num(g.get("hotScore"), 0));
        j.put("groupType", Store.num(g.get("groupType"), 0));
        j.put("friendTitle", Store.str(g.get("friendTitle"), "成员"));
        j.put("isJoin", isJoined(me, id) ? 1 : 0);
        j.put("isLeader", isLeader(me, g) ? 1 : 0);
        j.put("isCheckIn", GroupAndTopicRoutes.checkedInToday(me, id) ? 1 : 0);
        j.put("groupBriefIntroduce", Store.str(g.get("groupBriefIntroduce"), ""));
        j.put("groupBriefCoverPic", Store.str(g.get("groupBriefCoverPic"), ""));
        return j;
    }

    private Map<String, Object> withLeader(Map<String, Object> j, Map<String, Object> g) {
        Map<String, Object> leader = store.user(Store.num(g.get("leaderUid"), -1));
        if (leader != null) {
            j.put("groupLeaderUserResp", StubServer.userJson(leader, false));
        }
        return j;
    }

    // ---------------------------------------------------------------- routes

    /** Group details page: the group seen by the caller. */
    @SuppressWarnings("unchecked")
    private Object details(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> g = group(Store.num(r.p("groupId"), 0));
        if (g == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "群不存在");
        }
        Map<String, Object> b = new LinkedHashMap<>();
        synchronized (store) {
            b.put("tagResp", groupJson(g, me));
            // the user's first visit of the group's page (the groups visited are kept per user)
            List<Object> entered = (List<Object>) me.computeIfAbsent("enteredGroups", k -> new ArrayList<>());
            b.put("isFirstTimeEnter", !entered.contains(g.get("id")) && entered.add(g.get("id")));
        }
        b.put("userRespList", new ArrayList<>());
        b.put("introduceRespList", Store.list(store.seed.get("groupTabs"))); // the page's tabs (DataInfoFlow), for TimelineRoutes' posts
        return StubServer.ok(env, b);
    }

    /** Join (type 0) or exit (type 1): the membership changes, the member count is counted again. */
    private Object changeMember(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long groupId = Store.num(r.p("groupId"), 0);
        Map<String, Object> g = group(groupId);
        if (g == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "群不存在");
        }
        boolean join = Store.num(r.p("type"), 0) == 0;
        synchronized (store) {
            boolean was = isJoined(me, groupId);
            if (join && !was) {
                joinedIds(me).add(groupId);
            } else if (!join && was) {
                joinedIds(me).removeIf(o -> Store.num(o, -1) == groupId);
            }
            g.put("memberNum", memberCount(groupId));
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("groupType", Store.num(g.get("groupType"), 0));
        b.put("toastMessage", join ? "欢迎加入" + Store.str(g.get("name"), "") : "");
        return StubServer.ok(env, b);
    }

    /** A user's groups, as seen by the caller: type 0 the joined ones, type 1 the ones the user leads. */
    private Object userGroups(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> owner = store.user(Store.num(r.p("uid"), 0));
        if (owner == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "用户不存在");
        }
        boolean managed = Store.num(r.p("type"), 0) == 1;
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        int from = (int) Math.max(0, Store.num(r.p("pageNo"), 1) - 1) * pageSize;
        List<Object> list = new ArrayList<>();
        synchronized (store) {
            List<Map<String, Object>> picked = new ArrayList<>();
            for (Map<String, Object> g : store.groups) {
                if (managed ? isLeader(owner, g) : isJoined(owner, Store.num(g.get("id"), 0))) {
                    picked.add(g);
                }
            }
            for (int i = from; i < Math.min(picked.size(), from + pageSize); i++) {
                list.add(withLeader(groupJson(picked.get(i), me), picked.get(i)));
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("groupList", list);
        return StubServer.ok(env, b);
    }

    /** A new group led by the caller, who is its first member; it waits for review (auditStatus 0). */
    private Object create(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        String name = Store.str(r.p("name"), "").trim();
        if (name.isEmpty() || Store.str(r.p("groupDesc"), "").trim().isEmpty() || Store.str(r.p("coverPic"), "").isEmpty()) {
            return StubServer.error(env, 400, "请填写完整的小组信息");
        }
        Map<String, Object> g = new LinkedHashMap<>();
        synchronized (store) {
            long id = 30000;
            for (Map<String, Object> o : store.groups) {
                if (Store.str(o.get("name"), "").equals(name)) {
                    return StubServer.error(env, 409, "小组名称已存在");
                }
                id = Math.max(id, Store.num(o.get("id"), 0));
            }
            g.put("id", id + 1);
            g.put("leaderUid", me.get("id"));
            g.put("name", name);
            g.put("groupDesc", r.p("groupDesc"));
            g.put("coverPic", r.p("coverPic"));
            g.put("backGroundPic", Store.str(r.p("backGroundPic"), ""));
            g.put("memberNum", 1L);
            g.put("hotScore", 0L);
            g.put("auditStatus", 0L);
            store.groups.add(g);
            joinedIds(me).add(id + 1);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("groupResp", groupJson(g, me));
        b.put("content", "");
        return StubServer.ok(env, b);
    }

    /** The leader edits the group (JSON body EditDataGroup): the non-null fields are saved. */
    @SuppressWarnings("unchecked")
    private Object update(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> body = r.jsonBody instanceof Map ? (Map<String, Object>) r.jsonBody : new LinkedHashMap<>();
        Map<String, Object> g = group(Store.num(body.get("id"), 0));
        if (g == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "群不存在");
        }
        if (!isLeader(me, g)) {
            return StubServer.error(env, 403, "只有群长可以修改群资料");
        }
        synchronized (store) {
            for (String k : new String[]{"coverPic", "groupDesc", "backGroundPic", "name", "friendTitle", "themeColor",
                    "groupBriefIntroduce", "groupBriefCoverPic", "connectGroupIds"}) {
                if (body.get(k) != null) {
                    g.put(k, body.get(k));
                }
            }
        }
        return StubServer.ok(env, null);
    }

    /** DataFans: one page of the group's members (DataFansBean: user, followed by the caller). */
    private Object members(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long groupId = Store.num(r.p("groupId"), 0);
        if (group(groupId) == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "群不存在");
        }
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        int from = (int) Math.max(0, Store.num(r.p("pageNo"), 1) - 1) * pageSize;
        List<Object> list = new ArrayList<>();
        int total = 0;
        synchronized (store) {
            for (Map<String, Object> u : store.allUsers()) {
                if (isJoined(u, groupId) && total++ >= from && list.size() < pageSize) {
                    Map<String, Object> fan = new LinkedHashMap<>();
                    fan.put("user", StubServer.userJson(u, false));
                    fan.put("follow", PersonRoutes.follows(me, Store.num(u.get("id"), 0)));
                    list.add(fan);
                }
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", list);
        b.put("pageNo", Store.num(r.p("pageNo"), 1));
        b.put("pageSize", pageSize);
        b.put("dataTotal", total);
        b.put("pageTotal", (total + pageSize - 1) / pageSize);
        return StubServer.ok(env, b);
    }

    /** DataGroupTags: the groups the leader linked to this one (connectGroupIds). */
    private Object relationGroups(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> g = group(Store.num(r.p("groupId"), 0));
        if (g == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "群不存在");
        }
        List<Object> list = new ArrayList<>();
        synchronized (store) {
            for (String id : Store.str(g.get("connectGroupIds"), "").split(",")) {
                Map<String, Object> related = id.trim().isEmpty() ? null : group(Store.num(id.trim(), 0));
                if (related != null) {
                    list.add(groupJson(related, me));
                }
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", list);
        return StubServer.ok(env, b);
    }

    /** DataShareInfo of a party (activityId): its title and page, the group's cover as the picture. */
    private Object partyShare(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> party = null;
        synchronized (store) {
            for (Map<String, Object> p : parties) {
                if (Store.num(p.get("id"), 0) == Store.num(r.p("activityId"), -1)) {
                    party = p;
                }
            }
        }
        if (party == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "派对不存在");
        }
        Map<String, Object> g = group(Store.num(party.get("groupId"), 0));
        String title = Store.str(party.get("title"), "");
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("title", title);
        b.put("url", "stub-media/party-" + party.get("id") + ".html");
        b.put("thumbImageUrl", g == null ? "" : Store.str(g.get("coverPic"), ""));
        b.put("weiboCopywriter", title);
        b.put("otherCopywriter", Store.str(party.get("description"), title));
        b.put("introduceH5Copywriter", title);
        return StubServer.ok(env, b);
    }

    /**
     * DataPartyInfo of a party as the app reads it: its status from its times (1 not started, 2 on,
     * 3 over) and its review (checkStatus), the PK options sent as optionStr, the release types sent
     * as releaseType (ids, comma-separated).
     */
    static Map<String, Object> partyJson(Map<String, Object> p) {
        long start = Store.num(p.get("startTimeStamp"), 0);
        long end = Store.num(p.get("endTimeStamp"), 0);
        long now = System.currentTimeMillis();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", Store.num(p.get("id"), 0));
        d.put("groupId", Store.num(p.get("groupId"), 0));
        d.put("title", Store.str(p.get("title"), ""));
        d.put("titleUrl", Store.str(p.get("titleUrl"), ""));
        d.put("description", Store.str(p.get("description"), ""));
        d.put("type", Store.num(p.get("type"), 0));
        d.put("startTimeLong", start);
        d.put("endTimeLong", end);
        d.put("activityStatus", now < start ? 1 : now < end ? 2 : 3);
        d.put("checkStatus", Store.num(p.get("auditStatus"), 0));
        Object options = p.get("optionStr") == null ? null : Json.parse(Store.str(p.get("optionStr"), ""));
        d.put("options", options instanceof List ? options : new ArrayList<>());
        List<Object> releaseTypes = new ArrayList<>();
        for (String t : Store.str(p.get("releaseType"), "").split(",")) {
            if (!t.trim().isEmpty()) {
                releaseTypes.add(Map.of("id", Store.num(t, 0), "select", true));
            }
        }
        d.put("releaseTypeList", releaseTypes);
        return d;
    }

    /** DataGroupPartyManage: a page of the group's parties in the asked status (activityStatus), newest first. */
    private Object partyList(StubServer.Req r, Map<String, Object> env) {
        if (store.userByToken(r.token) == null) {
            return StubServer.notLoggedIn(env);
        }
        long groupId = Store.num(r.p("groupId"), 0);
        long status = Store.num(r.p("activityStatus"), 0);
        List<Object> all = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> p : parties) {
                Map<String, Object> d = partyJson(p);
                if (Store.num(p.get("groupId"), 0) == groupId && (status == 0 || Store.num(d.get("activityStatus"), 0) == status)) {
                    all.add(0, d);
                }
            }
        }
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        int from = (int) Math.min(all.size(), Math.max(0, Store.num(r.p("pageNo"), 1) - 1) * pageSize);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))));
        return StubServer.ok(env, b);
    }

    /** May the caller create a party in the group: its leader may. */
    private Object partyCheck(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> g = group(Store.num(r.p("groupId"), 0));
        if (g == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "群不存在");
        }
        if (!isLeader(me, g)) {
            return StubServer.error(env, 403, "只有群长可以创建派对");
        }
        return StubServer.ok(env, null);
    }

    /** The post types a party may allow (seed partyReleaseTypes). */
    private Object releaseTypes(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("release", Store.maps(store.seed.get("partyReleaseTypes")));
        return StubServer.ok(env, b);
    }

    /**
     * The leader creates (id 0) or edits a party; it must last at least a day; one sent without
     * release types allows all those of the list. The stand-in's review is the sensitive-word check
     * (seed media.sensitiveWords): passed (auditStatus 1), or not (3).
     */
    @SuppressWarnings("unchecked")
    private Object saveParty(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> g = group(Store.num(r.p("groupId"), 0));
        if (g == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "群不存在");
        }
        if (!isLeader(me, g)) {
            return StubServer.error(env, 403, "只有群长可以创建派对");
        }
        long start = Store.num(r.p("startTimeStamp"), 0);
        long end = Store.num(r.p("endTimeStamp"), 0);
        if (Store.str(r.p("title"), "").trim().isEmpty() || end - start < 24L * 3600 * 1000) {
            return StubServer.error(env, 400, "派对信息不完整");
        }
        synchronized (store) {
            long id = Store.num(r.p("id"), 0);
            Map<String, Object> party = null;
            for (Map<String, Object> p : parties) {
                if (id > 0 && Store.num(p.get("id"), 0) == id) {
                    party = p;
                }
            }
            if (party == null) {
                party = new LinkedHashMap<>();
                party.put("id", 50001L + parties.size());
                parties.add(party);
            }
            party.put("groupId", g.get("id"));
            for (String k : new String[]{"title", "titleUrl", "description", "type", "startTimeStamp", "endTimeStamp", "releaseType", "optionStr"}) {
                party.put(k, r.p(k));
            }
            if (Store.str(r.p("releaseType"), "").trim().isEmpty()) {
                List<String> all = new ArrayList<>();
                for (Map<String, Object> t : Store.maps(store.seed.get("partyReleaseTypes"))) {
                    all.add(String.valueOf(Store.num(t.get("id"), 0)));
                }
                party.put("releaseType", String.join(",", all));
            }
            boolean clean = true;
            for (Object w : Store.list(((Map<String, Object>) store.seed.get("media")).get("sensitiveWords"))) {
                clean &= !(Store.str(r.p("title"), "") + Store.str(r.p("description"), "")).contains(String.valueOf(w));
            }
            party.put("auditStatus", clean ? 1L : 3L);
        }
        return StubServer.ok(env, null);
    }

    /** The group's other members the caller does not follow yet, for the batch-follow prompt after a join. */
    private Object contributors(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long groupId = Store.num(r.p("groupId"), 0);
        List<Object> list = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> u : store.allUsers()) {
                if (u != me && isJoined(u, groupId) && !PersonRoutes.follows(me, Store.num(u.get("id"), 0))) {
                    list.add(StubServer.userJson(u, false));
                }
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("list", list);
        return StubServer.ok(env, b);
    }

    /** Test-side view of a group (stub/group?groupId=.. or ?name=..): its data, the uids of its members and its parties. */
    private Object inspect(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> g = group(Store.num(r.p("groupId"), 0));
        synchronized (store) {
            for (Map<String, Object> o : store.groups) {
                if (g == null && Store.str(o.get("name"), "").equals(r.p("name"))) {
                    g = o;
                }
            }
        }
        if (g == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "群不存在");
        }
        Map<String, Object> b = new LinkedHashMap<>();
        synchronized (store) {
            b.putAll(g);
            List<Object> members = new ArrayList<>();
            for (Map<String, Object> u : store.allUsers()) {
                if (isJoined(u, Store.num(g.get("id"), 0))) {
                    members.add(u.get("id"));
                }
            }
            b.put("memberIds", members);
            List<Object> titles = new ArrayList<>();
            for (Map<String, Object> p : parties) {
                if (Store.num(p.get("groupId"), 0) == Store.num(g.get("id"), 0)) {
                    titles.add(p.get("title"));
                }
            }
            b.put("partyTitles", titles);
        }
        return StubServer.ok(env, b);
    }
}
