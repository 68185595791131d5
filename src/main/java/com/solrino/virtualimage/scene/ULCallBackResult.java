/*
 * Result holder with a success flag and an error code and message, plus a one-line toString for
 * logging.
 */
package com.solrino.virtualimage.scene;

public class ULCallBackResult {
    public boolean success;
    public int errorCode;
    public String errorMessage;
    @Override
    public String toString() {
        return  "success:" + success + " errorCode:" + errorCode + " errorMessage:" + errorMessage;
    }
}
