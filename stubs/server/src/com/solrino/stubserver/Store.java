/*
 * Stand-in for the app's backend (stubs/server): the in-memory data the server answers from,
 * seeded from one data file (users, rooms, gifts, groups, videos, tags, area codes). Every change
 * (codes sent, accounts created, profiles completed, balances) stays for the life of the process.
 */
package com.solrino.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Store {

    /** Key the app encrypts phone numbers with when it has no configuration yet. */
    static final String APP_DEFAULT_KEY = "YOUR_ENCRYPT_KEY";

    final String secretKey;
    final int latestProtocolVersion;
    private final int smsCodeLength;

    private final Map<Long, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, Long> uidByMobile = new HashMap<>();
    private final Map<String, Long> uidByToken = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> uidByPasswordToken = new HashMap<>();
    final List<Map<String, Object>> rooms;
    final List<Map<String, Object>> gifts;
    final List<Map<String, Object>> groups;
    final List<Map<String, Object>> videos;
    final List<Map<String, Object>> emotionTags;
    final List<Map<String, Object>> areaCodes;
    /** Private messages (seed key "letters"): from, to, content, time; the IM server appends sent ones. */
    final List<Map<String, Object>> letters;
    /** The whole data file, for the parts' route sets that read their own keys. */
    final Map<String, Object> seed;
    private long nextUid;
    private final SecureRandom random = new SecureRandom();

    @SuppressWarnings("unchecked")
    Store(Map<String, Object> seed) {
        this.seed = seed;
        secretKey = str(seed.get("secretKey"), APP_DEFAULT_KEY);
        latestProtocolVersion = (int) num(seed.get("latestProtocolVersion"), 1);
        smsCodeLength = (int) num(seed.get("smsCodeLength"), 4);
        long maxUid = 10000;
        for (Object o : list(seed.get("users"))) {
            Map<String, Object> u = new LinkedHashMap<>((Map<String, Object>) o);
            long id = num(u.get("id"), 0);
            u.put("isNewUser", 0);
            users.put(id, u);
            uidByMobile.put(str(u.get("mobile"), ""), id);
            maxUid = Math.max(maxUid, id);
        }
        nextUid = maxUid + 1;
        rooms = maps(seed.get("rooms"));
        gifts = maps(seed.get("gifts"));
        groups = maps(seed.get("groups"));
        videos = maps(seed.get("videos"));
        emotionTags = maps(seed.get("emotionTags"));
        areaCodes = maps(seed.get("areaCodes"));
        letters = maps(seed.get("letters"));
    }

    /**
     * The app sends the phone number AES-encrypted (AES/ECB/PKCS5Padding, key zero-padded to 16
     * bytes, Base64) with the served key or its built-in default; a plain number passes as is.
     */
    String decodeMobile(String mobile) {
        if (mobile == null) {
            return "";
        }
        if (mobile.matches("\\+?[0-9]{5,20}")) {
            return mobile;
        }
        for (String key : new String[]{secretKey, APP_DEFAULT_KEY}) {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                byte[] raw = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"));
                return new String(cipher.doFinal(Base64.getDecoder().decode(mobile)), StandardCharsets.UTF_8);
            } catch (Exception ignored) {
                // try the next key
            }
        }
        return mobile;
    }

    synchronized String sendCode(String mobile) {
        StringBuilder code = new StringBuilder();
        for (int k = 0; k < smsCodeLength; k++) {
            code.append(random.nextInt(10));
        }
        smsCodes.put(mobile, code.toString());
        return code.toString();
    }

    synchronized String lastCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /**
     * A code logs in once; an unknown number gets a new account that still has to complete its
     * profile.
     */
    synchronized Map<String, Object> loginByCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) {
            return null;
        }
        smsCodes.remove(mobile);
        Long uid = uidByMobile.get(mobile);
        if (uid == null) {
            Map<String, Object> u = new LinkedHashMap<>();
            uid = nextUid++;
            u.put("id", uid);
            u.put("mobile", mobile);
            u.put("nickname", "");
            u.put("gender", 0);
            u.put("level", 1);
            u.put("diamond", 0L);
            u.put("gold", 0L);
            u.put("followers", 0L);
            u.put("follows", 0L);
            u.put("isNewUser", 1);
            users.put(uid, u);
            uidByMobile.put(mobile, uid);
        }
        return users.get(uid);
    }

    synchronized Map<String, Object> loginByPassword(String mobile, String password) {
        Long uid = uidByMobile.get(mobile);
        if (uid == null) {
            return null;
        }
        Map<String, Object> u = users.get(uid);
        return password != null && password.equals(u.get("password")) ? u : null;
    }

    synchronized String newToken(long uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        uidByToken.put(token, uid);
        return token;
    }

    synchronized Map<String, Object> userByToken(String token) {
        Long uid = token == null ? null : uidByToken.get(token);
        return uid == null ? null : users.get(uid);
    }

    synchronized Map<String, Object> user(long uid) {
        return users.get(uid);
    }

    synchronized List<Map<String, Object>> allUsers() {
        return new ArrayList<>(users.values());
    }

    /** Applies the given non-null fields; a nickname and gender complete a new account. */
    synchronized void updateUser(Map<String, Object> u, Map<String, Object> fields) {
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            if (e.getValue() != null) {
                u.put(e.getKey(), e.getValue());
            }
        }
        if (!str(u.get("nickname"), "").isEmpty() && num(u.get("gender"), 0) != 0) {
            u.put("isNewUser", 0);
        }
    }

    /** Binds a phone to the account when the code sent to it matches; a number has one owner. */
    synchronized boolean bindMobile(Map<String, Object> u, String mobile, String code) {
        String sent = smsCodes.get(mobile);
        Long owner = uidByMobile.get(mobile);
        long uid = num(u.get("id"), 0);
        if (sent == null || !sent.equals(code) || (owner != null && owner != uid)) {
            return false;
        }
        smsCodes.remove(mobile);
        uidByMobile.remove(str(u.get("mobile"), ""));
        u.put("mobile", mobile);
        uidByMobile.put(mobile, uid);
        return true;
    }

    /**
     * Checks a code sent to the number of an existing account (the given uid's, or the number's
     * owner) and hands out a one-time token for setting its password; null when the code is wrong
     * or there is no such account.
     */
    synchronized Map<String, Object> checkCodeForPassword(String mobile, long uid, String code) {
        Map<String, Object> u = uid != 0 ? users.get(uid) : null;
        if (u == null) {
            Long owner = uidByMobile.get(mobile);
            u = owner == null ? null : users.get(owner);
        }
        if (u == null) {
            return null;
        }
        String number = mobile.isEmpty() ? str(u.get("mobile"), "") : mobile;
        String sent = smsCodes.get(number);
        if (sent == null || !sent.equals(code)) {
            return null;
        }
        smsCodes.remove(number);
        String token = UUID.randomUUID().toString().replace("-", "");
        uidByPasswordToken.put(token, num(u.get("id"), 0));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("checkResult", true);
        result.put("uid", num(u.get("id"), 0));
        result.put("cellphone", number);
        result.put("token", token);
        return result;
    }

    /** Sets the password of the account the token was handed out for; the token works once. */
    synchronized boolean setPassword(String token, String password) {
        Long uid = token == null ? null : uidByPasswordToken.remove(token);
        Map<String, Object> u = uid == null ? null : users.get(uid);
        if (u == null || password == null || password.isEmpty()) {
            return false;
        }
        u.put("password", password);
        return true;
    }

    synchronized void dropToken(String token) {
        if (token != null) {
            uidByToken.remove(token);
        }
    }

    static String str(Object o, String def) {
        return o == null ? def : o.toString();
    }

    static long num(Object o, long def) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            return o == null ? def : Long.parseLong(o.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object o) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object e : list(o)) {
            out.add(new LinkedHashMap<>((Map<String, Object>) e));
        }
        return out;
    }
}
