/*
 * Event name strings in two forms: lowercase groupdiscover_ and um_event_ values, and two
 * Um_Event_ values with a capital U.
 */
package com.solrino.group.constants;

public class GroupUmEvents {

    /**
     * Same values as GroupAnalyticsEvents.CLICK_DISCOVER_GROUP and CLICK_DISCOVER_CONTENT.
     */
    public static final String DISCOVER_CLICK_GROUP = "groupdiscover_click_group";
    public static final String DISCOVER_CLICK_CONTENT = "groupdiscover_click_content";

    public static final String CLICK_GROUP_ZONE          = "um_event_click_groupzone";
    public static final String CLICK_GROUP_INDEX_PAGE     = "um_event_click_group_index_group_page";
    public static final String CLICK_DYNAMICS_INDEX_PAGE = "um_event_click_dynamics_index_group_page";
    public static final String CLICK_RADIO_INDEX_PAGE     = "um_event_click_radio_index_group_page";
    public static final String CLICK_LIVE_INDEX_PAGE    = "um_event_click_live_index_group_page";
    public static final String CLICK_NOVEL_INDEX_PAGE    = "um_event_click_novel_index_group_page";
    public static final String CLICK_VIDEO_INDEX_PAGE    = "um_event_click_video_index_group_page";

    /**
     * Capitalised Um_Event_, unlike um_event_ above, so exact-case comparisons treat them as
     * different prefixes.
     */
    public static final String LABEL_DETAIL_SHOW = "Um_Event_label_detail_show";
    public static final String CLICK_LABEL_RADIO = "Um_Event_click_label_radio";
}
