/*
 * Answers RongIM's user info lookups, serving only all-digit ids. The logged-in user's info is
 * built at once from the local session. Any other id returns null and starts a background lookup.
 * That lookup's onResult pushes the loaded name and avatar into RongIM's user info cache, which
 * lets the conversation pick them up later.
 */
package com.fenbevia.renbo.concrete.communicate.chat.im_custom;

import android.net.Uri;

import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.concrete.base.bean.DoctorInfo;
import com.fenbevia.renbo.concrete.base.bean.PatientInfo;
import com.fenbevia.renbo.concrete.base.request.DoctorResumeDetail;
import com.fenbevia.renbo.concrete.base.request.PatientInfoRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.util.UrlUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongChatInfoProvider implements ResultListener2<Object>, RongIM.GroupInfoProvider, RongIM.UserInfoProvider {
    @Override
    public UserInfo getUserInfo(String userId) {
        if (userId == null || !userId.matches("\\d+"))
            return null;
        UserInfo info = null;
        // The id is compared with getUid(). On a match, the info is built from the local
        // session.
        if (userId.equals(String.valueOf(AppManager.getInstance().getUid()))) {
            // 当前登录用户直接使用本地资料
            info = new UserInfo(String.valueOf(AppManager.getInstance().getUid()),
                    AppManager.getInstance().getUserSession().getName(),
                    Uri.parse(UrlUtil.resolveUrlOrFile(AppManager.getInstance().getUserSession().getAvatar())));
        } else {
            // Ids above 1000000 are looked up as patients and all others as doctors: "1000001"
            // goes to PatientInfoRequest, while "1000000" and "25" go to DoctorResumeDetail. Ids
            // must fit in an int, since parseInt throws NumberFormatException otherwise.
            if (Integer.parseInt(userId) > 1000000) {
                new PatientInfoRequest(Integer.parseInt(userId), this).start();
            } else {
                new DoctorResumeDetail(Integer.parseInt(userId), this).start();
            }
        }
        // Null for every id except the logged-in user's; other users reach RongIM through the
        // cache refresh in onResult.
        return info;
    }

    @Override
    public Group getGroupInfo(String groupId) {
        if (groupId == null || !groupId.matches("\\d+"))
            return null;
        return null;
    }

    @Override
    public void onResult(Object result, int code, RequestTask dataTask) {
        switch (code) {
            case PatientInfoRequest.TYPE_CODE:
                PatientInfoRequest request = (PatientInfoRequest) dataTask;
                PatientInfo info = (PatientInfo) result;
                // The user id comes from the request, not the result, so the cached entry matches
                // the id RongIM asked for.
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(String.valueOf(request.getPatientId()),
                        info.getName(),
                        Uri.parse(UrlUtil.resolveUrlOrFile(info.getIcon()))));
                break;
            case DoctorResumeDetail.REQUEST_ID:
                DoctorResumeDetail doctorResumeDetail = (DoctorResumeDetail) dataTask;
                DoctorInfo doctorInfo = (DoctorInfo) result;
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(String.valueOf(doctorResumeDetail.getDoctorId()),
                        doctorInfo.getName(),
                        Uri.parse(UrlUtil.resolveUrlOrFile(doctorInfo.getIcon()))));
        }
    }
}
