/*
 * Tracking parameter key constants; only the type key is defined.
 */
package com.solrino.makeface.tracking;

public class ParamKeys {
    public static final String TYPE = "type";
}
