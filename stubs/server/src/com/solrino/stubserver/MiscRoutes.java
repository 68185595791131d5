/*
 * Stand-in for the app's backend (stubs/server), the misc part: "my answers" (room/question/query
 * without a room and with queryType 2: the paid questions the signed-in user has answered, seed key
 * "answers" and the paid questions of rooms, GiftsRoutes) and "my questions" (optType 1 without a
 * room: those the signed-in user asked, by status); other room/question/query calls go on to the
 * route set registered before this one.
 * Party adverts and party games (ip/page/adv/list; seed keys "parties" and "partyGames").
 * Computed from the request and the store; changes stay for the life of the process.
 */
package com.solrino.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MiscRoutes {

    private final Store store;
    /** Answered questions (seed key "answers"), oldest first. */
    private final List<Map<String, Object>> answers;
    /** The questions asked in rooms (GiftsRoutes), in order; listed once paid. */
    private final List<Map<String, Object>> roomQuestions;

    /** Party adverts (seed key "parties") and party games (seed key "partyGames"), each with an ipId. */
    private final List<Map<String, Object>> parties;
    private final List<Map<String, Object>> partyGames;
    /** Games shown in the party list's header; more than these sets gameListIsMore. */
    private static final int HEADER_GAMES = 4;

    MiscRoutes(Store store, List<Map<String, Object>> roomQuestions) {
        this.store = store;
        this.roomQuestions = roomQuestions;
        answers = Store.maps(store.seed.get("answers"));
        parties = Store.maps(store.seed.get("parties"));
        partyGames = Store.maps(store.seed.get("partyGames"));
    }

    void register(Map<String, StubServer.Handler> routes) {
        StubServer.Handler roomQuestions = routes.get("GET room/question/query");
        routes.put("GET room/question/query", (r, env) -> {
            if (Store.num(r.p("roomId"), 0) == 0 && Store.num(r.p("optType"), 0) == 1) {
                return myQuestions(r, env);
            }
            if (Store.num(r.p("roomId"), 0) == 0 && Store.num(r.p("queryType"), 0) == 2) {
                return myAnswers(r, env);
            }
            return roomQuestions != null ? roomQuestions.handle(r, env)
                    : StubServer.error(env, 404, "接口未实现: " + r.path);
        });
        routes.put("GET ip/page/adv/list", this::partyList);
    }

    /** ipId 0 means every IP. */
    private static List<Map<String, Object>> ofIp(List<Map<String, Object>> all, long ipId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : all) {
            if (ipId == 0 || Store.num(m.get("ipId"), 0) == ipId) {
                out.add(m);
            }
        }
        return out;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, StubServer.Req r) {
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    /** adType 1: a page of the party adverts, and on page 1 the first games; adType 2: a page of the games (in gameList). */
    private Object partyList(StubServer.Req r, Map<String, Object> env) {
        long ipId = Store.num(r.p("ipId"), 0);
        long adType = Store.num(r.p("adType"), 1);
        List<Map<String, Object>> games = ofIp(partyGames, ipId);
        Map<String, Object> b = new LinkedHashMap<>();
        if (adType == 2) {
            b.put("gameList", page(games, r));
        } else if (adType == 1) {
            b.put("advInfoResps", page(ofIp(parties, ipId), r));
            if (Store.num(r.p("pageNo"), 1) <= 1) {
                b.put("gameList", games.subList(0, Math.min(games.size(), HEADER_GAMES)));
                b.put("gameListIsMore", games.size() > HEADER_GAMES ? 1 : 0);
            }
        } else {
            return StubServer.error(env, 400, "adType 不支持: " + adType);
        }
        return StubServer.ok(env, b);
    }

    /** The seed's questions, then the paid ones of rooms: oldest first. */
    private List<Map<String, Object>> allQuestions() {
        List<Map<String, Object>> all = new ArrayList<>(answers);
        synchronized (roomQuestions) {
            for (Map<String, Object> q : roomQuestions) {
                if (Boolean.TRUE.equals(q.get("paid"))) {
                    all.add(q);
                }
            }
        }
        return all;
    }

    /** The signed-in user's answers, newest first, a page of pageSize from pageNo (1-based). */
    private Object myAnswers(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long uid = Store.num(me.get("id"), 0);
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        List<Object> mine = new ArrayList<>();
        long total = 0;
        List<Map<String, Object>> all = allQuestions();
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> a = all.get(i);
            if (Store.num(a.get("answerUid"), 0) != uid || Store.num(a.get("status"), 0) != 2) {
                continue;
            }
            Map<String, Object> j = new LinkedHashMap<>(a);
            j.remove("paid");
            j.put("answerNickname", me.get("nickname"));
            j.put("answerHeadUrl", me.get("headPortraitUrl"));
            Map<String, Object> asker = store.user(Store.num(a.get("questionUid"), 0));
            if (asker != null) {
                j.put("questionNickname", asker.get("nickname"));
            }
            for (Map<String, Object> room : store.rooms) {
                if (Store.num(room.get("roomId"), 0) == Store.num(a.get("roomId"), 0)) {
                    j.put("roomTitle", room.get("title"));
                }
            }
            mine.add(j);
            total += Store.num(a.get("goldPrice"), 0);
        }
        int from = Math.min(mine.size(), (pageNo - 1) * pageSize);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", mine.subList(from, Math.min(mine.size(), from + pageSize)));
        b.put("dataTotal", mine.size());
        b.put("questionTotalGoldPrice", total);
        return StubServer.ok(env, b);
    }

    /**
     * The questions the signed-in user asked (optType 1), newest first: queryType 3 unanswered
     * (status 1), 2 answered (status 2), 4 refunding or refunded (status 3, 4).
     */
    private Object myQuestions(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long uid = Store.num(me.get("id"), 0);
        long queryType = Store.num(r.p("queryType"), 0);
        List<Map<String, Object>> mine = new ArrayList<>();
        List<Map<String, Object>> all = allQuestions();
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> a = all.get(i);
            long status = Store.num(a.get("status"), 0);
            boolean inTab = queryType == 3 ? status == 1 : queryType == 2 ? status == 2 : queryType == 4 && status >= 3;
            if (Store.num(a.get("questionUid"), 0) != uid || !inTab) {
                continue;
            }
            Map<String, Object> j = new LinkedHashMap<>(a);
            j.remove("paid");
            Map<String, Object> anchor = store.user(Store.num(a.get("answerUid"), 0));
            if (anchor != null) {
                j.put("answerNickname", anchor.get("nickname"));
                j.put("answerHeadUrl", anchor.get("headPortraitUrl"));
            }
            j.put("questionNickname", me.get("nickname"));
            for (Map<String, Object> room : store.rooms) {
                if (Store.num(room.get("roomId"), 0) == Store.num(a.get("roomId"), 0)) {
                    j.put("roomTitle", room.get("title"));
                }
            }
            mine.add(j);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", new ArrayList<>(page(mine, r)));
        b.put("dataTotal", mine.size());
        return StubServer.ok(env, b);
    }
}
