/*
 * Carries the metadata of one image, such as its local path, thumbnail, remote address, MIME type,
 * format and remark, and makes it Parcelable. writeToParcel and CREATOR must handle the fields in
 * the same order, which is also the constructor's parameter order. Adding a field means changing
 * all three together.
 */
package com.fenbevia.renbo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>描述：一张图片的信息（本地路径、缩略图、网络地址、类型等）</p>
 */
public class Image implements Parcelable {
    private String id;
    private String name;
    private long size;
    private String path;
    private String thumbnailPath;
    private String url;
    private String localPath;
    private String mimeType;
    private String format;
    private String remark;

    public Image(String id, String name, long size, String path, String thumbnailPath, String url,
                 String localPath, String mimeType, String format, String remark) {
        this.id = id;
        this.name = name;
        this.size = size;
        this.path = path;
        this.thumbnailPath = thumbnailPath;
        this.url = url;
        this.localPath = localPath;
        this.mimeType = mimeType;
        this.format = format;
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getFormat() {
        return format;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // size is the only long field; it is written and read third, and every other field is a
        // string.
        dest.writeLong(size);
        dest.writeString(path);
        dest.writeString(thumbnailPath);
        dest.writeString(url);
        dest.writeString(localPath);
        dest.writeString(mimeType);
        dest.writeString(format);
        dest.writeString(remark);
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so each read lands in the constructor
            // parameter that matches the order used in writeToParcel.
            return new Image(source.readString(), source.readString(), source.readLong(),
                    source.readString(), source.readString(), source.readString(),
                    source.readString(), source.readString(), source.readString(),
                    source.readString());
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
