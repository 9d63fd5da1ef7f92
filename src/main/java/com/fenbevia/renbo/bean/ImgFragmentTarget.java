package com.fenbevia.renbo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holding a total, a name and a position.
 */
public class ImgFragmentTarget implements Parcelable {
    private int total;
    private String name;
    private int position;

    public ImgFragmentTarget(int total, String name, int position) {
        this.total = total;
        this.name = name;
        this.position = position;
    }

    /**
     * The parcel order is position, name, total. This differs from the constructor's argument
     * order, so keep reads and writes in step.
     */
    protected ImgFragmentTarget(Parcel in) {
        position = in.readInt();
        name = in.readString();
        total = in.readInt();
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }
    
    public int getTotal() {
        return total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the Parcel constructor reads.
        dest.writeInt(position);
        dest.writeString(name);
        dest.writeInt(total);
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
