/*
 * Two key strings that share the Um_Key_ prefix; constants only.
 */
package com.solrino.group.constants;

public class GroupUmKeys {
    public static final String NOW_PAGE_KEY = "Um_Key_NowPage";

    public static final String LABEL_ID_KEY = "Um_Key_labelID";

}
