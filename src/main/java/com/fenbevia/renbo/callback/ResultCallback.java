package com.fenbevia.renbo.callback;

import com.fenbevia.renbo.model.BaseRequest;

public interface ResultCallback{
	/**
	 * Extended form adding an extra integer and a flag marking the request finished.
	 */
	void onResult(int code, String desc, String data, int extra, boolean markFinished, BaseRequest request);
	void onResult(int code, String desc, String data, BaseRequest request);
}
