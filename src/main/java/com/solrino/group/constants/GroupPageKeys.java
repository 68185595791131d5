/*
 * Holds one page-key string constant; no logic or state.
 */
package com.solrino.group.constants;

public class GroupPageKeys {

    public static final String RADIO_PAGE = "group_page_radio";
}
