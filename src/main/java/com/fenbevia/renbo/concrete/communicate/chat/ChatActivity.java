/*
 * Shows a RongIM conversation with one chat partner, whose id comes from the targetId query
 * parameter of the launching Uri, and limits replies by a remaining count. ConsultCountRequest
 * fetches the count on every resume. The count drops by one whenever a local CUSTOM_CHAT_ACTION
 * broadcast names the same id; OutgoingMessageHandler sends that broadcast after qualifying sends.
 * Broadcasts are checked on a single background executor and applied on the UI thread. At zero a
 * cover view becomes visible and the conversation fragment is told a touch scroll began.
 */
package com.fenbevia.renbo.concrete.communicate.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseToolbarActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.bean.PatientInfo;
import com.fenbevia.renbo.concrete.base.request.ConsultCountRequest;
import com.fenbevia.renbo.concrete.base.request.PatientInfoRequest;
import com.fenbevia.renbo.concrete.communicate.patient.PatientInfoActivity;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imlib.model.Conversation;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@InitTitle(rightTextResId = R.string.community_hint18)
public class ChatActivity extends BaseToolbarActivity implements View.OnClickListener, ResultListener2<Object> {
    public static final String TARGET_ID_KEY = "targetId";
    /**
     * Action shared with OutgoingMessageHandler; the broadcast's id extra must equal targetId for
     * the count to drop.
     */
    public static final String CUSTOM_CHAT_ACTION = "custom_chat_" + TARGET_ID_KEY;
    private String               targetId;               // 聊天对象id
    private TextView             countText;              // 剩余条数提示
    private View                 coverView;              // 提示遮盖
    private int                  remainingCount;         // 剩余可回复条数
    private ConsultCountRequest  countRequest;           // 剩余可回复条数加载器
    private ExecutorService      executor;               // 后台任务处理器
    private IntentFilter         filter                  = new IntentFilter(CUSTOM_CHAT_ACTION);
    /**
     * Registered only between onResume and onPause. Broadcasts that arrive after onDestroy has
     * shut the executor down are dropped.
     */
    private BroadcastReceiver    customChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (executor.isShutdown()) return;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    String targetId = intent.getStringExtra("id");
                    // A missing id, or one for another conversation, leaves the count alone: a
                    // broadcast for id 42 is ignored while chatting with 57.
                    if (targetId == null || !(TextUtils.equals(ChatActivity.this.targetId, targetId))) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads remainingCount when this runs, so with 3 left the count
                            // becomes 2; at 0 it goes to -1 and is clamped back to 0.
                            updateRemainingCount(remainingCount - 1);
                        }
                    });
                }
            });
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.activity_chat);

        countText = (TextView) findViewById(R.id.count);
        coverView = findViewById(R.id.common_cover);
        coverView.setOnClickListener(this);

        Intent intent = getIntent();
        // Without a data Uri there is no conversation to show, so the activity closes.
        if (intent == null || intent.getData() == null) {
            finish();
            return;
        }
        // Only the check matters here: valueOf throws IllegalArgumentException if the upper-cased
        // last path segment names no ConversationType.
        Conversation.ConversationType.valueOf(
                intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));
        targetId = getIntent().getData().getQueryParameter(TARGET_ID_KEY);
        if (TextUtils.isEmpty(targetId)) {
            showToast("targetId为空");
            finish();
            return;
        }

        // Created here but started in onResume, so the count is fetched again each time the chat
        // returns to the front.
        countRequest = new ConsultCountRequest(targetId, this);
        // A single thread handles broadcasts one at a time, in arrival order.
        executor = Executors.newSingleThreadExecutor();

        // Only all-digit ids are looked up as patients; the result arrives in onResult and sets
        // the title.
        if (targetId.matches("\\d+"))
            new PatientInfoRequest(Integer.parseInt(targetId),this).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(customChatReceiver, filter);
        countRequest.start();
        // The fragment is told a touch scroll began, with no list view passed;
        // updateRemainingCount does the same with the real list when the cover shows.
        ConversationFragment conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        if (conversationFragment != null)
            conversationFragment.onScrollStateChanged(null,AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the count drops only while the activity is
        // in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(customChatReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // executor is still null when initViews finished early.
        if (executor != null)
            executor.shutdown();
    }

    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        // Uses the same all-digit check as initViews before opening patient details.
        if (targetId.matches("\\d+"))
            startActivity(PatientInfoActivity.newIntent(this,Integer.parseInt(targetId)));
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.common_cover:
                break;
        }
    }

    @Override
    public void onResult(Object result, int code, RequestTask dataTask) {
        // Results that arrive after finish() are ignored.
        if (isFinishing()) return;
        switch (code){
            case PatientInfoRequest.TYPE_CODE:
                PatientInfo info = (PatientInfo) result;
                setTitle(info.getName() == null ? "" : info.getName());
                break;
            case ConsultCountRequest.REQUEST_CODE:
                int count = 0;
                // Any non-Integer result, including null, counts as 0, which makes the cover
                // visible.
                if (result instanceof Integer) count = (Integer) result;
                updateRemainingCount(count);
        }
    }

    /**
     * 更新剩余可回复条数提示
     * @param count 剩余可回复条数
     */
    private synchronized void updateRemainingCount(int count){
        // Negative input is stored as 0. Count 1 hides the cover; count 0 or -1 stores 0 and shows
        // it.
        count = count < 0 ? 0 : count;
        remainingCount = count;
        countText.setText(String.format(Locale.CHINA,"您还可以回复患者%d条消息",count));
        coverView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        // 遮盖显示时通知会话消息列表的滚动状态
        if (coverView.getVisibility() == View.VISIBLE) {
            ConversationFragment conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
            if (conversationFragment != null) {
                View conversationView = conversationFragment.getView();
                if (conversationView != null) {
                    View msgListLayout = conversationView.findViewById(R.id.rc_layout_msg_list);
                    if (msgListLayout != null) {
                        AutoRefreshListView view = (AutoRefreshListView) msgListLayout.findViewById(R.id.rc_list);
                        if (view != null) {
                            conversationFragment.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                        }
                    }
                }
            }
        }
    }
}
