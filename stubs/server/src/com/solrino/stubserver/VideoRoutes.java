package com.solrino.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend short-video endpoints (one video, likes, topics, materials,
 * dubbing and publishing, the content seen): answers are computed from the request and the
 * store's videos, each one a timeline item whose videoResp carries the video and its author.
 */
@SuppressWarnings("unchecked")
final class VideoRoutes {
    private final Store store;

    VideoRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("GET small/video/query", this::single);
        routes.put("GET small/video/timeline", this::timeline);
        routes.put("GET theme/query", this::topic);
        routes.put("GET small/video/content/list", this::topicVideos);
        routes.put("GET material/video/list", this::materialVideos);
        routes.put("POST content/like", this::like);
        routes.put("GET stub/video", this::inspectVideo);
        routes.put("GET tag/user/lasttime/get", this::lastUsedTags);
        routes.put("GET group/check/join", this::notJoinedGroups);
        routes.put("POST theme/content/create", this::createThemeContent);
        routes.put("GET theme/list/themeAndMaterial", this::topicsWithMaterials);
        routes.put("POST small/video/add", this::addSmallVideo);
        routes.put("POST content/exposure", this::exposure);
    }

    /** What each user reported as seen (content/exposure's JSON body, as sent). */
    private final Map<Long, List<Object>> exposures = new LinkedHashMap<>();

    /** Content the app reports as shown: recorded as sent, answered with success. */
    private Object exposure(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        long uid = me == null ? 0 : Store.num(me.get("id"), 0);
        synchronized (exposures) {
            exposures.computeIfAbsent(uid, k -> new ArrayList<>()).add(r.jsonBody);
        }
        return StubServer.ok(env, null);
    }

    /**
     * A short video the user uploaded (or linked): stored with its title, introduction, tags and party;
     * the stand-in does no transcoding, so it is done at once (uploadStatus 4).
     */
    private Object addSmallVideo(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        String url = Store.str(r.p("url"), Store.str(r.p("linkUrl"), ""));
        if (url.isEmpty()) {
            return StubServer.error(env, 400, "视频地址为空");
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("uid", Store.num(me.get("id"), 0));
        v.put("title", Store.str(r.p("title"), ""));
        v.put("introduce", Store.str(r.p("introduce"), ""));
        v.put("videoUrl", url);
        v.put("coverPic", Store.str(r.p("coverPic"), ""));
        v.put("materialId", Store.num(r.p("materialId"), 0));
        v.put("tags", new ArrayList<Object>(ids(r.p("tag"))));
        v.put("groupActivityId", Store.num(r.p("groupActivityId"), 0));
        addVideo(v);
        Map<String, Object> content;
        synchronized (store) {
            content = (Map<String, Object>) itemJson(v, me).get("videoResp");
        }
        content.put("uploadStatus", 4);
        return StubServer.ok(env, content);
    }

    /**
     * The topics a page at a time, each with the materials dubbed for it (as the topic's videos
     * show), each material with its provider and how many videos use it.
     */
    private Object topicsWithMaterials(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        List<Map<String, Object>> topics = Store.maps(store.seed.get("topics"));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        int from = (int) Math.max(0, Store.num(r.p("pageNo"), 1) - 1) * pageSize;
        List<Object> data = new ArrayList<>();
        synchronized (store) {
            for (int i = from; i < Math.min(topics.size(), from + pageSize); i++) {
                Map<String, Object> t = topics.get(i);
                List<Object> materials = new ArrayList<>();
                for (Map<String, Object> m : Store.maps(store.seed.get("materials"))) {
                    long used = 0;
                    boolean inTopic = false;
                    for (Map<String, Object> v : store.videos) {
                        if (Store.num(v.get("materialId"), 0) == Store.num(m.get("id"), -1)) {
                            used++;
                            inTopic |= Store.num(v.get("topicId"), 0) == Store.num(t.get("id"), -1);
                        }
                    }
                    if (inTopic) {
                        Map<String, Object> material = new LinkedHashMap<>(m);
                        material.put("referenceCount", used);
                        Map<String, Object> combination = new LinkedHashMap<>();
                        combination.put("materialResp", material);
                        Map<String, Object> provider = store.user(Store.num(m.get("createUid"), 0));
                        if (provider != null) {
                            combination.put("userResp", StubServer.userJson(provider, false));
                        }
                        materials.add(combination);
                    }
                }
                Map<String, Object> theme = new LinkedHashMap<>();
                theme.put("id", t.get("id"));
                theme.put("title", t.get("title"));
                theme.put("introduce", t.get("introduce"));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("themeResp", theme);
                item.put("materialCombinationRespList", materials);
                data.add(item);
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", data);
        return StubServer.ok(env, b);
    }

    private static List<Long> ids(String commaSeparated) {
        List<Long> out = new ArrayList<>();
        for (String id : Store.str(commaSeparated, "").split(",")) {
            if (Store.num(id.trim(), 0) != 0) {
                out.add(Store.num(id.trim(), 0));
            }
        }
        return out;
    }

    private Map<String, Object> group(long id) {
        for (Map<String, Object> g : store.groups) {
            if (Store.num(g.get("id"), 0) == id) {
                return g;
            }
        }
        return null;
    }

    /** The tags (groups) of the user's latest work that has any; none before a first one. */
    private Object lastUsedTags(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        List<Object> tags = new ArrayList<>();
        synchronized (store) {
            for (int i = store.videos.size() - 1; i >= 0 && tags.isEmpty(); i--) {
                Map<String, Object> v = store.videos.get(i);
                if (Store.num(v.get("uid"), 0) == Store.num(me.get("id"), 0)) {
                    for (Object id : Store.list(v.get("tags"))) {
                        Map<String, Object> g = group(Store.num(id, 0));
                        if (g != null) {
                            tags.add(GroupRoutes.groupJson(g, me));
                        }
                    }
                }
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", tags);
        return StubServer.ok(env, b);
    }

    /** The groups among groupIds that the user has not joined (publishing into them asks first). */
    private Object notJoinedGroups(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        List<Object> list = new ArrayList<>();
        synchronized (store) {
            for (long id : ids(r.p("groupIds"))) {
                Map<String, Object> g = group(id);
                if (g != null && !GroupRoutes.isJoined(me, id)) {
                    list.add(GroupRoutes.groupJson(g, me));
                }
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("groupRespList", list);
        return StubServer.ok(env, b);
    }

    /** Stores a new short video of the user; returns its id. */
    private long addVideo(Map<String, Object> v) {
        synchronized (store) {
            long id = 40001;
            for (Map<String, Object> o : store.videos) {
                id = Math.max(id, Store.num(o.get("id"), 0) + 1);
            }
            v.put("id", id);
            v.put("createTime", System.currentTimeMillis());
            v.put("likeCount", 0);
            store.videos.add(v);
            return id;
        }
    }

    /** A dubbed work over a material (of a topic): the uploaded video with its title and tags. */
    private Object createThemeContent(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        if (Store.str(r.p("playUrl"), "").isEmpty()) {
            return StubServer.error(env, 400, "视频地址为空");
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("uid", Store.num(me.get("id"), 0));
        v.put("title", Store.str(r.p("title"), ""));
        v.put("topicId", Store.num(r.p("themeId"), 0));
        v.put("materialId", Store.num(r.p("materialId"), 0));
        v.put("videoUrl", r.p("playUrl"));
        v.put("duration", Store.num(r.p("duration"), 0));
        v.put("tags", new ArrayList<Object>(ids(r.p("tag"))));
        long id = addVideo(v);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", id);
        b.put("title", v.get("title"));
        b.put("playUrl", v.get("videoUrl"));
        b.put("duration", v.get("duration"));
        b.put("materialId", v.get("materialId"));
        b.put("themeId", v.get("topicId"));
        b.put("createTime", v.get("createTime"));
        return StubServer.ok(env, b);
    }

    /** A like (opt 1) or its cancel (opt 2) of a short video; each user counts once. */
    private Object like(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> v = video(Store.num(r.p("contentId"), 0));
        if (v == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "视频不存在或已删除");
        }
        Long uid = Store.num(me.get("id"), 0);
        synchronized (store) {
            List<Object> likers = new ArrayList<>(Store.list(v.get("likers")));
            boolean had = likers.removeIf(x -> Store.num(x, 0) == uid);
            if (Store.num(r.p("opt"), 1) == 1) {
                likers.add(uid);
                ((Map<String, Object>) v.computeIfAbsent("likeTimes", k -> new LinkedHashMap<String, Object>())).put(String.valueOf(uid), System.currentTimeMillis());
                if (!had) {
                    v.put("likeCount", Store.num(v.get("likeCount"), 0) + 1);
                }
            } else if (had) {
                v.put("likeCount", Math.max(0, Store.num(v.get("likeCount"), 0) - 1));
            }
            v.put("likers", likers);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("incrExp", 0);
        b.put("isExpLimit", 0);
        return StubServer.ok(env, b);
    }

    /** Test-side view of a stored video (stub/video?id=), or of a user's videos (stub/video?uid=). */
    private Object inspectVideo(StubServer.Req r, Map<String, Object> env) {
        if (r.p("uid") != null) {
            List<Object> mine = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> v : store.videos) {
                    if (Store.num(v.get("uid"), 0) == Store.num(r.p("uid"), -1)) {
                        mine.add(new LinkedHashMap<>(v));
                    }
                }
            }
            return StubServer.ok(env, mine);
        }
        Map<String, Object> v = video(Store.num(r.p("id"), 0));
        if (v == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "视频不存在或已删除");
        }
        synchronized (store) {
            return StubServer.ok(env, new LinkedHashMap<>(v));
        }
    }

    private Map<String, Object> video(long id) {
        synchronized (store) {
            for (Map<String, Object> v : store.videos) {
                if (Store.num(v.get("id"), 0) == id) {
                    return v;
                }
            }
        }
        return null;
    }

    /** TimelineItemResp of a short video (bizType 12) as the given user sees it. */
    private Map<String, Object> itemJson(Map<String, Object> v, Map<String, Object> me) {
        Map<String, Object> content = new LinkedHashMap<>();
        long id = Store.num(v.get("id"), 0);
        content.put("id", id);
        content.put("bizType", 12);
        content.put("title", Store.str(v.get("title"), ""));
        content.put("introduce", Store.str(v.get("introduce"), Store.str(v.get("title"), "")));
        content.put("videoUrl", Store.str(v.get("videoUrl"), "stub-media/" + id + ".mp4"));
        content.put("fileName", content.get("videoUrl"));
        content.put("coverPic", Store.str(v.get("coverPic"), ""));
        content.put("duration", Store.num(v.get("duration"), 0));
        content.put("likeCount", Store.num(v.get("likeCount"), 0));
        long myId = Store.num(me.get("id"), 0);
        content.put("isLiked", Store.list(v.get("likers")).stream().anyMatch(x -> Store.num(x, 0) == myId) ? 1 : 0);
        // the stored comments on the video, replies included (as the comment list counts them)
        content.put("commentCount", Store.maps(store.seed.get("comments")).stream().filter(c -> Store.num(c.get("rootId"), 0) == id).count());
        content.put("playCount", Store.num(v.get("playCount"), 0));
        content.put("ownerId", Store.num(v.get("uid"), 0));
        content.put("topicId", Store.num(v.get("topicId"), 0));
        content.put("materialId", Store.num(v.get("materialId"), 0));
        content.put("width", 720);
        content.put("height", 1280);
        Map<String, Object> author = store.user(Store.num(v.get("uid"), 0));
        if (author != null) {
            content.put("userResp", StubServer.userJson(author, false));
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("bizType", 12);
        item.put("itemType", 12);
        item.put("videoResp", content);
        if (author != null) {
            item.put("userResp", StubServer.userJson(author, false));
        }
        return item;
    }

    /** One short video by id. */
    private Object single(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> v = video(Store.num(r.p("id"), 0));
        if (v == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "视频不存在或已删除");
        }
        synchronized (store) {
            return StubServer.ok(env, itemJson(v, me));
        }
    }

    /** The feed that follows a video: the other videos, newest first, a page at a time. */
    private Object timeline(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long current = Store.num(r.p("videoId"), 0);
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 10));
        int from = (int) Math.max(0, Store.num(r.p("pageNo"), 1) - 1) * pageSize;
        List<Object> data = new ArrayList<>();
        synchronized (store) {
            List<Map<String, Object>> others = new ArrayList<>();
            for (int i = store.videos.size() - 1; i >= 0; i--) {
                if (Store.num(store.videos.get(i).get("id"), 0) != current) {
                    others.add(store.videos.get(i));
                }
            }
            for (int i = from; i < Math.min(others.size(), from + pageSize); i++) {
                data.add(itemJson(others.get(i), me));
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", data);
        return StubServer.ok(env, b);
    }

    private Map<String, Object> topicById(long id) {
        for (Map<String, Object> t : Store.maps(store.seed.get("topics"))) {
            if (Store.num(t.get("id"), 0) == id) {
                return t;
            }
        }
        return null;
    }

    /** A topic (theme): its title, introduction and author. */
    private Object topic(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> t = topicById(Store.num(r.p("id"), 0));
        if (t == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "话题不存在");
        }
        Map<String, Object> theme = new LinkedHashMap<>();
        theme.put("id", t.get("id"));
        theme.put("title", t.get("title"));
        theme.put("introduce", t.get("introduce"));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("themeResp", theme);
        Map<String, Object> author = store.user(Store.num(t.get("uid"), 0));
        if (author != null) {
            b.put("userResp", StubServer.userJson(author, false));
        }
        return StubServer.ok(env, b);
    }

    /** The videos made for a topic, a page at a time (type 0 hottest first, otherwise newest first). */
    private Object topicVideos(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long topicId = Store.num(r.p("themeId"), 0);
        boolean hottest = Store.num(r.p("type"), 0) == 0;
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        int from = (int) Math.max(0, Store.num(r.p("pageNo"), 1) - 1) * pageSize;
        List<Object> data = new ArrayList<>();
        synchronized (store) {
            List<Map<String, Object>> made = new ArrayList<>();
            for (Map<String, Object> v : store.videos) {
                if (Store.num(v.get("topicId"), 0) == topicId) {
                    made.add(v);
                }
            }
            if (hottest) {
                made.sort((a, b) -> Long.compare(Store.num(b.get("likeCount"), 0), Store.num(a.get("likeCount"), 0)));
            } else {
                java.util.Collections.reverse(made);
            }
            for (int i = from; i < Math.min(made.size(), from + pageSize); i++) {
                data.add(itemJson(made.get(i), me));
            }
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("data", data);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", list);
        return StubServer.ok(env, b);
    }

    /** The videos dubbed over one material, a page at a time; the material itself rides along. */
    private Object materialVideos(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long materialId = Store.num(r.p("id"), 0);
        Map<String, Object> m = null;
        for (Map<String, Object> o : Store.maps(store.seed.get("materials"))) {
            if (Store.num(o.get("id"), 0) == materialId) {
                m = o;
            }
        }
        if (m == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "素材不存在");
        }
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 10));
        int from = (int) Math.max(0, Store.num(r.p("pageNo"), 1) - 1) * pageSize;
        List<Object> list = new ArrayList<>();
        long used = 0;
        synchronized (store) {
            List<Map<String, Object>> made = new ArrayList<>();
            for (Map<String, Object> v : store.videos) {
                if (Store.num(v.get("materialId"), 0) == materialId) {
                    made.add(v);
                }
            }
            used = made.size();
            for (int i = from; i < Math.min(made.size(), from + pageSize); i++) {
                list.add(itemJson(made.get(i), me));
            }
        }
        Map<String, Object> material = new LinkedHashMap<>(m);
        material.put("referenceCount", used);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("list", list);
        b.put("materialResp", material);
        return StubServer.ok(env, b);
    }
}
