/*
 * Stand-in for the app's backend (stubs/server), part "talker2": the carrier check behind the
 * one-tap login. Answers are computed from the request and the store.
 */
package com.solrino.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class Talker2Routes {

    private final Store store;

    Talker2Routes(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("POST user/fetch/mobile/token", this::fetchMobileToken);
    }

    // ---------------------------------------------------------------- one-tap login

    /**
     * Names the carrier flow (DataQuickLoginGetInstruction.fetchName) from the SIM's IMSI (its
     * mobile network code after 460), else from the "operator" type the carrier SDK reported
     * (1 mobile, 2 unicom, 3 telecom); an unknown carrier is an error.
     */
    private Object fetchMobileToken(StubServer.Req r, Map<String, Object> env) {
        String imsi = r.p("imsi");
        String operator = r.p("operator");
        String carrier = null;
        if (imsi != null && imsi.startsWith("460") && imsi.length() >= 5) {
            String mnc = imsi.substring(3, 5);
            if (mnc.matches("00|02|04|07|08")) {
                carrier = "1";
            } else if (mnc.matches("01|06|09")) {
                carrier = "2";
            } else if (mnc.matches("03|05|11")) {
                carrier = "3";
            }
        }
        if (carrier == null) {
            carrier = operator;
        }
        String fetchName;
        if ("1".equals(carrier)) {
            fetchName = "GetCMCCMobileToken";
        } else if ("2".equals(carrier)) {
            fetchName = "GetCUMobileToken";
        } else if ("3".equals(carrier)) {
            fetchName = "Get189MobileToken";
        } else {
            return StubServer.error(env, 1040, "无法识别运营商");
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("fetchName", fetchName);
        return StubServer.ok(env, b);
    }
}
