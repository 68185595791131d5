/*
 * Local error codes, passed as errcode strings when parsing fails or the cause is unknown.
 */
package com.solrino.quicklogin;

public class ErrorCodes {

    public final static String ERROR_UNKNOWN = "-100000001";
    public final static String ERROR_PARSE = "-100000002";

}
