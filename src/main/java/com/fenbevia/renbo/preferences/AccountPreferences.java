/*
 * Keeps one signed-in user's profile in a private SharedPreferences file named from the user id,
 * e.g. id 42 gives "user_42". Each user has a separate file. Each setter writes one key through
 * the base class. saveUserInfo writes the whole profile in one batch. String getters return "" and
 * int getters 0 when a key is unset. The password is passed through EncryptTool.encrypt before it
 * is stored and through EncryptTool.decrypt when it is read.
 */
package com.fenbevia.renbo.preferences;

import android.content.Context;

import com.fenbevia.renbo.bean.DoctorInfo;
import com.fenbevia.yatemodule.util.EncryptTool;

import java.util.Locale;

public final class AccountPreferences extends BasePreferences {

    private final String tokenKey = "token";
    private final String accountKey = "account";
    private final String passwordKey = "password";
    private final String imTokenKey = "im_token";
    /**
     * The key string is register_token, not a name like apply status. Changing the string would
     * hide values already stored under the old key.
     */
    private final String applyStatusKey = "register_token";
    private final String hospitalKey = "hospital";
    private final String hospitalIdKey = "hospitalId";
    private final String departmentKey = "department";
    private final String departmentIdKey = "departmentId";
    private final String titleKey = "title";
    private final String qrCodeKey = "qr_code";
    private final String avatarKey = "avatar";
    private final String genderKey = "gender";
    private final String nameKey = "name";
    private final String icCardKey = "ic_card";
    // 个人简介
    private final String experienceKey = "experience";
    // 擅长
    private final String goodAtKey = "good_at";

    public AccountPreferences(Context context, int userId) {
        super(context);
        // The prefs field is null until this line runs. Every base-class accessor depends on it.
        prefs = context.getSharedPreferences(String.format(Locale.CHINA, "user_%d", userId), Context.MODE_PRIVATE);
    }

    /**
     * All fields go through one editor and are applied together. Token, password, IM token, apply
     * status, experience and good-at keep their values. The mobile number is stored under the
     * account key, the head icon path under avatar, and the id number under ic_card.
     */
    public void saveUserInfo(DoctorInfo info) {
        prefs.edit()
                .putString(nameKey, info.getName())
                .putString(avatarKey, info.getHeadIconPath())
                .putInt(genderKey, info.getGender())
                .putString(accountKey, info.getMobile())
                .putString(titleKey, info.getTitle())
                .putString(qrCodeKey, info.getQrcodeCard())
                .putString(hospitalKey, info.getHospital())
                .putInt(hospitalIdKey, info.getHospitalId())
                .putString(departmentKey, info.getDepartment())
                .putInt(departmentIdKey, info.getDepartmentId())
                .putString(icCardKey, info.getIdNo())
                .apply();
    }

    public String getToken() {
        return getString(tokenKey, "");
    }

    public void setToken(String token) {
        putString(tokenKey, token);
    }

    public void setAccount(String account) {
        putString(accountKey, account);
    }

    public String getAccount() {
        // Holds whatever was written last: a value from setAccount, or the mobile number from
        // saveUserInfo.
        return getStringOrEmpty(accountKey);
    }

    public void setPassword(String password) {
        // Only the encrypted form is stored. getPassword reverses it.
        putString(passwordKey, EncryptTool.encrypt(password));
    }

    public String getPassword() {
        // When nothing is stored, the empty string is what gets passed to decrypt.
        return EncryptTool.decrypt(getStringOrEmpty(passwordKey));
    }

    public void setAvatar(String avatar) {
        putString(avatarKey, avatar);
    }

    public String getAvatar() {
        return getStringOrEmpty(avatarKey);
    }

    public void setName(String name) {
        putString(nameKey, name);
    }

    public String getName() {
        return getString(nameKey, "");
    }

    public int getGender() {
        // Returns 0 when unset, so a stored 0 cannot be told apart from no value. The same holds
        // for getHospitalId and getDepartmentId.
        return getIntOrZero(genderKey);
    }

    public void setGender(int gender) {
        putInt(genderKey, gender);
    }

    public String getHospital() {
        return getStringOrEmpty(hospitalKey);
    }

    public int getHospitalId() {
        return getIntOrZero(hospitalIdKey);
    }

    public String getDepartment() {
        return getStringOrEmpty(departmentKey);
    }

    public int getDepartmentId() {
        return getIntOrZero(departmentIdKey);
    }

    public String getImToken() {
        return getStringOrEmpty(imTokenKey);
    }

    public void setImToken(String imToken) {
        putString(imTokenKey, imToken);
    }

    public String getApplyStatus() {
        return getStringOrEmpty(applyStatusKey);
    }

    public void setApplyStatus(String applyStatus) {
        putString(applyStatusKey, applyStatus);
    }

    public String getTitle() {
        return getStringOrEmpty(titleKey);
    }

    public void setTitle(String title) {
        putString(titleKey, title);
    }

    public String getQrCode() {
        return getStringOrEmpty(qrCodeKey);
    }

    public void setQrCode(String qrCode) {
        putString(qrCodeKey, qrCode);
    }

    public void setExperience(String experience) {
        putString(experienceKey, experience);
    }

    public String getExperience() {
        return getStringOrEmpty(experienceKey);
    }

    public void setGoodAt(String goodAt) {
        putString(goodAtKey, goodAt);
    }

    public String getGoodAt() {
        return getStringOrEmpty(goodAtKey);
    }

    public void setIcCard(String icCard) {
        putString(icCardKey, icCard);
    }

    public String getIcCard() {
        return getStringOrEmpty(icCardKey);
    }


}
