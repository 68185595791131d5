/*
 * Around-advice for methods annotated with NeedPermission, reached through the aspectOf singleton.
 * cutPermission looks up the permissions for the annotation's requestCode. It runs the method at
 * once when none are mapped, all are granted, or there is no live FragmentActivity to ask from.
 * Otherwise it attaches a headless RequestFragment, which requests the permissions, runs the
 * method after the user answers whatever the answer, and then removes itself.
 */
package com.solrino.base.permission;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;
import com.solrino.base.permission.annotation.NeedPermission;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * 权限切面: 带 NeedPermission 的方法在执行前检查注解 requestCode 对应的权限, 已授予时直接执行,
 * 否则在当前页面申请权限, 用户处理完申请后再执行 (被执行的方法自己判断是否已授予).
 */
public class PermissionAspect {

    private static final String TAG = "PermissionAspect";
    private static final String FRAGMENT_TAG = "permission_request_fragment";

    private static final PermissionAspect INSTANCE = new PermissionAspect();

    public static PermissionAspect aspectOf() {
        return INSTANCE;
    }

    public void cutPermission(ProceedingJoinPoint joinPoint, NeedPermission needPermission) throws Throwable {
        String[] permissions = needPermission == null ? null : PermissionConstants.getPermissions(needPermission.requestCode());
        Context context = AppManager.getInstance().getContext();
        // A null annotation yields null permissions, so the method runs without any check.
        if (permissions == null || PermissionCheck.hasSelfPermissions(context, permissions)) {
            joinPoint.proceed();
            return;
        }
        Activity activity = AppManager.getInstance().getCurrentActivity();
        // Without a usable FragmentActivity the method still runs without the grant; it must check
        // the permissions itself.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            joinPoint.proceed();
            return;
        }
        // The advised call returns here without running the method; the method runs later from the
        // fragment.
        RequestFragment fragment = new RequestFragment();
        fragment.joinPoint = joinPoint;
        fragment.permissions = permissions;
        fragment.requestCode = needPermission.requestCode();
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Headless fragment that asks for the permissions and runs the advised method with the result.
     */
    public static class RequestFragment extends Fragment {
        ProceedingJoinPoint joinPoint;
        String[] permissions;
        int requestCode;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Fields are set only by cutPermission; a fragment created without them, as the
            // framework does when restoring one, removes itself without asking.
            if (permissions == null) {
                remove();
                return;
            }
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] names, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(code, names, grantResults);
            if (joinPoint != null) {
                try {
                    // Runs whether or not the permissions were granted; a throw is logged and does
                    // not reach the original caller.
                    joinPoint.proceed();
                } catch (Throwable throwable) {
                    AppLog.logLiveCommon(TAG, "proceed failed: " + throwable);
                }
            }
            remove();
        }

        private void remove() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
