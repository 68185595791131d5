/*
 * After a permission grant, opens screen recording on the given RoomFragment only when external
 * storage is mounted and has more than 300 MB free. Otherwise it shows a toast, or does nothing
 * when storage is unmounted.
 */
package com.solrino.room.core;

import android.content.Context;
import android.os.Environment;

import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;
import com.solrino.base.storage.PermissionCallback;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.room.R;

class ScreenRecordPermissionCallback extends PermissionCallback {

    final RoomFragment fragment;

    ScreenRecordPermissionCallback(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        AppLog.logLiveCommon("ScreenRecordFragment", "检查录音权限");
        AppLog.logLiveCommon("ScreenRecordFragment", "PermissionApplyUtil 检查 有录音权限");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Context context = AppManager.getInstance().getContext();
            // Treating the size as bytes, dividing by 1024² gives megabytes; e.g. 500 passes the
            // check and 200 shows the toast.
            Double res = DeviceUtils.getAvailableSize(context) / (1024.0 * 1024.0);
            if (res > 300) {
                fragment.hideBottomControls();
                fragment.showScreenRecordFragment();
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string
                        .toast_sceen_record_sdcard_not_available));
            }
        }
    }

}
