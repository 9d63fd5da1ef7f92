/*
 * Holds a department id and name, built from explicit values, from JSON or from a Parcel.
 */
package com.fenbevia.renbo.concrete.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenbevia.renbo.bean.Identified;
import com.fenbevia.renbo.bean.NameParcel;

import org.json.JSONException;
import org.json.JSONObject;

public class Department implements NameParcel, Identified {
    private int id;
    private String name;

    public Department(int id, String name) {
        this.id = id;
        // A null name is stored as "", which also covers a null string read back from a Parcel.
        this.name = name != null ? name : "";
    }

    public Department(JSONObject jo) throws JSONException {
        // Missing keys give id 0 and name "".
        this.id = jo.optInt("id", 0);
        this.name = jo.optString("name", "");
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
        dest.writeInt(id);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<Department> CREATOR = new Parcelable.Creator<Department>() {
        @Override
        public Department createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so readInt runs before readString, matching
            // the id-then-name order of writeToParcel.
            return new Department(in.readInt(), in.readString());
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
        }
    };
}
