/*
 * Profile tab that shows the signed-in user's avatar, name with title, and account from the user
 * session, plus a menu of rows that each open a screen. A local broadcast receiver, registered in
 * onAttach and removed in onDetach, swaps the avatar when a sender sends AVATAR_UPDATE_ACTION with
 * an avatar extra. Every onResume restarts one reused ScoreInfo request, and its result fills the
 * bonus amount text. buildMenuItem sets the title, icon and click handling of most menu rows.
 */
package com.fenbevia.renbo.concrete.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.ShareActivity;
import com.fenbevia.renbo.concrete.base.request.ScoreInfo;
import com.fenbevia.renbo.concrete.base.bean.WithdrawLimit;
import com.fenbevia.renbo.concrete.mine.addrs.MyApplyListActivity;
import com.fenbevia.renbo.concrete.mine.balance.BalanceMainActivity;
import com.fenbevia.renbo.concrete.mine.bonus.BonusMainActivity;
import com.fenbevia.renbo.concrete.mine.fee.FeeListActivity;
import com.fenbevia.renbo.concrete.mine.info.MyInfoActivity;
import com.fenbevia.renbo.concrete.mine.order.OrderTabActivity;
import com.fenbevia.renbo.concrete.mine.setting.SettingsActivity;
import com.fenbevia.renbo.concrete.mine.time.TimeMainActivity;
import com.fenbevia.renbo.preferences.AccountPreferences;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.fragment.BaseFragment;
import com.fenbevia.renbo.util.UrlUtil;
import com.fenbevia.renbo.imageLoader.ImageLoader;

import java.util.Locale;

public class TabMyFragment extends BaseFragment implements View.OnClickListener, ResultListener2<Object>
{
    /**
     * Senders send an Intent with this action through LocalBroadcastManager and put the new image
     * URL in its avatar extra.
     */
    public static final String AVATAR_UPDATE_ACTION = "tab_me_update_avatar";
    private ImageView avatarView;
    private TextView bonusText;
    private ScoreInfo scoreRequest;
    private BroadcastReceiver avatarUpdateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (getActivity() == null || !isAdded())
                return;
            switch (intent.getAction())
            {
                case AVATAR_UPDATE_ACTION:
                    String avatarUrl = intent.getStringExtra("avatar");
                    // A missing extra is replaced with an empty string; doctor_head is the
                    // placeholder resource passed to ImageLoader.
                    ImageLoader.getInstance().display(avatarUrl == null ? "" : avatarUrl, R.drawable.doctor_head, avatarView);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Uses the application-wide LocalBroadcastManager. This must be paired with the unregister
        // call in onDetach, or the manager keeps holding this fragment's receiver after the
        // fragment is gone.
        LocalBroadcastManager.getInstance(getApp())
                .registerReceiver(avatarUpdateReceiver, new IntentFilter(AVATAR_UPDATE_ACTION));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AccountPreferences account = getApp().getUserSession();
        View contentView = inflater.inflate(R.layout.tab_my_layout, null);
        View userInfoView = contentView.findViewById(R.id.common_user_info);
        avatarView = (ImageView) userInfoView.findViewById(R.id.avatar);
        userInfoView.setOnClickListener(this);
        ImageLoader.getInstance().display(account.getAvatar(), R.drawable.doctor_head, avatarView);
        // Joins the name and title with a space and enlarges only the name by 1.3 times; for
        // example, a 3-character name and the title MD give "abc MD" with the span over characters
        // 0 to 3.
        SpannableString nameAndTitle = new SpannableString(String.format(Locale.CHINA, "%1$s %2$s", account.getName(), account.getTitle()));
        nameAndTitle.setSpan(new RelativeSizeSpan(1.3f), 0, account.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) userInfoView.findViewById(R.id.name)).setText(nameAndTitle);
        ((TextView) userInfoView.findViewById(R.id.phone)).setText(account.getAccount());

