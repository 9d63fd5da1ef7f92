package com.fenbevia.renbo.concrete.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a card number and bank name between Android components inside a Parcel.
 */
public class BankCardParcel implements Parcelable {
    private String cardNumber;

    private String bankName;

    public BankCardParcel(String cardNumber, String bankName) {
        this.cardNumber = cardNumber;
        this.bankName = bankName;
    }

    /**
     * Reads in the same order writeToParcel writes. Changing only one side would swap the two
     * strings.
     */
    protected BankCardParcel(Parcel in) {
        cardNumber = in.readString();
        bankName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNumber);
        dest.writeString(bankName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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

    public String getCardNumber() {
        return cardNumber;
    }

    public String getBankName() {
        return bankName;
    }
}
