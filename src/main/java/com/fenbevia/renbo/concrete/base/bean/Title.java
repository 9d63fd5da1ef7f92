/*
 * Holds a key and a title text, built from JSON or from explicit strings and passed through
 * Parcels; getName returns the title.
 */
package com.fenbevia.renbo.concrete.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenbevia.renbo.bean.NameParcel;

import org.json.JSONObject;

public class Title implements NameParcel {
    private String key;

    private String title;

    public Title(JSONObject jo) {
        // Missing keys give "", while the string constructor stores nulls as given.
        this.key = jo.optString("key", "");
        this.title = jo.optString("title", "");
    }

    public Title(String key, String title) {
        this.key = key;
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The key-then-title order must match createFromParcel.
        dest.writeString(key);
        dest.writeString(title);
    }


    public static final Parcelable.Creator<Title> CREATOR = new Parcelable.Creator<Title>() {
        @Override
        public Title createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so key is read before title, matching
            // writeToParcel.
            return new Title(in.readString(), in.readString());
        }

        @Override
        public Title[] newArray(int size) {
            return new Title[size];
        }
    };

    public String getKey() {
        return key;
    }

    @Override
    public String getName() {
        return title;
    }
}
