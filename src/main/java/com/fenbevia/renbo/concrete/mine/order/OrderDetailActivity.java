/*
 * Shows the details of one order. initViews reads the order id from the launching intent, binds
 * the views and starts an OrderDetailRequest with this activity as its callbacks. onResult then
 * fills the views once the DoctorOrder arrives, and attaches that order as a tag on the record,
 * service and send views. onClick reads that tag back, so clicks do nothing until the response has
 * been shown. The record view opens a web page for the order, the service view dials a number from
 * resources, and the send button opens a chat with the patient while the order is in progress.
 */
package com.fenbevia.renbo.concrete.mine.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseWebActivity;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.bean.DoctorOrder;
import com.fenbevia.renbo.concrete.base.request.OrderDetailRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.util.FileUtils;
import com.fenbevia.renbo.util.UrlUtil;

import io.rong.imkit.RongIM;

import java.util.Locale;

@InitTitle(titleResId = R.string.mine_hint35)
public class OrderDetailActivity extends LoadingActivity implements View.OnClickListener, ResultListener2<Object>{
	/**
	 * Taken from the "id" extra, which defaults to 0 when the extra is missing.
	 */
	private int orderId;

	private ImageView typeImage;
	private TextView nameText;
	private TextView phoneText;
	private TextView orderNameText;
	private TextView priceText;
	private TextView doctorNameText;
	private TextView typeText;
	private TextView timeText;
    private TextView statusText;
    private TextView rewardText;
	private TextView numberText;
	private TextView sendButton;

	private View recordView;
	private View askServiceView;
	private View rewardLayout;

