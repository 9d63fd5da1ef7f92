/*
 * Adds a color to an id-and-name pair and parcels it by writing the parent's id and name first,
 * then the color.
 */
package com.fenbevia.renbo.bean;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class Menu extends NameAndId implements Parcelable {

    private int color;

    public Menu(int id, String name) {
        // Defaults the color to black.
        this(id, name, Color.BLACK);
    }

    public Menu(int id, String name, int color) {
        super(id, name);
        this.color = color;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(color);
    }

    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel source) {
            return readMenu(source);
        }

        @Override
        public Menu[] newArray(int size) {
            return newMenuArray(size);
        }

        public Menu readMenu(Parcel source) {
            // Reads id, name and color in the order writeToParcel writes them; the color is only
            // restored when a Menu parcel is read with this CREATOR.
            return new Menu(source.readInt(), source.readString(), source.readInt());
        }

        public Menu[] newMenuArray(int size) {
            return new Menu[size];
        }
    };

    public int getColor() {
        return color;
    }
}
