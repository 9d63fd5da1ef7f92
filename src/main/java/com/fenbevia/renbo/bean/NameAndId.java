/*
 * Holds an integer id and a name, serving both the Identified interface and Android parceling.
 * writeToParcel writes the id then the name, and the CREATOR reads them back in that order.
 * Subclasses such as Menu append their own fields after these two.
 */
package com.fenbevia.renbo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bean that holds an id and a name.
 */
public class NameAndId implements Parcelable, Identified {
    private int id;
    private String name;

    public NameAndId(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses call this first and write extra fields after it, so changing this order
        // breaks their CREATORs too.
        dest.writeInt(id);
        dest.writeString(name);
    }

    public static final Creator<NameAndId> CREATOR = new Creator<NameAndId>() {
        @Override
        public NameAndId createFromParcel(Parcel source) {
            return readNameAndId(source);
        }

        @Override
        public NameAndId[] newArray(int size) {
            return newNameAndIdArray(size);
        }

        public NameAndId readNameAndId(Parcel source) {
            return new NameAndId(source.readInt(), source.readString());
        }

        public NameAndId[] newNameAndIdArray(int size) {
            return new NameAndId[size];
        }
    };
}
