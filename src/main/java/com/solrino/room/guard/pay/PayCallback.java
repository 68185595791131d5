/*
 * Receives purchase outcomes: onResult on success, onConfirm on failure.
 */
package com.solrino.room.guard.pay;

public interface PayCallback {

    void onConfirm();

    void onResult(String pPayForWho, boolean pFreePay);
}