        // These three rows only get click handling; the other rows go through buildMenuItem, which
        // also sets their title and icon.
        contentView.findViewById(R.id.common_time).setOnClickListener(this);
        contentView.findViewById(R.id.common_fee).setOnClickListener(this);
        contentView.findViewById(R.id.multi_addr).setOnClickListener(this);
        buildMenuItem(contentView, R.id.common_balance, getString(R.string.mine_hint3), R.drawable.ico_yue);
        // The bonus row's right-hand text view is kept so onResult can write the score amount into
        // it.
        bonusText = (TextView) buildMenuItem(contentView, R.id.common_bonus, getString(R.string.mine_hint4), R.drawable.ico_jifen).findViewById(R.id.common_right);
        buildMenuItem(contentView, R.id.my_order, getString(R.string.mine_hint5), R.drawable.ico_dingdan);
        buildMenuItem(contentView, R.id.common_invite, getString(R.string.mine_hint6), R.drawable.ico_invite);
        buildMenuItem(contentView, R.id.common_setting, getString(R.string.mine_hint7), R.drawable.ico_setting);
        return contentView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The request object is made once and restarted on every resume, so the bonus amount
        // refreshes whenever the fragment resumes.
        if (scoreRequest == null)
            scoreRequest = new ScoreInfo(this);
        scoreRequest.startRequest();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        LocalBroadcastManager.getInstance(getApp()).unregisterReceiver(avatarUpdateReceiver);
    }

    @Override
    public void onClick(View v)
    {
        // Menu rows keep the id passed to buildMenuItem as their view id, which is what these
        // cases match.
        switch (v.getId())
        {
            case R.id.common_user_info:
                startActivity(new Intent(v.getContext(), MyInfoActivity.class));
                break;
            case R.id.common_time:
                startActivity(new Intent(v.getContext(), TimeMainActivity.class));
                break;
            case R.id.common_fee:
                startActivity(new Intent(v.getContext(), FeeListActivity.class));
                break;
            case R.id.multi_addr:
                startActivity(new Intent(v.getContext(), MyApplyListActivity.class));
                break;
            case R.id.my_order:
                startActivity(new Intent(v.getContext(), OrderTabActivity.class));
                break;
            case R.id.common_balance:
                startActivity(new Intent(v.getContext(), BalanceMainActivity.class));
                break;
            case R.id.common_bonus:
                startActivity(new Intent(v.getContext(), BonusMainActivity.class));
                break;
            case R.id.common_setting:
                startActivity(new Intent(v.getContext(), SettingsActivity.class));
                break;
            case R.id.common_invite:
                // Sharing needs the host to be a ShareActivity, which MainActivity is; under any
                // other context the tap does nothing. The invite page path is resolved by UrlUtil,
                // and the user's avatar is sent along with it.
                if (v.getContext() instanceof ShareActivity)
                    ((ShareActivity) v.getContext()).shareFromUrl(24,
                            "患者你好，请详细地描述一下您的病情!", "查看详情",
                            UrlUtil.resolveUrlOrFile("/h5/invite/invite.html"),
                            getApp().getUserSession().getAvatar());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(Object result, int reqCode, RequestTask task)
    {
        if (getActivity() == null || !isAdded())
            return;
        switch (reqCode)
        {
            case ScoreInfo.REQUEST_ID:
                // The ScoreInfo result is cast to WithdrawLimit, and its amount is written as text
                // into the bonus row.
                bonusText.setText(String.valueOf(((WithdrawLimit) result).getAmount()));
                break;
            default:
                break;
        }
    }

    /**
     * Finds the row by providerId in contentView, wires it to onClick, and sets its common_left
     * title with the icon on the left at a 10 dp gap. Returns the row so callers can reach its
     * other children, as the bonus text lookup does.
     */
    private View buildMenuItem(View contentView, int providerId, String title, int iconId)
    {
        int padding = getApp().dipToPx(10);
        View menuItem = contentView.findViewById(providerId);
        menuItem.setOnClickListener(this);
        TextView titleView = (TextView) menuItem.findViewById(R.id.common_left);
        titleView.setCompoundDrawablePadding(padding);
        titleView.setText(title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        return menuItem;
    }
}
