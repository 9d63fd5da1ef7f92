/*
 * Writes one text message for a chosen set of patients and submits it as a single request.
 * initViews reads the MessageTarget list from the intent, shows its size and adds a name view for
 * each target to a FlexboxLayout. The send button trims the input and starts a BatchMessageRequest
 * with that list. onResult returns to BatchMainActivity once the request completes.
 */
package com.fenbevia.renbo.concrete.communicate.patient.batch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.concrete.base.bean.MessageTarget;
import com.fenbevia.renbo.concrete.base.request.BatchMessageRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@InitTitle(titleResId = R.string.community_hint2)
public class SendBatMsgActivity extends LoadingActivity implements View.OnClickListener, ResultListener2<Object> {

    /**
     * Key shared by newIntent and initViews; both sides must use it.
     */
    public static final String EXTRA_PATIENTS = "patients";

    /**
     * Recipients taken from the intent; never null after initViews, and sent unchanged along with
     * the message.
     */
    private List<MessageTarget> patients;
    private EditText messageInput;

    /**
     * Takes an ArrayList so the list can be stored as a Serializable extra.
     */
    public static Intent newIntent(Context context, ArrayList<MessageTarget> targets) {
        Intent intent = new Intent(context, SendBatMsgActivity.class);
        intent.putExtra(EXTRA_PATIENTS, targets);
        return intent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.send_batch_send_layout);
        TextView countTextView = (TextView) findViewById(R.id.count);
        findViewById(R.id.common_send).setOnClickListener(this);
        messageInput = (EditText) findViewById(R.id.common_edit_text_view);
        // An unchecked cast that matches the ArrayList written by newIntent.
        patients = (ArrayList<MessageTarget>) getIntent().getSerializableExtra(EXTRA_PATIENTS);
        // Without the extra the screen still works with an empty list: the count reads 0 and no
        // names are added.
        if (patients == null) patients = new ArrayList<>(0);
        FlexboxLayout layout = (FlexboxLayout) findViewById(R.id.patient_container);
        int count = patients.size();
        countTextView.setText(String.format(Locale.CHINA, "您将发送消息给%d位患者:", count));
        // 10dp is converted to pixels once and used for all four margins of every name.
        int margin = AppManager.getInstance().dipToPx(10);
        for (MessageTarget target : patients) {
            // Each name gets a fresh params object sized to its content.
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Inflated with no parent, so the params passed to addView decide its layout in the
            // flex container.
            TextView patientName = (TextView) LayoutInflater.from(this).inflate(R.layout.batch_patinet_item_layout, null);
            params.rightMargin = margin;
            params.leftMargin = margin;
            params.topMargin = margin;
            params.bottomMargin = margin;
            layout.addView(patientName, params);
            patientName.setText(target.getName() == null ? "" : target.getName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_send:
                // Trimming makes whitespace-only input count as empty.
                String msg = messageInput.getText() == null ? "" : messageInput.getText().toString().trim();
                // Empty input is dropped without any message to the user.
                if (TextUtils.isEmpty(msg)) return;
                // The patients list shown on screen is the one sent with the message.
                new BatchMessageRequest(patients, msg, this, this, this).start();
                break;
        }
    }

    @Override
    public void onResult(Object data, int requestCode, RequestTask task) {
        switch (requestCode) {
            // On completion, CLEAR_TOP returns to an existing BatchMainActivity in the task,
            // closing this screen and the patient picker above it.
            case BatchMessageRequest.REQUEST_CODE:
                startActivity(new Intent(this, BatchMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
        }

    }
}
