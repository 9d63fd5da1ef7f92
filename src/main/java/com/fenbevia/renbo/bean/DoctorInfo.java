/*
 * Reads a doctor's profile from a JSON object once at construction and exposes each field through
 * a getter, with no setters. Missing string fields become empty strings and missing ids become 0,
 * so getters return no null for absent keys.
 */
package com.fenbevia.renbo.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorInfo {
	/**
	 * Codes as stored in the gender field: 1 for male, 0 for female.
	 */
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 0;
	private int departmentId;
	private String department;
	private int gender;
	private String headIconPath;
	private String hospital;
	private int hospitalId;
	private String mobile;
	private String name;
	private String title;
	private String titleKey;
	private String qrcodeCard;
	private String idNo;

	public DoctorInfo(JSONObject obj) throws JSONException {
		department = obj.optString("department", "");
		departmentId = obj.optInt("departmentId", 0);
		// A missing gender defaults to GENDER_MALE, not 0, so absent data reads as male; any other
		// number in the JSON is kept as is.
		gender = obj.optInt("gender", GENDER_MALE);
		headIconPath = obj.optString("headIconPath", "");
		hospital = obj.optString("hospital", "");
		hospitalId = obj.optInt("hospitalId", 0);
		mobile = obj.optString("mobile", "");
		name = obj.optString("name", "");
		title = obj.optString("title", "");
		titleKey = obj.optString("titleKey", "");
		qrcodeCard = obj.optString("qrcodeCard", "");
		idNo = obj.optString("idNo", "");
	}

	public String getName() {
		return name;
	}

	public String getHeadIconPath() {
		return headIconPath;
	}

	public String getMobile() {
		return mobile;
	}

	public int getGender() {
		return gender;
	}

	public String getDepartment() {
		return department;
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public String getHospital() {
		return hospital;
	}

	public int getHospitalId() {
		return hospitalId;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleKey() {
		return titleKey;
	}

	public String getQrcodeCard() {
		return qrcodeCard;
	}

	public String getIdNo() {
		return idNo;
	}

}
