/*
 * Bottom-sheet dialog for picking a bank from the list loaded by BankList. The adapter refreshes
 * as soon as the view is built, and a tapped item is passed to the host's BankPickListener before
 * the dialog closes. configureDialog stretches the window to full width, sizes it to its content
 * and pins it to the bottom. Clicks on the root view or the cancel button dismiss it.
 */
package com.fenbevia.renbo.concrete.mine.balance;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.renbo.concrete.base.adapter.BankAdapter;
import com.fenbevia.renbo.concrete.base.bean.NamedItem;
import com.fenbevia.renbo.concrete.base.request.BankList;
import com.fenbevia.renbo.fragment.BaseDialogFragment;
import com.fenbevia.renbo.widget.DividerDecoration;

public class BanksFragments extends BaseDialogFragment implements View.OnClickListener,
        BaseRecycleAdapter.ItemClickListener<NamedItem> {

    /**
     * Set only when the host activity implements BankPickListener; when it is null, a pick still
     * dismisses the dialog.
     */
    private BankPickListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BankPickListener) {
            listener = (BankPickListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bank_list_layout, null);

        view.setOnClickListener(this);
        view.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        // intercept touch event by this layout.
        view.findViewById(R.id.common_relate_layout_id).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new DividerDecoration(getContext(), LinearLayoutManager.VERTICAL));

        BankAdapter adapter = new BankAdapter(getContext(), new BankList());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // Loading starts here, once each time the view is created, rather than on every resume.
        adapter.refresh();

        return view;
    }

    @Override
    protected void configureDialog() {
        // MATCH_PARENT width with WRAP_CONTENT height plus bottom gravity turns the dialog into a
        // full-width sheet at the bottom of the screen.
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(attributes);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_cancel_id:
                dismiss();
                break;
            case R.id.common_relate_layout_id:
                // Doing nothing here keeps taps on the sheet itself from reaching the default
                // branch, which would dismiss it.
                break;
            default:
                dismiss();
        }
    }

    @Override
    public void onItemClick(NamedItem item) {
        // The listener receives the item first; dismiss runs whether or not a listener is set.
        if (listener != null) {
            listener.onBankPicked(item);
        }
        dismiss();
    }

    public interface BankPickListener {
        void onBankPicked(NamedItem namedItem);
    }
}
