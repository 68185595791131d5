/*
 * Stand-in for the China Telecom one-tap login SDK's result callback (a JSON string).
 */
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
