/*
 * Holds a hospital's id and name, readable from explicit values, JSON or a Parcel, and serves as
 * the base of HospitalSearch.
 */
package com.fenbevia.renbo.concrete.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenbevia.renbo.bean.Identified;

import org.json.JSONException;
import org.json.JSONObject;

public class Hospital implements Parcelable, Identified {
    private int id;
    private String name;

    public Hospital(int id, String name) {
        this.id = id;
        // No null check here: a null name stays null, including one read back from a Parcel.
        this.name = name;
    }

    public Hospital(JSONObject jo) throws JSONException {
        this.id = jo.optInt("id", 0);
        // Missing keys give id 0 and name "".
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

    public static final Creator<Hospital> CREATOR = new Creator<Hospital>() {
        @Override
        public Hospital createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so id is read before name, matching the order
            // in writeToParcel.
            return new Hospital(in.readInt(), in.readString());
        }

        @Override
        public Hospital[] newArray(int size) {
            return new Hospital[size];
        }
    };
}
