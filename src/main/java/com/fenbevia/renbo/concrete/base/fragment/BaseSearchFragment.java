/*
 * A full-screen search dialog, generic over the result type T and a SearchableRequest presenter P.
 * The user types a keyword, and one button, labelled cancel or search, either dismisses the dialog
 * or runs the search. On the first search, the subclass builds the presenter and the list adapter,
 * which are then reused with new search text. Tapping a result sends it to an
 * OnSearchSelectListener found at attach time and closes the dialog, while the adapter's count
 * callback shows or hides the empty view.
 */
package com.fenbevia.renbo.concrete.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.adapter.listview.ListAdapter;
import com.fenbevia.renbo.callback.ItemSelectListener;
import com.fenbevia.renbo.concrete.base.request.SearchableRequest;
import com.fenbevia.renbo.fragment.LoadingDialogFragment;
import com.fenbevia.renbo.util.KeyboardUtil;
import com.fenbevia.renbo.util.TextUtil;

public abstract class BaseSearchFragment<T, P extends SearchableRequest<T>>
    extends LoadingDialogFragment
    implements
    TextWatcher,
    View.OnClickListener,
    AdapterView.OnItemClickListener,
    ItemSelectListener {

  protected ListView listView;
  protected View emptyView; // 搜索为空
  private TextView cancelView;
  private EditText editText;
  private View deleteView;
  private ListAdapter adapter;
  private P presenter;

  private OnSearchSelectListener<T> callback;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    if (context instanceof OnSearchSelectListener) {
      // The parent fragment is checked second, so a parent fragment that listens takes priority
      // over the activity.
      callback = (OnSearchSelectListener<T>) context;
    }

    if (getParentFragment() instanceof OnSearchSelectListener) {
      callback = (OnSearchSelectListener<T>) getParentFragment();
    }
  }

  @Override
  protected void initStyle() {
    setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.search_bar_layout, null);

    listView = (ListView) root.findViewById(R.id.common_list_view);
    listView.setOnItemClickListener(this);
    cancelView = (TextView) root.findViewById(R.id.common_cancel_id);
    cancelView.setOnClickListener(this);
    editText = (EditText) root.findViewById(R.id.common_edit_text_view);
    editText.addTextChangedListener(this);
    deleteView = root.findViewById(R.id.common_delete_id);
    deleteView.setOnClickListener(this);

    ViewStub viewStub = (ViewStub) root.findViewById(R.id.view_stub);
    viewStub.setLayoutResource(getEmptyLayoutRes());
    // The stub is inflated once with the subclass's layout and stays hidden until a search returns
    // nothing.
    emptyView = viewStub.inflate();
    emptyView.setVisibility(View.GONE);

    return root;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.common_cancel_id:
        // The same button acts as cancel when the box is empty and as search otherwise, matching
        // the label set in afterTextChanged.
        String search = editText.getText() == null ? "" : editText.getText().toString().trim();
        if (!TextUtils.isEmpty(search)) {

          // 最多20个字符
          if (TextUtil.getCharCount(search) > 20) {
            showToast("搜索名字不能超过20个字符／10个汉字");
            return;
          }

          // The presenter and adapter are created on the first search, with that first keyword,
          // and kept for later searches, so createPresenter and createAdapter run once.
          if (adapter == null) {
            adapter = createAdapter(listView, presenter = createPresenter(search));
            adapter.setItemSelectListener(this);
            // The presenter reports loading and failure through the dialog's listeners and
            // delivers results to the adapter.
            presenter.setListeners(getLoadingListener(), getFailListener(), adapter);
            listView.setAdapter(adapter);
          }
          // 开始搜索
          presenter.setSearchText(search);
          KeyboardUtil.hideKeyboard(v);
          adapter.refresh();
        } else {
          KeyboardUtil.hideKeyboard(v);
          dismiss();
        }
        break;
      case R.id.common_delete_id:
        editText.setText("");
        break;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Object item = parent.getAdapter().getItem(position);
    if (null != item) {
      if (callback != null) {
        // Unchecked cast: the item is taken to be a T, as supplied by the subclass's adapter.
        callback.onSelect((T) item);
      }
      // Dismisses even when no callback is set; a null item keeps the dialog open.
      dismissAllowingStateLoss();
    }
  }

  @Override
  public void onItemSelected(int newTotalCount) {
    // Skips the update once the fragment is no longer attached to an activity.
    if (getActivity() != null) {
      // The empty view shows only when there are no results and the box has text, e.g. a count of
      // 0 with "abc" typed shows it, while a count of 0 with an empty box hides it.
      emptyView.setVisibility(newTotalCount <= 0 && editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    deleteView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    cancelView.setText(s.length() > 0 ? R.string.common_search : R.string.common_cancel);
  }

  /**
   * Called once, on the first search, with that search's keyword.
   */
  protected abstract P createPresenter(String keyword);

  protected abstract ListAdapter createAdapter(ListView listView, P presenter);

  /**
   * 搜索为空时，中间显示的widget
   */
  protected int getEmptyLayoutRes() {
    return R.layout.base_search_empty_layout;
  }

  public interface OnSearchSelectListener<T> {
    void onSelect(T item);
  }
}
