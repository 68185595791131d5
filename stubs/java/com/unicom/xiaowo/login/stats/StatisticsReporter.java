/*
 * Stand-in for China Unicom one-tap login SDK (com.unicom.xiaowo.login), which no registry
 * serves. Carrier login is not available here: every lookup answers with a failure result
 * ("resultCode" 1) through the in-tree CallbackDispatcher.
 */
package com.unicom.xiaowo.login.stats;

/** Records the stage states of a login attempt (reset to 0 when an attempt ends). */
public class StatisticsReporter {

    private static volatile int firstState;
    private static volatile int secondState;
    private static volatile int thirdState;

    public static void setFirstState(int state) {
        firstState = state;
    }

    public static void setSecondState(int state) {
        secondState = state;
    }

    public static void setThirdState(int state) {
        thirdState = state;
    }
}
