package com.solrino.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend endpoints behind the topic video player (one topic content by
 * id), computed from the store's videos: a topic content is a video that belongs to a topic; and
 * behind a group's chat room (seed key chatRooms: id, groupId, name, ownerId, members, isPrivacy,
 * isSilence): its detail as the signed-in user sees it, joining it, its member list, the owner
 * removing members, and the members' online reports.
 * The room's messages go through ImServer. And a group's daily check-in: the days a member checked
 * in are kept on the user (key groupCheckIns: group id to epoch days); the streak runs over
 * consecutive days in cycles of eight, each day worth the seed's groupCheckInContributions.
 */
final class GroupAndTopicRoutes {
    private final Store store;
    private final List<Map<String, Object>> chatRooms;

    GroupAndTopicRoutes(Store store) {
        this.store = store;
        this.chatRooms = Store.maps(store.seed.get("chatRooms"));
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("GET theme/content/query", this::topicContent);
        routes.put("GET chat/room/detail", this::chatRoomDetail);
        routes.put("POST chat/room/member/join", this::joinChatRoom);
        routes.put("GET chat/room/member/list", this::chatRoomMembers);
        routes.put("POST chat/room/member/kick", this::kickChatRoomMembers);
        routes.put("POST group/online/report", this::onlineReport);
        routes.put("GET group/checkIn/info", this::checkInInfo);
        routes.put("POST group/checkIn", this::checkIn);
        routes.put("GET stub/group/checkins", this::inspectCheckIns);
        routes.put("GET stub/chatroom", this::inspectChatRoom);
        routes.put("GET tag/recommend/list", this::recommendTags);
        routes.put("GET group/isbind/exclusive/group", this::exclusiveGroup);
        routes.put("POST group/batch/join", this::batchJoin);
        routes.put("GET tag/search", this::searchGroups);
        // a topic content is a video: liked as one (VideoRoutes' content/like, looked up when asked);
        // its answer carries no body (the app reads ResponseNoData)
        routes.put("POST theme/content/like", (r, env) -> {
            Object answer = routes.get("POST content/like").handle(r, env);
            env.put("b", null);
            return answer;
        });
        routes.put("POST theme/content/watch", this::watch);
    }

