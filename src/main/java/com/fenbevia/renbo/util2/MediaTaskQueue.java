package com.fenbevia.renbo.util2;

import com.fenbevia.renbo.bean.ResultWrapper;
import com.fenbevia.renbo.model.AbstractApiRequest;

import java.util.List;

/**
 * Drives the queue from request callbacks: a task's start drops the head, its end starts the task
 * then at the head.
 */
public class MediaTaskQueue extends TaskQueue<AbstractApiRequest> implements AbstractApiRequest.CompletionListener {


    public MediaTaskQueue(List<ResultWrapper<AbstractApiRequest>> tasks) {
        super(tasks);
    }

    @Override
    protected void registerTask(AbstractApiRequest task) {
        task.addCompletionListener(this);
    }

    @Override
    public void onTaskStart() {
        onStop();
    }

    @Override
    public void onTaskEnd() {
        // If onTaskEnd comes without onTaskStart, the same head task is started again.
        onStart();
    }
}
