/*
 * Stand-in for China Unicom one-tap login SDK (com.unicom.xiaowo.login), which no registry
 * serves. Carrier login is not available here: every lookup answers with a failure result
 * ("resultCode" 1) through the in-tree CallbackDispatcher.
 */
package com.unicom.xiaowo.login.callback;

/** Owns the state of the current login attempt; cleanup releases it. */
public class AuthManager {

    private static final AuthManager INSTANCE = new AuthManager();

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    /** Releases the attempt's state; nothing is held by this stand-in. */
    public void cleanup() {
    }

    static void runCleanup(AuthManager manager) {
        manager.cleanup();
    }
}
