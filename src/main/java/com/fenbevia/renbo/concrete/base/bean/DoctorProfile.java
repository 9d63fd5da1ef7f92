/*
 * Carries the doctor profile fields to be changed: head icon, name, hospital and department ids,
 * title, introduction and experience. The class only stores these values; nothing here applies the
 * no-change rule.
 */
package com.fenbevia.renbo.concrete.base.bean;

/**
 * 要修改的医生资料，空的文字和非正数的id表示不修改
 */
public class DoctorProfile {
    private String headIcon;
    private String name;
    /**
     * Under that rule, an id of 0 or below means no change, so an id meant to be changed must be
     * positive.
     */
    private int hospitalId;
    private int departmentId;
    private String title;
    private String introduce;
    private String experience;

    public DoctorProfile(String headIcon, String name, int hospitalId, int departmentId,
                         String title, String introduce, String experience) {
        this.headIcon = headIcon;
        this.name = name;
        this.hospitalId = hospitalId;
        this.departmentId = departmentId;
        this.title = title;
        this.introduce = introduce;
        this.experience = experience;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getName() {
        return name;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getExperience() {
        return experience;
    }
}
