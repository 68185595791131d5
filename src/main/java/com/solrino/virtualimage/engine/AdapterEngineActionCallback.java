/*
 * Default EngineActionCallback that only writes each snapshot or photo result to the
 * virtual-character log under the tag EngineActionCallback. It logs the image path on success and
 * the error code on failure. It can be extended to handle specific results.
 */
package com.solrino.virtualimage.engine;

import com.solrino.base.log.AppLog;

public class AdapterEngineActionCallback implements EngineActionCallback {
    private static final String TAG = "EngineActionCallback";

    @Override
    public void onSnapSuccess(String imagePath) {
        AppLog.logVirtualCharacter(TAG, "onSnapSuccess,path=" + imagePath);
    }

    @Override
    public void onSnapFail(int errorCode, String message) {
        AppLog.logVirtualCharacter(TAG, "onSnapFail,errorCode=" + errorCode);
    }

    @Override
    public void onTakePhotoSuccess(String imagePath) {
        AppLog.logVirtualCharacter(TAG, "onTakePhotoSuccess,path=" + imagePath);
    }

    @Override
    public void onTakePhotoFail(int errorCode, String message) {
        AppLog.logVirtualCharacter(TAG, "onTakePhotoFail,errorCode=" + errorCode);
    }
}
