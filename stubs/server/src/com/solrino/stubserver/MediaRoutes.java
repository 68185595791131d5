/*
 * Stand-in for the app's media backend (stubs/server): the upload credentials (upload/token, an
 * STS token for the object store), the object store itself (the small part of the Aliyun OSS
 * protocol that the OSS Android SDK's uploads use, path-style on this server: PutObject, the
 * multipart upload of a resumable upload, GetObject; a held object is public-read), image-text posts (imgtxt/add) and the dubbing
 * resources zip a material's dubbing page downloads; GET /stub/objects?prefix= lists the keys held.
 * Objects and posts stay while the server runs.
 */
package com.solrino.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Keeps the objects, the multipart uploads, the issued credentials and the posts in memory under
 * the lock of this instance, so, unlike Aliyun OSS, nothing outlives the process. upload/token
 * issues the key id and token pair that authorized compares on each object request. imgtxt/add
 * accepts a picture only if its url is a key the bucket already holds.
 */
final class MediaRoutes {
    private final Store store;
    private final String bucket;
    /** Object key -> bytes of the bucket. */
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    /** Multipart uploads in progress: upload id -> (part number -> bytes). */
    private final Map<String, TreeMap<Integer, byte[]>> multiparts = new HashMap<>();
    /** Issued STS credentials: access key id -> security token. */
    private final Map<String, String> credentials = new HashMap<>();
    /** Image-text posts. */
    private final List<Map<String, Object>> posts = new ArrayList<>();
    private long nextPostId = 90001;
    private int port;

    MediaRoutes(Store store) {
        this.store = store;
        bucket = Store.str(map(store.seed.get("media")).get("bucket"), "talker-media");
    }

    void register(Map<String, StubServer.Handler> routes, HttpServer http) {
        routes.put("POST upload/token", this::uploadToken);
        routes.put("POST imgtxt/add", this::addImgTxt);
        routes.put("POST keyword/check/smallvideo", this::checkWords);
        routes.put("GET stub/imgtxt", this::inspectPosts);
        routes.put("GET stub/objects", this::inspectObjects);
        routes.put("GET material/query", this::material);
        http.createContext("/" + bucket + "/", this::oss);
        http.createContext("/res/material/", this::materialRes);
        port = http.getAddress().getPort();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new HashMap<>();
    }

    // ---------------------------------------------------------------- app routes

