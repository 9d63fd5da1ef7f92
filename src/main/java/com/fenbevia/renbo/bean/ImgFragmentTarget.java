package com.fenbevia.renbo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holding a container view id, a name and the most images it takes.
 */
public class ImgFragmentTarget implements Parcelable {
    private int containerId;
    private String name;
    private int maxCount;

    public ImgFragmentTarget(int containerId, String name, int maxCount) {
        this.containerId = containerId;
        this.name = name;
        this.maxCount = maxCount;
    }

    /**
     * The parcel order is maxCount, name, containerId. This differs from the constructor's argument
     * order, so keep reads and writes in step.
     */
    protected ImgFragmentTarget(Parcel in) {
        maxCount = in.readInt();
        name = in.readString();
        containerId = in.readInt();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getName() {
        return name;
    }
    
    public int getContainerId() {
        return containerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the Parcel constructor reads.
        dest.writeInt(maxCount);
        dest.writeString(name);
        dest.writeInt(containerId);
    }

    public static final Parcelable.Creator<ImgFragmentTarget> CREATOR = new Creator<ImgFragmentTarget>() {
        @Override
        public ImgFragmentTarget createFromParcel(Parcel source) {
            return readTarget(source);
        }

        @Override
        public ImgFragmentTarget[] newArray(int size) {
            return newTargetArray(size);
        }

        public ImgFragmentTarget readTarget(Parcel source) {
            return new ImgFragmentTarget(source);
        }

        public ImgFragmentTarget[] newTargetArray(int size) {
            return new ImgFragmentTarget[size];
        }
    };
}
