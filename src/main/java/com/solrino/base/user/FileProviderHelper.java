/*
 * Declares how a File becomes a content Uri and how Uri access is granted or revoked for an
 * AutoShareCallback.
 */
package com.solrino.base.user;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public interface FileProviderHelper {

    Uri getUriForFile(Context context, File file);

    void grantUriPermission(Context container, AutoShareCallback shareImpl);

    void revokeUriPermission(Context container, AutoShareCallback imageShareImpl);
}
