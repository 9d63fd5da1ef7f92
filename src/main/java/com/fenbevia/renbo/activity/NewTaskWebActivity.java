/*
 * A web screen started as the root of a fresh task. Because clearing the task removes the main
 * screen, leaving this screen by system back or toolbar back first starts MainActivity. The bridge
 * override only delegates to the parent.
 */
package com.fenbevia.renbo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.fenbevia.renbo.concrete.main.MainActivity;

public class NewTaskWebActivity extends BaseWebActivity {

    public static Intent createNewTaskIntent(Context context, String url) {
        Intent intent = new Intent(context, NewTaskWebActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK; it removes every activity already
        // in the target task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("URL", url);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started before super finishes this screen, so the user is not left
        // without a screen.
        startActivity(MainActivity.newIntent(this));
        super.onBackPressed();
    }

    @Override
    protected void onBackClick(View v) {
        startActivity(MainActivity.newIntent(this));
        super.onBackClick(v);
    }

    /**
     * The page can call an override only if the override itself carries the annotation.
     */
    @JavascriptInterface
    @Override
    public String appHandler(String paramsJson) {
        return super.appHandler(paramsJson);
    }
}
