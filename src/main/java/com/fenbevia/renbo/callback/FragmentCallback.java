/*
 * Interface that notifies a listener when a support fragment is shown or hidden.
 */
package com.fenbevia.renbo.callback;

import android.support.v4.app.Fragment;

public interface FragmentCallback{
	public void onFragmentShown(Fragment fragment);
	public void onFragmentHidden(Fragment fragment);
}
