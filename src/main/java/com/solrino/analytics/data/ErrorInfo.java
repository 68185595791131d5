package com.solrino.analytics.data;

/**
 * Error code and message of an error event.
 */
public class ErrorInfo {

    private String error_code;

    private String error_msg;

    public ErrorInfo(String error_code, String error_msg) {
        this.error_code = error_code;
        this.error_msg = error_msg;
    }
}
