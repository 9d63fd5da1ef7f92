package com.fenbevia.renbo.util2;

import com.fenbevia.renbo.bean.ResultWrapper;
import com.fenbevia.renbo.model.AbstractApiRequest;

import java.util.List;

/**
 * Drives the queue from request callbacks: success drops the head, finish starts the task then at
 * the head.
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
    public void onSuccess() {
        onStop();
    }

    @Override
    public void onFinish() {
        // If onFinish comes without onSuccess, the same head task is started again.
        onStart();
    }
}
