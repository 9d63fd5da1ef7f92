/*
 * Reuses the password-recovery screen for a signed-in user: once the parent has built its views,
 * the phone field is filled from the session account and its layout is hidden.
 */
package com.fenbevia.renbo.concrete.mine.setting;

import android.os.Bundle;
import android.view.View;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.login.FindPswActivity;

@InitTitle(titleResId = R.string.modify_password2)
public class ResetPswActivity extends FindPswActivity {
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        phoneEdit.setText(getApp().getUserSession().getAccount());
        findViewById(R.id.phone_layout).setVisibility(View.GONE);
    }
}
