/*
 * When the pool rejects a task, it takes the oldest waiting task off the queue, runs it on its own
 * new thread and resubmits the rejected one. After shutdown, rejected tasks are dropped.
 */
package com.fenbevia.renbo.util2;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class OldestTaskRejectHandler implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        if (!executor.isShutdown()) {
            Runnable oldestTask = executor.getQueue().poll();
            if (oldestTask != null) {
                new Thread(oldestTask).start();
            }
            executor.execute(r);
        }
    }

}
