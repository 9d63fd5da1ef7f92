// Stand-in for the Rong Cloud IM kit: not the real library; only what this app calls.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * The conversation named by the hosting activity's intent data
 * ({@code rong://<package>/conversation/<type>?targetId=<id>}): the message list (an
 * AutoRefreshListView with id rc_list inside a FrameLayout with id rc_layout_msg_list) above the
 * input bar. Rows show the sender's name and the message; a row tap goes to the behaviour
 * listener's onMessageClick, a tap on the name to onUserPortraitClick.
 */
public class ConversationFragment extends Fragment implements AbsListView.OnScrollListener {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private AutoRefreshListView listView;
    private RongExtension extension;
    private final MessageAdapter adapter = new MessageAdapter();
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public ConversationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getActivity() == null ? null : getActivity().getIntent().getData();
        if (data != null) {
            conversationType = Conversation.ConversationType.valueOf(data.getLastPathSegment().toUpperCase(Locale.US));
            targetId = data.getQueryParameter("targetId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout msgLayout = new FrameLayout(context);
        setId(msgLayout, "rc_layout_msg_list");
        listView = new AutoRefreshListView(context);
        setId(listView, "rc_list");
        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getInstance().getConversationBehaviorListener();
                if (listener != null) listener.onMessageClick(view.getContext(), view, adapter.getItem(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getInstance().getConversationBehaviorListener();
                return listener != null && listener.onMessageLongClick(view.getContext(), view, adapter.getItem(position));
            }
        });
        msgLayout.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(msgLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        extension = new RongExtension(context);
        extension.bind(this, conversationType, targetId);
        root.addView(extension, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RongIM.getInstance().addObserver(refresher);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeObserver(refresher);
        listView = null;
        extension = null;
        super.onDestroyView();
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * A touch scroll of the message list collapses the input bar (plugin board and keyboard).
     * Without a view (e.g. a fragment never attached) nothing happens.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && extension != null) extension.collapseExtension();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Every message is already in the list; scrolling to the top loads nothing more.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (extension != null) extension.onActivityPluginResult(requestCode, resultCode, data);
    }

    private void refresh() {
        if (listView == null) return;
        adapter.messages = conversationType == null || targetId == null ? new ArrayList<Message>()
                : RongIMClient.getInstance().getMessages(conversationType, targetId);
        adapter.notifyDataSetChanged();
        if (adapter.getCount() > 0) listView.setSelection(adapter.getCount() - 1);
    }

    private static void setId(View view, String name) {
        Context context = view.getContext();
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        if (id != 0) view.setId(id);
    }

    private class MessageAdapter extends BaseAdapter {
        List<Message> messages = new ArrayList<>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                int pad = dp(context, 8);
                row.setPadding(pad, pad, pad, pad);
                TextView name = new TextView(context);
                name.setTextColor(Color.GRAY);
                row.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                TextView content = new TextView(context);
                content.setTextColor(Color.BLACK);
                content.setBackgroundColor(0xFFE8F0FE);
                content.setPadding(pad, pad / 2, pad, pad / 2);
                row.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            final Message message = getItem(position);
            boolean own = TextUtils.equals(message.getSenderUserId(), RongIMClient.getInstance().getCurrentUserId());
            row.setGravity(own ? Gravity.END : Gravity.START);
            final UserInfo user = RongIM.getInstance().getUserInfo(message.getSenderUserId());
            TextView name = (TextView) row.getChildAt(0);
            name.setText(user != null && user.getName() != null ? user.getName()
                    : (message.getSenderUserId() == null ? "" : message.getSenderUserId()));
            // Each row here shows only a name text, and that text takes the portrait click and
            // long click, whereas the Rong IM kit shows a portrait image for each sender and
            // routes these callbacks from that image.
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongIM.getInstance().getConversationBehaviorListener();
                    if (listener != null)
                        listener.onUserPortraitClick(v.getContext(), message.getConversationType(), userOf(message, user));
                }
            });
            name.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongIM.getInstance().getConversationBehaviorListener();
                    return listener != null
                            && listener.onUserPortraitLongClick(v.getContext(), message.getConversationType(), userOf(message, user));
                }
            });
            ((TextView) row.getChildAt(1)).setText(ContentText.of(message.getContent()));
            return row;
        }
    }

    /**
     * The sender as a UserInfo: the known info, else one with only the id.
     */
    private static UserInfo userOf(Message message, UserInfo known) {
        return known != null ? known : new UserInfo(message.getSenderUserId(), null, null);
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
