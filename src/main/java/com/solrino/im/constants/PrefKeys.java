/*
 * Holds preference keys for the letter switch and for tip and level-display state, the key names
 * for a response's code and message, and a request code for privilege requests.
 */
package com.solrino.im.constants;

public class PrefKeys {
    // 信件开关状态 Key
    public static final String PERSONAL_MSG_OPEN_KEY = "is_personal_msg_open";
    //关注的小秘离开
    public static final String FOLLOW_LETTER_SWITCH_LEAVE_KEY = "follow_letter_switch_leave";

    //是否已经显示只关注提示
    public static final String HAS_SHOWN_ONLY_FOLLOW_TIP_KEY = "has_show_only_follow_tip";

    // 是否展示给等级Key
    public static final String SHOW_LEVEL_PRIVILEGE_KEY = "show_level_privilege";

    public static final String RESPONSE_CODE_KEY = "code";

    public static final String RESPONSE_MSG_KEY = "msg";

    public static final int PRIVILEGE_REQUEST_CODE = 1431;
}
