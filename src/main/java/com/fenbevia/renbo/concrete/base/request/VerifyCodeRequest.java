/*
 * Submits mobile, new password and verification code to "/reg/vcode", reads a uid from the reply
 * and, on success, resets the local account records for that uid. The uid flows from parseJson
 * into the ParsedResponse that onParsed receives, so the two must agree on the Integer type. It
 * extends BaseJsonRequest rather than the session base used by most of the other request classes.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.bean.ParsedResponse;
import com.fenbevia.renbo.bean.CacheType;
import com.fenbevia.renbo.model.BaseJsonRequest;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ParsedApiRequest;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.preferences.AccountPreferences;
import com.fenbevia.renbo.preferences.UserPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeRequest extends BaseJsonRequest<Integer> implements ParsedApiRequest.ParsedListener<Integer> {

    public static final int TYPE = 0x05;

    private String mobile;

    private String newPassword;

    private String code;

    public VerifyCodeRequest(String mobile, String newPassword,
                         String code,
                         LoadingListener loadingListener,
                         FailureListener failureListener,
                         ResultListener2<? super Integer> resultListener) {
        super(TYPE, loadingListener, failureListener, resultListener);
        this.mobile = mobile;
        this.newPassword = newPassword;
        this.code = code;
        // This request registers itself as its own parsed listener, so onParsed runs on its
        // own parsed response.
        addParsedListener(this);
    }

    @Override
    protected Integer parseJson(JSONObject data) throws JSONException {
        // A missing or non-numeric uid yields 0, which onParsed treats as no account to update;
        // for {"uid":42} the result is 42.
        return data.optInt("uid", 0);
    }

    @Override
    protected String getPath() {
        return "/reg/vcode";
    }

    @NonNull
    @Override
    protected String buildParams() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("mobile", mobile);
        object.put("newPw", newPassword);
        object.put("code", code);
        return object.toString();
    }

    @Override
    public void onParsed(String body, ParsedResponse<Integer> response, CacheType cacheType) {
        // Only a response code of 200 with a positive uid changes state. The per-uid
        // AccountPreferences gets the mobile as its account while password, token and IM token are
        // blanked, the shared UserPreferences token is blanked too, and AppManager's uid is
        // switched. For example, code 200 with uid 42 rewrites the records for 42, while code 200
        // with uid 0, or any other code, leaves everything untouched.
        if (response.getCode() == 200) {
            Integer uid = response.getData();
            if (uid != null && uid > 0) {
                AccountPreferences accountPreferences = new AccountPreferences(AppManager.getInstance(), uid);
                accountPreferences.setPassword("");
                accountPreferences.setAccount(mobile);
                accountPreferences.setToken("");
                accountPreferences.setImToken("");
                UserPreferences userPreferences = new UserPreferences(AppManager.getInstance());
                userPreferences.setToken("");
                AppManager.getInstance().setUid(uid);
            }
        }
    }
}
