/*
 * Copies text to the system clipboard and routes jump codes found there. checkClipboard reads the
 * first clip item and acts only on text that starts with the app scheme: it clears the clipboard
 * and opens that text through PageRouter. isVoiceLive reports whether the current process name
 * equals the package name.
 */
package com.solrino.base.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.solrino.config.SchemeUrls;

/**
 * 剪贴板: 复制文字; 页面打开时检查剪贴板里是否有本应用的跳转口令, 有则清空并打开.
 */
public class ClipboardUtils {

    private ClipboardUtils() {
    }

    public static void copyText(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // The label "text" is only a description. Apps that paste the clip read its text, not
            // the label.
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void init(FragmentActivity activity) {
        checkClipboard(activity);
    }

    public static void checkClipboard(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A missing manager, no clip, or a clip with zero items all return quietly before any item
        // is read.
        if (manager == null || !manager.hasPrimaryClip() || manager.getPrimaryClip() == null
                || manager.getPrimaryClip().getItemCount() == 0) {
            return;
        }
        CharSequence text = manager.getPrimaryClip().getItemAt(0).getText();
        // Surrounding whitespace is trimmed before the prefix test, so a code pasted with a
        // trailing newline still matches.
        if (TextUtils.isEmpty(text) || !text.toString().trim().startsWith(SchemeUrls.SCHEME)) {
            return;
        }
        // The clipboard is cleared before routing, so the next check finds no code and does not
        // open the same page again.
        manager.setPrimaryClip(ClipData.newPlainText("text", ""));
        PageRouter.open(activity, text.toString().trim());
    }

    /**
     * 是否运行在主进程 (语音直播进程), 而不是播放服务进程.
     */
    public static boolean isVoiceLive(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            // When the process list can't be read, the method answers true.
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // Only the entry whose pid matches this process decides the result. If no entry
                // matches, the method falls through and returns true.
                return TextUtils.equals(info.processName, context.getPackageName());
            }
        }
        return true;
    }
}
