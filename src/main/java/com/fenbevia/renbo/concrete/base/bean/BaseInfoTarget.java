/*
 * Bundles name, gender, hospital, department, title and ID card values into one Parcelable so they
 * can be handed between Android components. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, and the three nested objects travel as Parcelables of their own.
 * All values are set once in a constructor and only read afterwards.
 */
package com.fenbevia.renbo.concrete.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseInfoTarget implements Parcelable{
    private String name;
    private int gender;
    private Hospital hospital;
    private Department department;
    private Title title;
    private String idCard;

    /**
     * Values are stored as given, with no null checks.
     */
    public BaseInfoTarget(String name, int gender, Hospital hospital, Department department, Title title, String idCard) {
        this.name = name;
        this.gender = gender;
        this.hospital = hospital;
        this.department = department;
        this.title = title;
        this.idCard = idCard;
    }

    protected BaseInfoTarget(Parcel in) {
        name = in.readString();
        gender = in.readInt();
        // Each nested read uses that class's loader so the Parcel can locate its CREATOR; the
        // class name written by writeParcelable decides what gets built.
        hospital = in.readParcelable(Hospital.class.getClassLoader());
        department = in.readParcelable(Department.class.getClassLoader());
        title = in.readParcelable(Title.class.getClassLoader());
        idCard = in.readString();
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public Hospital getHospital() {
        return hospital;
    }

    public Department getDepartment() {
        return department;
    }

    public Title getTitle() {
        return title;
    }

    public String getIdCard() {
        return idCard;
    }

    @Override
    public String toString() {
        return "BaseInfoTarget{" +
                "name='" + name + '\'' +
                ", gender=" + gender +
                ", hospital=" + hospital +
                ", department=" + department +
                ", title='" + title + '\'' +
                ", idCard='" + idCard + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order name, gender, hospital, department, title, idCard must match the Parcel
     * constructor exactly, since a Parcel carries no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(gender);
        dest.writeParcelable(hospital,flags);
        dest.writeParcelable(department,flags);
        dest.writeParcelable(title,flags);
        dest.writeString(idCard);
    }

    public static final Creator<BaseInfoTarget> CREATOR = new Creator<BaseInfoTarget>() {
        @Override
        public BaseInfoTarget createFromParcel(Parcel in) {
            return new BaseInfoTarget(in);
        }

        @Override
        public BaseInfoTarget[] newArray(int size) {
            return new BaseInfoTarget[size];
        }
    };
}
