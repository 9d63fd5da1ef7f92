/*
 * Final registration screen that shows a finished message; both the toolbar back button and the
 * system back key open the login screen instead of going back.
 */
package com.fenbevia.renbo.concrete.register.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseToolbarActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.login.LoginActivity;

@InitTitle(titleResId = R.string.register_hint9)
public class FinishRegActivity extends BaseToolbarActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.finish_reg_layout);
    }

    @Override
    protected void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops the whole task, including the registration screens, so
        // login becomes the only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
