/*
 * Stand-in for the app's backend (stubs/server), the room music part: the official background
 * music list of the live room's music panel (content/resource/background/music/list, seed key
 * "bgMusic"), and the grab-song game's song cards: the card library (seed key "musicCards"), each
 * user's favourite cards that the game draws from (seed key "musicCardFavorites", uid -> card ids),
 * hot search words (seed key "musicHotSearch"), keyword and title/singer search, adding/removing
 * favourites, uploading a new card, and creating a game of eight of the anchor's favourites (times
 * from seed key "musicGameTimes"), its seats (each with the numeric key its player's engine takes a
 * mic with), start and end. Also the room state messages anchors write (message/writeMsg, recorded
 * with their time, with seed key "writtenMessages"; a replay's markers, ImServer)
 * and the voice engine rooms' talkers (stub/engine/key: the key a host's engine gives a user,
 * stub/engine/talk, stub/engine/talkers, used by the engine stand-in). Computed from the request
 * and the store; changes stay for the life of the process.
 */
package com.solrino.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomMusicRoutes {

    private final Store store;
    private final List<Map<String, Object>> bgMusic;
    /** Card library, in id order: id, title, singer, content. */
    private final List<Map<String, Object>> cards;
    /** uid -> favourite card ids, newest first. */
    private final Map<Long, List<Long>> favorites = new LinkedHashMap<>();
    private final List<Object> hotSearch;

    RoomMusicRoutes(Store store) {
        this.store = store;
        bgMusic = Store.maps(store.seed.get("bgMusic"));
        cards = Store.maps(store.seed.get("musicCards"));
        hotSearch = Store.list(store.seed.get("musicHotSearch"));
        writtenMessages = new java.util.concurrent.CopyOnWriteArrayList<>(Store.maps(store.seed.get("writtenMessages")));
        store.seed.put("writtenMessages", writtenMessages); // the live list, read by ImServer's replay messages
        Object fav = store.seed.get("musicCardFavorites");
        if (fav instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) fav).entrySet()) {
                List<Long> ids = new ArrayList<>();
                for (Object id : Store.list(e.getValue())) {
                    ids.add(Store.num(id, 0));
                }
                favorites.put(Store.num(e.getKey(), 0), ids);
            }
        }
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("GET content/resource/background/music/list", this::backgroundMusic);
        routes.put("GET question/card/favorite/list", this::favoriteList);
        routes.put("POST question/card/favorite/update", this::updateFavorites);
        routes.put("GET question/card/hot/search/list", (r, env) -> {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("data", hotSearch);
            return StubServer.ok(env, body);
        });
        routes.put("GET question/card/search/keyword", this::searchKeyword);
        routes.put("GET question/card/search/info", this::searchInfo);
        routes.put("POST question/card/create", this::createCard);
        routes.put("POST music/encounter/createGame", this::createGame);
        routes.put("POST gameGrabSeat/grabSeat", this::grabSeat);
        routes.put("GET gameGrabSeat/getGamePlayerInfos", this::gamePlayers);
        routes.put("POST music/encounter/startGame", (r, env) -> setGameState(r, env, "started"));
        routes.put("POST music/encounter/endGame", (r, env) -> setGameState(r, env, "ended"));
        routes.put("POST message/writeMsg", (r, env) -> {
            // the anchor writes the room's state message (e.g. the grab-song game's players): recorded
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"roomId", "bizType", "actualStartTime", "content"}) {
                m.put(k, r.p(k));
            }
            m.put("created_at", System.currentTimeMillis());
            writtenMessages.add(m);
            return StubServer.ok(env, null);
        });
        routes.put("POST stub/engine/talk", this::engineTalk);
        routes.put("POST stub/engine/key", (r, env) -> {
            int key = 1000 + new java.util.Random().nextInt(9000);
            synchronized (this) {
                engineKeys.computeIfAbsent(Store.num(r.p("room"), 0), k -> new LinkedHashMap<>()).put(Store.num(r.p("uid"), 0), (long) key);
            }
            return StubServer.ok(env, key);
        });
        routes.put("GET stub/engine/talkers", (r, env) -> {
            List<String> uids = new ArrayList<>();
            synchronized (this) {
                for (long uid : talkers(Store.num(r.p("room"), 0))) {
                    uids.add(String.valueOf(uid));
                }
            }
            return StubServer.ok(env, uids);
        });
    }

    /** Room state messages the anchors wrote (message/writeMsg), oldest first. */
    private final List<Map<String, Object>> writtenMessages;

    /**
     * The uids talking on the mics of a room's voice engine room (engine stand-in,
     * com.gl.softphone.UGoManager), kept in the room as "talkers" (the mic queue reads it).
     */
    @SuppressWarnings("unchecked")
    private java.util.concurrent.CopyOnWriteArrayList<Long> talkers(long roomId) {
        for (Map<String, Object> room : store.rooms) {
            if (Store.num(room.get("roomId"), 0) == roomId) {
                synchronized (room) {
                    return (java.util.concurrent.CopyOnWriteArrayList<Long>) room.computeIfAbsent("talkers", k -> new java.util.concurrent.CopyOnWriteArrayList<Long>());
                }
            }
        }
        return new java.util.concurrent.CopyOnWriteArrayList<>();
    }
    /**
     * When each user last took a mic of the room's engine room with the host's key (the host served her
     * paid mic request), kept in the room as "servedAt": uid -> ms (the mic queue reads it).
     */
    @SuppressWarnings("unchecked")
    private Map<Long, Long> servedAt(long roomId) {
        for (Map<String, Object> room : store.rooms) {
            if (Store.num(room.get("roomId"), 0) == roomId) {
                return (Map<Long, Long>) room.computeIfAbsent("servedAt", k -> new java.util.concurrent.ConcurrentHashMap<Long, Long>());
            }
        }
        return new LinkedHashMap<>();
    }

    /** Keys hosts' engines gave users to take a mic with: room id -> uid -> key. */
    private final Map<Long, Map<Long, Long>> engineKeys = new LinkedHashMap<>();

    /**
     * A phone's voice engine takes (or with quit=1 leaves) a mic of the room's engine room with the
     * key its grab-song seat or the host's engine gave (room, uid, key).
     */
    @SuppressWarnings("unchecked")
    private Object engineTalk(StubServer.Req r, Map<String, Object> env) {
        long room = Store.num(r.p("room"), 0);
        long uid = Store.num(r.p("uid"), 0);
        synchronized (this) {
            if ("1".equals(r.p("quit"))) {
                talkers(room).remove((Long) uid);
                return StubServer.ok(env, null);
            }
            long key = Store.num(r.p("key"), 0);
            if (Store.num(engineKeys.getOrDefault(room, new LinkedHashMap<>()).get(uid), -1) == key) {
                talkers(room).addIfAbsent(uid);
                servedAt(room).put(uid, System.currentTimeMillis());
                return StubServer.ok(env, null);
            }
            for (Map<String, Object> game : games.values()) {
                if (Store.num(game.get("roomId"), 0) == room
                        && Store.num(((Map<Long, Long>) game.get("keys")).get(uid), -1) == Store.num(r.p("key"), 0)) {
                    talkers(room).addIfAbsent(uid);
                    return StubServer.ok(env, null);
                }
            }
        }
        return StubServer.error(env, 403, "上麦key无效");
    }

    /** Songs a grab-song game asks (the app needs at least this many). */
    private static final int GAME_SONGS = 8;
    private long lastGameId = 700;
    /** Grab-song games by id: {id, roomId, anchorUid, state (created, started, ended), players (uids)}. */
    private final Map<Long, Map<String, Object>> games = new LinkedHashMap<>();
    /** Seats of a grab-song game. */
    private static final int GAME_SEATS = 4;

    /** A game of the anchor's favourite songs, in random order, with the times of seed key "musicGameTimes". */
    @SuppressWarnings("unchecked")
    private Object createGame(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        List<Map<String, Object>> questions = new ArrayList<>();
        List<Long> questionIds = new ArrayList<>();
        synchronized (this) {
            List<Long> fav = new ArrayList<>(favoritesOf(Store.num(u.get("id"), 0)));
            if (fav.size() < GAME_SONGS) {
                return StubServer.error(env, 400, "收藏的歌曲不足" + GAME_SONGS + "首，先去曲库添加吧");
            }
            java.util.Collections.shuffle(fav);
            for (Long id : fav.subList(0, GAME_SONGS)) {
                Map<String, Object> q = new LinkedHashMap<>(card(id));
                q.remove("uid");
                questions.add(q);
                questionIds.add(id);
            }
            lastGameId++;
        }
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("id", lastGameId);
        state.put("roomId", Store.num(r.p("roomId"), 0));
        state.put("anchorUid", Store.num(u.get("id"), 0));
        state.put("state", "created");
        state.put("players", new ArrayList<Long>());
        state.put("keys", new LinkedHashMap<Long, Long>());
        synchronized (this) {
            games.put(lastGameId, state);
        }
        Map<String, Object> game = new LinkedHashMap<>((Map<String, Object>) store.seed.get("musicGameTimes"));
        game.put("id", lastGameId);
        game.put("roomId", Store.num(r.p("roomId"), 0));
        game.put("questionIds", questionIds);
        game.put("questionInfos", questions);
        return StubServer.ok(env, game);
    }

    /** A viewer takes one of the four seats of a game not started yet (once); the anchor plays no seat. */
    @SuppressWarnings("unchecked")
    private Object grabSeat(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        long uid = Store.num(u.get("id"), 0);
        long key;
        synchronized (this) {
            Map<String, Object> game = games.get(Store.num(r.p("gameId"), 0));
            if (game == null || Store.num(game.get("roomId"), 0) != Store.num(r.p("roomId"), 0)
                    || !"created".equals(game.get("state"))) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "游戏不存在或已开始");
            }
            List<Long> players = (List<Long>) game.get("players");
            if (uid == Store.num(game.get("anchorUid"), 0)) {
                return StubServer.error(env, 403, "主播不能抢座");
            }
            if (!players.contains(uid)) {
                if (players.size() >= GAME_SEATS) {
                    return StubServer.error(env, 409, "座位已满");
                }
                players.add(uid);
                ((Map<Long, Long>) game.get("keys")).put(uid, Store.num(game.get("id"), 0) * 10 + players.size());
            }
            key = ((Map<Long, Long>) game.get("keys")).get(uid);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("applyKey", String.valueOf(key));
        return StubServer.ok(env, b);
    }

    @SuppressWarnings("unchecked")
    private Object gamePlayers(StubServer.Req r, Map<String, Object> env) {
        List<Object> info = new ArrayList<>();
        synchronized (this) {
            Map<String, Object> game = games.get(Store.num(r.p("gameId"), 0));
            if (game == null) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "游戏不存在");
            }
            for (long uid : (List<Long>) game.get("players")) {
                Map<String, Object> u = store.user(uid);
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("uid", uid);
                p.put("nickName", u == null ? "" : Store.str(u.get("nickname"), ""));
                info.add(p);
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("playerinfo", info);
        return StubServer.ok(env, b);
    }

    /** The anchor starts the room's game that is waiting, or ends the one that is on. */
    private Object setGameState(StubServer.Req r, Map<String, Object> env, String to) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        long roomId = Store.num(r.p("roomId"), 0);
        String from = "started".equals(to) ? "created" : null;
        synchronized (this) {
            for (Map<String, Object> game : games.values()) {
                if (Store.num(game.get("roomId"), 0) == roomId && Store.num(game.get("anchorUid"), 0) == Store.num(u.get("id"), 0)
                        && (from == null ? !"ended".equals(game.get("state")) : from.equals(game.get("state")))) {
                    game.put("state", to);
                    return StubServer.ok(env, null);
                }
            }
        }
        return StubServer.error(env, StubServer.CODE_NOT_FOUND, "游戏不存在");
    }

    private static <T> List<T> page(List<T> all, StubServer.Req r) {
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private Object backgroundMusic(StubServer.Req r, Map<String, Object> env) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : page(bgMusic, r)) {
            Map<String, Object> res = new LinkedHashMap<>(m);
            res.put("mediaType", 11);
            res.putIfAbsent("sourceType", 1);
            out.add(res);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("backgroundMusicRespList", out);
        body.put("userAddMusicNum", 0);
        return StubServer.ok(env, body);
    }

    private Map<String, Object> card(long id) {
        for (Map<String, Object> c : cards) {
            if (Store.num(c.get("id"), -1) == id) {
                return c;
            }
        }
        return null;
    }

    private synchronized List<Long> favoritesOf(long uid) {
        return favorites.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private Map<String, Object> cardFor(Map<String, Object> c, List<Long> fav) {
        Map<String, Object> out = new LinkedHashMap<>(c);
        out.put("favorite", fav.contains(Store.num(c.get("id"), -1)));
        return out;
    }

    private static Map<String, Object> cardPage(int count, List<Map<String, Object>> data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("count", count);
        body.put("data", data);
        return body;
    }

    private Object favoriteList(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        List<Long> fav = favoritesOf(Store.num(u.get("id"), 0));
        List<Map<String, Object>> all = new ArrayList<>();
        synchronized (this) {
            for (Long id : fav) {
                Map<String, Object> c = card(id);
                if (c != null) {
                    all.add(cardFor(c, fav));
                }
            }
        }
        return StubServer.ok(env, cardPage(all.size(), page(all, r)));
    }

    private static List<Long> ids(String joined) {
        List<Long> out = new ArrayList<>();
        if (joined != null) {
            for (String s : joined.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(Store.num(s.trim(), -1));
                }
            }
        }
        return out;
    }

    private Object updateFavorites(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        List<Long> add = ids(r.p("addIds"));
        List<Long> delete = ids(r.p("deleteIds"));
        if (add.isEmpty() && delete.isEmpty()) {
            return StubServer.error(env, 400, "请选择歌曲");
        }
        synchronized (this) {
            for (Long id : add) {
                if (card(id) == null) {
                    return StubServer.error(env, StubServer.CODE_NOT_FOUND, "歌曲不存在");
                }
            }
            List<Long> fav = favoritesOf(Store.num(u.get("id"), 0));
            fav.removeAll(delete);
            for (Long id : add) {
                if (!fav.contains(id)) {
                    fav.add(0, id);
                }
            }
        }
        return StubServer.ok(env, null);
    }

    private Object searchKeyword(StubServer.Req r, Map<String, Object> env) {
        String keyword = Store.str(r.p("keyword"), "").trim();
        Map<String, Map<String, Object>> byPair = new LinkedHashMap<>();
        synchronized (this) {
            for (Map<String, Object> c : cards) {
                String title = Store.str(c.get("title"), "");
                String singer = Store.str(c.get("singer"), "");
                if (keyword.isEmpty() || !(title.contains(keyword) || singer.contains(keyword))) {
                    continue;
                }
                Map<String, Object> pair = byPair.computeIfAbsent(title + "\n" + singer, k -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("title", title);
                    m.put("singer", singer);
                    m.put("count", 0);
                    return m;
                });
                pair.put("count", ((Integer) pair.get("count")) + 1);
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("list", new ArrayList<>(byPair.values()));
        body.put("keyword", keyword);
        return StubServer.ok(env, body);
    }

    private Object searchInfo(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        String title = Store.str(r.p("title"), "");
        String singer = Store.str(r.p("singer"), "");
        List<Map<String, Object>> all = new ArrayList<>();
        synchronized (this) {
            List<Long> fav = favoritesOf(Store.num(u.get("id"), 0));
            for (Map<String, Object> c : cards) {
                if (title.equals(Store.str(c.get("title"), "")) && singer.equals(Store.str(c.get("singer"), ""))) {
                    all.add(cardFor(c, fav));
                }
            }
        }
        return StubServer.ok(env, cardPage(all.size(), page(all, r)));
    }

    private Object createCard(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.userByToken(r.token);
        if (u == null) {
            return StubServer.notLoggedIn(env);
        }
        String title = Store.str(r.p("title"), "").trim();
        String contents = Store.str(r.p("contents"), "").trim();
        if (title.isEmpty() || contents.isEmpty()) {
            return StubServer.error(env, 400, "请填写歌名和歌词");
        }
        synchronized (this) {
            long id = 1;
            for (Map<String, Object> c : cards) {
                id = Math.max(id, Store.num(c.get("id"), 0) + 1);
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", id);
            c.put("title", title);
            c.put("singer", Store.str(r.p("singer"), "").trim());
            c.put("content", contents);
            c.put("uid", u.get("id"));
            cards.add(c);
        }
        return StubServer.ok(env, null);
    }
}
