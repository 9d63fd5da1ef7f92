/*
 * Shows the banks of a BankList, one row per NamedItem name. The generic createItemHolder and
 * bindItem hooks cast and forward to the typed createHolder and bindItem. Each row is tagged with
 * its bank when bound. When a row root with id container_id is clicked, onClick passes that bank
 * to onItemClickListener.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.recycle.BaseHolder;
import com.fenbevia.renbo.adapter.recycle.BaseListAdapter;
import com.fenbevia.renbo.concrete.base.bean.NamedItem;
import com.fenbevia.renbo.concrete.base.request.BankList;

/**
 * 银行列表
 */
public class BankAdapter extends BaseListAdapter implements View.OnClickListener {

    public BankAdapter(Context context, BankList list) {
        super(context, list);
    }

    @Override
    public void bindItem(BaseHolder holder, Object data, int position) {
        bindItem((BankHolder) holder, (NamedItem) data, position);
    }

    @Override
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BankHolder createHolder(ViewGroup parent, int viewType) {
        BankHolder bankHolder = new BankHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_item_layout, parent, false));
        bankHolder.itemView.setOnClickListener(this);
        return bankHolder;
    }

    public void bindItem(BankHolder holder, NamedItem bank, int position) {
        holder.itemView.setTag(R.id.common_data, bank);
        // A null bank name shows as empty text.
        holder.nameText.setText(bank.getName() == null ? "" : bank.getName());
    }

    @Override
    public void onClick(View v) {
        // The tag is read before the id is checked. It is null only for a row never bound, and
        // then nothing is reported.
        NamedItem bank = (NamedItem) v.getTag(R.id.common_data);
        switch (v.getId()) {
            case R.id.container_id:
                if (onItemClickListener != null && bank != null) { onItemClickListener.onItemClick(bank); }
                break;
        }
    }

    /**
     * 银行条目
     */
    static class BankHolder extends BaseHolder {
        TextView nameText;

        public BankHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
        }
    }
}
