package com.fenbevia.renbo.callback;

import com.fenbevia.renbo.model.BaseRequest;

public interface ResultCallback{
	/**
	 * Extended form, called when the download ends, adding its status code and whether it succeeded.
	 */
	void onResult(int taskId, String url, String savePath, int statusCode, boolean success, BaseRequest request);
	void onResult(int taskId, String url, String savePath, BaseRequest request);
}
