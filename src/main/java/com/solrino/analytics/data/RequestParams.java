package com.solrino.analytics.data;

/**
 * The client block sent with every event: the UA and the device identity.
 */
public class RequestParams {

    private UA ua;

    private UXIdentify identify;

    public RequestParams(UA ua, UXIdentify identify) {
        this.ua = ua;
        this.identify = identify;
    }

    public UA getUa() {
        return ua;
    }
}
