/*
 * RecyclerView adapter for choosing patients, where each row has a select toggle, an avatar and a
 * name. The selection lives in selectedPatients, a SparseArray keyed by MessageTarget id that
 * outlives individual rows. bindPatient reads the array to draw each toggle. A click on the toggle
 * flips the entry through toggleSelection, informs the OnSelectionChangeListener and then redraws
 * all rows. getSelectedPatients copies the selection out as a list.
 */
package com.fenbevia.renbo.concrete.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.recycle.BaseHolder;
import com.fenbevia.renbo.adapter.recycle.BaseListAdapter;
import com.fenbevia.renbo.concrete.base.request.AllPatientGroupRequest;
import com.fenbevia.renbo.concrete.base.bean.MessageTarget;
import com.fenbevia.renbo.imageLoader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PatientAdapter extends BaseListAdapter implements View.OnClickListener {

    public interface OnSelectionChangeListener {
        void onSelectionChanged(MessageTarget target, SparseArray<MessageTarget> selected);
    }

    /**
     * Keyed by getId(), so two targets with the same id count as one selection. The stored value
     * is the instance that was clicked when the id was selected.
     */
    private SparseArray<MessageTarget> selectedPatients;
    private OnSelectionChangeListener listener;

    public PatientAdapter(Context context, AllPatientGroupRequest request) {
        super(context, request);
        selectedPatients = new SparseArray<>();
    }

    // Untyped entry points of the base adapter, forwarded to the typed versions below.
    @Override
    public void bindItem(BaseHolder holder, Object item, int position) {
        bindPatient((PatientHolder) holder, (MessageTarget) item, position);
    }

    @Override
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PatientHolder createHolder(ViewGroup parent, int viewType) {
        PatientHolder holder = new PatientHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.patient_item_layout, parent, false));
        // Only the select view is wired to this adapter. Taps elsewhere in the row are not handled
        // here.
        holder.selectView.setOnClickListener(this);
        return holder;
    }

    public void bindPatient(PatientHolder holder, MessageTarget target, int position) {
        holder.selectView.setTag(R.id.common_data, target);
        // The selected state comes from the shared map, not from the holder, so a recycled row
        // shows the right state for its new target.
        holder.selectView.setSelected(selectedPatients.get(target.getId()) != null);
        ImageLoader.getInstance().display(target.getAvatar(), R.drawable.patient_head, holder.avatarView);
        holder.nameView.setText(target.getName() == null ? "" : target.getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_select:
                MessageTarget target = (MessageTarget) v.getTag(R.id.common_data);
                if (target != null) {
                    toggleSelection(target);
                    // Redraws every row after a toggle. By this point the listener has already
                    // been called.
                    notifyDataSetChanged();
                }
                break;
        }
    }

    protected void toggleSelection(MessageTarget target) {
        // A second click on the same id removes it. For example, the first click on id 7 puts it,
        // the next click deletes it, and the listener is called both times with the updated map.
        MessageTarget existing = selectedPatients.get(target.getId());
        if (existing != null) {
            selectedPatients.delete(target.getId());
        } else {
            selectedPatients.put(target.getId(), target);
        }

        if (listener != null) {
            // The listener receives the live SparseArray, not a copy, so any change it makes
            // alters the adapter's selection.
            listener.onSelectionChanged(target, selectedPatients);
        }
    }

    public List<MessageTarget> getSelectedPatients() {
        int size = selectedPatients.size();
        // The list follows SparseArray key order, which is ascending id, not the order of
        // selection. An empty selection returns an empty list.
        List<MessageTarget> targets = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            targets.add(selectedPatients.get(selectedPatients.keyAt(i)));
        }
        return targets;
    }

    public void setListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    static class PatientHolder extends BaseHolder {
        View selectView;
        ImageView avatarView;
        TextView nameView;

        public PatientHolder(View itemView) {
            super(itemView);
            selectView = itemView.findViewById(R.id.common_select);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
