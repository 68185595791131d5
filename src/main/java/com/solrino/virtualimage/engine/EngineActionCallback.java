/*
 * Receives the outcome of screenshots and photo captures: an image path on success, or an error
 * code and message on failure.
 */
package com.solrino.virtualimage.engine;

public interface EngineActionCallback {

    /*截屏成功*/
    void onSnapSuccess(String imagePath);

    /*截屏失败*/
    void onSnapFail(int errorCode, String message);

    /*拍照成功*/
    void onTakePhotoSuccess(String imagePath);

    /*拍照失败*/
    void onTakePhotoFail(int errorCode, String message);

}
