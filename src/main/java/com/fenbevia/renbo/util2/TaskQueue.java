/*
 * Runs a list of wrapped model tasks one at a time through its StateCallback methods. onStart runs
 * or schedules the head task without removing it, onStop drops the head, and onCancel simply calls
 * onStart. cancelAll and pause only set flags, which only onStart reads; addTask clears a pending
 * cancel. Only tasks passed to the constructor go through registerTask.
 */
package com.fenbevia.renbo.util2;

import android.os.Handler;
import android.os.Looper;

import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.bean.ResultWrapper;
import com.fenbevia.renbo.callback.StateCallback;
import com.fenbevia.renbo.model.BaseModel;

import java.util.LinkedList;
import java.util.List;

public abstract class TaskQueue<T extends BaseModel> implements StateCallback {
    private Handler mainHandler;

    private boolean cancelled;

    private boolean paused;

    /**
     * The head is the current task. It leaves the queue only through onStop, removeTask or the
     * clearing after cancelAll.
     */
    private LinkedList<ResultWrapper<T>> queue;

    public TaskQueue(List<ResultWrapper<T>> tasks) {
        this.queue = new LinkedList<>();
        if (tasks != null) {
            for (ResultWrapper<T> task : tasks) {
                registerTask(task.getData());
                queue.add(task);
            }
        }
    }

    /**
     * register task
     * @param task the task to be registered.
     */
    protected void registerTask(T task) {

    }


    /**
     * Add new task to the queue.
     * @param task the new added task to the queue.
     */
    public void addTask(ResultWrapper<T> task) {
        // Adding a task undoes cancelAll, so the next onStart runs a task instead of clearing the
        // queue.
        this.cancelled = false;
        this.queue.add(task);
    }

    /**
     * remove task from the queue.
     * @param task the task to be removed from the queue.
     */
    public void removeTask(ResultWrapper<T> task) {
        this.queue.remove(task);
    }

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        if (paused) {
            paused = false;
            // Restarts the head through onCancel; calling resume without a prior pause does
            // nothing.
            onCancel();
        }
    }

    /**
     * Cancel all tasks.
     */
    public void cancelAll() {
        this.cancelled = true;
    }

    @Override
    public void onStart() {
        if (cancelled) {
            // A cancelled start empties the queue, runs nothing and resets the flag for later
            // starts.
            queue.clear();
            cancelled = false;
        } else if (!paused) {
            if (queue.size() > 0) {
                ResultWrapper<T>  wrapper = queue.peek();
                final T task = wrapper.getData();
                // The wrapper's success flag selects run(); otherwise the task is scheduled.
                if (wrapper.isSuccess()) {
                    boolean isMainThread = AppManager.getInstance().isMainThread(Thread.currentThread());
                    if (isMainThread) {
                        task.run();
                    } else {
                        // Created once, on first use from a background thread, and bound to the
                        // main looper so the task runs there.
                        if (mainHandler == null) {
                            mainHandler = new Handler(Looper.getMainLooper());
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                task.run();
                            }
                        });
                    }
                } else {
                    task.schedule();
                }
            }
        }
    }

    @Override
    public void onStop() {
        if (queue.size() > 0) {
            queue.poll();
        }
    }

    @Override
    public void onCancel() {
        onStart();
    }
}
