/*
 * Stand-in for the app's backend (stubs/server), the replay part: room/countwatcher, the report the
 * replay page (and the room) send on entry. It counts the viewer like room/enter does (RoomRoutes:
 * each signed-in viewer other than the anchor joins the room's audience once, and the room's
 * watchNumber goes up by one; the watch history records it, HistoryRoutes), so both reports of one
 * entry count the viewer once.
 */
package com.solrino.stubserver;

import java.util.Map;

final class ReplayRoutes {

    private final Store store;

    ReplayRoutes(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.putIfAbsent("POST room/countwatcher", routes.get("POST room/enter"));
    }
}
