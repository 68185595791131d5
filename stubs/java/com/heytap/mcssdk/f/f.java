/*
 * Stand-in for com.heytap.mcssdk.f.f, a thread helper of the OPPO (HeyTap) push SDK: runs a task
 * off the calling thread.
 */
package com.heytap.mcssdk.f;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class f {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /** Runs the task on the SDK's background thread. */
    public static void a(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
