/*
 * Runs the response building of a ParsedApiRequest through an AsyncTask. executeAsync wraps the
 * given body and cache type in a new LoadTask. Its background step turns the body into a
 * ParsedResponse with a fixed status of 200, and its post-execute step passes the result to
 * handleResult on the main thread. A CodedException from handleResult is printed and not rethrown.
 */
package com.fenbevia.renbo.model;

import android.os.AsyncTask;

import com.fenbevia.renbo.bean.ParsedResponse;
import com.fenbevia.renbo.bean.CacheType;
import com.fenbevia.renbo.exception.CodedException;

/**
 * 封装AsyncTask的请求
 * @see AsyncTask
 */
public abstract class AsyncLoader<T> extends ParsedApiRequest<T> {


    public AsyncLoader() {
    }

    public void executeAsync(String body, CacheType cacheType) {
        // A new LoadTask is created on each call because an AsyncTask instance can be executed
        // only once.
        new LoadTask(body, cacheType).execute(new Void[0]);
    }

    private class LoadTask extends AsyncTask<Void, Void, ParsedResponse<T>> {
        private String body;
        private CacheType cacheType;

        LoadTask(String body, CacheType cacheType) {
            this.body = body;
            this.cacheType = cacheType;
        }

        @Override
        protected ParsedResponse<T> doInBackground(Void... params) {
            return loadInBackground(params);
        }

        protected ParsedResponse<T> loadInBackground(Void... params) {
            // No network call happens here: the supplied body is always treated as a successful
            // reply with code 200.
            return buildResponse(body, 200, cacheType);
        }

        @Override
        protected void onPostExecute(ParsedResponse<T> result) {
            deliverResult(result);
        }

        protected void deliverResult(ParsedResponse<T> response) {
            super.onPostExecute(response);
            try {
                handleResult(response);
            } catch (CodedException e) {
                e.printStackTrace();
            }
        }
    }
}
