/*
 * Stand-in for the app's backend (stubs/server), the room media part: a live room's pictures and
 * videos (room/share/media/*: the list with the room's background pictures, adding a picture, a
 * topic video or an outside link, removing, the upload status poll, the anchor's switch that lets
 * mic users send pictures), the uploader's own topic videos (theme/my/content/list) and the room's
 * red packets (red/packet/*: send, the room's list, grab, the share card).
 * Media come from the data file's "roomMedia" (roomId 0 = official backgrounds shown in every
 * room; mediaType 0 background, 4 picture, 5 video), red packets from "redPackets" (amount in
 * diamonds split evenly over count, the remainder going to the last grab; each user grabs a packet
 * once). Changes stick: an added item is listed, a removed one is gone, a grab moves diamonds to
 * the grabber and takes the packet off the room's list once all shares are gone.
 */
package com.solrino.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomMediaRoutes {

    /** Code the app shows as an operation tip instead of the grab result. */
    static final int CODE_RED_PACKET_GONE = 1314;
    static final int CODE_NOT_ENOUGH_DIAMOND = 1401;

    private final Store store;
    private final List<Map<String, Object>> media;
    private final List<Map<String, Object>> packets;
    /** Anchor's switch (by anchor uid): may mic users send pictures and videos. */
    private final Map<Long, Boolean> switcher = new LinkedHashMap<>();
    private long nextMediaId = 80000;
    private long nextPacketId = 90000;

    RoomMediaRoutes(Store store) {
        this.store = store;
        media = Store.maps(store.seed.get("roomMedia"));
        packets = Store.maps(store.seed.get("redPackets"));
        for (Map<String, Object> m : media) {
            nextMediaId = Math.max(nextMediaId, Store.num(m.get("id"), 0));
        }
        for (Map<String, Object> p : packets) {
            nextPacketId = Math.max(nextPacketId, Store.num(p.get("id"), 0));
            p.put("grabs", new LinkedHashMap<Long, Long>());
        }
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("GET room/share/media/list", this::list);
        routes.put("POST room/share/media/add", this::add);
        routes.put("POST room/share/media/remove", this::remove);
        routes.put("GET room/share/media/loop", this::loop);
        routes.put("POST room/share/media/report", this::report);
        routes.put("GET room/share/media/switcher/status/get", this::switcherStatus);
        routes.put("POST room/share/media/switcher/config", this::switcherConfig);
        routes.putIfAbsent("GET theme/my/content/list", this::myTopicVideos);
        routes.put("POST red/packet/send", this::sendPacket);
        routes.put("GET red/packet/list/of/room", this::packetsOfRoom);
        routes.put("POST red/packet/grab", this::grab);
        routes.put("GET red/packet/share", this::share);
    }

    private Map<String, Object> room(long roomId) {
        for (Map<String, Object> room : store.rooms) {
            if (Store.num(room.get("roomId"), 0) == roomId) {
                return room;
            }
        }
        return null;
    }

    /** DataRoomPicAndVideo as the app reads it. */
    private static Map<String, Object> mediaJson(Map<String, Object> m) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", Store.num(m.get("id"), 0));
        j.put("mediaType", Store.num(m.get("mediaType"), 4));
        j.put("fileName", Store.str(m.get("fileName"), ""));
        j.put("coverPic", Store.str(m.get("coverPic"), ""));
        j.put("duration", Store.num(m.get("duration"), 0));
        j.put("uploadType", Store.num(m.get("uploadType"), 1));
        j.put("uploadStatus", Store.num(m.get("uploadStatus"), 4));
        return j;
    }

    /** The room's pictures and videos (data) and its background pictures (backPicList, official ones first). */
    private Object list(StubServer.Req r, Map<String, Object> env) {
        long roomId = Store.num(r.p("roomId"), -1);
        List<Object> data = new ArrayList<>();
        List<Object> back = new ArrayList<>();
        synchronized (this) {
            for (Map<String, Object> m : media) {
                long owner = Store.num(m.get("roomId"), 0);
                boolean background = Store.num(m.get("mediaType"), 4) == 0;
                if (background && (owner == 0 || owner == roomId)) {
                    back.add(mediaJson(m));
                } else if (!background && owner == roomId && roomId > 0) {
                    data.add(mediaJson(m));
                }
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("maxSize", 50);
        b.put("outOfArray", data.size() >= 50);
        b.put("data", data);
        b.put("backPicList", back);
        return StubServer.ok(env, b);
    }

    /**
     * Adds to a room: mediaType 3 a topic video (id, its play url), 5 an uploaded video file (url),
     * 6 an outside video link (linkUrl), 4 a picture, 7 a background picture (url). Answers the
     * added items, already processed (uploadStatus 4).
     */
    private Object add(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long roomId = Store.num(r.p("roomId"), 0);
        if (room(roomId) == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "房间不存在");
        }
        int type = (int) Store.num(r.p("mediaType"), 0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("roomId", roomId);
        m.put("uid", me.get("id"));
        m.put("uploadType", 1);
        m.put("uploadStatus", 4);
        switch (type) {
            case 3: {
                Map<String, Object> v = null;
                for (Map<String, Object> each : store.videos) {
                    if (Store.num(each.get("id"), 0) == Store.num(r.p("id"), -1)) {
                        v = each;
                    }
                }
                if (v == null) {
                    return StubServer.error(env, StubServer.CODE_NOT_FOUND, "视频不存在");
                }
                m.put("mediaType", 5);
                m.put("fileName", Store.str(r.p("url"), playUrl(v)));
                m.put("coverPic", Store.str(v.get("coverPic"), ""));
                m.put("duration", Store.num(v.get("duration"), 0));
                break;
            }
            case 5:
            case 6: {
                String url = type == 6 ? r.p("linkUrl") : r.p("url");
                if (url == null || !url.startsWith("http") && type == 6) {
                    return StubServer.error(env, 400, "请输入正确的视频链接");
                }
                m.put("mediaType", 5);
                m.put("fileName", url);
                m.put("duration", 0);
                break;
            }
            case 4:
            case 7:
                if (r.p("url") == null || r.p("url").isEmpty()) {
                    return StubServer.error(env, 400, "图片不能为空");
                }
                m.put("mediaType", type == 7 ? 0 : 4);
                m.put("fileName", r.p("url"));
                break;
            default:
                return StubServer.error(env, 400, "不支持的类型");
        }
        synchronized (this) {
            m.put("id", ++nextMediaId);
            media.add(m);
        }
        List<Object> data = new ArrayList<>();
        data.add(mediaJson(m));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("maxSize", 50);
        b.put("data", data);
        return StubServer.ok(env, b);
    }

    private static String playUrl(Map<String, Object> v) {
        return Store.str(v.get("videoUrl"), "stub-media/" + Store.num(v.get("id"), 0) + ".mp4");
    }

    private synchronized Object remove(StubServer.Req r, Map<String, Object> env) {
        if (store.userByToken(r.token) == null) {
            return StubServer.notLoggedIn(env);
        }
        long id = Store.num(r.p("id"), -1);
        for (Map<String, Object> m : media) {
            if (Store.num(m.get("id"), 0) == id && Store.num(m.get("roomId"), 0) != 0) {
                media.remove(m);
                return StubServer.ok(env, null);
            }
        }
        return StubServer.error(env, StubServer.CODE_NOT_FOUND, "内容不存在");
    }

    /**
     * The anchor shows a picture in the room: type 1 sets the background (backPic), 2 the picture
     * shown to the room (displayPicUrl), 3 takes that picture down again.
     */
    private Object report(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        Map<String, Object> room = room(Store.num(r.p("roomId"), 0));
        if (me == null || room == null || Store.num(room.get("uid"), 0) != Store.num(me.get("id"), 0)) {
            return StubServer.error(env, 403, "只有主播可以设置");
        }
        String url = Store.str(r.p("url"), "");
        synchronized (room) {
            switch ((int) Store.num(r.p("type"), 0)) {
                case 1:
                    room.put("backPic", url);
                    break;
                case 2:
                    room.put("displayPicUrl", url);
                    break;
                case 3:
                    if (url.equals(room.get("displayPicUrl"))) {
                        room.remove("displayPicUrl");
                    }
                    break;
                default:
                    return StubServer.error(env, 400, "不支持的类型");
            }
        }
        return StubServer.ok(env, null);
    }

    /** Upload status of one added item (ResponseOutLinkUploadStatus: the item). */
    private synchronized Object loop(StubServer.Req r, Map<String, Object> env) {
        long id = Store.num(r.p("id"), -1);
        for (Map<String, Object> m : media) {
            if (Store.num(m.get("id"), 0) == id) {
                return StubServer.ok(env, mediaJson(m));
            }
        }
        return StubServer.error(env, StubServer.CODE_NOT_FOUND, "内容不存在");
    }

    private synchronized Object switcherStatus(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("status", switcher.getOrDefault(Store.num(r.p("uid"), 0), true));
        return StubServer.ok(env, b);
    }

    private synchronized Object switcherConfig(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        long roomId = Store.num(r.p("roomId"), 0);
        Map<String, Object> room = room(roomId);
        if (me == null || room == null || Store.num(room.get("uid"), 0) != Store.num(me.get("id"), 0)) {
            return StubServer.error(env, 403, "只有主播可以设置");
        }
        switcher.put(Store.num(me.get("id"), 0), Store.num(r.p("flag"), 1) == 1);
        return StubServer.ok(env, null);
    }

    /** The signed-in user's own topic videos, newest first (DataVideoProductionList). */
    private Object myTopicVideos(StubServer.Req r, Map<String, Object> env) {
        long uid = Store.num(r.p("uid"), 0);
        int pageNo = (int) Math.max(1, Store.num(r.p("pageNo"), 1));
        int pageSize = (int) Math.max(1, Store.num(r.p("pageSize"), 20));
        List<Object> mine = new ArrayList<>();
        for (int i = store.videos.size() - 1; i >= 0; i--) {
            Map<String, Object> v = store.videos.get(i);
            if (Store.num(v.get("uid"), 0) == uid) {
                Map<String, Object> j = new LinkedHashMap<>();
                j.put("id", v.get("id"));
                j.put("title", Store.str(v.get("title"), ""));
                j.put("coverPic", Store.str(v.get("coverPic"), ""));
                j.put("playUrl", playUrl(v));
                j.put("duration", Store.num(v.get("duration"), 0) * 1000);
                j.put("themeId", Store.num(v.get("topicId"), 0));
                j.put("materialId", Store.num(v.get("materialId"), 0));
                mine.add(j);
            }
        }
        int from = Math.min(mine.size(), (pageNo - 1) * pageSize);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", mine.subList(from, Math.min(mine.size(), from + pageSize)));
        return StubServer.ok(env, b);
    }

    // ---------------------------------------------------------------- red packets

    private static long shareOf(Map<String, Object> p, int grabIndex) {
        long amount = Store.num(p.get("amount"), 0);
        long count = Math.max(1, Store.num(p.get("count"), 1));
        long each = amount / count;
        return grabIndex == count - 1 ? amount - each * (count - 1) : each;
    }

    @SuppressWarnings("unchecked")
    private static Map<Long, Long> grabs(Map<String, Object> p) {
        return (Map<Long, Long>) p.get("grabs");
    }

    /** DataRedPacketInfo as the app reads it. */
    private Map<String, Object> packetJson(Map<String, Object> p) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", p.get("id"));
        j.put("roomId", p.get("roomId"));
        j.put("uid", p.get("uid"));
        Map<String, Object> sender = store.user(Store.num(p.get("uid"), 0));
        if (sender != null) {
            j.put("userName", sender.get("nickname"));
            j.put("userHeadPortraitUrl", Store.str(sender.get("headPortraitUrl"), ""));
        }
        j.put("sendRedPacketText", Store.str(p.get("text"), "恭喜发财，大吉大利"));
        return j;
    }

    /** The sender pays redPacketAmount diamonds into a packet of redPacketCount shares in the room. */
    private Object sendPacket(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long roomId = Store.num(r.p("roomId"), 0);
        long amount = Store.num(r.p("redPacketAmount"), 0);
        long count = Store.num(r.p("redPacketCount"), 0);
        if (room(roomId) == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "房间不存在");
        }
        if (amount <= 0 || count <= 0 || count > amount) {
            return StubServer.error(env, 400, "红包金额或个数不正确");
        }
        synchronized (store) {
            long diamond = Store.num(me.get("diamond"), 0);
            if (diamond < amount) {
                return StubServer.error(env, CODE_NOT_ENOUGH_DIAMOND, "钻石余额不足");
            }
            me.put("diamond", diamond - amount);
        }
        Map<String, Object> p = new LinkedHashMap<>();
        synchronized (this) {
            p.put("id", ++nextPacketId);
            p.put("roomId", roomId);
            p.put("uid", me.get("id"));
            p.put("amount", amount);
            p.put("count", count);
            p.put("grabs", new LinkedHashMap<Long, Long>());
            packets.add(p);
        }
        return StubServer.ok(env, null);
    }

    /** The room's packets that still have shares and that the asking user has not grabbed (PendantState). */
    private synchronized Object packetsOfRoom(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        long uid = me == null ? 0 : Store.num(me.get("id"), 0);
        long roomId = Store.num(r.p("roomId"), 0);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : packets) {
            if (Store.num(p.get("roomId"), 0) == roomId
                    && grabs(p).size() < Store.num(p.get("count"), 1)
                    && !grabs(p).containsKey(uid)) {
                list.add(packetJson(p));
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("sendRedPacketInfoList", list);
        return StubServer.ok(env, b);
    }

    /**
     * Grabs one share: the next even share goes to the grabber's diamonds. A packet already grabbed
     * by this user, or with no shares left, answers 0 (the app shows "wait for the next one").
     * An unknown packet answers 1314 with its message.
     */
    private Object grab(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        long uid = Store.num(me.get("id"), 0);
        Map<String, Object> p = null;
        synchronized (this) {
            for (Map<String, Object> each : packets) {
                if (Store.num(each.get("id"), 0) == Store.num(r.p("id"), -1)
                        && Store.num(each.get("roomId"), 0) == Store.num(r.p("roomId"), -1)) {
                    p = each;
                }
            }
        }
        if (p == null) {
            return StubServer.error(env, CODE_RED_PACKET_GONE, "红包已过期");
        }
        long got;
        synchronized (this) {
            Map<Long, Long> grabs = grabs(p);
            if (grabs.containsKey(uid) || grabs.size() >= Store.num(p.get("count"), 1)) {
                got = 0;
            } else {
                got = shareOf(p, grabs.size());
                grabs.put(uid, got);
            }
        }
        if (got > 0) {
            synchronized (store) {
                me.put("diamond", Store.num(me.get("diamond"), 0) + got);
                me.put("diamondsGrabbed", Store.num(me.get("diamondsGrabbed"), 0) + got);
            }
        }
        Map<String, Object> sender = store.user(Store.num(p.get("uid"), 0));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("sendRedPacketId", p.get("id"));
        b.put("sendRedPacketUid", p.get("uid"));
        if (sender != null) {
            b.put("sendRedPacketUserName", sender.get("nickname"));
            b.put("sendRedPacketUserHeadPortraitUrl", Store.str(sender.get("headPortraitUrl"), ""));
        }
        b.put("amount", got);
        b.put("grabDescribe", got > 0 ? "抢到" + got + "钻石" : "手慢了，红包派完了");
        b.put("userName", me.get("nickname"));
        b.put("userHeadPortraitUrl", Store.str(me.get("headPortraitUrl"), ""));
        b.put("qrcodeUrl", "stub-media/qrcode-" + p.get("roomId") + ".png");
        Map<String, Object> room = room(Store.num(p.get("roomId"), 0));
        b.put("isFollowAnchor", room != null && PersonRoutes.follows(me, Store.num(room.get("uid"), 0)) ? 1 : 0);
        return StubServer.ok(env, b);
    }

    /** What a grabber shares about the room (DataVideoShare). */
    private Object share(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> room = room(Store.num(r.p("roomId"), 0));
        if (room == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "房间不存在");
        }
        Map<String, Object> sender = store.user(Store.num(r.p("sendRedPacketUid"), 0));
        String who = sender == null ? "" : Store.str(sender.get("nickname"), "");
        String title = who + "在「" + room.get("title") + "」发红包啦";
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("title", title);
        b.put("url", "stub-media/room-" + room.get("roomId") + ".html");
        b.put("h5Url", b.get("url"));
        b.put("weiboCopywriter", title);
        b.put("otherCopywriter", title);
        b.put("introduceH5Copywriter", title);
        return StubServer.ok(env, b);
    }
}
