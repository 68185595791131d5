/*
 * Stand-in for the app's backend (stubs/server), the replay part: room/countwatcher, the report the
 * replay page (and the room) send on entry. It counts the viewer like room/enter does (RoomRoutes:
 * each signed-in viewer other than the anchor joins the room's audience once, and the room's
 * watchNumber goes up by one), so both reports of one entry count the viewer once.
 */
package com.solrino.stubserver;

import java.util.HashMap;
import java.util.Map;

final class ReplayRoutes {

    private final Store store;

    ReplayRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> routes) {
        Map<String, StubServer.Handler> room = new HashMap<>();
        new RoomRoutes(store).register(room);
        routes.putIfAbsent("POST room/countwatcher", room.get("POST room/enter"));
    }
}
