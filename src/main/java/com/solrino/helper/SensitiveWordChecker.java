/*
 * Sends text to a server-side word check for a scene code and acts on the asynchronous reply. A
 * hit shows a one-button dialog, and a clean result calls the caller's callback. A network
 * failure, an unsuccessful response or missing data leads to nothing at all, so the caller gets no
 * signal in those cases.
 */
package com.solrino.helper;

import android.content.Context;

import com.solrino.base.bean.data.DataProductWordsCheck;
import com.solrino.base.bean.response.ResponseProductWordsCheck;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

/**
 * 通用的敏感词检测工具类<br/>
 * 如果敏感词检测不通过则弹出提示框<br/>
 * 敏感词检测过程需要实现回调<br/>
 */
public class SensitiveWordChecker {

    /**
     * 敏感词检测场景码
     */
    public static final int SCENE_CODE_FIRST = 12;
    /**
     * 敏感词检测场景码
     */
    public static final int SCENE_CODE_SECOND = 38;
    /**
     * 敏感词检测场景码
     */
    public static final int SCENE_CODE_THIRD = 37;


    /**
     * Called only when the server reports no sensitive words.
     */
    public interface SensitiveCheckCallback {
        void onCheckPassed();
    }

    /**
     * 检测敏感词, 不通过弹窗提示, 通过回调接口
     *
     * @param context      上下文
     * @param title        弹窗标题
     * @param content      弹窗内容
     * @param text         文本
     * @param text2        第二段文本
     * @param sceneCode    对应的场景码
     * @param sensitiveWordCheckCallback 敏感词检测结果的通过回调接口
     */
    public static void checkSensitiveWords(final Context context, final String title, final String content,
                                           String text, String text2, int sceneCode, final SensitiveCheckCallback sensitiveWordCheckCallback) {
        // text2 goes into the request before text. The response callback runs when the reply
        // arrives, after this method has returned.
        ApiRequests.getInstance().checkProductWords(text2, text, sceneCode, new ResponseCallback() {

            @Override
            public void completed(Object object) {
                // The reply is cast to ResponseProductWordsCheck; a null reply passes through and
                // is ignored by handleResponse.
                ResponseProductWordsCheck wordsCheck = (ResponseProductWordsCheck) object;
                handleResponse(wordsCheck);
            }

            // Request failures are ignored: neither the dialog nor the callback runs.
            @Override
            public void failure(Throwable error) {
            }

            void handleResponse(ResponseProductWordsCheck wordsCheck) {
                if (wordsCheck != null && wordsCheck.isSuccess()) {
                    //敏感词检测结果类DataProductWordsCheck不为空
                    DataProductWordsCheck data = wordsCheck.getData();
                    // With null data nothing happens. On a hit, the dialog shows title as its
                    // message and content as its only button label, with no listener. On a pass, a
                    // null callback means nothing runs.
                    if (data != null) {
                        //判断检测是否通过
                        if (data.haveSensitiveWords()) {
                            //不通过弹出提示
                            DialogHelper.showConfirmDialog(context, title, content, null);
                        } else {
                            //检测通过
                            if (null != sensitiveWordCheckCallback) {
                                sensitiveWordCheckCallback.onCheckPassed();
                            }
                        }
                    }
                }
            }
        });
    }
}
