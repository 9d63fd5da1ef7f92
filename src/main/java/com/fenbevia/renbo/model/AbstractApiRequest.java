/*
 * Runs one API call and turns it into a typed result. buildResult calls execute, which runs
 * doRequest; if doRequest throws an unchecked exception, execute builds an error ApiResult from
 * the exception's code (or -1) and the text from buildErrorMessage. parseResult then turns the
 * body into T. setResult hands the Response to dispatchResult, which fires onTaskEnd and then
 * handleResult; a CodedException from handleResult becomes onSessionFail on each session listener.
 * The URL is computed once by computeUrl and kept until clearUrlCache or reset.
 */
package com.fenbevia.renbo.model;

import com.fenbevia.renbo.bean.ApiResult;
import com.fenbevia.renbo.bean.CacheType;
import com.fenbevia.renbo.bean.Response;
import com.fenbevia.renbo.exception.CodedException;
import com.fenbevia.renbo.exception.CodedUncheckedException;

import java.util.LinkedList;
import java.util.List;

/**
 * 通用方法请求
 */

public abstract class AbstractApiRequest<T> extends BaseModel {
    /**
     * onTaskStart is fired from notifyListeners, and onTaskEnd before each result is handled.
     */
    public interface CompletionListener {
        void onTaskStart();

        void onTaskEnd();
    }


    /**
     * execute always passes CacheType.NONE here, and on errors the body is whatever
     * buildErrorMessage produced.
     */
    abstract protected T parseResult(String result, int code, CacheType type);

    abstract protected void handleResult(T response) throws CodedException;

    /**
     * 请求网络
     */
    abstract protected ApiResult doRequest();

    protected final List<CompletionListener> completionListeners = new LinkedList<>();

    protected final List<SessionListener> sessionListeners = new LinkedList<>();
    private String cachedUrl;

    @Override
    protected void setResult(Object result) {
        // The cast relies on the value being the Response<T> that buildResult returns from
        // execute.
        dispatchResult((Response<T>) result);
    }

    @Override
    protected Object buildResult() {
        return execute();
    }

    @Override
    protected void notifyListeners() {
        for (CompletionListener listener : completionListeners) {
            listener.onTaskStart();
        }
    }

    protected Response<T> execute() {
        // Stays empty when doRequest succeeds, so the Response carries text only for a thrown
        // error.
        String message = "";
        ApiResult result;
        try {
            result = doRequest();
        } catch (CodedUncheckedException e) {
            message = e.getMessage();
            result = new ApiResult(getUrl(), buildErrorMessage(e.getCode(), message), e.getCode());
            e.printStackTrace();
        } catch (RuntimeException e) {
            message = e.getMessage();
            result = new ApiResult(getUrl(), buildErrorMessage(-1, message), -1);
            e.printStackTrace();
        }
        // Every catch assigns result, so it is set here; throwables other than RuntimeException
        // are not caught and leave this method.
        return new Response<>(result.getCode(), message, parseResult(result.getBody(), result.getCode(), CacheType.NONE));
    }


    /**
     * onTaskEnd runs for every listener before handleResult, even for an error result.
     */
    protected void dispatchResult(Response<T> resp) {
        for (CompletionListener completionListener : completionListeners) {
            completionListener.onTaskEnd();
        }
        try {
            handleResult(resp.getData());
        } catch (CodedException e) {
            for (SessionListener sessionListener : sessionListeners) {
                sessionListener.onSessionFail(e.getMessage(), e.getCode());
            }
        }
    }


    @Override
    public void reset() {
        // The cached URL is dropped first so a URL built from changed state is not reused.
        clearUrlCache();
        super.reset();
    }


    abstract protected String getPath();

    public void addCompletionListener(CompletionListener listener) {
        if (listener != null) {
            completionListeners.add(listener);
        }
    }

    public void removeCompletionListener(CompletionListener listener) {
        if (listener != null) {
            completionListeners.remove(listener);
        }
    }


    public void addSessionListener(SessionListener listener) {
        if (listener != null) {
            sessionListeners.add(listener);
        }
    }

    public void removeSessionListener(SessionListener listener) {
        if (listener != null) {
            sessionListeners.remove(listener);
        }
    }

    /**
     * 构建合理的错误提示
     */
    protected String buildErrorMessage(int code, String message) {
        // The default error body is empty; ParsedApiRequest overrides this to build error JSON.
        return "";
    }


    final public String getUrl() {
        // Computed lazily; if computeUrl returns null, it is called again on the next getUrl.
        if (cachedUrl == null) {
            cachedUrl = computeUrl();
        }
        return cachedUrl;
    }


    final public void clearUrlCache() {
        cachedUrl = null;
    }

    /**
     * 计算URL，默认为请求路径
     */
    protected String computeUrl() {
        return getPath();
    }

}
