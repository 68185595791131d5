/*
 * Lazily created singleton that reads a detection model from a raw resource, hands it to the
 * native detector and turns the result code into a message.
 */
package com.megvii.beautify.jni;

import android.content.Context;

public class FaceppManager {
    private static FaceppManager mFaceppController;

    public static FaceppManager getInstance() {
        if (mFaceppController == null) {
            mFaceppController = new FaceppManager();
        }
        return mFaceppController;
    }

    private FaceppManager() {
    }


    public String createFaceDetector(Context context, int width, int height, int resId) {
        // getFileContent returns null on a read error, and that null is passed to the native call
        // unchanged.
        byte[] modelBuffer = FaceppUtil.getFileContent(context, resId);
        int code = FaceppController.nativeCreateFaceDetector(context,width,height,modelBuffer);
        // Returns the message for the code the native call returned.
        return getErrorMsg(code);
    }

    public String getErrorMsg(int code) {
        // Zero becomes "Success"; any other code, for example 3, becomes "Unknow Error,code :3".
        return code == FaceppInfo.FPP_NO_ERROR ? "Success" : "Unknow Error,code :" + String.valueOf(code);
    }

}
