/*
 * Carries a target descriptor plus lists of path and thumbnail strings across a Parcel. The Parcel
 * constructor reads target, paths and thumbnails in the order writeToParcel writes them. The
 * CREATOR rebuilds instances through that constructor.
 */
package com.fenbevia.renbo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ImgFragmentResult implements Parcelable {
    private ImgFragmentTarget target;
    /**
     * Paths and thumbnails are kept as separate lists, and nothing here checks that they have the
     * same length.
     */
    private List<String> paths;
    private List<String> thumbnails;

    public ImgFragmentResult(ImgFragmentTarget target, List<String> paths,
                             List<String> thumbnails) {
        this.target = target;
        this.paths = paths;
        this.thumbnails = thumbnails;
    }

    protected ImgFragmentResult(Parcel in) {
        // The target is read with ImgFragmentTarget's class loader so its CREATOR can be found
        // while unparceling.
        target = in.readParcelable(ImgFragmentTarget.class.getClassLoader());
        paths = in.createStringArrayList();
        thumbnails = in.createStringArrayList();
    }

    public ImgFragmentTarget getTarget() {
        return target;
    }

    public List<String> getPaths() {
        return paths;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: target first, then paths, then
        // thumbnails.
        dest.writeParcelable(target, flags);
        dest.writeStringList(paths);
        dest.writeStringList(thumbnails);
    }

    public static final Parcelable.Creator<ImgFragmentResult> CREATOR = new Creator<ImgFragmentResult>() {
        @Override
        public ImgFragmentResult createFromParcel(Parcel source) {
            return readResult(source);
        }

        @Override
        public ImgFragmentResult[] newArray(int size) {
            return newResultArray(size);
        }

        public ImgFragmentResult readResult(Parcel source) {
            return new ImgFragmentResult(source);
        }

        public ImgFragmentResult[] newResultArray(int size) {
            return new ImgFragmentResult[size];
        }
    };
}
