/*
 * Resolves and caches the app's storage roots, and routes the storage permission request through
 * an AspectJ around advice. init stores the context, clears cached roots and records whether read
 * and write external storage are both granted. The root getters then choose between the shared
 * external root, app-specific external files and internal files, based on media state and that
 * flag, and cache each choice until reset. requestPermission goes through a(...), which hands a
 * PermissionClosure and this method's NeedPermission annotation to PermissionAspect. Running the
 * closure calls runPermissionAdvice, which re-checks permission, notifies the callback and may
 * show a denial dialog.
 */
package com.solrino.base.storage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import com.solrino.base.R;
import com.solrino.base.permission.PermissionAspect;
import com.solrino.base.permission.PermissionCheck;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.utils.PermissionSettingsOpener;
import com.solrino.base.utils.SettingsJumper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.AppConfig;
import com.solrino.library.utils.density.FileUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.ref.SoftReference;

/**
 * 存储管理器与权限管理
 */
public class StorageManager {

    static {
        // Runs at class load, before any call to a(...), which reads permissionJoinPoint to build
        // each join point.
        initAspectJoinPoints();
    }

    /**
     * NeedPermission annotation of a(...), looked up by reflection on the first request and reused
     * afterwards.
     */
    private static Annotation permissionAnnotation;

    private Context context;
    /**
     * Never reassigned in this class, so each cached root is reused whenever it is non-null.
     */
    private boolean useCache = true;
    private File cacheDir;
    private File storageDir;
    private File externalFilesDir;
    private File filesDir;
    /**
     * Result of the last checkPermission call. The root getters read it, so a root cached before a
     * grant keeps its old choice until reset.
     */
    private boolean hasStoragePermission;

    /**
     * Static join point part built once in initAspectJoinPoints and combined with per-call
     * arguments in a(...).
     */
    private static JoinPoint.StaticPart permissionJoinPoint;

