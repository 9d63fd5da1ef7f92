/*
 * Holds the three certificate image addresses sent at registration: staff card, certification and
 * qualification. They are fixed at construction and returned unchanged by the getters.
 */
package com.fenbevia.renbo.concrete.base.bean;

/**
 * 注册时上传的三张证件图片的地址
 */
public class CredentialsBean {
    private String staffCard;
    private String certification;
    private String qualification;

    public CredentialsBean(String staffCard, String certification, String qualification) {
        this.staffCard = staffCard;
        this.certification = certification;
        this.qualification = qualification;
    }

    public String getStaffCard() {
        return staffCard;
    }

    public String getCertification() {
        return certification;
    }

    public String getQualification() {
        return qualification;
    }
}
