/*
 * Wraps a task so that start() reaches the wrapped task only on its first call; later calls do
 * nothing.
 */
package com.fenbevia.renbo.model;

/**
 * 单次执行的任务
 */
public class SingleRunTask<T, P extends Task<T>> extends TaskWrapper<T, P> {

    private boolean started;

    public SingleRunTask(P payload) {
        super(payload);
    }

    /**
     * 只在首次调用时启动
     */
    @Override
    public void start() {
        if (!started) {
            started = true;
            super.start();
        }
    }
}