    private static void initAspectJoinPoints() {
        Factory factory = new Factory("UxStorageManager.java", StorageManager.class);
        permissionJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "requestPermission", "com.solrino.base.storage.UxStorageManager",
                        "java.lang.ref.SoftReference:boolean:com.solrino.base.storage.OnRequestPermissionResult",
                        "activity:isNeedToast:onRequestPermissionResult", "", "void"),
                276);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization guarantees a single instance across threads.
     */
    private static final class SingletonHolder {
        public static final StorageManager INSTANCE = new StorageManager();
    }

    public static StorageManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // Roots cached for an earlier context are resolved again for this one.
        reset();
        // Runs after reset, so the roots resolved next read the permission state of the new
        // context.
        checkPermission();
    }

    public boolean checkPermission() {
        // Before init there is no context, so the flag keeps its previous value and false is
        // returned.
        if (context == null) {
            return false;
        }
        // READ and WRITE external storage must both be granted. If either is denied, the flag is
        // false.
        hasStoragePermission =
                (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                        && androidx.core.content.ContextCompat.checkSelfPermission(
                        context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED);
        return hasStoragePermission;
    }


    /**
     * 是否应向用户说明读写存储权限的用途
     */
    public static boolean shouldShowRationale(Activity activity) {
        // Delegates to PermissionCheck for both storage permissions together.
        return PermissionCheck.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void showPermissionTitleToast() {
        if (context == null) {
            return;
        }
        ToastUtils.show(
                context.getResources()
                        .getString(R.string.mis_permission_dialog_title));
    }

    /**
     * Confirm dialog that sends the user to the device's permission settings. The activity is
     * checked again at click time because it may be destroyed while the dialog is open.
     */
    private void showPermissionDialog(final Activity activity) {
        CommonDialog.showConfirm(
                activity,
                R.string.mis_permission_dialog_title,
                R.string.mis_permission_video_write_storage,
                R.string.go_setting,
                0,
                new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        if (activity != null && !activity.isDestroyed()) {
                            SettingsJumper.openManufacturerPermissionSettings(activity);
                        }
                    }
                })
                .show();
    }

    /**
     * With media mounted, returns the shared external root when permission was recorded, otherwise
     * the app-specific external files dir. Without mounted media, returns the internal files dir.
     * With no context the result is null, and since null is not served from cache, the next call
     * tries again.
     */
    File getStorageDir() {
        if (storageDir != null && useCache) {
            return storageDir;
        }

        File file = null;
        if (context != null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // 有存储卡则选择有存储卡的目录；没有或无权限则选择手机上沙盒
                if (hasStoragePermission) {
                    file = getExternalStorageDir();
                } else {
                    file = context.getExternalFilesDir(null);
                }
            } else {
                file = context.getFilesDir();
            }
        }
        storageDir = file;
        return file;
    }

    /**
     * Same choice as getStorageDir, except that with AppConfig.scopedStorage set and media mounted
     * it returns the app-specific external files dir whatever the permission.
     */
    File getExternalFilesDir() {
        if (externalFilesDir != null && useCache) {
            return externalFilesDir;
        }

        File file = null;
        if (context != null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                if (AppConfig.scopedStorage) {
                    file = context.getExternalFilesDir(null);
                } else {
                    // 有存储卡则选择有存储卡的目录；没有或无权限则选择手机上沙盒
                    if (hasStoragePermission) {
                        file = getExternalStorageDir();
                    } else {
                        file = context.getExternalFilesDir(null);
                    }
                }
            } else {
                file = context.getFilesDir();
            }
        }
        externalFilesDir = file;
        return file;
    }

    File getExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Internal files dir of the context, or null before init. A null result is recomputed on every
     * call.
     */
    File getFilesDir() {
        if (filesDir != null && useCache) {
            return filesDir;
        }

        filesDir = context == null ? null : context.getFilesDir();
        return filesDir;
    }

    /**
     * External cache dir when media is mounted, internal cache dir otherwise. It reads context
     * directly, so init must have run first.
     */
    File getCacheDir() {
        if (cacheDir != null && useCache) {
            return cacheDir;
        }

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }

    /**
     * Reached when the aspect runs the closure. It refreshes the permission flag and reports
     * granted or denied to the callback. Only when permission is denied and isNeedToast is set
     * does it show the settings dialog, after the callback has run.
     */
    static final void runPermissionAdvice(StorageManager manager, SoftReference activity, boolean isNeedToast,
                                          PermissionCallback callback, JoinPoint joinPoint) {
        manager.checkPermission();
        if (callback != null) {
            if (manager.hasStoragePermission) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
        if (!manager.hasStoragePermission && isNeedToast) {
            manager.showDeniedDialog(activity);
        }
    }

    /**
     * Packs the arguments into a join point and a closure for PermissionAspect. The aspect
     * receives the closure together with this method's NeedPermission annotation.
     */
    @NeedPermission(requestCode = 8)
    public void a(SoftReference<Activity> activity, boolean isNeedToast,
                  PermissionCallback callback) {
        try {
            JoinPoint joinPoint = Factory.makeJP(permissionJoinPoint, this, this,
                    new Object[]{activity, Conversions.booleanObject(isNeedToast), callback});
            PermissionAspect aspect = PermissionAspect.aspectOf();
            // Indexes 0 to 4 are read back by PermissionClosure.run, so reordering them breaks the
            // casts there.
            Object[] state = {this, activity, Conversions.booleanObject(isNeedToast), callback, joinPoint};
            ProceedingJoinPoint impl = new PermissionClosure(state).linkClosureAndJoinPoint(69648);
            Annotation cachedAnnotation = permissionAnnotation;
            if (cachedAnnotation == null) {
                // The aspect reads the annotation from this method by its compiled name.
                cachedAnnotation = StorageManager.class.getDeclaredMethod("a",
                        SoftReference.class, boolean.class, PermissionCallback.class)
                        .getAnnotation(NeedPermission.class);
                permissionAnnotation = cachedAnnotation;
            }

            aspect.cutPermission(impl, (NeedPermission) cachedAnnotation);
        } catch (Throwable throwable) {
            // Rethrows any throwable unchanged, including checked ones such as reflection
            // failures, without declaring them.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 申请存储权限, 结果回调给 callback.
     */
    public void requestPermission(SoftReference<Activity> activity, boolean isNeedToast,
                                  PermissionCallback callback) {
        // Public entry point. Forwarding to a keeps every request on the annotated path.
        a(activity, isNeedToast, callback);
    }

    /**
     * Copies a file into a public external directory and returns the new path, or null when
     * storage permission is not held. The directory name is the app folder name joined to the
     * source's parent directory name. Example: source /data/data/app/files/image/a.jpg gives
     * public directory AboutDejacketimage with target file a.jpg inside it.
     */
    public String exportToPublicStorage(String innerStorageFilePath) {
        if (!checkPermission()) {
            return null;
        }
        File innerFile = new File(innerStorageFilePath);
        String publicPath = "AboutDejacket" + innerFile.getParentFile().getName();
        File publicDirectory = new File(Environment.getExternalStoragePublicDirectory(publicPath),
                innerFile.getName());
        FileUtils.copyFile(innerStorageFilePath, publicDirectory.getAbsolutePath());
        return publicDirectory.getAbsolutePath();
    }


    /**
     * Shown only when a context exists and the referenced activity is still alive. Strings come
     * from the stored context, while the dialog is attached to the activity.
     */
    private void showDeniedDialog(SoftReference<Activity> activity) {
        if (context == null || activity == null || activity.get() == null || activity.get().isDestroyed()) {
            return;
        }
        final CommonDialog dialog = new CommonDialog(activity.get(), 0);
        dialog.setWindowType(8);
        dialog.setTitle(context.getResources().getString(R.string.permission_apply_title));
        dialog.setContent(context.getResources().getString(R.string.permission_base_deny_tip));
        dialog.setConfirmText(R.string.permission_goto_setting);
        dialog.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                dialog.dismiss();
                new PermissionSettingsOpener(context).open();
            }
        });
        dialog.show();
    }

    /**
     * 重置缓存路径，调用该方法后，下次路径获取时，会重新判断存储路径。
     */
    void reset() {
        cacheDir = null;
        filesDir = null;
        externalFilesDir = null;
        storageDir = null;
    }

    /**
     * The generic cast is unchecked, so a checked throwable passes out without a throws clause.
     * The declared RuntimeException return lets callers write throw sneakyThrow(t), and the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
