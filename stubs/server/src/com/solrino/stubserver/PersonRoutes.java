/*
 * Stand-in for the app's backend (stubs/server), the person part: profile pages, follows,
 * profile edits, wallet (balance, recharge that stays unpaid, diamond-to-gold exchange), noble
 * levels, and the private messages the IM client exchanges. Computed from the request and the
 * store; changes stay for the life of the process.
 */
package com.solrino.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PersonRoutes {

    private final Store store;

    PersonRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("GET personal/homepage/queryUserInfo", this::homepage);
    }

    private Map<String, Object> me(StubServer.Req r) {
        return store.userByToken(r.token);
    }

    /** DataHomeUser: the user's profile (DataLogin) and whether the caller follows them. */
    private Object homepage(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> u = store.user(Store.num(r.p("uid"), 0));
        if (u == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "用户不存在");
        }
        Map<String, Object> me = me(r);
        Map<String, Object> user = StubServer.userJson(u, me == u);
        boolean follow = me != null && follows(me, Store.num(u.get("id"), 0));
        user.put("isFollowed", follow);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("userResp", user);
        b.put("isFollow", follow);
        b.put("workCount", 0);
        return StubServer.ok(env, b);
    }

    @SuppressWarnings("unchecked")
    static synchronized boolean follows(Map<String, Object> me, long uid) {
        Object list = me.get("followIds");
        return list instanceof List && ((List<Object>) list).contains(uid);
    }
}
