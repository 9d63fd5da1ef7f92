/*
 * Holds one bound bank card read from a JSON object: its id, bank name, card number and fee rate.
 * The class is Parcelable. A missing key falls back to 0 or an empty string.
 */
package com.fenbevia.renbo.concrete.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 医生绑定的银行卡
 */
public class BankCard implements Parcelable {
    private int id;
    private String bankName;
    private String cardNo;
    private String feeRate;

    /**
     * A null item throws NullPointerException on the first optInt call.
     */
    public BankCard(JSONObject item) {
        this.id = item.optInt("id", 0);
        this.bankName = item.optString("bankName", "");
        this.cardNo = item.optString("cardNo", "");
        // feeRate is kept as text and never parsed as a number here.
        this.feeRate = item.optString("feeRate", "");
    }

    /**
     * Reads in the order writeToParcel writes: id, bank name, card number, then fee rate.
     */
    protected BankCard(Parcel in) {
        id = in.readInt();
        bankName = in.readString();
        cardNo = in.readString();
        feeRate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(bankName);
        dest.writeString(cardNo);
        dest.writeString(feeRate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BankCard> CREATOR = new Creator<BankCard>() {
        @Override
        public BankCard createFromParcel(Parcel in) {
            return new BankCard(in);
        }

        @Override
        public BankCard[] newArray(int size) {
            return new BankCard[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNumber() {
        return cardNo;
    }

    public String getFeeRate() {
        return feeRate;
    }
}
