/*
 * Checked exception that carries a message and/or cause, plus an HttpResult that can be attached
 * after construction. A catcher can then inspect the response that led to the failure.
 * getHttpResult returns null until setHttpResult has been called.
 */
package com.solrino.imsdk.core.refactor.post.http;

public class WeiboHttpResultException extends Exception {

    /**
     * serialVersionUID (long)
     */
    private static final long serialVersionUID = 8586982116035007149L;

    /**
     * @param string
     */
    public WeiboHttpResultException(String string) {
        super(string);
    }

    /**
     * @param string
     * @param throwable
     */
    public WeiboHttpResultException(String string, Throwable throwable) {
        super(string, throwable);
    }

    /**
     * @param throwable
     */
    public WeiboHttpResultException(Throwable throwable) {
        super(throwable);
    }

    public WeiboHttpResultException() {
        super();
    }

    private HttpResult httpResult;

    public void setHttpResult(HttpResult httpResult) {
        this.httpResult = httpResult;
    }

    public HttpResult getHttpResult() {
        return this.httpResult;
    }
}
