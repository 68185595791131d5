/*
 * Reacts to content changes by waiting three seconds, then reading the newest inbox SMS whose body
 * contains a mode-specific string and taking its first run of ASCII letters and digits as a code.
 * onChange picks the pattern and starts an SmsReadTimer. The timer's onFinish runs the query and
 * reports through the Handler given to the constructor, or, for MODE_REGISTER, through an
 * EventBusHelper ActionEvent. The querying flag, shared by both, drops further changes while a
 * wait is pending.
 */
package com.solrino.live.comment;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.density.CloseUtils;
import com.solrino.live.R;

public class SmsCodeObserver extends ContentObserver {

    private final String TAG = "MSGObserver";

    private Context context;

    private Handler handler = null;

    private int mode = MODE_REGISTER;

    public static final int MODE_REGISTER = 0;

    private String[] selectionArgs = null;

    /**
     * Set on the first successful read in MODE_REGISTER, so the event and message fire once per
     * observer.
     */
    private boolean registerSucceeded = false;

    /**
     * True from onChange until the timer finishes; changes arriving in that window start no second
     * timer.
     */
    private boolean querying = false;

    public SmsCodeObserver(Context c, Handler handler, int mode) {
        // Passing the handler to super delivers onChange on the handler's thread.
        super(handler);
        this.context = c;
        this.handler = handler;
        this.mode = mode;
    }

    /**
     * 当数据库发现有新短信的处理
     */
    @Override
    public void onChange(boolean selfChange) {

        super.onChange(selfChange);
        if (querying)
            return;
        if (null == context)
            return;
        // Modes 0 and 1 search for the app name and mode 2 for the authcode string, each wrapped
        // in % as a LIKE pattern; any other mode keeps the previous selectionArgs, which start as
        // null.
        if (mode == MODE_REGISTER) {
            selectionArgs = new String[]{"%" + ResourceUtils.getString(R.string.app_name) + "%"};
        } else if (mode == 1) {
            selectionArgs = new String[]{"%" + ResourceUtils.getString(R.string.app_name) + "%"};
        } else if (mode == 2) {
            selectionArgs = new String[]{"%" + ResourceUtils.getString(R.string.authcode) + "%"};
        }
        querying = true;
        // A 3000 ms timer with 1000 ms ticks; only onFinish does work, so this is a three-second
        // delay before querying.
        new SmsReadTimer(3000, 1000).start();
    }

    class SmsReadTimer extends CountDownTimer {

        private Cursor cursor;

        public SmsReadTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Cleared first, so a change arriving during the query below can start a new timer.
            querying = false;
            cursor = null;
            try {
                // The newest matching inbox message comes first; a query that throws, for example
                // without SMS permission, is treated as no result.
                cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                        new String[]{"date", "address", "body"}, "body like ?", selectionArgs,
                        "date desc");
            } catch (Throwable e) {
                cursor = null;
            }

            if (null == cursor) {
                return;
            }
            AppLog.logLiveCommon("authorCode", "CursorSize:" + cursor.getCount());
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndex("body");
                    if (index >= 0) {
                        String msg2 = cursor.getString(index);
                        AppLog.logLiveCommon("authorCode", "SMSBODY received");
                        // Bodies of two characters or fewer are ignored.
                        if (msg2 != null && msg2.length() > 2) {
                            char[] ch_s = msg2.toCharArray();
                            StringBuffer sb = new StringBuffer();

                            // 取短信中第一段连续的字母数字作为验证码
                            Boolean isCurrentNum = false;
                            for (int i = 0; i < ch_s.length; ++i) {
                                // isCurrentNum stays false, so a character joins only if it is an
                                // ASCII digit or letter, and the first other character after the
                                // run ends the loop. The body "482913 is your code" gives 482913,
                                // and leading punctuation or non-ASCII text is skipped until the
                                // run starts.
                                if (isCurrentNum || (ch_s[i] >= '0' && ch_s[i] <= '9') || (ch_s[i] >= 'A' && ch_s[i] <= 'Z')
                                        || (ch_s[i] >= 'a' && ch_s[i] <= 'z')) {
                                    sb.append(ch_s[i]);
                                    continue;
                                }
                                if (sb.length() > 0) {
                                    break;
                                }
                            }
                            String number = sb.toString();
                            // Registration mode ignores the extracted code and signals success
                            // once. Modes 1 and 2 send the code as message.obj, with what 0, on
                            // every read.
                            if (mode == MODE_REGISTER) {// 注册
                                if (!registerSucceeded) {
                                    registerSucceeded = true;
                                    EventBusHelper.post(new ActionEvent(
                                            "action.com.yx.register_by_mobile_phone_num_succeed"));
                                    if (null != handler) {
                                        handler.sendEmptyMessage(0);
                                    }
                                }
                            } else if (mode == 1 || mode == 2) {
                                if (handler != null) {
                                    Message message = new Message();
                                    message.what = 0;
                                    message.obj = number;
                                    handler.sendMessage(message);
                                }
                            }
                        }
                    } else {
                        return;
                    }
                } else {
                    AppLog.logLiveCommon("authorCode", "SmsLoadingError");
                }
            } catch (Exception ex) {
                AppLog.logLiveCommon("authorCode", "Exception:" + ex.getMessage());
            } finally {
                // Closes the cursor on every exit from the try, including the return taken when
                // the body column is missing.
                CloseUtils.close(cursor);
            }
            cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    public class ActionEvent {
        public String action = "";

        public ActionEvent(String action) {
            this.action = action;
        }
    }

}
