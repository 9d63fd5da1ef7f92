/*
 * Dialog that lists the user's bank cards and reports the tapped one to the hosting activity.
 * Every onResume fetches the list with BankCardList, and onResult rebuilds the container with one
 * generated TextView per card, each carrying its BankCard as a tag. A tap on a card hands that tag
 * to the BankCardListener and closes the dialog. The add entry opens BindCardVerifyActivity, and
 * since the list reloads on resume, a newly bound card appears when the dialog is shown again.
 */
package com.fenbevia.renbo.concrete.mine.balance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.concrete.base.bean.BankCard;
import com.fenbevia.renbo.concrete.base.request.BankCardList;
import com.fenbevia.renbo.fragment.BaseDialogFragment;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;
import java.util.Locale;

public class BankChoiceFragment extends BaseDialogFragment implements View.OnClickListener,
        ResultListener2<Object> {

    private LinearLayout container;
    /**
     * Set only when the host context implements BankCardListener; when it is null, a card tap just
     * closes the dialog.
     */
    private BankCardListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BankCardListener) {
            this.listener = (BankCardListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bank_choice_layout, null);

        // Clicks on the root view fall to the default branch of onClick, so tapping it dismisses
        // the dialog.
        view.setOnClickListener(this);
        view.findViewById(R.id.common_add).setOnClickListener(this);
        view.findViewById(R.id.common_close).setOnClickListener(this);

        this.container = (LinearLayout) view.findViewById(R.id.container_id);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is requested on each resume rather than once, so it picks up cards added from
        // the bind screen.
        BankCardList bankCardList = new BankCardList(this);
        bankCardList.startRequest();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_bank_card:
                // All generated card views share the id common_bank_card, so each one is told
                // apart by the card stored as its tag in createBankView.
                BankCard bankCard = (BankCard) view.getTag(R.id.common_data);
                if (bankCard != null && listener != null)
                    listener.onBankCardSelected(bankCard);
                dismiss();
                break;
            case R.id.common_add:
                Intent intent = new Intent(view.getContext(), BindCardVerifyActivity.class);
                startActivity(intent);

                break;
            case R.id.common_close:
            default:
                dismiss();
                break;
        }
    }

    @Override
    public void onResult(Object result, int reqId, RequestTask fut) {
        // The request can finish after the fragment is detached; without this check the container
        // and context would be used with no host.
        if (getActivity() == null || !isAdded()) return;
        switch (reqId) {
            case BankCardList.REQUEST_ID:
                List<BankCard> bankCardList = (List<BankCard>) result;
                // A null list counts as zero cards, which leaves the container empty.
                int count = bankCardList == null ? 0 : bankCardList.size();

                // Clearing first stops repeated loads from stacking duplicate rows.
                container.removeAllViews();

                for (int i = 0; i < count; ++i) {
                    container.addView(createBankView(bankCardList.get(i)));
                }
                break;
        }
    }

    private View createBankView(BankCard bankCard) {
        // 16 dp converted to pixels for the screen density, applied on all four sides.
        int padding = getApp().dipToPx(16);
        TextView textView = new TextView(getContext());
        textView.setId(R.id.common_bank_card);
        textView.setOnClickListener(this);
        // Shows the bank name followed by the card number in parentheses, kept to one line with an
        // ellipsis at the end.
        textView.setText(String.format(Locale.CHINA, "%1$s(%2$s)", bankCard.getBankName(), bankCard.getCardNumber()));
        textView.setTag(R.id.common_data, bankCard);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color));
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public interface BankCardListener {
        void onBankCardSelected(BankCard bankCard);
    }
}
