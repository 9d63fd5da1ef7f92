/*
 * Declares name, phone, address, email and remark as private string fields.
 */
package com.fenbevia.renbo.concrete.base.bean;

/**
 * 联系人信息
 */

public class ContactInfo {
    private String name;

    private String phone;

    private String address;

    private String email;

    private String remark;
}
