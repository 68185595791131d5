/*
 * Stand-in for the app's backend (stubs/server), part "face store": the avatar editor's part
 * categories (classification/list/query/new), the parts on sale in a category
 * (goods/kneadFace/new/list), the parts' resources (slive/square/pendant/resource/batch/get, each
 * with the address of its zip, built in memory at GET /res/kface/<id>.zip) and the order for
 * parts (order/create/hongdou with orderType 47: the order is kept unpaid, payment cannot be had
 * here; GET stub/face/orders lists them for checks). Seed keys: "faceClasses" (each with
 * "station": personal or device), "faceGoods" (each with its category "typeId" and its part
 * "pendantResp"), "kfaceRes".
 */
package com.solrino.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FaceRoutes {

    static final int ORDER_FACE_GOODS = 47;

    private final Store store;
    private final List<Map<String, Object>> classes;
    private final List<Map<String, Object>> goods;
    /** Downloadable avatar parts (DataKFaceRes: id, name, androidVersion, ...). */
    private final List<Map<String, Object>> kfaceRes;
    /** Orders for parts; no payment ever arrives here, so each stays unpaid. */
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private int port;

    FaceRoutes(Store store) {
        this.store = store;
        classes = Store.maps(store.seed.get("faceClasses"));
        goods = Store.maps(store.seed.get("faceGoods"));
        kfaceRes = Store.maps(store.seed.get("kfaceRes"));
    }

    /** Registered after the gift routes: order/create/hongdou keeps their answer for other orders. */
    void register(Map<String, StubServer.Handler> routes, HttpServer http) {
        routes.put("GET classification/list/query/new", this::classifications);
        routes.put("GET goods/kneadFace/new/list", this::goodsList);
        routes.put("GET slive/square/pendant/resource/batch/get", this::kfaceResources);
        StubServer.Handler otherOrders = routes.get("POST order/create/hongdou");
        routes.put("POST order/create/hongdou", (r, env) -> Store.num(r.p("orderType"), 0) == ORDER_FACE_GOODS
                ? goodsOrder(r, env) : otherOrders.handle(r, env));
        routes.put("GET stub/face/orders", (r, env) -> StubServer.ok(env, orders));
        http.createContext("/res/kface/", this::resZip);
        port = http.getAddress().getPort();
    }

    /** The categories: the personal station's tabs and the device room's, each with its sub-levels. */
    private Object classifications(StubServer.Req r, Map<String, Object> env) {
        List<Object> personal = new ArrayList<>();
        List<Object> device = new ArrayList<>();
        for (Map<String, Object> c : classes) {
            ("personal".equals(c.get("station")) ? personal : device).add(c);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("personalStation", personal);
        b.put("deviceRoomList", device);
        return StubServer.ok(env, b);
    }

    /** The parts of one category (typeId) for the gender (supportGender 0: both), a page of them. */
    private Object goodsList(StubServer.Req r, Map<String, Object> env) {
        if (store.userByToken(r.token) == null) {
            return StubServer.notLoggedIn(env);
        }
        long type = Store.num(r.p("typeId"), 0);
        long gender = Store.num(r.p("gender"), 0);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> g : goods) {
            Object part = g.get("pendantResp");
            long supports = part instanceof Map ? Store.num(((Map<?, ?>) part).get("supportGender"), 0) : 0;
            if (Store.num(g.get("typeId"), 0) == type && (supports == 0 || gender == 0 || supports == gender)) {
                found.add(g);
            }
        }
        int size = (int) Math.max(1, Store.num(r.p("pageSize"), 40));
        int from = (int) Math.min(found.size(), (Math.max(1, Store.num(r.p("pageNo"), 1)) - 1) * size);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", new ArrayList<>(found.subList(from, Math.min(found.size(), from + size))));
        return StubServer.ok(env, b);
    }

    /** The parts among the comma-separated pendantIds that the server has, with their zip's address. */
    private Object kfaceResources(StubServer.Req r, Map<String, Object> env) {
        List<Object> found = new ArrayList<>();
        for (String id : Store.str(r.p("pendantIds"), "").split(",")) {
            for (Map<String, Object> res : kfaceRes) {
                if (!id.trim().isEmpty() && Store.num(res.get("id"), -1) == Store.num(id, -2)) {
                    Map<String, Object> copy = new LinkedHashMap<>(res);
                    String zip = "http://127.0.0.1:" + port + "/res/kface/" + res.get("id") + ".zip";
                    copy.put("androidFileName", zip);
                    copy.put("androidFileNameNew", zip);
                    found.add(copy);
                }
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("data", found);
        return StubServer.ok(env, b);
    }

    /** GET /res/kface/<id>.zip: the part's folder with a small placeholder file named after it. */
    private void resZip(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/res/kface/".length()).replace(".zip", "");
        Map<String, Object> res = null;
        for (Map<String, Object> m : kfaceRes) {
            if (String.valueOf(Store.num(m.get("id"), -1)).equals(id)) {
                res = m;
            }
        }
        if (res == null) {
            MediaRoutes.send(ex, 404, "no such part".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("part" + id + "/" + Store.str(res.get("name"), id) + ".mesh"));
            out.write(("placeholder of avatar part " + id).getBytes(StandardCharsets.UTF_8));
        }
        MediaRoutes.send(ex, 200, zip.toByteArray(), "application/zip");
    }

    /**
     * An order for the parts in batchGoodsId: kept unpaid, the balance does not change, the parts
     * are not bought (payment cannot be had; the app's pay channels answer "not available").
     */
    private Object goodsOrder(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        List<Object> ids = new ArrayList<>();
        for (String id : Store.str(r.p("batchGoodsId"), "").split(",")) {
            Map<String, Object> found = null;
            for (Map<String, Object> g : goods) {
                if (Store.num(g.get("id"), -1) == Store.num(id.trim(), -2)) {
                    found = g;
                }
            }
            if (found == null) {
                return StubServer.error(env, StubServer.CODE_NOT_FOUND, "商品不存在");
            }
            ids.add(found.get("id"));
        }
        synchronized (orders) {
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("orderNo", "KF" + (100000 + orders.size() + 1));
            order.put("uid", me.get("id"));
            order.put("goodsIds", ids);
            order.put("payChannel", Store.num(r.p("payChannel"), 0));
            order.put("payStatus", "unpaid");
            orders.add(order);
        }
        return StubServer.error(env, PersonRoutes.CODE_UNPAID, "支付暂不可用，订单未支付");
    }
}
