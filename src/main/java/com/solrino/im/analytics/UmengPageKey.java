/*
 * Holds one key string, Um_Key_NowPage, naming the current page.
 */
package com.solrino.im.analytics;

public class UmengPageKey {

    public static final String UM_KEY_NOW_PAGE = "Um_Key_NowPage";

}
