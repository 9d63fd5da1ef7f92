// Stand-in for the Rong Cloud IM kit: not the real library; only what this app calls.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * The conversation's input bar: a text field, a "+" toggle for the plugin board and a send
 * button. The board holds the plugins of every registered extension module.
 */
public class RongExtension extends LinearLayout {
    private final EditText input;
    private final LinearLayout board;
    private final List<IPluginModule> plugins = new ArrayList<>();
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;

    public RongExtension(Context context) {
        this(context, null);
    }

    /**
     * Only a text field, a "+" toggle and a send button, unlike Rong's input bar, which also has
     * voice and emoji input.
     */
    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(6);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        input = new EditText(context);
        input.setHint("输入消息");
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button plus = new Button(context);
        plus.setText("+");
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                board.setVisibility(board.getVisibility() == VISIBLE ? GONE : VISIBLE);
                if (board.getVisibility() == VISIBLE) hideKeyboard();
            }
        });
        bar.addView(plus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (TextUtils.isEmpty(text.trim())) return;
                sendContent(TextMessage.obtain(text));
                input.setText("");
            }
        });
        bar.addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        board = new LinearLayout(context);
        board.setOrientation(HORIZONTAL);
        board.setPadding(pad, pad, pad, pad);
        board.setVisibility(GONE);
        addView(board, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Ties the bar to its conversation and fills the plugin board from the registered modules.
     */
    public void bind(Fragment hostFragment, Conversation.ConversationType type, String targetId) {
        this.fragment = hostFragment;
        this.conversationType = type;
        this.targetId = targetId;
        plugins.clear();
        board.removeAllViews();
        if (type == null) return;
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IPluginModule> modulePlugins = module.getPluginModules(type);
            if (modulePlugins != null) plugins.addAll(modulePlugins);
        }
        Context context = getContext();
        for (final IPluginModule plugin : plugins) {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(dp(8), dp(8), dp(8), dp(8));
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(plugin.obtainDrawable(context));
            item.addView(icon, new LayoutParams(dp(48), dp(48)));
            TextView title = new TextView(context);
            title.setText(plugin.obtainTitle(context));
            title.setGravity(Gravity.CENTER);
            item.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    collapseExtension();
                    plugin.onClick(fragment, RongExtension.this);
                }
            });
            board.addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    /**
     * Hides the plugin board and the keyboard.
     */
    public void collapseExtension() {
        board.setVisibility(GONE);
        hideKeyboard();
    }

    /**
     * Starts an activity from the host fragment; its result goes to that plugin's onActivityResult.
     *
     * @param requestCode 0-255
     */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        // A requestCode above 255 is masked to its low byte here, unlike Rong's RongExtension,
        // which rejects it with IllegalArgumentException. For example, a plugin at index 1 with
        // code 5 gives (2 << 8) | 5 = 517, and onActivityPluginResult turns that back into index 1
        // and code 5.
        int index = plugins.indexOf(plugin);
        fragment.startActivityForResult(intent, ((index + 1) << 8) | (requestCode & 0xff));
    }

    /**
     * Routes a result of startActivityForPluginResult back to its plugin.
     */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < plugins.size())
            plugins.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
    }

    /**
     * Sends the content to this bar's conversation.
     */
    public void sendContent(MessageContent content) {
        if (targetId == null || conversationType == null) return;
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, content));
    }

    /**
     * Copies picked content into a new folder of the cache dir, keeping its display name.
     *
     * @return the copy, or null (with a toast) when it cannot be read
     */
    public File copyToCache(Uri uri) {
        Context context = getContext();
        String name = null;
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) name = cursor.getString(0);
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(name)) name = uri.getLastPathSegment();
        if (TextUtils.isEmpty(name)) name = "file";
        File dir = new File(context.getCacheDir(), "rc_" + System.currentTimeMillis());
        File file = new File(dir, name);
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                    : context.getContentResolver().openInputStream(uri);
            if (in == null) throw new IOException("cannot open " + uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            } finally {
                in.close();
                out.close();
            }
            return file;
        } catch (IOException e) {
            Toast.makeText(context, "文件读取失败", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        input.clearFocus();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
