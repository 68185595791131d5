/*
 * Stand-in for the app's backend (stubs/server), the account part: the blacklist of the settings
 * page, and the other account/settings/search endpoints the account jobs call. Computed from the
 * request and the store; changes stay for the life of the process.
 */
package com.solrino.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountRoutes {

    private final Store store;
    /** Blocked uids per uid (seed key "blacklists": {"uid": [uid, ...]}). */
    private final Map<Long, List<Long>> blacklists = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    AccountRoutes(Store store) {
        this.store = store;
        Object seeded = store.seed.get("blacklists");
        if (seeded instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) seeded).entrySet()) {
                List<Long> uids = new ArrayList<>();
                for (Object o : Store.list(e.getValue())) {
                    uids.add(Store.num(o, 0));
                }
                blacklists.put(Store.num(e.getKey(), 0), uids);
            }
        }
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("GET userforbid/queryForbidUserList", this::blacklist);
        routes.put("POST userforbid/removeForbidUser", this::unblock);
    }

    private synchronized List<Long> blacklistOf(Map<String, Object> u) {
        return blacklists.computeIfAbsent(Store.num(u.get("id"), 0), k -> new ArrayList<>());
    }

    private static List<Object> page(List<?> all, StubServer.Req r) {
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private Object blacklist(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        List<Object> rows = new ArrayList<>();
        for (Long uid : new ArrayList<>(blacklistOf(me))) {
            Map<String, Object> u = store.user(uid);
            if (u != null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", uid);
                row.put("nickname", Store.str(u.get("nickname"), ""));
                row.put("headPortraitUrl", Store.str(u.get("headPortraitUrl"), ""));
                rows.add(row);
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", page(rows, r));
        return StubServer.ok(env, b);
    }

    private Object unblock(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        synchronized (this) {
            if (!blacklistOf(me).remove(Long.valueOf(Store.num(r.p("uid"), 0)))) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "该用户不在黑名单中");
            }
        }
        return StubServer.ok(env, null);
    }
}
