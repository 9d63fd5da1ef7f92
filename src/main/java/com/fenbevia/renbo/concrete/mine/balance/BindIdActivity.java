/*
 * Screen marked @Deprecated that takes a name and an ID number and submits them with IdCardRequest
 * once both are filled in; the activity is passed to the request for its last three arguments, and
 * its onResult takes no action.
 */
package com.fenbevia.renbo.concrete.mine.balance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.request.IdCardRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;

@Deprecated
@InitTitle(titleResId = R.string.mine_hint62)
public class BindIdActivity extends LoadingActivity implements View.OnClickListener, ResultListener2<Object> {

    private TextView nameText;
    private TextView idText;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.bind_id_layout);

        findViewById(R.id.bind).setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.name);

        idText = (TextView) findViewById(R.id.id_edt);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind:
                String name = nameText.getText() == null ? "" : nameText.getText().toString().trim();
                String id = nameText.getText() == null ? "" : idText.getText().toString().trim();
                // The name is checked before the ID, and only the first empty field gets a toast;
                // the request is sent only when both checks pass.
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.mine_hint64);
                } else if (TextUtils.isEmpty(id)) {
                    showToast(R.string.mine_hint63);
                } else {

                    // The activity fills each of the request's last three arguments, so the
                    // request's result is delivered to onResult.
                    IdCardRequest idCardRequest = new IdCardRequest(name, id, this, this, this);
                    idCardRequest.startRequest();

                }
                break;
        }
    }

    @Override
    public void onResult(Object result, int reqId, RequestTask fut) {
    }
}
