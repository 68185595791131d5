/*
 * Turns numeric error codes into user-facing text and shows it. showError first logs the raw
 * message with its code. For the codes it has a case for, it swaps in a localized string, read
 * from app resources through the Context that AppManager holds. It then shows a toast with the
 * message followed by the code in brackets. Codes without a case keep the caller's message.
 */
package com.solrino.base.network.error;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.R;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.ToastUtils;

public class ErrorHandler {
    /**
     * None of the ERROR_CODE_ constants has a case in showError, so for these codes the caller's
     * own message is shown unchanged.
     */
    public static final int ERROR_CODE_9127 = 9127;
    public static final int ERROR_CODE_9128 = 9128;
    public static final int ERROR_CODE_9129 = 9129;
    /**
     * Hex 0x23bf is 9151 and 0x23c0 is 9152, which puts these in the same range as the decimal
     * codes.
     */
    public static final int GROUP_CHAT_ROOM_MEMBER_FULL = 0x23bf;  //群聊房已满
    public static final int JOIN_GROUP_BEYOND_LIMIT = 0x23c0;      //加入群聊超过限制个数


    public static final int ERROR_CODE_9158 = 9158;


    /**
     * Each code from 9101 to 9113 has its own case in showError that replaces the message.
     */
    public static final int LOGIN_AUTH_FAIL = 9101;
    public static final int SYSTEM_ERROR = 9102;
    public static final int INPUT_NOT_REQUIRED = 9103;

    public static final int INPUT_CONTENT_ILLEGAL = 9104;
    public static final int LIVE_ROOM_EXIST = 9105;
    /**
     * This code uses the same input_not_require string as 9103, so the two codes show identical
     * text.
     */
    public static final int INPUT_NOT_REQUIRED_ALT = 9106;
    public static final int LIVE_ROOM_FORBID = 9107;
    public static final int USER_UNEXIST = 9108;
    public static final int LIVE_ROOM_UNEXIST = 9109;
    public static final int USER_INFO_ERROR = 9110;
    public static final int LIVE_ROOM_END = 9111;
    public static final int USER_FORBID = 9112;
    public static final int NO_OPERATION_PERMISSION = 9113;
    public static final int ERROR_CODE_9114 = 9114;
    public static final int ERROR_CODE_9115 = 9115;
    public static final int ERROR_CODE_9116 = 9116;
    public static final int ERROR_CODE_9117 = 9117;
    public static final int ERROR_CODE_9118 = 9118;
    public static final int ERROR_CODE_9119 = 9119;
    public static final int ERROR_CODE_9120 = 9120;
    public static final int ERROR_CODE_9121 = 9121;
    public static final int ERROR_CODE_9122 = 9122;
    public static final int ERROR_CODE_9123 = 9123;
    public static final int ERROR_CODE_9124 = 9124;
    public static final int ERROR_CODE_9125 = 9125;
    public static final int ERROR_CODE_9126 = 9126;

    public static void showError(int errorCode, String errorMsg) {
        // The log is written before any substitution, so it keeps the caller's message even when
        // the toast shows a localized one.
        AppLog.logLiveMessage(errorMsg + " [" + errorCode + "]");
        Context context = AppManager.getInstance().getContext();
        // Known codes get a localized message; any other code keeps the message passed in
        switch (errorCode) {
            case LOGIN_AUTH_FAIL:
                errorMsg = context.getString(R.string.login_autho_fail);
                break;
            case SYSTEM_ERROR:
                errorMsg = context.getString(R.string.system_err);
                break;
            case INPUT_NOT_REQUIRED:
                errorMsg = context.getString(R.string.input_not_require);
                break;
            case INPUT_CONTENT_ILLEGAL:
                errorMsg = context.getString(R.string.input_content_illegal);
                break;
            case LIVE_ROOM_EXIST:
                errorMsg = context.getString(R.string.live_room_exist);
                break;
            case INPUT_NOT_REQUIRED_ALT:
                errorMsg = context.getString(R.string.input_not_require);
                break;
            case LIVE_ROOM_FORBID:
                errorMsg = context.getString(R.string.live_room_forbid);
                break;
            case USER_UNEXIST:
                errorMsg = context.getString(R.string.user_unexist);
                break;
            case LIVE_ROOM_UNEXIST:
                errorMsg = context.getString(R.string.live_room_unexist);
                break;
            case USER_INFO_ERROR:
                errorMsg = context.getString(R.string.user_info_err);
                break;
            case LIVE_ROOM_END:
                errorMsg = context.getString(R.string.live_room_end);
                break;
            case USER_FORBID:
                errorMsg = context.getString(R.string.user_forbid);
                break;
            case NO_OPERATION_PERMISSION:
                errorMsg = context.getString(R.string.no_operation_permission);
                break;
            case GROUP_CHAT_ROOM_MEMBER_FULL:
                errorMsg = context.getString(R.string.group_chat_room_member_full);
                break;
            case JOIN_GROUP_BEYOND_LIMIT:
                errorMsg = context.getString(R.string.join_group_beyond_limit);
                break;
            default:
                break;
        }
        // A null or empty message shows no toast. For example, an unhandled code 9200 passed with
        // a null message logs "null [9200]" and displays nothing.
        if (!TextUtils.isEmpty(errorMsg)) {
            // The code is appended here as well, so code 9101 shows the localized login-failure
            // text followed by " [9101]".
            ToastUtils.showToast(errorMsg + " [" + errorCode +"]");
        }
    }
}