    /**
     * The id must be positive, or initViews shows a toast and finishes.
     */
    public static Intent newIntent(Context context, int id) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
        orderId = getIntent().getIntExtra("id", 0);
        // This covers both a missing extra (default 0) and a negative id; on this path no layout
        // is set and no request is sent.
        if(orderId <= 0){
            showToast(R.string.require_id);
            finish();
        }else {
            setContentView(R.layout.order_detail_layout);

            statusText = (TextView) findViewById(R.id.status_id);
            typeImage = (ImageView) findViewById(R.id.common_image_view);
            nameText = (TextView) findViewById(R.id.name);
            phoneText = (TextView) findViewById(R.id.phone);
            recordView = findViewById(R.id.record);
            orderNameText = (TextView) findViewById(R.id.order_name);
            priceText = (TextView) findViewById(R.id.price);
            rewardText = (TextView) findViewById(R.id.reward_id);
            rewardLayout = findViewById(R.id.reward_layout);
            // Hidden by default; only a REWARD order in onResult makes it visible again.
            rewardLayout.setVisibility(View.GONE);
            doctorNameText = (TextView) findViewById(R.id.doctor_name);
            typeText = (TextView) findViewById(R.id.common_type);
            askServiceView = findViewById(R.id.ask_for_service);
            numberText = (TextView) findViewById(R.id.common_number);
            timeText = (TextView) findViewById(R.id.time_id);
            sendButton = (TextView) findViewById(R.id.common_send);

            recordView.setOnClickListener(this);
            askServiceView.setOnClickListener(this);
            sendButton.setOnClickListener(this);

            // The activity fills all three listener slots; a successful reply is handled in
            // onResult under OrderDetailRequest.TYPE_CODE.
            OrderDetailRequest request = new OrderDetailRequest(orderId, this, this, this);
            request.start();
        }
	}

	@Override
	public void onClick(View v) {
        // The order is attached as a tag in onResult; until then the tag is null and every click
        // does nothing.
        DoctorOrder order = (DoctorOrder) v.getTag(R.id.common_detail);
		switch (v.getId()) {
			case R.id.record:
                if(order != null){
                    // Positional arguments fill consultId with the order number and type with the
                    // order type's string form, so order number 1001 gives consultId=1001 followed
                    // by the type; the relative path is then resolved by UrlUtil before the web
                    // screen opens.
                    String url = String.format(Locale.CHINA, "/h5/illness-decoration/illness-decoration.html?consultId=%1$s&type=%2$s", order.getOrderNo(), order.getOrderType().toString());
                    startActivity(BaseWebActivity.createIntent(this, UrlUtil.resolveUrlOrFile(url)));
                }
				break;
			case R.id.ask_for_service:
                if(order != null)
				    FileUtils.dial(v.getContext(), getString(R.string.mine_hint85));
				break;
			case R.id.common_send:
                if(order != null)
                    switch(order.getOrderStatus()){
                        case PROCESSING:
                            // The chat target is the patient id as text, with the patient name
                            // passed as the title.
                            RongIM.getInstance().startPrivateChat(v.getContext(), String.valueOf(order.getPatientId()), order.getPatientName());
                            break;
                    }
				break;
		}
	}

    @Override
    public void onResult(Object obj, int tag, RequestTask task) {
        // A response that lands while the screen is finishing is dropped; any other tag leaves
        // the views as laid out.
        if (!isFinishing() && tag == OrderDetailRequest.TYPE_CODE) {
            // The cast assumes the detail request delivers a DoctorOrder for this tag.
            DoctorOrder order = (DoctorOrder) obj;
            // onClick reads these tags; until they are set, every click on these views stays a
            // no-op.
            recordView.setTag(R.id.common_detail, order);
            askServiceView.setTag(R.id.common_detail, order);
            sendButton.setTag(R.id.common_detail, order);

            // Every branch of the status switch below replaces this text.
            statusText.setText(order.getOrderStatus().toString());
            nameText.setText(String.format(Locale.CHINA, "用户名：%s", order.getPatientName()));
            phoneText.setText(String.format(Locale.CHINA, "手机号码：%s", order.getPatientMobile()));
            // A null type name is shown as empty text.
            orderNameText.setText((order.getTypeName() == null) ? "" : order.getTypeName());
            // The amount is divided by 100 and shown with two decimals, so 12345 becomes ¥123.45.
            priceText.setText(String.format(Locale.CHINA, "¥%.2f", order.getOriginalAmount()/100.0));
            doctorNameText.setText(String.format(Locale.CHINA, "咨询医生：%s", order.getDoctorName()));
            numberText.setText(String.format(Locale.CHINA, "订单编号：%s", order.getOrderNo()));
            // Each %< reuses the pay time argument, giving year-month-day hour:minute with
            // two-digit month, day, hour and minute.
            String timeStr = String.format(Locale.CHINA, "%tY-%<tm-%<td %<tH:%<tM", order.getPayTime());
            timeText.setText(String.format(Locale.CHINA, "创建时间：%s", timeStr));
            // Status decides the status text, its colour and whether the send button shows; only
            // PROCESSING makes it visible.
            switch (order.getOrderStatus()){
                case PROCESSING:
                    statusText.setText("订单状态：进行中");
                    statusText.setTextColor(ContextCompat.getColor(this, R.color.gold_color4));
                    sendButton.setVisibility(View.VISIBLE);
                    break;
                case DONE:
                    statusText.setText("订单状态：已完成");
                    statusText.setTextColor(ContextCompat.getColor(this, R.color.text_color2));
                    sendButton.setVisibility(View.GONE);
                    break;
                case CLOSED:
                    statusText.setText("订单状态：已关闭");
                    statusText.setTextColor(ContextCompat.getColor(this, R.color.text_color2));
                    sendButton.setVisibility(View.GONE);
                    break;
                default:
                    statusText.setText("");
                    sendButton.setVisibility(View.GONE);
                    break;
            }

            // This runs after the status switch, so APPOINTMENT hides the send button even for an
            // in-progress order, while the other types leave the status switch's choice in place.
            switch (order.getOrderType()){
                case TEL_CONSULT:
                    typeImage.setImageResource(R.drawable.pic_dianhuazixun);
                    recordView.setVisibility(View.VISIBLE);
                    sendButton.setText(this.getString(R.string.mine_hint94));
                    break;
                case VIDEO_CONSULT:
                    typeImage.setImageResource(R.drawable.pic_shipinzixun);
                    recordView.setVisibility(View.GONE);
                    sendButton.setText(this.getString(R.string.mine_hint94));
                    break;
                case CONSULT:
                    typeImage.setImageResource(R.drawable.pic_tuwenzixun);
                    recordView.setVisibility(View.GONE);
                    sendButton.setText(this.getString(R.string.mine_hint94));
                    break;
                case APPOINTMENT:
                    typeImage.setImageResource(R.drawable.pic_yuyue);
                    sendButton.setVisibility(View.GONE);
                    break;
                case REWARD:
                    typeImage.setImageResource(R.drawable.pic_reward);
                    // A null message falls back to a string resource.
                    rewardText.setText(order.getMessage() == null ? this.getString(R.string.mine_hint105) : order.getMessage());
                    doctorNameText.setVisibility(View.GONE);
                    typeText.setVisibility(View.GONE);
                    recordView.setVisibility(View.GONE);
                    // This is the only place the reward layout becomes visible; for this type, the
                    // doctor name, type and record views are hidden.
                    rewardLayout.setVisibility(View.VISIBLE);
                    break;
                // Unlisted types get the text consult image and keep the send button's label from
                // the layout.
                default:
                    typeImage.setImageResource(R.drawable.pic_tuwenzixun);
                    recordView.setVisibility(View.GONE);
                    break;
            }

        }
    }
}
