/*
 * Stand-in for the app's backend (stubs/server), part "talker story": the carrier check behind the
 * one-tap login, and the Q&A story a user creates (background music list, the recorded story that
 * the editor publishes, its bound music, the reading path through a story). Answers are computed from the request and the store.
 * Seed keys: "qaMusic" (DataMediaRes of the background music list), "qaBackgrounds" (its
 * background pictures).
 */
package com.solrino.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class TalkerStoryRoutes {

    private final Store store;
    /** Background music for Q&A stories (DataMediaRes). */
    private final List<Map<String, Object>> music;
    /** Each user's published Q&A story: "dialogs" (the guide story's dialogs) and "resources". */
    private final Map<Long, Map<String, Object>> stories = new LinkedHashMap<>();

    TalkerStoryRoutes(Store store) {
        this.store = store;
        music = Store.maps(store.seed.get("qaMusic"));
        store.seed.put("talkerMatches", matches); // the live map, read by the messages' match row (PersonRoutes)
        store.seed.put("talkerStories", stories); // read by the story's readers (FeedRoutes) and the story feed
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("POST user/fetch/mobile/token", this::fetchMobileToken);
        routes.put("GET talker/story/music/list", this::musicList);
        routes.put("GET talker/story/resource/listV2", this::backgroundList);
        routes.put("POST talker/story/init", this::initStory);
        routes.put("POST talker/story/resource/bind", this::bindResource);
        routes.put("GET stub/talker/story", this::inspectStory);
        routes.put("POST novel/dialog/read/path/exposure", this::readPath);
        routes.put("POST talker/dataReport", this::dataReport);
        routes.put("GET talker/matchList", this::matchList);
        routes.putIfAbsent("GET room/queryLivingRoomByUid", this::livingRoom);
        routes.put("GET talker/story/selfStatus/get", this::selfStatus);
        routes.put("POST talker/story/publish", this::publishStory);
        routes.put("GET talker/story/optPublish", this::optPublish);
    }

    /** The settings' story switch: opt 1 opens it (the user must have a story), 0 closes it; kept as the user's talkerStoryStatus. */
    private Object optPublish(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long opt = Store.num(r.p("opt"), 0) == 1 ? 1 : 0;
        if (opt == 1 && Store.num(me.get("novelId"), 0) == 0) {
            return StubServer.error(env, 400, "你还没有出圈故事，先去编辑一个吧");
        }
        synchronized (store) {
            me.put("talkerStoryStatus", opt);
        }
        return StubServer.ok(env, null);
    }

    /** The user's story state (DataTalkerStatus): 0 none, 1 recorded, 2 published; read once recorded. */
    private Object selfStatus(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        synchronized (this) {
            Map<String, Object> story = stories.get(Store.num(me.get("id"), 0));
            boolean recorded = story != null && story.get("dialogs") != null;
            b.put("readStatus", recorded ? 1 : 0);
            b.put("talkerStatus", !recorded ? 0 : Boolean.TRUE.equals(story.get("published")) ? 2 : 1);
        }
        return StubServer.ok(env, b);
    }

    /** Publishes the user's recorded story. */
    private Object publishStory(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        synchronized (this) {
            Map<String, Object> story = stories.get(Store.num(me.get("id"), 0));
            if (story == null || story.get("dialogs") == null) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "还没有录制问答");
            }
            story.put("published", true);
        }
        return StubServer.ok(env, null);
    }

    /** The room the user (uid) is live in now (status 4); no data while the user is not live. */
    private Object livingRoom(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> room = RoomRoutes.roomCard(store, Store.num(r.p("uid"), 0));
        return StubServer.ok(env, room != null && Store.num(room.get("status"), 0) == 4 ? room : null);
    }

    // ---------------------------------------------------------------- story matching

    /** What each user reported (the "msg" items as sent). */
    private final Map<Long, List<Object>> reports = new LinkedHashMap<>();
    /** Who each user matched with (viewer uid -> viewee uids, newest first). */
    private final Map<Long, List<Long>> matches = new LinkedHashMap<>();

    /**
     * Reports of the app (talker/dataReport, "msg" a JSON array), kept as sent. A "story_match"
     * report whose answers (dialogId -> option index) meet every question of the viewee's story
     * makes a match.
     */
    private Object dataReport(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        List<Object> items;
        try {
            items = Store.list(Json.parse(Store.str(r.p("msg"), "[]")));
        } catch (RuntimeException e) {
            return StubServer.error(env, 400, "参数错误");
        }
        long uid = Store.num(me.get("id"), 0);
        synchronized (this) {
            reports.computeIfAbsent(uid, k -> new ArrayList<>()).addAll(items);
            for (Map<String, Object> item : Store.maps(items)) {
                Map<String, Object> data = item.get("data") instanceof Map ? (Map<String, Object>) item.get("data") : new LinkedHashMap<>();
                long viewee = Store.num(data.get("vieweeUid"), 0);
                if ("story_match".equals(item.get("type")) && viewee != uid && store.user(viewee) != null
                        && meetsEveryQuestion(viewee, Store.str(data.get("answer"), "[]"))) {
                    List<Long> mine = matches.computeIfAbsent(uid, k -> new ArrayList<>());
                    mine.remove(viewee);
                    mine.add(0, viewee);
                }
            }
        }
        return StubServer.ok(env, new LinkedHashMap<>());
    }

    /** Whether the answers take a meeting option at every question of the viewee's story (the seed's "qaTemplate", with the viewee's recorded options). */
    private boolean meetsEveryQuestion(long viewee, String answerJson) {
        List<Map<String, Object>> template = Store.maps(store.seed.get("qaTemplate"));
        int questions = 0;
        int met = 0;
        for (Map<String, Object> q : template) {
            questions += Store.maps(q.get("optionsList")).isEmpty() ? 0 : 1;
        }
        for (Map<String, Object> answer : Store.maps(Json.parse(answerJson))) {
            for (Map.Entry<String, Object> e : answer.entrySet()) {
                int location = (int) (Store.num(e.getKey(), 0) % 100);
                if (location < 1 || location > template.size()) {
                    continue;
                }
                List<Map<String, Object>> options = Store.maps(FeedRoutes.optionsAt(store, viewee, location));
                int index = (int) Store.num(e.getValue(), -1);
                if (index >= 0 && index < options.size() && Store.num(options.get(index).get("isMeet"), 0) == 1) {
                    met++;
                }
            }
        }
        return questions > 0 && met >= questions;
    }

    /** The users the caller matched with, newest first, a page at a time (DataLoginList). */
    private Object matchList(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        List<Object> users = new ArrayList<>();
        synchronized (this) {
            List<Long> mine = matches.getOrDefault(Store.num(me.get("id"), 0), new ArrayList<>());
            for (int i = (pageNo - 1) * pageSize; i < Math.min(mine.size(), pageNo * pageSize); i++) {
                users.add(StubServer.userJson(store.user(mine.get(i)), false));
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("userInfoList", users);
        return StubServer.ok(env, b);
    }

    /** Each user's reading path through stories: the dialogs passed and the option taken at each. */
    private final Map<Long, List<Map<String, Object>>> readPaths = new LinkedHashMap<>();

    private Object readPath(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> step = new LinkedHashMap<>();
        for (String k : new String[] {"novelId", "chapterId", "dialogId", "optionNum", "nextChapterId"}) {
            if (r.p(k) != null) {
                step.put(k, Store.num(r.p(k), 0));
            }
        }
        synchronized (this) {
            readPaths.computeIfAbsent(Store.num(me.get("id"), 0), k -> new ArrayList<>()).add(step);
        }
        return StubServer.ok(env, null);
    }

    // ---------------------------------------------------------------- Q&A stories

    /** One page (pageNo from 1, pageSize) of the background music; past the end an empty list. */
    private Object musicList(StubServer.Req r, Map<String, Object> env) {
        if (store.userByToken(r.token) == null) {
            return StubServer.notLoggedIn(env);
        }
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        int from = Math.min(music.size(), (pageNo - 1) * pageSize);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("backgroundMusicRespList", new ArrayList<>(music.subList(from, Math.min(music.size(), from + pageSize))));
        return StubServer.ok(env, b);
    }

    /** One page (pageNo from 1, pageSize) of the background pictures a Q&A story can take (DataBgRes "resourceList"). */
    private Object backgroundList(StubServer.Req r, Map<String, Object> env) {
        if (store.userByToken(r.token) == null) {
            return StubServer.notLoggedIn(env);
        }
        List<Map<String, Object>> pics = Store.maps(store.seed.get("qaBackgrounds"));
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        int from = Math.min(pics.size(), (pageNo - 1) * pageSize);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("resourceList", new ArrayList<>(pics.subList(from, Math.min(pics.size(), from + pageSize))));
        return StubServer.ok(env, b);
    }

    /**
     * The guide story the user recorded (DataRequestTalkerGuideStoryBean): its dialogs replace the
     * user's story. A text dialog (type 1) must carry its uploaded voice.
     */
    @SuppressWarnings("unchecked")
    private Object initStory(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Object dialogs = r.jsonBody instanceof Map ? ((Map<String, Object>) r.jsonBody).get("dialogs") : null;
        List<Map<String, Object>> list = Store.maps(dialogs);
        if (list.isEmpty()) {
            return StubServer.error(env, 400, "问答内容为空");
        }
        for (Map<String, Object> d : list) {
            if (Store.num(d.get("type"), 0) == 1 && Store.str(d.get("voiceUrl"), "").isEmpty()) {
                return StubServer.error(env, 400, "配音未上传");
            }
        }
        synchronized (this) {
            Map<String, Object> story = stories.computeIfAbsent(Store.num(me.get("id"), 0), k -> new LinkedHashMap<>());
            story.put("dialogs", list);
            // the recorded story replaces the seeded one as the user's story (FeedRoutes' story id of the user)
            Object novelId = ((Map<?, ?>) store.seed.getOrDefault("talkerStoryOf", new LinkedHashMap<>())).get(Store.num(me.get("id"), 0));
            if (novelId != null) {
                me.put("novelId", novelId);
            }
        }
        return StubServer.ok(env, null);
    }

    /** Binds a resource (DataStoryResource; resourceId is its type) to the user's story. */
    private Object bindResource(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        if (!(r.jsonBody instanceof Map)) {
            return StubServer.error(env, 400, "参数错误");
        }
        synchronized (this) {
            Map<String, Object> story = stories.computeIfAbsent(Store.num(me.get("id"), 0), k -> new LinkedHashMap<>());
            @SuppressWarnings("unchecked")
            Map<String, Object> resources = (Map<String, Object>) story.computeIfAbsent("resources", k -> new LinkedHashMap<>());
            resources.put(String.valueOf(Store.num(((Map<?, ?>) r.jsonBody).get("resourceId"), 0)), r.jsonBody);
        }
        return StubServer.ok(env, null);
    }

    /** Test-side view of a user's published story (stub/talker/story?uid=). */
    private Object inspectStory(StubServer.Req r, Map<String, Object> env) {
        synchronized (this) {
            Map<String, Object> story = stories.get(Store.num(r.p("uid"), 0));
            if (story == null) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "没有问答");
            }
            return StubServer.ok(env, story);
        }
    }

    // ---------------------------------------------------------------- one-tap login

    /**
     * Names the carrier flow (DataQuickLoginGetInstruction.fetchName) from the SIM's IMSI (its
     * mobile network code after 460), else from the "operator" type the carrier SDK reported
     * (1 mobile, 2 unicom, 3 telecom); an unknown carrier is an error.
     */
    private Object fetchMobileToken(StubServer.Req r, Map<String, Object> env) {
        String imsi = r.p("imsi");
        String operator = r.p("operator");
        String carrier = null;
        if (imsi != null && imsi.startsWith("460") && imsi.length() >= 5) {
            String mnc = imsi.substring(3, 5);
            if (mnc.matches("00|02|04|07|08")) {
                carrier = "1";
            } else if (mnc.matches("01|06|09")) {
                carrier = "2";
            } else if (mnc.matches("03|05|11")) {
                carrier = "3";
            }
        }
        if (carrier == null) {
            carrier = operator;
        }
        String fetchName;
        if ("1".equals(carrier)) {
            fetchName = "GetCMCCMobileToken";
        } else if ("2".equals(carrier)) {
            fetchName = "GetCUMobileToken";
        } else if ("3".equals(carrier)) {
            fetchName = "Get189MobileToken";
        } else {
            return StubServer.error(env, 1040, "无法识别运营商");
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("fetchName", fetchName);
        return StubServer.ok(env, b);
    }
}
