/*
 * Runnable that calls AuthManager.runCleanup on the given manager when executed.
 */
package com.unicom.xiaowo.login.callback;

final class CleanupTask implements Runnable {
    private AuthManager manager;

    CleanupTask(AuthManager client) {
        this.manager = client;
    }

    @Override
    public final void run() {
        AuthManager.runCleanup(this.manager);
    }
}
