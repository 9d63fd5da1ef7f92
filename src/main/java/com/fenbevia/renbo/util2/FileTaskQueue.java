package com.fenbevia.renbo.util2;

import com.fenbevia.renbo.bean.ResultWrapper;
import com.fenbevia.renbo.model.BaseRequest;

import java.util.List;

/**
 * Drives the queue from request callbacks: a request start drops the head, completion starts the task
 * then at the head.
 */
public class FileTaskQueue extends TaskQueue<BaseRequest> implements BaseRequest.RequestListener {

    public FileTaskQueue(List<ResultWrapper<BaseRequest>> tasks) {
        super(tasks);
    }

    @Override
    protected void registerTask(BaseRequest task) {
        task.addListener(this);
    }

    @Override
    public void onRequestStart(String path) {
        onStop();
    }

    @Override
    public void onComplete(String path, int code, boolean success) {
        // The head was dropped when this task started, so the next task starts.
        onStart();
    }
}
