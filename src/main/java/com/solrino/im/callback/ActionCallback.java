/*
 * Reports the outcome of an operation, with an error message on failure.
 */
package com.solrino.im.callback;

public interface ActionCallback {
    void onSuccess();

    void onFailure(String errorMessage);
}
