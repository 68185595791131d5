/*
 * Stand-in for the app's backend (stubs/server), the timeline part: the inbox of likes and comments
 * on the signed-in user's videos, and the groups' posts (seed key groupDynamics: id, groupId, uid,
 * kind video/imgtxt/audio/radio, title, createTime, essence, and per kind videoId, imgList, duration,
 * coverPic, desc), with the short videos tagged with a group (published or dubbed) and the image posts
 * published to a group (kept as they are published; a post's groupActivityId puts it in that party's
 * detail too). Likes are the videos' "likers" (with "likeTimes", uid to time, kept by
 * VideoRoutes); comments are FeedRoutes' list (seed key comments, shared through store.seed).
 * The inbox's wording comes from the seed's inboxCopywriters.
 */
package com.solrino.stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TimelineRoutes {

    private final Store store;
    private final List<Map<String, Object>> dynamics;

    TimelineRoutes(Store store) {
        this.store = store;
        this.dynamics = Store.maps(store.seed.get("groupDynamics"));
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("GET inbox/like/list", this::inboxLikes);
        routes.put("GET inbox/comment/list", this::inboxComments);
        routes.put("GET group/dynamic/timeline", (r, env) -> groupTimeline(r, env, "dynamic", false));
        routes.put("GET group/dynamic/essence/timeline", (r, env) -> groupTimeline(r, env, "essenceDynamicList", true));
        routes.put("GET group/discovery/timeline", this::discovery);
        routes.put("GET dynamic/info/query", this::dynamicInfo);
        // registered after MediaRoutes and HistoryRoutes: an image post published to a group joins its
        // posts, and a party's detail gets the posts published to the party
        StubServer.Handler imgTxt = routes.get("POST imgtxt/add");
        routes.put("POST imgtxt/add", (r, env) -> imgTxtPosted(r, env, imgTxt.handle(r, env)));
        StubServer.Handler party = routes.get("GET group/activity/dynamic/timeline");
        routes.put("GET group/activity/dynamic/timeline", (r, env) -> partyPosts(r, env, party.handle(r, env)));
    }

    // ---------------------------------------------------------------- inbox

    private String copywriter(String key) {
        Object c = store.seed.get("inboxCopywriters");
        return c instanceof Map ? Store.str(((Map<?, ?>) c).get(key), "") : "";
    }

    private Map<String, Object> video(long id) {
        for (Map<String, Object> v : store.videos) {
            if (Store.num(v.get("id"), 0) == id) {
                return v;
            }
        }
        return null;
    }

    /** DataPiaPraiseOrCommentMessage of one like or comment on a video. */
    private Map<String, Object> message(Map<String, Object> from, Map<String, Object> v, String copywriter,
                                        long time, String comment, int bizType, String commentUrl) {
        long vid = Store.num(v.get("id"), 0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userInfo", StubServer.userJson(from, false));
        m.put("copywriter", copywriter);
        m.put("time", time);
        m.put("bizType", bizType);
        m.put("picUrl", Store.str(v.get("coverPic"), ""));
        m.put("picType", 1);
        m.put("jumpUrl", "kilatalker://smallvideo?video_id=" + vid);
        m.put("commentContent", comment);
        m.put("jumpCommentUrl", commentUrl);
        return m;
    }

    private static Object page(StubServer.Req r, Map<String, Object> env, List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparingLong((Map<String, Object> m) -> Store.num(m.get("time"), 0)).reversed());
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        List<Object> page = new ArrayList<>(rows.subList(Math.min(rows.size(), (pageNo - 1) * pageSize),
                Math.min(rows.size(), pageNo * pageSize)));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", page);
        return StubServer.ok(env, b);
    }

    /** Who liked the signed-in user's videos, newest first. */
    private Object inboxLikes(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long uid = Store.num(me.get("id"), 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> v : store.videos) {
                if (Store.num(v.get("uid"), 0) != uid) {
                    continue;
                }
                Object times = v.get("likeTimes");
                for (Object liker : Store.list(v.get("likers"))) {
                    Map<String, Object> from = store.user(Store.num(liker, 0));
                    if (from == null || Store.num(liker, 0) == uid) {
                        continue;
                    }
                    long time = times instanceof Map ? Store.num(((Map<?, ?>) times).get(String.valueOf(Store.num(liker, 0))), 0) : 0;
                    String url = "kilatalker://smallvideo?video_id=" + Store.num(v.get("id"), 0);
                    rows.add(message(from, v, copywriter("like"), time, "", 12, url));
                }
            }
        }
        return page(r, env, rows);
    }

    /** Others' comments on the signed-in user's videos and replies to the user's comments, newest first. */
    private Object inboxComments(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long uid = Store.num(me.get("id"), 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> c : new ArrayList<>(Store.maps(store.seed.get("comments")))) {
                Map<String, Object> v = video(Store.num(c.get("rootId"), 0));
                Map<String, Object> from = store.user(Store.num(c.get("uid"), 0));
                if (v == null || from == null || Store.num(c.get("uid"), 0) == uid) {
                    continue;
                }
                boolean reply = Store.num(c.get("firstLevelCommentId"), 0) != 0;
                if (reply ? Store.num(c.get("parentUid"), 0) != uid : Store.num(v.get("uid"), 0) != uid) {
                    continue;
                }
                String url = "kilatalker://comment?rootId=" + c.get("rootId") + "&rootType=" + c.get("rootType")
                        + "&parentId=" + c.get("rootId") + "&parentType=" + c.get("rootType")
                        + "&authorUid=" + Store.num(v.get("uid"), 0);
                rows.add(message(from, v, copywriter(reply ? "reply" : "comment"), Store.num(c.get("createTime"), 0),
                        Store.str(c.get("content"), ""), reply ? 66 : 12, url));
            }
        }
        return page(r, env, rows);
    }

    // ---------------------------------------------------------------- group posts

    /** TimelineItemResp of a post: itemType and the kind's payload (DataHomeVideoContent, DataImgTxtResp, ...). */
    private Map<String, Object> item(Map<String, Object> d) {
        Map<String, Object> author = store.user(Store.num(d.get("uid"), 0));
        Map<String, Object> user = author == null ? null : StubServer.userJson(author, false);
        String kind = Store.str(d.get("kind"), "");
        long id = Store.num(d.get("id"), 0);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("title", Store.str(d.get("title"), ""));
        p.put("createTime", Store.num(d.get("createTime"), 0));
        p.put("isEssenceDynamic", Store.num(d.get("essence"), 0));
        p.put("userResp", user);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("hotTime", Store.str(d.get("date"), ""));
        if (kind.equals("video")) {
            Map<String, Object> v = video(Store.num(d.get("videoId"), 0));
            if (v != null) {
                p.put("id", Store.num(v.get("id"), 0));
                p.put("coverPic", Store.str(v.get("coverPic"), ""));
                p.put("duration", Store.num(v.get("duration"), 0));
                p.put("videoUrl", Store.str(v.get("videoUrl"), "stub-media/" + v.get("id") + ".mp4"));
                p.put("likeCount", Store.num(v.get("likeCount"), 0));
                p.put("ownerId", Store.num(v.get("uid"), 0));
                p.put("commentCount", commentCount(Store.num(v.get("id"), 0)));
            }
            p.put("bizType", 12);
            item.put("itemType", 12);
            item.put("videoResp", p);
        } else if (kind.equals("imgtxt")) {
            List<Object> imgs = new ArrayList<>();
            for (Object url : Store.list(d.get("imgList"))) {
                Map<String, Object> img = new LinkedHashMap<>();
                img.put("url", url);
                imgs.add(img);
            }
            p.put("imgList", imgs);
            item.put("itemType", 38);
            item.put("imgTxtResp", p);
        } else if (kind.equals("audio")) {
            p.put("duration", Store.num(d.get("duration"), 0));
            p.put("url", Store.str(d.get("url"), "stub-media/" + id + ".mp3"));
            item.put("itemType", 37);
            item.put("audioResp", p);
        } else if (kind.equals("radio")) {
            p.put("desc", Store.str(d.get("desc"), ""));
            p.put("coverPic", Store.str(d.get("coverPic"), ""));
            p.put("ownerResp", user);
            item.put("itemType", 105);
            item.put("radioDramaResp", p);
        }
        return item;
    }

    private int commentCount(long workId) {
        int n = 0;
        for (Map<String, Object> c : Store.maps(store.seed.get("comments"))) {
            if (Store.num(c.get("rootId"), 0) == workId && Store.num(c.get("firstLevelCommentId"), 0) == 0) {
                n++;
            }
        }
        return n;
    }

    /** A post published to a group: its record as the seed's group posts hold them. */
    private static Map<String, Object> published(Map<String, Object> post, long groupId, Object uid, String kind, Object activityId) {
        long time = Store.num(post.get("createTime"), 0);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", post.get("id"));
        d.put("groupId", groupId);
        d.put("uid", uid);
        d.put("kind", kind);
        d.put("videoId", post.get("id"));
        d.put("title", post.get("title"));
        d.put("date", String.format("%tm-%<td", time));
        d.put("createTime", time);
        d.put("groupActivityId", Store.num(activityId, 0));
        return d;
    }

    /** The groups' posts: the seed's, the image posts published to a group, and the videos tagged with a group. */
    private List<Map<String, Object>> posts() {
        List<Map<String, Object>> all = new ArrayList<>(dynamics);
        for (Map<String, Object> v : store.videos) {
            boolean listed = false;
            for (Map<String, Object> d : dynamics) {
                listed |= Store.str(d.get("kind"), "").equals("video") && Store.num(d.get("videoId"), 0) == Store.num(v.get("id"), -1);
            }
            for (Object tag : listed ? new ArrayList<>() : Store.list(v.get("tags"))) {
                all.add(published(v, Store.num(tag, 0), v.get("uid"), "video", v.get("groupActivityId")));
            }
        }
        return all;
    }

    /** An image post published with groups as its tags (comma-separated ids) joins their posts. */
    @SuppressWarnings("unchecked")
    private Object imgTxtPosted(StubServer.Req r, Map<String, Object> env, Object answer) {
        Map<String, Object> me = store.userByToken(r.token);
        Object b = env.get("b");
        if (me == null || !(b instanceof Map) || !(((Map<String, Object>) b).get("imgTxtResp") instanceof Map)) {
            return answer;
        }
        Map<String, Object> post = (Map<String, Object>) ((Map<String, Object>) b).get("imgTxtResp");
        Map<String, Object> body = r.jsonBody instanceof Map ? (Map<String, Object>) r.jsonBody : new LinkedHashMap<>();
        List<Object> urls = new ArrayList<>();
        for (Map<String, Object> img : Store.maps(post.get("imgList"))) {
            urls.add(img.get("url"));
        }
        synchronized (store) {
            for (String tag : Store.str(body.get("tags"), "").split(",")) {
                if (Store.num(tag.trim(), 0) != 0) {
                    Map<String, Object> d = published(post, Store.num(tag.trim(), 0), me.get("id"), "imgtxt", body.get("groupActivityId"));
                    d.put("imgList", urls);
                    dynamics.add(d);
                }
            }
        }
        return answer;
    }

    /** One page (pageNo/pageSize) of the posts, newest first, as timeline items. */
    private List<Object> items(StubServer.Req r, List<Map<String, Object>> posts) {
        posts.sort(Comparator.comparingLong((Map<String, Object> d) -> Store.num(d.get("createTime"), 0)).reversed());
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        List<Object> page = new ArrayList<>();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(posts.size(), pageNo * pageSize); i++) {
            page.add(item(posts.get(i)));
        }
        return page;
    }

    /** A group's posts (essence: the essence ones), newest first, paged by pageNo/pageSize. */
    private Object groupTimeline(StubServer.Req r, Map<String, Object> env, String key, boolean essence) {
        if (store.userByToken(r.token) == null) {
            return StubServer.notLoggedIn(env);
        }
        long groupId = Store.num(r.p("groupId"), 0);
        List<Map<String, Object>> posts = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> d : posts()) {
                if (Store.num(d.get("groupId"), 0) == groupId && (!essence || Store.num(d.get("essence"), 0) == 1)) {
                    posts.add(d);
                }
            }
            Map<String, Object> b = new LinkedHashMap<>();
            b.put(key, items(r, posts));
            b.put("pageNo", Math.max(1, Store.num(r.p("pageNo"), 1)));
            b.put("pageSize", Math.max(1, Store.num(r.p("pageSize"), 20)));
            b.put("dataTotal", posts.size());
            return StubServer.ok(env, b);
        }
    }

    /** A party's detail gets the posts published to the party (their groupActivityId), a page of them. */
    @SuppressWarnings("unchecked")
    private Object partyPosts(StubServer.Req r, Map<String, Object> env, Object answer) {
        Object b = env.get("b");
        if (!(b instanceof Map) || !(((Map<String, Object>) b).get("groupActivityDetail") instanceof Map)) {
            return answer;
        }
        List<Map<String, Object>> posts = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> d : posts()) {
                if (Store.num(d.get("groupActivityId"), 0) == Store.num(r.p("activityId"), -1)) {
                    posts.add(d);
                }
            }
            ((Map<String, Object>) ((Map<String, Object>) b).get("groupActivityDetail")).put("timelineCount", posts.size());
            ((Map<String, Object>) b).put("dynamic", items(r, posts));
        }
        return answer;
    }

    /**
     * The group tab's feed (DataGroupFind): each group that has posts, with its newest posts; a page
     * is pageSize groups; the snapshot is kept.
     */
    private Object discovery(StubServer.Req r, Map<String, Object> env) {
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 4));
        List<Object> found = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> g : store.groups) {
                List<Map<String, Object>> posts = new ArrayList<>();
                for (Map<String, Object> d : posts()) {
                    if (Store.num(d.get("groupId"), 0) == Store.num(g.get("id"), 0)) {
                        posts.add(d);
                    }
                }
                if (posts.isEmpty()) {
                    continue;
                }
                posts.sort(Comparator.comparingLong((Map<String, Object> d) -> Store.num(d.get("createTime"), 0)).reversed());
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> d : posts) {
                    items.add(item(d));
                }
                Map<String, Object> tag = new LinkedHashMap<>();
                tag.put("id", g.get("id"));
                tag.put("name", g.get("name"));
                tag.put("groupDesc", g.get("groupDesc"));
                tag.put("memberNum", g.get("memberNum"));
                tag.put("friendTitle", Store.str(g.get("friendTitle"), "成员"));
                tag.put("coverPicUrl", Store.str(g.get("coverPicUrl"), ""));
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("type", 0);
                f.put("tagResp", tag);
                f.put("timelineItemRespList", items);
                found.add(f);
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("snapshotId", Store.str(r.p("snapshotId"), String.valueOf(System.currentTimeMillis())));
        b.put("dynamic", new ArrayList<>(found.subList(Math.min(found.size(), (pageNo - 1) * pageSize),
                Math.min(found.size(), pageNo * pageSize))));
        return StubServer.ok(env, b);
    }

    /** One post by its content id (a video post's video id, else the post's id). */
    private Object dynamicInfo(StubServer.Req r, Map<String, Object> env) {
        long id = Store.num(r.p("dynamicId"), 0);
        synchronized (store) {
            for (Map<String, Object> d : posts()) {
                long contentId = Store.str(d.get("kind"), "").equals("video") ? Store.num(d.get("videoId"), 0) : Store.num(d.get("id"), 0);
                if (contentId == id) {
                    return StubServer.ok(env, item(d));
                }
            }
        }
        return StubServer.error(env, StubServer.CODE_NOT_FOUND, "动态不存在或已删除");
    }
}
