/*
 * Stores a mobile and code pair and moves it through an Android Parcel: writeToParcel writes both
 * strings, and the Parcel constructor, reached through CREATOR, reads them back.
 */
package com.fenbevia.renbo.concrete.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries the bound mobile and its verification code between Android components inside a Parcel.
 */
public class BankCardParcel implements Parcelable {
    private String mobile;

    private String code;

    public BankCardParcel(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }

    /**
     * Reads in the same order writeToParcel writes, mobile then code; changing the order on only
     * one side would swap the two values.
     */
    protected BankCardParcel(Parcel in) {
        mobile = in.readString();
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobile);
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild single instances and arrays when
     * unparceling.
     */
    public static final Creator<BankCardParcel> CREATOR = new Creator<BankCardParcel>() {
        @Override
        public BankCardParcel createFromParcel(Parcel in) {
            return new BankCardParcel(in);
        }

        @Override
        public BankCardParcel[] newArray(int size) {
            return new BankCardParcel[size];
        }
    };

    public String getMobile() {
        return mobile;
    }

    public String getCode() {
        return code;
    }
}
