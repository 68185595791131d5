/*
 * Defines one public string key constant for the current page.
 */
package com.solrino.talker.tuoke;

/**
 * talker类的umeng事件常量
 */

public class UmConstants {
    public static final String UM_KEY_NOW_PAGE = "Um_Key_NowPage";
}
