/*
 * Groups the inputs for binding a bank card into one object: the parcel, the chosen bank, the
 * cardholder's name, the ID number and the card number. Nothing is checked here; each getter
 * returns the value as passed.
 */
package com.fenbevia.renbo.concrete.base.bean;

/**
 * 绑定银行卡所需的信息：手机与验证码、银行、持卡人、身份证号和卡号
 */
public class BankBindParams {
    private BankCardParcel parcel;
    private NamedItem bank;
    private String name;
    private String idNumber;
    private String bankCardNumber;

    public BankBindParams(BankCardParcel parcel, NamedItem bank, String name, String idNumber, String bankCardNumber) {
        this.parcel = parcel;
        this.bank = bank;
        this.name = name;
        this.idNumber = idNumber;
        this.bankCardNumber = bankCardNumber;
    }

    public BankCardParcel getParcel() {
        return parcel;
    }

    public NamedItem getBank() {
        return bank;
    }

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }
}
