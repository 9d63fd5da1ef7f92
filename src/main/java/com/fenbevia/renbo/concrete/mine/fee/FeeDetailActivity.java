/*
 * Shows one fee service, picked by the id extra, and lets the user change its price or switch it
 * between enabled and disabled. initViews checks the id, binds the views and starts the detail
 * request. onResult fills the views and decides which status button shows. onClick confirms a
 * status change in a dialog, or checks the typed price and sends it multiplied by 100. A result
 * under request id 34 shows a toast, sets RESULT_OK and loads the detail again, so the screen
 * always redraws from the server's copy after a change.
 */
package com.fenbevia.renbo.concrete.mine.fee;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.bean.ConsultService;
import com.fenbevia.renbo.concrete.base.request.ServiceDetail;
import com.fenbevia.renbo.concrete.base.request.ServicePriceRequest;
import com.fenbevia.renbo.concrete.base.request.ServiceStatusRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.util.AppHelper;

import java.util.Locale;

/**
 * Acts as its own click listener and as the listener for every request it starts, so all results
 * come back to onResult and are told apart only by requestID.
 */
@InitTitle(titleResId = R.string.mine_hint18)
public class FeeDetailActivity extends LoadingActivity implements
        View.OnClickListener, ResultListener2<Object> {
    /**
     * Set once in initViews and passed to every request. It is non-empty whenever the rest of the
     * screen has been built.
     */
    private String feeId;
    private TextView nameView;
    private TextView typeView;
    private TextView countView;
    private TextView feeView;
    private EditText feeEdit;
    private TextView saveButton;
    private TextView enableButton, disableButton;

    /**
     * The id goes under "id", the key initViews reads. A null or empty id makes the screen show a
     * toast and close at once.
     */
    public static Intent createIntent(Context context, String id) {
        Intent intent = new Intent(context, FeeDetailActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Finishing before setContentView, and returning, keeps the view lookups below from
        // running when there is no id.
        feeId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(feeId)) {
            showToast(R.string.require_id);
            finish();
            return;
        }
        setContentView(R.layout.fee_detail_alyout);
        saveButton = (TextView) findViewById(R.id.common_save);
        saveButton.setOnClickListener(this);
        enableButton = (TextView) findViewById(R.id.common_enable);
        enableButton.setOnClickListener(this);
        // Both status buttons start hidden. onResult decides which one to show once the detail
        // arrives.
        enableButton.setVisibility(View.GONE);
        disableButton = (TextView) findViewById(R.id.common_disable);
        disableButton.setOnClickListener(this);
        disableButton.setVisibility(View.GONE);
        saveButton = (TextView) findViewById(R.id.common_save);
        nameView = (TextView) findViewById(R.id.name);
        typeView = (TextView) findViewById(R.id.common_type);
        countView = (TextView) findViewById(R.id.count);
        feeView = (TextView) findViewById(R.id.common_fee);
        feeEdit = (EditText) findViewById(R.id.common_edit_text_view);
        // A plain number class with no signed or decimal flag gives a digits-only keyboard, so
        // typed prices are whole, non-negative yuan.
        feeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // First load. Its result arrives in onResult under ServiceDetail.REQUEST_ID.
        new ServiceDetail(feeId, this, this, this).startRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_disable:
                // One listener serves both dialog buttons. Cancel only dismisses, and confirm
                // sends the DISABLE status for feeId.
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                new ServiceStatusRequest(feeId, ConsultService.ServiceStatus.DISABLE, FeeDetailActivity.this, FeeDetailActivity.this, FeeDetailActivity.this).startRequest();
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(R.string.mine_hint82).
                        setPositiveButton(R.string.mine_hint81, onClickListener).
                        setNegativeButton(R.string.common_cancel, onClickListener).
                        show();
                break;
            case R.id.common_enable:
                // Reuses the local declared in the disable case, since both cases share the
                // switch's scope. Confirm here sends the USING status.
                onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                new ServiceStatusRequest(feeId, ConsultService.ServiceStatus.USING, FeeDetailActivity.this, FeeDetailActivity.this, FeeDetailActivity.this).startRequest();
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(R.string.mine_hint83).
                        setPositiveButton(R.string.mine_hint80, onClickListener).
                        setNegativeButton(R.string.common_cancel, onClickListener).
                        show();
                break;
            case R.id.common_save:
                // The text is trimmed first. Blank input shows a toast and sends nothing.
                String priceInput = feeEdit.getText() == null ?
                        "" : feeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(priceInput)) {
                    showToast("请输入价格");
                    break;
                }
                int price;
                try {
                    // Digits that overflow an int, such as "99999999999", become -1 so that the
                    // range check below rejects them.
                    price = Integer.parseInt(priceInput);
                } catch (NumberFormatException e) {
                    // too many digits for an int: treat as out of range
                    price = -1;
                }
                // Whole yuan from 0 to 3000 inclusive are accepted. For example, 3000 passes and
                // 3001 is rejected with the toast.
                if (price < 0 || price > 3000) {
                    showToast("服务价格不能小于0或超过3000元");
                    break;
                }
                hideKeyboard(v);
                // The yuan amount is multiplied by 100 before sending, so 150 goes out as 15000.
                // The largest allowed value, 300000, fits easily in an int.
                new ServicePriceRequest(feeId, price * 100, this, this, this).startRequest();
                break;
        }
    }

    @Override
    public void onResult(Object bean, int requestID, RequestTask requestTask) {
        switch (requestID) {
            case ServiceDetail.REQUEST_ID:
                // The cast relies on the detail request delivering a ConsultService bean.
                ConsultService item = (ConsultService) bean;
                nameView.setText(item.getName() == null ? "" : item.getName());
                typeView.setText(item.getContent() == null ? "" : item.getContent());
                // Count and unit are joined with no space, so a count of 3 with a unit of "次"
                // shows as "3次".
                countView.setText(String.format(Locale.CHINA, "%1$d%2$s", item.getNum(), item.getUnit()));
                // The recommended price is converted by AppHelper.fenToYuanDecimal and printed
                // with no decimal places, followed by the yuan sign. The current charge below is
                // shown the same way, without the sign, so it can be edited directly.
                feeView.setText(String.format(Locale.CHINA, "%.0f元", AppHelper.fenToYuanDecimal(item.getCommendPrice())));
                feeEdit.setText(String.format(Locale.CHINA, "%.0f", AppHelper.fenToYuanDecimal(item.getCharge())));
                // The caret goes to the end of the loaded price, and the focus is dropped so the
                // keyboard does not open on its own.
                feeEdit.setSelection(feeEdit.getText() == null ?
                        0 : feeEdit.getText().length());
                feeEdit.clearFocus();
                // Status picks the toggle: USING shows only disable, DISABLE shows only enable,
                // and DEFAULT shows neither. Save is blue with white text for DEFAULT and gray
                // outlined otherwise.
                switch (item.getStatus()) {
                    case DEFAULT:
                        enableButton.setVisibility(View.GONE);
                        disableButton.setVisibility(View.GONE);
                        saveButton.setBackgroundResource(R.drawable.blue_btn_2);
                        saveButton.setTextColor(Color.WHITE);
                        break;
                    case USING:
                        enableButton.setVisibility(View.GONE);
                        disableButton.setVisibility(View.VISIBLE);
                        saveButton.setBackgroundResource(R.drawable.gray_line_buttun);
                        saveButton.setTextColor(ContextCompat.getColor(getApp(), R.color.common_text_color));
                        break;
                    case DISABLE:
                        enableButton.setVisibility(View.VISIBLE);
                        disableButton.setVisibility(View.GONE);
                        saveButton.setBackgroundResource(R.drawable.gray_line_buttun);
                        saveButton.setTextColor(ContextCompat.getColor(getApp(), R.color.common_text_color));
                        break;
                }
                // Runs after the status switch and overrides it. CONSULT and APPOINTMENT items
                // never show a toggle and always get the blue save button, whatever their status.
                switch (item.getType()) {
                    case CONSULT:
                    case APPOINTMENT:
                        enableButton.setVisibility(View.GONE);
                        disableButton.setVisibility(View.GONE);
                        saveButton.setBackgroundResource(R.drawable.blue_btn_2);
                        saveButton.setTextColor(Color.WHITE);
                        break;
                }
                // setBackgroundResource takes on the drawable's own padding, so the 12dp padding
                // has to be set again after either switch changes the background.
                int padding = getApp().dipToPx(12);
                saveButton.setPadding(padding, padding, padding, padding);
                break;
            // Setting RESULT_OK here is what makes FeeListActivity refresh on return. The reload
            // redraws the price and the buttons for the new state.
            case 34:
                showToast("修改成功");
                setResult(RESULT_OK);
                new ServiceDetail(feeId, this, this, this).startRequest();
                break;
        }
    }
}
