/*
 * Listener for start, stop and cancel events, each reported without arguments.
 */
package com.fenbevia.renbo.callback;

public interface StateCallback{

	void onStart();

	void onStop();

	void onCancel();
}
