/*
 * Exception for SDK parsing failures; HttpResult also uses it to wrap a request's exception. Every
 * constructor passes its arguments straight to WeiboHttpResultException.
 */
package com.solrino.imsdk.core.refactor.post.http;

public class SDKParseException extends WeiboHttpResultException {
    private static final long serialVersionUID = 3132128578218204998L;

    public SDKParseException() {
        super();
    }

    public SDKParseException(String message) {
        super(message);
    }

    public SDKParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public SDKParseException(Throwable cause) {
        super(cause);
    }
}
