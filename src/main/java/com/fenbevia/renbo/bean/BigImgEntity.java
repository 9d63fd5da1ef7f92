/*
 * Wraps an Image as a selectable item whose title is the image name, and carries the checked flag
 * through a Parcel with all ten image fields. writeToParcel and the CREATOR's readEntity must use
 * the same field order, and the flag is stored as an int: 1 for checked, 0 otherwise.
 */
package com.fenbevia.renbo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BigImgEntity extends Image implements TitledCheckable {

    /**
     * Kept as an int so it can be written with writeInt; isChecked treats only 1 as checked.
     */
    private int checked = 1;

    /**
     * Builds a new entity from the getters of the given image rather than keeping a reference to
     * it; image must not be null.
     */
    public BigImgEntity(boolean checked, Image image) {
        super(image.getId(), image.getName(), image.getSize(),
                image.getPath(), image.getThumbnailPath(), image.getUrl(), image.getLocalPath(),
                image.getMimeType(), image.getFormat(), image.getRemark());
        this.checked = checked ? 1 : 0;
    }

    public BigImgEntity(boolean checked, String id,
                        String title, long size, String path,
                        String thumbnailPath, String url, String localPath,
                        String mimeType, String format, String remark) {
        super(id, title, size, path, thumbnailPath, url, localPath, mimeType, format, remark);
        this.checked = checked ? 1 : 0;
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public void setChecked(boolean newState) {
        checked = newState ? 1 : 0;
    }

    @Override
    public boolean isChecked() {
        return checked == 1;
    }

    /**
     * Writes the flag first, then id, name, size, path, thumbnail, url, local path, MIME type,
     * format and remark; readEntity reads in exactly this order, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(checked);
        dest.writeString(getId());
        dest.writeString(getName());
        dest.writeLong(getSize());
        dest.writeString(getPath());
        dest.writeString(getThumbnailPath());
        dest.writeString(getUrl());
        dest.writeString(getLocalPath());
        dest.writeString(getMimeType());
        dest.writeString(getFormat());
        dest.writeString(getRemark());
    }

    public static final Parcelable.Creator<BigImgEntity> CREATOR = new Parcelable.Creator<BigImgEntity>() {

        @Override
        public BigImgEntity[] newArray(int size) {
            return newEntityArray(size);
        }

        @Override
        public BigImgEntity createFromParcel(Parcel source) {
            return readEntity(source);
        }

        public BigImgEntity[] newEntityArray(int size) {
            return new BigImgEntity[size];
        }

        public BigImgEntity readEntity(Parcel source) {
            // Java evaluates arguments left to right, which matches the write order; the name read
            // second becomes the title argument.
            return new BigImgEntity(source.readInt() == 1,
                    source.readString(), source.readString(), source.readLong(),
                    source.readString(), source.readString(), source.readString(),
                    source.readString(), source.readString(), source.readString(),
                    source.readString());
        }
    };
}