    private Object uploadToken(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        String keyId = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String token = UUID.randomUUID().toString();
        synchronized (this) {
            credentials.put(keyId, token);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("accessKeyId", keyId);
        // The secret is random and kept nowhere, so no request signature is ever checked against
        // it; OSS rejects a request whose signature does not match its secret.
        b.put("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        b.put("securityToken", token);
        b.put("bucketName", bucket);
        // These credentials stay valid as long as the server runs, unlike STS credentials, which
        // expire.
        b.put("tokenExpired", false);
        b.put("filePath", "upload/" + Store.str(r.p("type"), "0") + "/" + Store.num(me.get("id"), 0));
        b.put("appLogPath", "applog/" + Store.num(me.get("id"), 0));
        return StubServer.ok(env, b);
    }

    /** The address a held object is read at (the bucket is public-read); anything else unchanged. */
    synchronized String address(String key) {
        return key != null && objects.containsKey(key) ? "http://127.0.0.1:" + port + "/" + bucket + "/" + key : key;
    }

    /** The object keys the bucket holds that start with prefix (for checking an upload). */
    private synchronized Object inspectObjects(StubServer.Req r, Map<String, Object> env) {
        List<Object> keys = new ArrayList<>();
        for (String key : objects.keySet()) {
            if (key.startsWith(Store.str(r.p("prefix"), ""))) {
                keys.add(key);
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("keys", keys);
        return StubServer.ok(env, b);
    }

    /** Whether the text holds one of the seed's sensitive words. */
    private Object checkWords(StubServer.Req r, Map<String, Object> env) {
        String text = Store.str(r.p("introduce"), "");
        boolean found = false;
        for (Object w : Store.list(map(store.seed.get("media")).get("sensitiveWords"))) {
            found |= text.contains(String.valueOf(w));
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("haveSensitiveWords", found);
        return StubServer.ok(env, b);
    }

    private Object addImgTxt(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> me = store.userByToken(r.token);
        if (me == null) {
            return StubServer.notLoggedIn(env);
        }
        Map<String, Object> body = map(r.jsonBody);
        List<Map<String, Object>> imgs = Store.maps(body.get("imgList"));
        if (imgs.isEmpty()) {
            return StubServer.error(env, 400, "请至少添加一张图片");
        }
        List<Object> imgList = new ArrayList<>();
        synchronized (this) {
            for (Map<String, Object> img : imgs) {
                String url = Store.str(img.get("url"), "");
                if (!objects.containsKey(url)) {
                    return StubServer.error(env, 400, "图片未上传");
                }
                Map<String, Object> i = new LinkedHashMap<>(img);
                imgList.add(i);
            }
            Map<String, Object> post = new LinkedHashMap<>();
            post.put("id", nextPostId++);
            post.put("uid", Store.num(me.get("id"), 0));
            post.put("title", body.get("title"));
            post.put("introduce", body.get("introduce"));
            post.put("imgList", imgList);
            post.put("status", 1);
            post.put("createTime", System.currentTimeMillis());
            post.put("updateTime", System.currentTimeMillis());
            posts.add(post);
            Map<String, Object> resp = new LinkedHashMap<>(post);
            resp.remove("uid");
            resp.put("userResp", StubServer.userJson(me, true));
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("itemType", 38);
            b.put("imgTxtResp", resp);
            return StubServer.ok(env, b);
        }
    }

    private Map<String, Object> seedMaterial(long id) {
        for (Map<String, Object> m : Store.maps(store.seed.get("materials"))) {
            if (Store.num(m.get("id"), 0) == id) {
                return m;
            }
        }
        return null;
    }

    /** One material with the names of its files and the address of their zip. */
    private Object material(StubServer.Req r, Map<String, Object> env) {
        Map<String, Object> m = seedMaterial(Store.num(r.p("id"), 0));
        if (m == null) {
            return StubServer.error(env, StubServer.CODE_NOT_FOUND, "素材不存在");
        }
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("id", m.get("id"));
        resp.put("title", m.get("title"));
        resp.put("coverPic", m.get("coverPic"));
        resp.put("videoName", m.get("videoName"));
        resp.put("bgmName", m.get("bgmName"));
        resp.put("captionName", m.get("captionName"));
        resp.put("resUrl", "http://127.0.0.1:" + port + "/res/material/" + m.get("id") + ".zip");
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("materialResp", resp);
        return StubServer.ok(env, b);
    }

    /**
     * GET /res/material/<id>.zip: the material's resources, built from its seed entry: the video
     * and the background music as small placeholder files, the caption as SRT from its lines.
     */
    private void materialRes(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/res/material/".length()).replace(".zip", "");
        Map<String, Object> m = seedMaterial(Store.num(name, 0));
        if (m == null) {
            send(ex, 404, "no such material".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry(Store.str(m.get("videoName"), "video.mp4")));
            out.write(("placeholder video of material " + name).getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new java.util.zip.ZipEntry(Store.str(m.get("bgmName"), "bgm.mp3")));
            out.write(("placeholder music of material " + name).getBytes(StandardCharsets.UTF_8));
            StringBuilder srt = new StringBuilder();
            List<Object> lines = Store.list(m.get("lines"));
            for (int i = 0; i < lines.size(); i++) {
                srt.append(i + 1).append('\n')
                        .append(String.format("00:00:%02d,000 --> 00:00:%02d,000", i * 3, i * 3 + 3)).append('\n')
                        .append(lines.get(i)).append("\n\n");
            }
            out.putNextEntry(new java.util.zip.ZipEntry(Store.str(m.get("captionName"), "caption.srt")));
            out.write(srt.toString().getBytes(StandardCharsets.UTF_8));
        }
        send(ex, 200, zip.toByteArray(), "application/zip");
    }

    /** The posts of one user, with the size of each picture the store holds (for checks). */
    private synchronized Object inspectPosts(StubServer.Req r, Map<String, Object> env) {
        long uid = Store.num(r.p("uid"), 0);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : posts) {
            if (Store.num(p.get("uid"), 0) == uid) {
                Map<String, Object> copy = new LinkedHashMap<>(p);
                List<Object> sizes = new ArrayList<>();
                for (Map<String, Object> img : Store.maps(p.get("imgList"))) {
                    byte[] data = objects.get(Store.str(img.get("url"), ""));
                    sizes.add(data == null ? -1 : data.length);
                }
                copy.put("storedBytes", sizes);
                list.add(copy);
            }
        }
        return StubServer.ok(env, list);
    }

    // ---------------------------------------------------------------- object store (OSS, path style)

    private void oss(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String key = ex.getRequestURI().getPath().substring(bucket.length() + 2);
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                q.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        byte[] body = readAll(ex.getRequestBody());
        setExact(ex, "x-oss-request-id", UUID.randomUUID().toString());
        synchronized (this) {
            // a held object is public-read; an image process (x-oss-process) hands it back unchanged
            if (!authorized(ex) && !("GET".equals(method) && !q.containsKey("uploadId") && objects.containsKey(key))) {
                sendXml(ex, 403, "<Error><Code>InvalidAccessKeyId</Code><Message>The OSS Access Key Id you provided does not exist.</Message></Error>");
                return;
            }
            if ("PUT".equals(method) && q.containsKey("uploadId")) {
                TreeMap<Integer, byte[]> parts = multiparts.get(q.get("uploadId"));
                if (parts == null) {
                    sendXml(ex, 404, "<Error><Code>NoSuchUpload</Code><Message>The specified upload does not exist.</Message></Error>");
                    return;
                }
                parts.put(Integer.parseInt(q.get("partNumber")), body);
                setExact(ex, "ETag", etag(body));
                send(ex, 200, new byte[0], null);
            } else if ("PUT".equals(method)) {
                objects.put(key, body);
                setExact(ex, "ETag", etag(body));
                send(ex, 200, new byte[0], null);
            } else if ("POST".equals(method) && q.containsKey("uploads")) {
                String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                multiparts.put(id, new TreeMap<>());
                sendXml(ex, 200, "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key
                        + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
            } else if ("POST".equals(method) && q.containsKey("uploadId")) {
                // The key of this request is not compared with the key the upload was started for,
                // unlike OSS, which ties an upload id to its key.
                TreeMap<Integer, byte[]> parts = multiparts.remove(q.get("uploadId"));
                if (parts == null) {
                    sendXml(ex, 404, "<Error><Code>NoSuchUpload</Code><Message>The specified upload does not exist.</Message></Error>");
                    return;
                }
                // The part list in the request body is ignored and every uploaded part is joined
                // in part-number order; OSS builds the object only from the listed parts and
                // checks their ETags.
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (byte[] p : parts.values()) {
                    all.write(p);
                }
                objects.put(key, all.toByteArray());
                // This ETag is the MD5 of the whole object, whereas OSS gives a multipart object
                // an ETag that is not its content MD5.
                sendXml(ex, 200, "<CompleteMultipartUploadResult><Location>" + location(ex, key) + "</Location><Bucket>" + bucket
                        + "</Bucket><Key>" + key + "</Key><ETag>" + etag(all.toByteArray()) + "</ETag></CompleteMultipartUploadResult>");
            } else if ("GET".equals(method) && q.containsKey("uploadId")) {
                TreeMap<Integer, byte[]> parts = multiparts.get(q.get("uploadId"));
                if (parts == null) {
                    sendXml(ex, 404, "<Error><Code>NoSuchUpload</Code><Message>The specified upload does not exist.</Message></Error>");
                    return;
                }
                // Every part comes in one answer with IsTruncated fixed at false, whereas OSS
                // pages the list by max-parts.
                StringBuilder xml = new StringBuilder("<ListPartsResult><Bucket>" + bucket + "</Bucket><Key>" + key
                        + "</Key><UploadId>" + q.get("uploadId") + "</UploadId><IsTruncated>false</IsTruncated>");
                for (Map.Entry<Integer, byte[]> p : parts.entrySet()) {
                    xml.append("<Part><PartNumber>").append(p.getKey()).append("</PartNumber><ETag>").append(etag(p.getValue()))
                            .append("</ETag><Size>").append(p.getValue().length).append("</Size></Part>");
                }
                sendXml(ex, 200, xml.append("</ListPartsResult>").toString());
            } else if ("GET".equals(method) && objects.containsKey(key)) {
                // Every object is served as application/octet-stream, whereas OSS returns the
                // Content-Type the object was uploaded with.
                send(ex, 200, objects.get(key), "application/octet-stream");
            } else {
                sendXml(ex, 404, "<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>");
            }
        }
    }

    /** A request signed with an access key id this server issued, carrying that key's STS token. */
    private boolean authorized(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("OSS ") || auth.indexOf(':') < 0) {
            return false;
        }
        String keyId = auth.substring(4, auth.indexOf(':')).trim();
        String token = credentials.get(keyId);
        return token != null && token.equals(ex.getRequestHeaders().getFirst("x-oss-security-token"));
    }

    private String location(HttpExchange ex, String key) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/" + bucket + "/" + key;
    }

    private static String etag(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02X", b));
            }
            return sb.append('"').toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The OSS SDK reads response headers by their exact name ("Content-Type", "ETag"), while the
     * JDK server writes every name as "Content-type"; the names are put into the exchange's header
     * map unchanged (the map is not reachable otherwise).
     */
    @SuppressWarnings("unchecked")
    private static void setExact(HttpExchange ex, String name, String value) {
        try {
            java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
            long offset = unsafe.objectFieldOffset(com.sun.net.httpserver.Headers.class.getDeclaredField("map"));
            Map<String, List<String>> map = (Map<String, List<String>>) unsafe.getObject(ex.getResponseHeaders(), offset);
            map.remove(name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase());
            map.put(name, new ArrayList<>(java.util.Collections.singletonList(value)));
        } catch (ReflectiveOperationException e) {
            ex.getResponseHeaders().set(name, value);
        }
    }

    private static void sendXml(HttpExchange ex, int status, String xml) throws IOException {
        send(ex, status, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8), "application/xml");
    }

    static void send(HttpExchange ex, int status, byte[] out, String contentType) throws IOException {
        if (contentType != null) {
            setExact(ex, "Content-Type", contentType);
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
