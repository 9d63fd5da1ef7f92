/*
 * Base for background tasks. run notifies listeners on the main thread, a shared pool thread calls
 * buildResult, and the result is posted back to the main thread for setResult. A generation
 * counter is read when run starts and compared on delivery, so reset and cancel can drop results
 * still in flight. start, startRequest, send and sendRequest all lead to the same path.
 */
package com.fenbevia.renbo.model;

import android.os.Handler;
import android.os.Looper;

import com.fenbevia.renbo.util2.OldestTaskRejectHandler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>描述：后台任务基类：主线程通知开始，工作线程构建结果，结果回到主线程分发</p>
 */
public abstract class BaseModel implements Runnable {
    /**
     * 共享的工作线程池，队列满时由OldestTaskRejectHandler让出最早的任务
     */
    private static final ThreadPoolExecutor WORKERS = new ThreadPoolExecutor(3, 6, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(32), new ThreadFactory() {
        // Workers come from this factory. With a core of 3, a maximum of 6 and a 32-slot queue,
        // threads four to six are created only once the queue is full, and those extra threads end
        // after 30 idle seconds.
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "model-worker");
            // Daemon threads do not keep the JVM alive when only they remain.
            thread.setDaemon(true);
            return thread;
        }
    }, new OldestTaskRejectHandler());

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 每次reset加一，之前发出的结果不再分发
     */
    private volatile int generation;

    /**
     * 在工作线程中执行，返回结果
     */
    protected abstract Object buildResult();

    /**
     * 在主线程中接收buildResult的结果
     */
    protected abstract void setResult(Object result);

    /**
     * 任务开始时在主线程中通知监听者
     */
    protected abstract void notifyListeners();

    /**
     * 在主线程调用时立即执行，否则转到主线程执行
     */
    public void start() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run();
        } else {
            schedule();
        }
    }

    /**
     * 在主线程中调用：通知开始，后台构建结果，结果回到主线程
     */
    @Override
    public void run() {
        // The generation is captured before the work starts. If reset or cancel increments it
        // before the posted delivery runs, the comparison fails and the result is dropped.
        final int current = generation;
        notifyListeners();
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                // buildResult runs on a pool thread, and any exception it throws is not caught
                // here.
                final Object result = buildResult();
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // The comparison runs on the main thread. cancel may increment the field
                        // from any thread, and volatile makes that write visible here.
                        if (current == generation) {
                            setResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 投递到主线程执行，任意线程可调用
     */
    public void schedule() {
        // Posting this object makes run execute later on the main thread.
        MAIN_HANDLER.post(this);
    }

    /**
     * 丢弃未分发的结果并重新开始
     */
    public void reset() {
        // The increment comes before start, so a result from the earlier run, still on its way, no
        // longer matches.
        generation++;
        start();
    }

    /**
     * 丢弃未分发的结果，不再开始（任意线程可调用）
     */
    public void cancel() {
        generation++;
    }

    public final void startRequest() {
        start();
    }

    public final void send() {
        start();
    }

    public final void sendRequest() {
        start();
    }
}
