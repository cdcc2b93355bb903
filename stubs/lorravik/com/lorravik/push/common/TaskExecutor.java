// Stand-in for the task executor of the lorravik push SDK (com.lorravik.push.common), which no
// registry serves: runs tasks one after another on one background thread.
package com.lorravik.push.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
