/*
 * Stand-in for the app's backend (stubs/server), part "feed": the avatar (kface) models of the
 * users, comments on works, talker matching and Q&A stories. Answers are computed from the request
 * and the store; changes stick while the server runs. Seed keys: "kfaces",
 * "kfaceDefaultComponents", "soundMatchTexts", "comments", "qaTemplate", "tipGoods".
 */
package com.solrino.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FeedRoutes {

    private final Store store;
    /** Avatar models, each with its owner "uid"; "curr" 1 marks the one the owner wears. */
    private final List<Map<String, Object>> kfaces;

    FeedRoutes(Store store) {
        this.store = store;
        kfaces = Store.maps(store.seed.get("kfaces"));
        store.seed.put("talkerStoryOf", storyOf); // each user's story, read by the story feed (StubServer.timeline)
        comments = Store.maps(store.seed.get("comments"));
        store.seed.put("comments", comments); // the live list, read by TimelineRoutes' inbox
        for (Map<String, Object> c : comments) {
            nextCommentId = Math.max(nextCommentId, Store.num(c.get("commentId"), 0) + 1);
        }
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("GET user/kface/curr/get", this::currentKface);
        routes.put("GET user/kface/default/list", this::kfaceList);
        routes.put("GET user/kface/list", this::kfaceList);
        routes.put("POST user/kface/update", this::updateKface);
        routes.put("GET user/kface/set", this::setKface);
        routes.put("POST gameGrabSeat/grabSeat4C", this::grabSeat);
        routes.put("GET talker/story/default/get", this::defaultStory);
        routes.put("GET talker/chapter/list", this::storyChapters);
        routes.put("GET talker/story/read/query", this::storyDialogs);
        routes.put("GET talker/story/reset", this::resetStory);
        routes.put("GET tip/get/model", this::tipModel);
        routes.put("POST video/tip/create", this::tipVideo);
        routes.put("GET comment/list", this::commentList);
        routes.put("POST comment/write", this::writeComment);
        routes.put("POST comment/delete", this::deleteComment);
        routes.put("GET comment/danmaku/list", this::danmakuList);
        routes.put("POST gameGrabSeat/getGameDesc", this::soundMatchTexts);
    }

    // ---------------------------------------------------------------- talker stories

    /** Each user's own Q&A story: the seed user's "novelId", or one made on first request. */
    private final Map<Long, Long> storyOf = new LinkedHashMap<>();
    private long nextNovelId = 89001;

    /** The user starts a new story (DataReCreateQA): a new novelId, which the recorded story goes on to. */
    private Object resetStory(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        synchronized (this) {
            b.put("novelId", nextNovelId);
            storyOf.put(Store.num(me.get("id"), 0), nextNovelId++);
        }
        return StubServer.ok(env, b);
    }

    /** The user whose story novelId is, or 0. */
    private synchronized long authorOf(long novelId) {
        for (Map.Entry<Long, Long> e : storyOf.entrySet()) {
            if (e.getValue() == novelId) {
                return e.getKey();
            }
        }
        for (Map<String, Object> u : store.allUsers()) {
            if (Store.num(u.get("novelId"), 0) == novelId && !storyOf.containsKey(Store.num(u.get("id"), 0))) {
                return Store.num(u.get("id"), 0);
            }
        }
        return 0;
    }

    private Object defaultStory(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long uid = Store.num(r.p("uid"), Store.num(me.get("id"), 0));
        Map<String, Object> b = new LinkedHashMap<>();
        synchronized (this) {
            Long novelId = storyOf.get(uid);
            if (novelId == null && store.user(uid) != null && Store.num(store.user(uid).get("novelId"), 0) != 0) {
                novelId = Store.num(store.user(uid).get("novelId"), 0);
                storyOf.put(uid, novelId);
            }
            if (novelId == null) {
                novelId = nextNovelId++;
                storyOf.put(uid, novelId);
            }
            b.put("novelId", novelId);
        }
        return StubServer.ok(env, b);
    }

    /** A story has one chapter (novelId * 10 + 1) holding the Q&A template's dialogs. */
    private Object storyChapters(StubServer.Req r, Map<String, Object> env) {
        long novelId = Store.num(r.p("novelId"), 0);
        boolean known;
        synchronized (this) {
            known = storyOf.containsValue(novelId);
        }
        for (Map<String, Object> u : store.allUsers()) {
            known |= Store.num(u.get("novelId"), 0) == novelId;
        }
        if (!known) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "故事不存在");
        }
        Map<String, Object> chapter = new LinkedHashMap<>();
        chapter.put("chapterId", novelId * 10 + 1);
        List<Object> chapters = new ArrayList<>();
        chapters.add(chapter);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("chapters", chapters);
        return StubServer.ok(env, b);
    }

    /**
     * The options of the author's story at the question's location: as the author recorded them
     * (a type 4 dialog, its options as JSON, with the answers the author marked), else the template's.
     */
    static Object optionsAt(Store store, long author, int location) {
        for (Map<String, Object> d : recordedDialogs(store, author)) {
            if (Store.num(d.get("dialogId"), 0) % 100 == location && Store.num(d.get("type"), 0) == 4) {
                return Json.parse(Store.str(d.get("content"), "[]"));
            }
        }
        return Store.maps(store.seed.get("qaTemplate")).get(location - 1).get("optionsList");
    }

    /** The dialogs the author recorded (TalkerStoryRoutes' story), none before recording. */
    private static List<Map<String, Object>> recordedDialogs(Store store, long author) {
        Map<?, ?> recorded = (Map<?, ?>) ((Map<?, ?>) store.seed.getOrDefault("talkerStories", new LinkedHashMap<>())).get(author);
        return recorded == null ? new ArrayList<>() : Store.maps(recorded.get("dialogs"));
    }

    /**
     * The dialogs of a story chapter: the questions of the seed's "qaTemplate", in order, each as
     * its author recorded it (TalkerStoryRoutes' story: its content, voice and options) once recorded.
     */
    private Object storyDialogs(StubServer.Req r, Map<String, Object> env) {
        long novelId = Store.num(r.p("novelId"), 0);
        long chapterId = Store.num(r.p("chapterId"), 0);
        if (chapterId != novelId * 10 + 1) {
            return StubServer.error(env, 200003, "章节不存在");
        }
        List<Object> dialogs = new ArrayList<>();
        int location = 0;
        long author = authorOf(novelId);
        List<Map<String, Object>> said = recordedDialogs(store, author);
        for (Map<String, Object> template : Store.maps(store.seed.get("qaTemplate"))) {
            location++;
            Map<String, Object> q = new LinkedHashMap<>(template);
            if (q.containsKey("optionsList")) {
                q.put("optionsList", optionsAt(store, author, location));
            }
            for (Map<String, Object> d : said) {
                if (Store.num(d.get("dialogId"), 0) % 100 == location && !Store.str(d.get("voiceUrl"), "").isEmpty()) {
                    q.put("content", Store.str(d.get("content"), Store.str(q.get("content"), "")));
                    Map<String, Object> voice = new LinkedHashMap<>();
                    voice.put("resourceUrl", d.get("voiceUrl"));
                    voice.put("duration", Store.num(d.get("voiceDuration"), 0));
                    Map<String, Object> material = new LinkedHashMap<>();
                    material.put("voiceResource", voice);
                    q.put("dialogMaterialResp", material);
                }
            }
            q.put("dialogId", chapterId * 100 + location);
            q.put("chapterId", chapterId);
            q.put("location", location);
            dialogs.add(q);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("chapterId", chapterId);
        b.put("chapterType", 1);
        b.put("dialogCount", dialogs.size());
        b.put("pageNo", 1);
        b.put("pageTotal", 1);
        b.put("dialogResps", dialogs);
        return StubServer.ok(env, b);
    }

    // ---------------------------------------------------------------- tipping the author

    /** Who tipped which video (videoId -> tipper uids, newest first). */
    private final Map<Long, List<Long>> tippers = new LinkedHashMap<>();

    private Map<String, Object> video(long id) {
        for (Map<String, Object> v : store.videos) {
            if (Store.num(v.get("id"), 0) == id) {
                return v;
            }
        }
        return null;
    }

    /** The tip panel of a video (DataNovelFeed): its author, the tip goods, the tippers so far. */
    private Object tipModel(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> v = video(Store.num(r.p("contentId"), 0));
        if (v == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "作品不存在");
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("owner", StubServer.userJson(store.user(Store.num(v.get("uid"), 0)), false));
        List<Object> users = new ArrayList<>();
        synchronized (this) {
            for (long uid : tippers.getOrDefault(Store.num(v.get("id"), 0), new ArrayList<>())) {
                users.add(StubServer.userJson(store.user(uid), false));
            }
        }
        b.put("tipCount", users.size());
        b.put("userRespList", users);
        b.put("goodsRespList", Store.maps(store.seed.get("tipGoods")));
        return StubServer.ok(env, b);
    }

    /** A tip of one of the tip goods: its price in gold leaves the tipper's balance; 4002 when short. */
    private Object tipVideo(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> v = video(Store.num(r.p("videoId"), 0));
        Map<String, Object> goods = null;
        for (Map<String, Object> g : Store.maps(store.seed.get("tipGoods"))) {
            if (Store.num(g.get("id"), 0) == Store.num(r.p("goodsId"), -1)) {
                goods = g;
            }
        }
        if (v == null || goods == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "作品或礼物不存在");
        }
        long price = Store.num(goods.get("price"), 0);
        long gold = Store.num(me.get("gold"), 0);
        if (gold < price) {
            return StubServer.error(env, 4002, "余额不足");
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("gold", gold - price);
        store.updateUser(me, fields);
        long videoId = Store.num(v.get("id"), 0);
        int total;
        long diamonds;
        synchronized (this) {
            List<Long> list = tippers.computeIfAbsent(videoId, k -> new ArrayList<>());
            list.remove(Store.num(me.get("id"), 0));
            list.add(0, Store.num(me.get("id"), 0));
            total = list.size();
            diamonds = Store.num(v.get("videoTotalTipDiamond"), 0) + price;
            v.put("videoTotalTipDiamond", diamonds);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("videoTipLevel", 1);
        b.put("videoTotalTipDiamond", diamonds);
        b.put("tipCount", total);
        return StubServer.ok(env, b);
    }

    // ---------------------------------------------------------------- comments

    /**
     * Comments on works: first-level ones under (parentId, parentType) of the work, replies under
     * their first-level comment (firstLevelCommentId). Each keeps the author's "uid".
     */
    private final List<Map<String, Object>> comments;
    private long nextCommentId = 70001;

    /** DataComment as the app reads it, with the author's and the replied user's info. */
    private Map<String, Object> commentJson(Map<String, Object> c, boolean withReplies) {
        Map<String, Object> j = new LinkedHashMap<>(c);
        j.remove("uid");
        j.remove("parentUid");
        Map<String, Object> author = store.user(Store.num(c.get("uid"), 0));
        if (author != null) {
            j.put("userInfo", StubServer.userJson(author, false));
        }
        Map<String, Object> replied = store.user(Store.num(c.get("parentUid"), 0));
        if (replied != null) {
            j.put("parentUserInfo", StubServer.userJson(replied, false));
        }
        List<Object> replies = new ArrayList<>();
        for (Map<String, Object> reply : comments) {
            if (Store.num(reply.get("firstLevelCommentId"), 0) == Store.num(c.get("commentId"), -1)) {
                replies.add(withReplies ? commentJson(reply, false) : null);
            }
        }
        j.put("commentCount", replies.size());
        if (withReplies) {
            j.put("childCommentRespList", replies);
        }
        return j;
    }

    /**
     * First-level comments on a work, newest first, paged by pageNo/pageSize. Type 1 asks for the
     * work's comments whatever its type (the short-video feed); type 2 a comment's replies; any
     * other type is the work's type.
     */
    private synchronized Object commentList(StubServer.Req r, Map<String, Object> env) {
        long parentId = Store.num(r.p("parentId"), 0);
        long type = Store.num(r.p("type"), 0);
        List<Map<String, Object>> top = new ArrayList<>();
        int total = 0;
        for (Map<String, Object> c : comments) {
            if (Store.num(c.get("rootId"), 0) == parentId && (type == 1 || Store.num(c.get("rootType"), 0) == type)) {
                total++;
            }
            if (Store.num(c.get("firstLevelCommentId"), 0) == 0 && Store.num(c.get("parentId"), 0) == parentId
                    && (type == 1 || Store.num(c.get("parentType"), 0) == type)) {
                top.add(0, c);
            }
        }
        Map<String, Object> first = null;
        if (type == 2) {
            // the reply page: parentId is a first-level comment; its replies, oldest first
            top.clear();
            for (Map<String, Object> c : comments) {
                if (Store.num(c.get("commentId"), 0) == parentId) {
                    first = c;
                } else if (Store.num(c.get("firstLevelCommentId"), 0) == parentId) {
                    top.add(c);
                }
            }
            total = top.size();
        }
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        List<Object> page = new ArrayList<>();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(top.size(), pageNo * pageSize); i++) {
            page.add(commentJson(top.get(i), true));
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("data", page);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("commentCount", total);
        b.put("data", list);
        b.put("hasMoreData", top.size() > pageNo * pageSize);
        if (first != null) {
            b.put("firstLevelCommentInfoResp", commentJson(first, false));
        }
        return StubServer.ok(env, b);
    }

    /** A new comment, or a reply (parentType 66, firstLevelCommentId the replied thread). */
    private Object writeComment(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        String content = Store.str(r.p("content"), "").trim();
        if (content.isEmpty()) {
            return StubServer.error(env, 1201, "评论内容不能为空");
        }
        Map<String, Object> c = new LinkedHashMap<>();
        synchronized (this) {
            c.put("commentId", nextCommentId++);
            c.put("commentType", Store.num(r.p("commentType"), 1));
            c.put("rootId", Store.num(r.p("rootId"), 0));
            c.put("rootType", Store.num(r.p("rootType"), 0));
            c.put("parentId", Store.num(r.p("parentId"), 0));
            c.put("parentType", Store.num(r.p("parentType"), 0));
            c.put("firstLevelCommentId", Store.num(r.p("firstLevelCommentId"), 0));
            c.put("content", content);
            c.put("danmakuTime", Store.num(r.p("danmakuTime"), 0));
            c.put("createTime", System.currentTimeMillis());
            c.put("likeCount", 0);
            c.put("isLiked", 0);
            c.put("uid", Store.num(me.get("id"), 0));
            c.put("parentUid", Store.num(r.p("parentUid"), 0));
            comments.add(c);
        }
        return StubServer.ok(env, commentJson(c, false));
    }

    /** A work's comments as bullet comments: those whose danmakuTime falls in [startTime, endTime), in time order. */
    private synchronized Object danmakuList(StubServer.Req r, Map<String, Object> env) {
        long rootId = Store.num(r.p("rootId"), 0);
        long start = Store.num(r.p("startTime"), 0);
        long end = Store.num(r.p("endTime"), Long.MAX_VALUE);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> c : comments) {
            long at = Store.num(c.get("danmakuTime"), -1);
            if (Store.num(c.get("rootId"), 0) == rootId && at >= start && at < end) {
                found.add(commentJson(c, false));
            }
        }
        found.sort((a, b) -> Long.compare(Store.num(a.get("danmakuTime"), 0), Store.num(b.get("danmakuTime"), 0)));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", found);
        return StubServer.ok(env, b);
    }

    /** The author deletes a comment; its replies go with it. */
    private synchronized Object deleteComment(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long id = Store.num(r.p("commentId"), 0);
        for (Map<String, Object> c : comments) {
            if (Store.num(c.get("commentId"), 0) == id) {
                if (Store.num(c.get("uid"), 0) != Store.num(me.get("id"), 0)) {
                    return StubServer.error(env, 1202, "只能删除自己的评论");
                }
                comments.removeIf(x -> x == c || Store.num(x.get("firstLevelCommentId"), 0) == id);
                return StubServer.ok(env, null);
            }
        }
        return StubServer.error(env, StubServer.CODE_NOT_FOUND, "评论不存在");
    }

    // ---------------------------------------------------------------- sound matching

    /** The room each user was matched into (uid -> roomId). */
    private final Map<Long, Long> matchedRoom = new LinkedHashMap<>();

    /**
     * Sound matching: a seat in a live room (status 4) of another user; code 1400001 while there
     * is none. A user keeps the room once matched.
     */
    private Object grabSeat(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long uid = Store.num(me.get("id"), 0);
        Long roomId;
        synchronized (this) {
            roomId = matchedRoom.get(uid);
            if (roomId == null) {
                for (Map<String, Object> room : store.rooms) {
                    if (Store.num(room.get("status"), 0) == 4 && Store.num(room.get("uid"), 0) != uid) {
                        roomId = Store.num(room.get("roomId"), 0);
                        matchedRoom.put(uid, roomId);
                        break;
                    }
                }
            }
        }
        if (roomId == null) {
            return StubServer.error(env, 1400001, "暂无匹配结果");
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("type", 1);
        b.put("roomId", roomId);
        b.put("gameId", Store.num(r.p("gameTypeId"), 0));
        b.put("applyKey", uid + "-" + roomId);
        return StubServer.ok(env, b);
    }

    /** The waiting texts of sound matching, '|'-separated (SoundMatchText "data"). */
    private Object soundMatchTexts(StubServer.Req r, Map<String, Object> env) {
        List<String> texts = new ArrayList<>();
        for (Object t : Store.list(store.seed.get("soundMatchTexts"))) {
            texts.add(String.valueOf(t));
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", String.join("|", texts));
        return StubServer.ok(env, b);
    }

    // ---------------------------------------------------------------- avatars

    private synchronized List<Map<String, Object>> kfacesOf(long uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> k : kfaces) {
            if (Store.num(k.get("uid"), 0) == uid) {
                out.add(k);
            }
        }
        return out;
    }

    private synchronized Map<String, Object> kface(long id) {
        for (Map<String, Object> k : kfaces) {
            if (Store.num(k.get("id"), 0) == id) {
                return k;
            }
        }
        return null;
    }

    /** The model a user wears (DataSingleVirtualModel); a user who made none wears the default one of the user's gender. */
    private synchronized Object currentKface(StubServer.Req r, Map<String, Object> env) {
        long uid = Store.num(r.p("uid"), 0);
        for (Map<String, Object> k : kfacesOf(uid)) {
            if (Store.num(k.get("curr"), 0) == 1) {
                return StubServer.ok(env, k);
            }
        }
        Map<String, Object> user = store.user(uid);
        if (user == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "用户不存在");
        }
        long gender = Store.num(user.get("gender"), 0);
        Map<String, Object> k = new LinkedHashMap<>();
        k.put("uid", uid);
        k.put("gender", gender);
        k.put("curr", 1);
        k.put("status", 1);
        k.put("png", "");
        k.put("virtualModelType", 1);
        k.put("virtualModelCustomerKFaceType", 2);
        Map<String, Object> protocol = new LinkedHashMap<>();
        protocol.put("sex", gender);
        protocol.put("components", store.seed.get("kfaceDefaultComponents"));
        k.put("protocol", Json.write(protocol));
        k.put("protocolNew", k.get("protocol"));
        // the app loads no model of id 0: the default one, a kneaded model of the seed's base parts,
        // is stored with its own id as the one worn
        long id = 50001;
        for (Map<String, Object> other : kfaces) {
            id = Math.max(id, Store.num(other.get("id"), 0) + 1);
        }
        k.put("id", id);
        kfaces.add(k);
        return StubServer.ok(env, k);
    }

    /** The signed-in user's models. */
    private Object kfaceList(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", kfacesOf(Store.num(me.get("id"), 0)));
        return StubServer.ok(env, b);
    }

    /** Saves an edited model: its new protocol and picture. */
    private Object updateKface(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> k = kface(Store.num(r.p("id"), 0));
        if (k == null || Store.num(k.get("uid"), 0) != Store.num(me.get("id"), 0)) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "形象不存在");
        }
        synchronized (this) {
            if (r.p("protocolNew") != null) {
                k.put("protocol", r.p("protocolNew"));
                k.put("protocolNew", r.p("protocolNew"));
            }
            if (r.p("pngNew") != null) {
                k.put("png", r.p("pngNew"));
                k.put("pngNew", r.p("pngNew"));
            }
            if (r.p("gender") != null) {
                k.put("gender", Store.num(r.p("gender"), 0));
            }
        }
        return StubServer.ok(env, k);
    }

    /** Makes one of the user's models the one worn. */
    private Object setKface(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long id = Store.num(r.p("kfId"), 0);
        List<Map<String, Object>> mine = kfacesOf(Store.num(me.get("id"), 0));
        if (kface(id) == null || !mine.contains(kface(id))) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "形象不存在");
        }
        synchronized (this) {
            for (Map<String, Object> k : mine) {
                k.put("curr", Store.num(k.get("id"), 0) == id ? 1 : 0);
            }
        }
        return StubServer.ok(env, null);
    }
}