    /** A topic content watched: its video's playCount goes up by one. */
    private Object watch(StubServer.Req r, Map<String, Object> env) {
        synchronized (store) {
            Map<String, Object> v = video(Store.num(r.p("contentId"), 0));
            if (v == null) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "作品不存在或已删除");
            }
            v.put("playCount", Store.num(v.get("playCount"), 0) + 1);
        }
        return StubServer.ok(env, null);
    }

    /** Joins the user to each group of groupIds (comma-separated) not yet joined, as publishing into them asks. */
    @SuppressWarnings("unchecked")
    private Object batchJoin(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        synchronized (store) {
            for (String id : Store.str(r.p("groupIds"), "").split(",")) {
                Map<String, Object> g = group(Store.num(id.trim(), 0));
                if (g != null && !GroupRoutes.isJoined(me, Store.num(g.get("id"), 0))) {
                    ((List<Object>) me.get("groups")).add(Store.num(g.get("id"), 0));
                    g.put("memberNum", Store.num(g.get("memberNum"), 0) + 1);
                }
            }
        }
        return StubServer.ok(env, null);
    }

    /**
     * The group picker's lists: a page (pageNo/pageSize) of the user's joined groups ("joinGroup",
     * "myGroupIsMore" 1 while more follow) and the other groups, hottest first ("data").
     */
    private Object recommendTags(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        List<Object> joined = new ArrayList<>();
        List<Map<String, Object>> others = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> g : store.groups) {
                if (GroupRoutes.isJoined(me, Store.num(g.get("id"), 0))) {
                    joined.add(GroupRoutes.groupJson(g, me));
                } else {
                    others.add(GroupRoutes.groupJson(g, me));
                }
            }
        }
        others.sort((a, b) -> Long.compare(Store.num(b.get("hotScore"), 0), Store.num(a.get("hotScore"), 0)));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("joinGroup", new ArrayList<>(joined.subList(Math.min(joined.size(), (pageNo - 1) * pageSize), Math.min(joined.size(), pageNo * pageSize))));
        b.put("myGroupIsMore", joined.size() > pageNo * pageSize ? 1 : 0);
        b.put("data", pageNo == 1 ? others : new ArrayList<>());
        return StubServer.ok(env, b);
    }

    /** The group picker's search: a page (pageNo/pageSize) of the groups whose name holds the keyword ("data"). */
    private Object searchGroups(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        String keyword = Store.str(r.p("keyword"), "");
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        List<Object> found = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> g : store.groups) {
                if (!keyword.isEmpty() && Store.str(g.get("name"), "").contains(keyword)) {
                    found.add(GroupRoutes.groupJson(g, me));
                }
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", new ArrayList<>(found.subList(Math.min(found.size(), (pageNo - 1) * pageSize), Math.min(found.size(), pageNo * pageSize))));
        return StubServer.ok(env, b);
    }

    /** The exclusive group bound to the user (a group whose "exclusiveUid" is the user); none answers no data. */
    private Object exclusiveGroup(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        synchronized (store) {
            for (Map<String, Object> g : store.groups) {
                if (Store.num(g.get("exclusiveUid"), 0) == Store.num(me.get("id"), -1)) {
                    return StubServer.ok(env, GroupRoutes.groupJson(g, me));
                }
            }
        }
        return StubServer.ok(env, null);
    }

    private Map<String, Object> video(long id) {
        for (Map<String, Object> v : store.videos) {
            if (Store.num(v.get("id"), 0) == id) {
                return v;
            }
        }
        return null;
    }

    /** One topic content (a topic's video) with its author, as DataHomeTopicContent. */
    private Object topicContent(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        synchronized (store) {
            Map<String, Object> v = video(Store.num(r.p("contentId"), 0));
            if (v == null || Store.num(v.get("topicId"), 0) == 0) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "作品不存在或已删除");
            }
            long id = Store.num(v.get("id"), 0);
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("id", id);
            content.put("title", Store.str(v.get("title"), ""));
            content.put("coverPic", Store.str(v.get("coverPic"), ""));
            content.put("playUrl", Store.str(v.get("videoUrl"), "stub-media/" + id + ".mp4"));
            content.put("duration", Store.num(v.get("duration"), 0));
            content.put("createTime", Store.num(v.get("createTime"), 0));
            content.put("themeId", Store.num(v.get("topicId"), 0));
            content.put("materialId", Store.num(v.get("materialId"), 0));
            content.put("isLiked", Store.list(v.get("likers")).stream().anyMatch(x -> Store.num(x, 0) == Store.num(me.get("id"), -1)) ? 1 : 0);
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("contentResp", content);
            Map<String, Object> author = store.user(Store.num(v.get("uid"), 0));
            if (author != null) {
                b.put("userResp", StubServer.userJson(author, false));
            }
            return StubServer.ok(env, b);
        }
    }

    private Map<String, Object> chatRoom(long id) {
        for (Map<String, Object> c : chatRooms) {
            if (Store.num(c.get("id"), 0) == id) {
                return c;
            }
        }
        return null;
    }

    private Map<String, Object> group(long id) {
        for (Map<String, Object> g : store.groups) {
            if (Store.num(g.get("id"), 0) == id) {
                return g;
            }
        }
        return null;
    }

    /** DataChatRoomInfo as the given user sees it: roles 1 owner / 2 member, group roles 1 leader / 2 member. */
    private Map<String, Object> chatRoomJson(Map<String, Object> c, Map<String, Object> me) {
        long uid = Store.num(me.get("id"), 0);
        List<Object> members = Store.list(c.get("members"));
        Map<String, Object> g = group(Store.num(c.get("groupId"), 0));
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", Store.num(c.get("id"), 0));
        j.put("groupId", Store.num(c.get("groupId"), 0));
        j.put("groupName", g == null ? "" : Store.str(g.get("name"), ""));
        j.put("name", Store.str(c.get("name"), ""));
        j.put("backgroundPic", Store.str(c.get("backgroundPic"), ""));
        j.put("ownerId", Store.num(c.get("ownerId"), 0));
        j.put("memberCount", members.size());
        j.put("maxCount", Store.num(c.get("maxCount"), 500));
        j.put("status", 1);
        j.put("chatRoomType", Store.num(c.get("chatRoomType"), 0));
        j.put("isPrivacy", Store.num(c.get("isPrivacy"), 0));
        j.put("isSilence", Store.num(c.get("isSilence"), 0));
        j.put("canSpectate", Store.num(c.get("canSpectate"), 1));
        j.put("chatRoomRole", uid == Store.num(c.get("ownerId"), -1) ? 1 : members.contains(uid) ? 2 : 0);
        j.put("groupRole", g == null ? 0 : GroupRoutes.isLeader(me, g) ? 1 : GroupRoutes.isJoined(me, Store.num(g.get("id"), 0)) ? 2 : 0);
        Map<String, Object> owner = store.user(Store.num(c.get("ownerId"), 0));
        if (owner != null) {
            j.put("createUser", StubServer.userJson(owner, false));
        }
        return j;
    }

    private Object chatRoomDetail(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        synchronized (store) {
            Map<String, Object> c = chatRoom(Store.num(r.p("id"), 0));
            if (c == null) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "聊天室已解散");
            }
            return StubServer.ok(env, chatRoomJson(c, me));
        }
    }

    /** Joining needs the group's membership (or the owner); a private room also its answer. */
    private Object joinChatRoom(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        synchronized (store) {
            Map<String, Object> c = chatRoom(Store.num(r.p("id"), 0));
            if (c == null) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "聊天室已解散");
            }
            if (!GroupRoutes.isJoined(me, Store.num(c.get("groupId"), 0))) {
                return StubServer.error(env, 403, "请先加入小组");
            }
            if (Store.num(c.get("isPrivacy"), 0) == 1 && !Store.str(c.get("answer"), "").equals(r.p("answer"))) {
                return StubServer.error(env, 400, "口令错误");
            }
            List<Object> members = new ArrayList<>(Store.list(c.get("members")));
            if (!members.contains(me.get("id"))) {
                members.add(me.get("id"));
            }
            c.put("members", members);
        }
        return StubServer.ok(env, null);
    }

    /** DataChatRoomMemeberList: the members (users) in the order they joined, one page, and their total. */
    private Object chatRoomMembers(StubServer.Req r, Map<String, Object> env) {
        if (store.userByToken(r.token) == null) {
            return StubServer.notLoggedIn(env);
        }
        synchronized (store) {
            Map<String, Object> c = chatRoom(Store.num(r.p("id"), 0));
            if (c == null) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "聊天室已解散");
            }
            List<Object> members = Store.list(c.get("members"));
            int size = (int) Store.num(r.p("pageSize"), 20);
            int from = (int) Math.max(0, (Store.num(r.p("pageNo"), 1) - 1) * size);
            List<Object> page = new ArrayList<>();
            for (int i = from; i < members.size() && i < from + size; i++) {
                Map<String, Object> u = store.user(Store.num(members.get(i), 0));
                if (u != null) {
                    page.add(StubServer.userJson(u, false));
                }
            }
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("total", members.size());
            b.put("members", page);
            return StubServer.ok(env, b);
        }
    }

    /** The room's owner or the group's leader removes the members uids (comma separated); the owner stays. */
    private Object kickChatRoomMembers(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        synchronized (store) {
            Map<String, Object> c = chatRoom(Store.num(r.p("id"), 0));
            if (c == null) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "聊天室已解散");
            }
            Map<String, Object> g = group(Store.num(c.get("groupId"), 0));
            long owner = Store.num(c.get("ownerId"), 0);
            if (Store.num(me.get("id"), 0) != owner && (g == null || !GroupRoutes.isLeader(me, g))) {
                return StubServer.error(env, 403, "没有权限");
            }
            List<Object> members = new ArrayList<>(Store.list(c.get("members")));
            for (String uid : Store.str(r.p("uids"), "").split(",")) {
                long id = Store.num(uid.trim(), 0);
                if (id != owner) {
                    members.removeIf(m -> Store.num(m, -1) == id);
                }
            }
            c.put("members", members);
        }
        return StubServer.ok(env, null);
    }

    /** A member's visit: the room remembers when each uid was last there. */
    private Object onlineReport(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        synchronized (store) {
            Map<String, Object> c = chatRoom(Store.num(r.p("chatRoomId"), 0));
            if (c == null) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "聊天室已解散");
            }
            Map<String, Object> seen = new LinkedHashMap<>();
            if (c.get("lastSeen") instanceof Map) {
                seen.putAll((Map<String, Object>) c.get("lastSeen"));
            }
            seen.put(String.valueOf(me.get("id")), System.currentTimeMillis());
            c.put("lastSeen", seen);
        }
        return StubServer.ok(env, null);
    }

    // ---------------------------------------------------------------- group check-in

    @SuppressWarnings("unchecked")
    private static List<Object> checkInDays(Map<String, Object> user, long groupId) {
        Object all = user == null ? null : user.get("groupCheckIns");
        return all instanceof Map ? Store.list(((Map<String, Object>) all).get(String.valueOf(groupId))) : new ArrayList<>();
    }

    private static long today() {
        return java.time.LocalDate.now().toEpochDay();
    }

    static boolean checkedInToday(Map<String, Object> user, long groupId) {
        return checkInDays(user, groupId).contains(today());
    }

    /** Consecutive check-in days ending today, or yesterday when today's is not done yet. */
    private static int streak(Map<String, Object> user, long groupId) {
        List<Object> days = checkInDays(user, groupId);
        long day = days.contains(today()) ? today() : today() - 1;
        int n = 0;
        while (days.contains(day - n)) {
            n++;
        }
        return n;
    }

    private Object checkInInfo(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long groupId = Store.num(r.p("groupId"), 0);
        Map<String, Object> b = new LinkedHashMap<>();
        synchronized (store) {
            boolean done = checkedInToday(me, groupId);
            int streak = streak(me, groupId);
            int day = done ? streak : streak + 1;
            List<Object> values = Store.list(store.seed.get("groupCheckInContributions"));
            List<Object> contents = new ArrayList<>();
            int first = (day - 1) / 8 * 8 + 1;
            for (int i = 0; i < 8 && !values.isEmpty(); i++) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("dayN", first + i);
                c.put("contribution", Store.num(values.get(i % values.size()), 0));
                contents.add(c);
            }
            b.put("today", day);
            b.put("continuousDay", streak);
            b.put("alreadyCheckIn", done);
            b.put("checkInContents", contents);
        }
        return StubServer.ok(env, b);
    }

    /** Only members check in, once a day (1201 carries the reason, shown as sent). */
    @SuppressWarnings("unchecked")
    private Object checkIn(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long groupId = Store.num(r.p("groupId"), 0);
        int contribution;
        synchronized (store) {
            if (!GroupRoutes.isJoined(me, groupId)) {
                return StubServer.error(env, 1201, "加入小组后才能签到");
            }
            if (checkedInToday(me, groupId)) {
                return StubServer.error(env, 1201, "今天已经签到过了");
            }
            Map<String, Object> all = me.get("groupCheckIns") instanceof Map
                    ? (Map<String, Object>) me.get("groupCheckIns") : new LinkedHashMap<>();
            List<Object> days = new ArrayList<>(checkInDays(me, groupId));
            days.add(today());
            all.put(String.valueOf(groupId), days);
            me.put("groupCheckIns", all);
            List<Object> values = Store.list(store.seed.get("groupCheckInContributions"));
            contribution = values.isEmpty() ? 0 : (int) Store.num(values.get((streak(me, groupId) - 1) % values.size()), 0);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("hint", "签到成功，贡献值+" + contribution);
        return StubServer.ok(env, b);
    }

    /** Test-side view (stub/group/checkins?uid=..&groupId=..): the epoch days the user checked in. */
    private Object inspectCheckIns(StubServer.Req r, Map<String, Object> env) {
        synchronized (store) {
            return StubServer.ok(env, new ArrayList<>(checkInDays(store.user(Store.num(r.p("uid"), 0)), Store.num(r.p("groupId"), 0))));
        }
    }

    /** Test-side view (stub/chatroom?id=..): what the store holds for a chat room. */
    private Object inspectChatRoom(StubServer.Req r, Map<String, Object> env) {
        synchronized (store) {
            Map<String, Object> c = chatRoom(Store.num(r.p("id"), 0));
            return c == null ? StubServer.error(env, StubServer.CODE_NOT_FOUND, "聊天室已解散") : StubServer.ok(env, new LinkedHashMap<>(c));
        }
    }
}
