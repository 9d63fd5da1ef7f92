/*
 * Combines parceling with a name getter, for named objects that can travel in a Parcel.
 */
package com.fenbevia.renbo.bean;

import android.os.Parcelable;

public interface NameParcel extends Parcelable, Named {
}
