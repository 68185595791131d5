package com.solrino.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the app's backend endpoints behind the topic video player (one topic content by
 * id), computed from the store's videos: a topic content is a video that belongs to a topic.
 */
final class GroupVideo2Routes {
    private final Store store;

    GroupVideo2Routes(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("GET theme/content/query", this::topicContent);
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
            content.put("isLiked", Store.list(v.get("likedBy")).contains(me.get("id")) ? 1 : 0);
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("contentResp", content);
            Map<String, Object> author = store.user(Store.num(v.get("uid"), 0));
            if (author != null) {
                b.put("userResp", StubServer.userJson(author, false));
            }
            return StubServer.ok(env, b);
        }
    }
}
