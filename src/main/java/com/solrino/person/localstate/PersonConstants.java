/*
 * Shared constants for the person module: numeric codes for gender, results and states, string
 * flags, preference keys, and the youth-mode timer period. Two fields are mutable statics, so they
 * act as global state rather than constants.
 */
package com.solrino.person.localstate;

public class PersonConstants {
    public static final int LEVEL_ELEVEN = 11;

    /**
     * DataLogin gender values.
     */
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public static final int RESULT_ZERO = 0;
    public static final int RESULT_ONE = 1;
    public static final int RESULT_TWO = 2;
    public static final int RESULT_THREE = 3;

    public static final int FLAG_ENABLED = 1;

    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;
    public static final int STATE_FIVE = 5;
    public static final int STATE_SIX = 6;
    public static final int STATE_SEVEN = 7;

    /**
     * String forms of a boolean flag, "1" for true and "0" for false.
     */
    public static final String TRUE_VALUE = "1";
    public static final String FALSE_VALUE = "0";

    public static final byte BYTE_ONE = 1;
    public static final byte BYTE_ZERO = 0;

    public static final String GET_NEW_HONOR_KEY = "get_new_honor";
    public static final String NEW_USER_TASK_NUM_KEY = "new_user_task_num";
    public static final String FIRST_LOGIN_SIGN_KEY = "first_login_Sign";
    /**
     * PasswordTipHelper stores its reminder switch under this key in PersonPrefs.
     */
    public static final String SHOW_PASSWORD_TIP_KEY = "show_password_tip";
    public static final String PLAY_BACK_VISIBILITY_TIPS_KEY = "is_show_play_back_visibility_tips";

    /**
     * These two fields are not final, so any code can change them, and the change is seen
     * process-wide.
     */
    public static int currentFilter = 2;
    public static int currentMode = 1;
    /**
     * YouthPlayTimeTracker appends the account's user id to this key, so each user keeps a
     * separate daily total in milliseconds.
     */
    public static final String YOUTH_TOTAL_PLAY_TIME_KEY = "youth_model_total_play_time";

    /**
     * 120000 ms is 2 minutes, the period TimerScheduleHelper passes to Timer.schedule.
     */
    public static final long TIMER_PERIOD_MS = 120000;

    /**
     * YouthPlayTimeTracker stores Calendar.DAY_OF_YEAR under this key and compares it to detect a
     * new day.
     */
    public static final String YOUTH_TIMER_TODAY_DATE_KEY = "youth_model_timer_task_today_date";


    //头像挂件气泡提示存在本地key值
    public static final String AVATAR_DECOR_REMINDER_TEXT_KEY = "showAvatarDecorReminderText";
    //勋章气泡提示存在本地key值
    public static final String MEDAL_DECOR_REMINDER_TEXT_KEY = "showMedalDecorReminderText";
}
