package com.solrino.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the IM server of the app's own IM client (com.solrino.imsdk) on a loopback TCP
 * port: the same port serves the client's request socket (DMPostSocket) and its push socket
 * (DMPushSocket); the app reaches it through "imsdk.server_host" (Constants.SERVER_HOST, set by the
 * tests' StubBackend), and the dispatch answer hands the client this same port for its push socket.
 * Framing as the client writes and reads it: a 4-byte little-endian length, then a
 * header and a body, each a varint size followed by key/value fields (tag = field << 3 | type;
 * type 0 varint, 1 bytes, 2 nested set, 3 array, 4 fixed32, 5 fixed16, 6 zigzag varint). Request
 * header: tid 0, access_token 4, type 5, proto 6; body field 0 holds the request JSON. Answers:
 * header tid 0 (= the request's tid, as the request socket checks), request_tid 18 (routes it on the
 * push socket), flag 9 = 64 (no ack); body code 0, msg 1, result JSON 2.
 * Served (type 9): proto 0 dispatch (the push address), 2 login, 1 heartbeat, 6 private message
 * (stored, appended to the letters of the conversation list, answered with a server message id,
 * pushed to the receiver when connected as proto 5);
 * proto 2 with operation_type 1/2 joins/quits a live room's chat room (the room's members are then
 * pushed its viewer count, signed room message 637, the way other signed server messages are pushed
 * to a room, e.g. a PK's state 634; POST stub/im/room/join?room=&uid=[&quit=1] is
 * another phone joining or leaving; POST stub/im/room/send?room=&from=&to=&content= is another phone's
 * room message to one member), proto 4 a room message
 * (stored, answered with its id, pushed as msg_type 100 to the room's other members, or to the
 * one uid of uid_list); proto 3 with operation_type 10/11 joins/quits a group's chat room, proto 7
 * a group chat room message (stored and pushed as a room message).
 * HTTP: user/queryForLetter (the private chat's peer), POST stub/im/send?from=&to=&content= (another
 * user sends a private message, as that user's client would), a room's latest messages
 * (message/latest/get, message/latest/batch/get, rest/room/lastMsgs/query), a replay's chat, gifts and markers (by bizType)
 * by their time into the live (message/readMsg; seed "replayMessages" for ended seed rooms; markers are the room state
 * messages its anchor wrote, RoomMusicRoutes' message/writeMsg and seed "writtenMessages").
 */
final class ImServer {
    private static final int FLAG_NO_ACK = 64;

    private final Store store;
    private final ServerSocket server;
    private final AtomicLong ids = new AtomicLong(1);
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private final Map<Long, Conn> online = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> roomMessages = new ArrayList<>();
    private final Map<String, java.util.Set<Long>> roomMembers = new ConcurrentHashMap<>();

    ImServer(Store store) throws IOException {
        this.store = store;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // seed "replayMessages" ({room, from, relativeTime, content}): an ended seed room's chat and gifts, dated from 0
        for (Map<String, Object> m : Store.maps(store.seed.get("replayMessages"))) {
            Map<String, Object> msg = new LinkedHashMap<>(m);
            msg.put("content", Json.write(m.get("content")));
            msg.put("created_at", Store.num(m.get("relativeTime"), 0));
            roomMessages.add(msg);
        }
    }

    int getPort() {
        return server.getLocalPort();
    }

    void start() {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread c = new Thread(() -> serve(new Conn(s)), "im-stub-conn");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "im-stub-accept");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("GET stub/im/messages", this::conversation);
        routes.put("GET stub/im/room/messages", this::roomMessages);
        routes.put("POST stub/im/send", this::sendAs);
        routes.put("GET user/queryForLetter", this::queryForLetter);
        routes.put("GET message/latest/get", this::latestRoomMessages);
        routes.put("GET message/latest/batch/get", this::latestRoomMessages);
        routes.put("GET rest/room/lastMsgs/query", this::latestRoomMessages);
        routes.put("GET message/readMsg", this::replayMessages);
        routes.put("POST stub/im/room/join", (r, env) -> {
            // another phone's client joins (or with quit=1 leaves) a live room's chat room
            Map<String, Object> u = store.user(Store.num(r.p("uid"), 0));
            if (u == null) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "用户不存在");
            }
            memberChanged(r.p("room"), Store.num(u.get("id"), 0), !"1".equals(r.p("quit")));
            return StubServer.ok(env, new LinkedHashMap<>());
        });
        routes.put("POST stub/im/room/send", (r, env) -> {
            // another phone's client sends a room message to one member (its uid_list), e.g. a grab-song player to the anchor
            long from = Store.num(r.p("from"), 0);
            if (!roomMembers.getOrDefault(Store.str(r.p("room"), ""), Collections.emptySet()).contains(from)) {
                return StubServer.error(env, 403, "未加入聊天室");
            }
            pushToMember(Store.num(r.p("to"), 0), from, Store.str(r.p("content"), ""));
            return StubServer.ok(env, new LinkedHashMap<>());
        });
    }

    /** A server message's signature as the app checks it: md5 hex of its sorted "key=value" pairs joined by "&". */
    private static String sign(Map<String, Object> msg) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, Object> e : msg.entrySet()) {
            pairs.add(e.getKey() + "=" + e.getValue());
        }
        java.util.Collections.sort(pairs);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(String.join("&", pairs).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The room's latest chat messages (DataLiveMsgList), newest last, at most pageSize (20). */
    private Object latestRoomMessages(StubServer.Req r, Map<String, Object> env) {
        String room = Store.str(r.p("roomId"), Store.str(r.p("restRoomId"), ""));
        int size = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        List<Object> data = new ArrayList<>();
        synchronized (roomMessages) {
            for (Map<String, Object> m : roomMessages) {
                if (m.get("room").equals(room) && Store.num(m.get("to"), 0) == 0) {
                    Map<String, Object> msg = new LinkedHashMap<>();
                    msg.put("content", m.get("content"));
                    data.add(msg);
                }
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", new ArrayList<>(data.subList(Math.max(0, data.size() - size), data.size())));
        return StubServer.ok(env, b);
    }

    /** The live room's gift messages (their "t"): a replay has them as bizType 256. */
    private static final java.util.Set<Long> GIFT_TYPES = java.util.Set.of(220L, 615L, 653L, 10004L);

    /** A live room message's type ("t" of its JSON content); 0 when it has none. */
    private static long messageType(Object content) {
        try {
            Object m = Json.parse(Store.str(content, ""));
            return m instanceof Map ? Store.num(((Map<?, ?>) m).get("t"), 0) : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * A replay's messages (message/readMsg): the room's chat (comments, bizType 4), gifts
     * (bizType 256) and markers (the room state its anchor wrote) as bizType asks for them, each at its time into the live (relativeTime: ms after the room's liveStartTime),
     * those from cursor ms on within pageSize minutes, oldest first.
     */
    private Object replayMessages(StubServer.Req r, Map<String, Object> env) {
        String room = Store.str(r.p("roomId"), "");
        long from = Store.num(r.p("cursor"), 0);
        long to = from + Store.num(r.p("pageSize"), 0) * 60_000L;
        long start = 0;
        for (Map<String, Object> live : store.rooms) {
            start = room.equals(String.valueOf(Store.num(live.get("roomId"), 0))) ? Store.num(live.get("liveStartTime"), 0) : start;
        }
        List<Object> data = new ArrayList<>();
        synchronized (roomMessages) {
            for (Map<String, Object> m : roomMessages) {
                long at = Store.num(m.get("created_at"), 0) - start;
                int biz = GIFT_TYPES.contains(messageType(m.get("content"))) ? 256 : 4;
                if ((Store.num(r.p("bizType"), 0) & biz) != 0 && room.equals(m.get("room")) && Store.num(m.get("to"), 0) == 0
                        && at >= from && at < to) {
                    Map<String, Object> msg = new LinkedHashMap<>();
                    msg.put("roomId", Store.num(room, 0));
                    msg.put("bizType", biz);
                    msg.put("relativeTime", at);
                    msg.put("content", m.get("content"));
                    data.add(msg);
                }
            }
        }
        // markers: what the anchor wrote of the room's state (image 1, question 2, mics 8 ...), at its time into that live
        for (Map<String, Object> w : Store.maps(store.seed.get("writtenMessages"))) {
            long at = w.containsKey("relativeTime") ? Store.num(w.get("relativeTime"), 0)
                    : Store.num(w.get("created_at"), 0) - Store.num(w.get("actualStartTime"), 0);
            long biz = Store.num(w.get("bizType"), 0);
            if ((Store.num(r.p("bizType"), 0) & biz) != 0 && room.equals(String.valueOf(Store.num(w.get("roomId"), 0)))
                    && at >= from && at < to) {
                Map<String, Object> msg = new LinkedHashMap<>();
                msg.put("roomId", Store.num(room, 0));
                msg.put("bizType", biz);
                msg.put("relativeTime", at);
                msg.put("content", w.get("content") instanceof String ? w.get("content") : Json.write(w.get("content")));
                data.add(msg);
            }
        }
        data.sort(java.util.Comparator.comparingLong(m -> Store.num(((Map<?, ?>) m).get("relativeTime"), 0)));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", data);
        return StubServer.ok(env, b);
    }

    /**
     * A member joined or left a live room's chat room: the room's "online" list follows the
     * members, a joining viewer is counted in the room (RoomRoutes.countViewer), and every member
     * is pushed the room's counts (message 637).
     */
    private void memberChanged(String room, long uid, boolean joined) {
        java.util.Set<Long> members = roomMembers.computeIfAbsent(room, k -> ConcurrentHashMap.newKeySet());
        if (joined) {
            members.add(uid);
        } else {
            members.remove(uid);
        }
        long roomId = Store.num(room, 0);
        Map<String, Object> live = null;
        for (Map<String, Object> m : store.rooms) {
            if (Store.num(m.get("roomId"), 0) == roomId) {
                live = m;
            }
        }
        if (live == null) {
            return;
        }
        long watch = joined ? RoomRoutes.countViewer(store, roomId, uid) : Store.num(live.get("watchNumber"), 0);
        Object payers = live.get("payers");
        Map<String, Object> count = new LinkedHashMap<>();
        synchronized (live) {
            live.put("online", new ArrayList<>(members));
        }
        count.put("watchNumber", watch);
        count.put("audienceCntInRoom", members.size());
        count.put("payNumber", payers instanceof List ? ((List<?>) payers).size() : 0);
        pushServerMessage(room, 637, Json.write(count));
    }

    /** A signed server room message (t, f = the room, c) pushed to every member of the room's chat room. */
    void pushServerMessage(String room, int type, String content) {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("t", type);
        msg.put("f", room);
        msg.put("c", content);
        msg.put("s", sign(msg));
        for (long member : roomMembers.getOrDefault(room, Collections.emptySet())) {
            Conn receiver = online.get(member);
            if (receiver == null) {
                continue;
            }
            Map<String, Object> push = new LinkedHashMap<>();
            push.put("mid", ids.incrementAndGet());
            push.put("msg_type", 100);
            push.put("custom_type", 0);
            push.put("content", Json.write(msg));
            push.put("from_uid", 0);
            push.put("room_id", room);
            push.put("create_at", System.currentTimeMillis());
            try {
                receiver.send(push(member, push));
            } catch (IOException e) {
                System.out.println("[stub] im push failed: " + e);
            }
        }
    }

    /** The messages sent in a live room's chat room, oldest first. */
    private Object roomMessages(StubServer.Req r, Map<String, Object> env) {
        String room = r.p("room");
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (roomMessages) {
            for (Map<String, Object> m : roomMessages) {
                if (room.equals(String.valueOf(m.getOrDefault("room", m.get("room_id"))))) {
                    list.add(m);
                }
            }
        }
        return StubServer.ok(env, list);
    }

    /** The messages between users a and b, oldest first (what the server holds). */
    private Object conversation(StubServer.Req r, Map<String, Object> env) {
        long a = Store.num(r.p("a"), 0);
        long b = Store.num(r.p("b"), 0);
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (messages) {
            for (Map<String, Object> m : messages) {
                long from = (Long) m.get("from");
                long to = (Long) m.get("to");
                if ((from == a && to == b) || (from == b && to == a)) {
                    list.add(m);
                }
            }
        }
        return StubServer.ok(env, list);
    }

    private final class Conn {
        final Socket socket;
        long uid;

        Conn(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(byte[] frame) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(frame);
            out.flush();
        }
    }

    private void serve(Conn c) {
        try (Socket s = c.socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                byte[] len = new byte[4];
                in.readFully(len);
                int n = (len[0] & 0xff) | (len[1] & 0xff) << 8 | (len[2] & 0xff) << 16 | (len[3] & 0xff) << 24;
                byte[] frame = new byte[n];
                in.readFully(frame);
                Reader rd = new Reader(frame);
                Map<Integer, Object> header = rd.block();
                Map<Integer, Object> body = rd.block();
                handle(c, header, body);
            }
        } catch (IOException e) {
            // connection closed
        } finally {
            if (c.uid > 0) {
                online.remove(c.uid, c);
            }
        }
    }

    private void handle(Conn c, Map<Integer, Object> header, Map<Integer, Object> body) throws IOException {
        long tid = num(header.get(0));
        int type = (int) num(header.get(5));
        int proto = (int) num(header.get(6));
        Map<String, Object> user = userOf(str(header.get(4)));
        String request = str(body.get(0));
        if (type == 1) {
            return; // acks of pushed messages need no answer
        }
        if (type != 9) {
            answer(c, tid, type, proto, 404, "not served", "");
            return;
        }
        switch (proto) {
            case 0: // dispatch: where the push socket connects
                answer(c, tid, type, proto, 0, "",
                        "{\"server_address\":[\"127.0.0.1:" + getPort() + "\"],\"expired_time\":300}");
                return;
            case 2: // login on the push socket; operation_type 1/2 join/quit a room's chat room
                if (request.contains("\"operation_type\":1") || request.contains("\"operation_type\":2")) {
                    joinOrQuit(c, tid, type, proto, user, request);
                    return;
                }
                if (user == null) {
                    answer(c, tid, type, proto, 401, "im token invalid", "");
                    return;
                }
                c.uid = Store.num(user.get("id"), 0);
                online.put(c.uid, c);
                answer(c, tid, type, proto, 0, "", "{\"uid\":" + c.uid + "}");
                return;
            case 1: // heartbeat, the next one in 30 s
                answer(c, tid, type, proto, user == null ? 401 : 0, "", "{\"interval\":30}");
                return;
            case 6: // private message
                sendSingle(c, tid, type, proto, user, request);
                return;
            case 3: // operation_type 10/11 join/quit a group's chat room
                joinOrQuit(c, tid, type, proto, user, request);
                return;
            case 4: // live room message
            case 7: // group chat room message (operation_type 100)
                sendRoom(c, tid, type, proto, user, request);
                return;
            default:
                System.out.println("[stub] im not served: type " + type + " proto " + proto);
                answer(c, tid, type, proto, 404, "not served", "");
        }
    }

    private void sendSingle(Conn c, long tid, int type, int proto, Map<String, Object> user, String request)
            throws IOException {
        if (user == null) {
            answer(c, tid, type, proto, 401, "im token invalid", "");
            return;
        }
        Object json = request.isEmpty() ? null : Json.parse(request);
        Map<?, ?> req = json instanceof Map ? (Map<?, ?>) json : new HashMap<>();
        Object uids = req.get("uid_list");
        long to = uids instanceof List && !((List<?>) uids).isEmpty() ? Store.num(((List<?>) uids).get(0), 0) : 0;
        if (to <= 0 || store.user(to) == null) {
            answer(c, tid, type, proto, 404, "用户不存在", "");
            return;
        }
        long mid = deliver(Store.num(user.get("id"), 0), to, Store.str(req.get("content"), ""));
        answer(c, tid, type, proto, 0, "", "{\"mid\":" + mid + "}");
    }

    /**
     * Stores a private message, appends it to the letters of the conversation list and pushes it to
     * the receiver when connected; answers its message id.
     */
    private long deliver(long from, long to, String content) {
        long mid = ids.incrementAndGet();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mid", mid);
        m.put("from", from);
        m.put("to", to);
        m.put("content", content);
        m.put("created_at", System.currentTimeMillis());
        synchronized (messages) {
            messages.add(m);
        }
        Object msg = content.startsWith("{") ? Json.parse(content) : null;
        Object txt = msg instanceof Map ? ((Map<?, ?>) msg).get("txtContentResp") : null;
        Map<String, Object> letter = new LinkedHashMap<>();
        letter.put("from", from);
        letter.put("to", to);
        letter.put("content", txt instanceof Map ? Store.str(((Map<?, ?>) txt).get("content"), "") : "");
        letter.put("time", m.get("created_at"));
        synchronized (store.letters) {
            store.letters.add(letter);
        }
        Conn receiver = online.get(to);
        if (receiver != null) {
            Map<String, Object> push = new LinkedHashMap<>();
            push.put("mid", mid);
            push.put("msg_type", 0);
            push.put("custom_type", 1);
            push.put("content", content);
            push.put("from_uid", from);
            push.put("create_at", m.get("created_at"));
            try {
                receiver.send(push(to, push));
            } catch (IOException e) {
                System.out.println("[stub] im push failed: " + e);
            }
        }
        return mid;
    }

    /** Another user (uid from) sends the message content (the client's message JSON) to uid to. */
    private Object sendAs(StubServer.Req r, Map<String, Object> env) {
        long from = Store.num(r.p("from"), 0);
        long to = Store.num(r.p("to"), 0);
        if (store.user(from) == null || store.user(to) == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "用户不存在");
        }
        return StubServer.ok(env, Collections.singletonMap("mid", deliver(from, to, Store.str(r.p("content"), ""))));
    }

    /** PrivateMsgUserInfo of the chat page's peer: the user and the room they are live in. */
    private Object queryForLetter(StubServer.Req r, Map<String, Object> env) {
        if (store.userByToken(r.token) == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> peer = store.user(Store.num(r.p("uid"), 0));
        if (peer == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "用户不存在");
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("userResp", StubServer.userJson(peer, false));
        for (Map<String, Object> room : store.rooms) {
            if (Store.num(room.get("uid"), -1) == Store.num(peer.get("id"), 0)
                    && (!b.containsKey("roomResp") || Store.num(room.get("status"), 0) == 4)) {
                b.put("roomResp", room);
            }
        }
        return StubServer.ok(env, b);
    }

    private void joinOrQuit(Conn c, long tid, int type, int proto, Map<String, Object> user, String request)
            throws IOException {
        if (user == null) {
            answer(c, tid, type, proto, 401, "im token invalid", "");
            return;
        }
        Map<?, ?> req = (Map<?, ?>) Json.parse(request);
        String room = Store.str(req.get("room_id"), "");
        long uid = Store.num(user.get("id"), 0);
        long op = Store.num(req.get("operation_type"), 0);
        answer(c, tid, type, proto, 0, "", "{\"room_id\":\"" + room + "\"}");
        if (proto == 2) {
            memberChanged(room, uid, op == 1);
        } else {
            java.util.Set<Long> members = roomMembers.computeIfAbsent(room, k -> ConcurrentHashMap.newKeySet());
            if (op == 10) {
                members.add(uid);
            } else {
                members.remove(uid);
            }
        }
    }

    private void sendRoom(Conn c, long tid, int type, int proto, Map<String, Object> user, String request)
            throws IOException {
        if (user == null) {
            answer(c, tid, type, proto, 401, "im token invalid", "");
            return;
        }
        Map<?, ?> req = (Map<?, ?>) Json.parse(request);
        String room = Store.str(req.get("room_id"), "");
        long from = Store.num(user.get("id"), 0);
        java.util.Set<Long> members = roomMembers.get(room);
        if (members == null || !members.contains(from)) {
            answer(c, tid, type, proto, 403, "未加入聊天室", "");
            return;
        }
        Object uids = req.get("uid_list");
        long to = uids instanceof List && !((List<?>) uids).isEmpty() ? Store.num(((List<?>) uids).get(0), 0) : 0;
        long mid = ids.incrementAndGet();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mid", mid);
        m.put("room", room);
        m.put("from", from);
        m.put("to", to);
        m.put("content", Store.str(req.get("content"), ""));
        m.put("created_at", System.currentTimeMillis());
        synchronized (roomMessages) {
            roomMessages.add(m);
        }
        answer(c, tid, type, proto, 0, "", "{\"mid\":" + mid + "}");
        for (long uid : to > 0 ? java.util.Collections.singleton(to) : members) {
            Conn receiver = online.get(uid);
            if (uid == from || receiver == null) {
                continue;
            }
            Map<String, Object> push = new LinkedHashMap<>();
            push.put("mid", mid);
            push.put("msg_type", 100);
            push.put("custom_type", 0);
            push.put("content", m.get("content"));
            push.put("from_uid", from);
            push.put("room_id", room);
            push.put("create_at", m.get("created_at"));
            receiver.send(push(uid, push));
        }
    }

    /**
     * A room message the server itself sends (e.g. another anchor's call request): pushed as msg_type
     * 100 to uid in every room chat it has joined, stored like the members' messages.
     */
    void pushToMember(long uid, long from, String content) {
        for (Map.Entry<String, java.util.Set<Long>> room : roomMembers.entrySet()) {
            Conn receiver = online.get(uid);
            if (!room.getValue().contains(uid) || receiver == null) {
                continue;
            }
            long mid = ids.incrementAndGet();
            Map<String, Object> push = new LinkedHashMap<>();
            push.put("mid", mid);
            push.put("msg_type", 100);
            push.put("custom_type", 0);
            push.put("content", content);
            push.put("from_uid", from);
            push.put("room_id", room.getKey());
            push.put("create_at", System.currentTimeMillis());
            Map<String, Object> m = new LinkedHashMap<>(push);
            m.put("to", uid);
            synchronized (roomMessages) {
                roomMessages.add(m);
            }
            try {
                receiver.send(push(uid, push));
            } catch (IOException e) {
                System.out.println("[stub] im push failed: " + e);
            }
        }
    }

    private void answer(Conn c, long tid, int type, int proto, int code, String msg, String result) throws IOException {
        Writer h = new Writer();
        h.varint(0, tid);
        h.varint(5, type);
        h.varint(6, proto);
        h.varint(8, 0);
        h.varint(9, FLAG_NO_ACK);
        h.varint(18, tid);
        Writer b = new Writer();
        b.varint(0, code);
        b.bytes(1, msg);
        b.bytes(2, result);
        c.send(frame(h, b));
    }

    private Map<String, Object> userOf(String imToken) {
        return imToken.startsWith("im-") ? store.userByToken(imToken.substring(3)) : null;
    }

    /** A server push (type 9, proto 5) of one message to uid. */
    private byte[] push(long to, Map<String, Object> message) {
        Writer h = new Writer();
        h.varint(0, ids.incrementAndGet());
        h.varint(5, 9);
        h.varint(6, 5);
        h.varint(10, to);
        Writer b = new Writer();
        b.varint(0, 0);
        b.bytes(2, Json.write(message));
        return frame(h, b);
    }

    private static byte[] frame(Writer header, Writer body) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        writeVarint(payload, header.out.size());
        payload.write(header.out.toByteArray(), 0, header.out.size());
        writeVarint(payload, body.out.size());
        payload.write(body.out.toByteArray(), 0, body.out.size());
        int n = payload.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(n & 0xff);
        out.write((n >> 8) & 0xff);
        out.write((n >> 16) & 0xff);
        out.write((n >> 24) & 0xff);
        out.write(payload.toByteArray(), 0, n);
        return out.toByteArray();
    }

    private static void writeVarint(ByteArrayOutputStream out, long v) {
        while ((v & ~0x7FL) != 0) {
            out.write((int) ((v & 0x7F) | 0x80));
            v >>>= 7;
        }
        out.write((int) v);
    }

    private static final class Writer {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        void varint(int field, long v) {
            writeVarint(out, (long) field << 3);
            writeVarint(out, v);
        }

        void bytes(int field, String s) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            writeVarint(out, ((long) field << 3) | 1);
            writeVarint(out, b.length);
            out.write(b, 0, b.length);
        }
    }

    /** Reads the client's key/value blocks (values: Long, byte[], nested Map; arrays skipped). */
    private static final class Reader {
        final byte[] buf;
        int pos;

        Reader(byte[] buf) {
            this.buf = buf;
        }

        long varint() throws IOException {
            long v = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= buf.length) {
                    throw new IOException("truncated");
                }
                int b = buf[pos++];
                v |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return v;
                }
            }
            throw new IOException("bad varint");
        }

        Map<Integer, Object> block() throws IOException {
            if (pos >= buf.length) {
                return new HashMap<>();
            }
            int size = (int) varint();
            return fields(pos + size);
        }

        Map<Integer, Object> fields(int end) throws IOException {
            Map<Integer, Object> map = new HashMap<>();
            while (pos < end) {
                int tag = (int) varint();
                int field = tag >>> 3;
                switch (tag & 7) {
                    case 0:
                    case 6:
                        map.put(field, varint());
                        break;
                    case 1: {
                        int n = (int) varint();
                        byte[] b = new byte[n];
                        System.arraycopy(buf, pos, b, 0, n);
                        pos += n;
                        map.put(field, b);
                        break;
                    }
                    case 2: {
                        int n = (int) varint();
                        map.put(field, fields(pos + n));
                        break;
                    }
                    case 3:
                        pos += (int) varint();
                        break;
                    case 4:
                        pos += 4;
                        break;
                    case 5:
                        pos += 2;
                        break;
                    default:
                        throw new IOException("bad wire type " + (tag & 7));
                }
            }
            pos = end;
            return map;
        }
    }

    private static long num(Object o) {
        return o instanceof Long ? (Long) o : 0;
    }

    private static String str(Object o) {
        return o instanceof byte[] ? new String((byte[]) o, StandardCharsets.UTF_8) : "";
    }
}
