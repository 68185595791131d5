/*
 * Turns files into content Uris through FileProviderUtil and reports the start and end of sharing
 * to a callback.
 */
package com.solrino.base.provider;

import android.content.Context;
import android.net.Uri;

import com.solrino.base.user.AutoShareCallback;
import com.solrino.base.user.FileProviderHelper;
import com.solrino.base.utils.FileProviderUtil;

import java.io.File;

/**
 * 文件分享: 文件经本应用的 LiveFileProvider 转成 content Uri; 授权开始与撤销时通知分享回调.
 */
public class LiveFileProviderHelper implements FileProviderHelper {

    @Override
    public Uri getUriForFile(Context context, File file) {
        return FileProviderUtil.getUriForFile(context, file);
    }

    @Override
    public void grantUriPermission(Context container, AutoShareCallback shareImpl) {
        // Only the callback is notified, with true here and false on revoke; a null callback is
        // ignored.
        if (shareImpl != null) {
            shareImpl.onAutoShareChanged(true);
        }
    }

    @Override
    public void revokeUriPermission(Context container, AutoShareCallback imageShareImpl) {
        if (imageShareImpl != null) {
            imageShareImpl.onAutoShareChanged(false);
        }
    }
}
