/*
 * Runs a request that yields only a status code. execute sends getPath through sendRequest with
 * this object as progress listener, runs checkStatus on the returned code and wraps the code and
 * any error text in a Response with no data. A CodedUncheckedException keeps its code, and any
 * other RuntimeException becomes -1. notifyListeners reports onRequestStart, and dispatchResult
 * reports onComplete to every RequestListener.
 */
package com.fenbevia.renbo.model;

import com.fenbevia.renbo.bean.ApiResult;
import com.fenbevia.renbo.bean.Response;
import com.fenbevia.renbo.exception.CodedUncheckedException;
import com.fenbevia.renbo.h.download.FileDownloader;
import com.fenbevia.renbo.util.download.ProgressListener;

import java.net.HttpURLConnection;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseRequest extends BaseModel implements ProgressListener {

    /**
     * 回调接口
     */
    public interface RequestListener {
        void onRequestStart(String path);

        void onComplete(String path, int code, boolean success);
    }

    @Override
    protected void setResult(Object result) {
        dispatchResult((Response<Void>) result);
    }

    @Override
    protected Object buildResult() {
        return execute();
    }

    @Override
    protected void notifyListeners() {
        for (RequestListener listener : listeners) {
            listener.onRequestStart(getPath());
        }
    }

    protected Response<Void> execute() {
        String message = "";
        int code;
        try {
            // This object is the ProgressListener, so subclasses receive progress callbacks from
            // FileDownloader.
            ApiResult response = sendRequest(getPath(), this);
            code = response.getCode();
            // Subclasses throw CodedUncheckedException here to turn a received status into a
            // failure with their own code; the default accepts every code.
            checkStatus(code);
        } catch (CodedUncheckedException e) {
            message = e.getMessage();
            code = e.getCode();
            e.printStackTrace();
        } catch (RuntimeException e) {
            message = e.getMessage();
            code = -1;
            e.printStackTrace();
        }
        return new Response<>(code, message, null);

    }

    /**
     * 结果回调
     */
    protected void dispatchResult(Response<Void> response) {
        // Only 200 counts as success; for example, 206 or the -1 from a thrown error both report
        // false.
        boolean isSuccess = response.getCode() == HttpURLConnection.HTTP_OK;
        for (RequestListener listener : listeners) {
            listener.onComplete(getPath(), response.getCode(), isSuccess);
        }
    }

    protected void checkStatus(int status) throws CodedUncheckedException {
    }

    protected ApiResult sendRequest(String path, ProgressListener responseListener) {
        return FileDownloader.downloadFileStatus(path, responseListener);
    }

    protected abstract String getPath();

    /**
     * Listeners are called in the order added; adding the same one twice calls it twice.
     */
    private List<RequestListener> listeners = new LinkedList<>();

    public void addListener(RequestListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(RequestListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
