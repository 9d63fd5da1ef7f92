/*
 * Stores a parsed login result. When the response carries login info, the token, user id and IM
 * token go into the app-wide manager. The token and id are also written to user preferences. The
 * account name, encrypted password, both tokens and the apply status go to account preferences for
 * that user. A response without data changes nothing.
 */
package com.fenbevia.renbo.util2;

import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.bean.ParsedResponse;
import com.fenbevia.renbo.bean.CacheType;
import com.fenbevia.renbo.concrete.base.bean.LoginInfo;
import com.fenbevia.renbo.model.ParsedApiRequest;
import com.fenbevia.renbo.preferences.AccountPreferences;
import com.fenbevia.renbo.preferences.UserPreferences;
import com.fenbevia.yatemodule.util.EncryptTool;

public class LoginResponseHandler implements ParsedApiRequest.ParsedListener<LoginInfo> {
    private String account;
    private String password;

    public LoginResponseHandler(String account, String password) {
        this.account = account;
        this.password = password;
    }

    @Override
    public void onParsed(String body, ParsedResponse<LoginInfo> response, CacheType type) {
        LoginInfo info = response.getData();
        if (info != null) {

            AppManager mgr = AppManager.getInstance();
            mgr.setToken(info.getToken());
            mgr.setUid(info.getId());
            mgr.setImToken(info.getRongCloudToken());

            UserPreferences prefs = new UserPreferences(mgr);
            prefs.setToken(info.getToken());
            prefs.setUid(info.getId());

            // Account preferences are opened for the user id just received.
            AccountPreferences ap = new AccountPreferences(mgr, info.getId());
            ap.setAccount(account);
            // Only the encrypted form of the password is written.
            ap.setPassword(EncryptTool.encrypt(password));
            ap.setToken(info.getToken());
            ap.setImToken(info.getRongCloudToken());
            // The status is kept as its string form.
            ap.setApplyStatus(info.getStatus().toString());
        }
    }
}
