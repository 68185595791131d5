/*
 * Stand-in for the app's backend (stubs/server), part "feed": the avatar (kface) models of the
 * users, comments on works, talker matching and Q&A stories. Answers are computed from the request
 * and the store; changes stick while the server runs. Seed keys: "kfaces".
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
    /** Downloadable avatar parts (DataKFaceRes: id, androidFileName, androidVersion, ...). */
    private final List<Map<String, Object>> kfaceRes;

    FeedRoutes(Store store) {
        this.store = store;
        kfaces = Store.maps(store.seed.get("kfaces"));
        kfaceRes = Store.maps(store.seed.get("kfaceRes"));
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("GET user/kface/curr/get", this::currentKface);
        routes.put("GET user/kface/default/list", this::kfaceList);
        routes.put("GET user/kface/list", this::kfaceList);
        routes.put("POST user/kface/update", this::updateKface);
        routes.put("GET user/kface/set", this::setKface);
        routes.put("GET slive/square/pendant/resource/batch/get", this::kfaceResources);
        routes.put("POST gameGrabSeat/grabSeat4C", this::grabSeat);
        routes.put("POST gameGrabSeat/getGameDesc", this::soundMatchTexts);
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

    /** The parts among the comma-separated pendantIds that the server has. */
    private Object kfaceResources(StubServer.Req r, Map<String, Object> env) {
        List<Object> found = new ArrayList<>();
        for (String id : Store.str(r.p("pendantIds"), "").split(",")) {
            for (Map<String, Object> res : kfaceRes) {
                if (!id.trim().isEmpty() && Store.num(res.get("id"), -1) == Store.num(id, -2)) {
                    found.add(res);
                }
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", found);
        return StubServer.ok(env, b);
    }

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

    /** The model a user wears (DataSingleVirtualModel). */
    private Object currentKface(StubServer.Req r, Map<String, Object> env) {
        long uid = Store.num(r.p("uid"), 0);
        for (Map<String, Object> k : kfacesOf(uid)) {
            if (Store.num(k.get("curr"), 0) == 1) {
                return StubServer.ok(env, k);
            }
        }
        return StubServer.error(env, StubServer.CODE_NOT_FOUND, "还没有形象");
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
