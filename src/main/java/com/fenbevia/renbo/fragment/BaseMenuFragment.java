/*
 * Bottom menu dialog: newInstance stores the Menu list in the arguments, onCreateView turns each
 * entry into a text row tagged with its Menu, and onClick dismisses and reports the tagged menu's
 * id to the host. Because the list lives in the arguments, it is read again when the fragment is
 * recreated. Clicks on the root and on cancel carry no tag, so they only close the menu.
 */
package com.fenbevia.renbo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.bean.Menu;

import java.util.ArrayList;

/**
 * <p>描述：底部弹出的菜单，点击一项后关闭并通知宿主</p>
 * 宿主（页面，否则父 Fragment）实现 {@link OnMenuItemSelectedListener}，收到菜单的 id。
 */
public class BaseMenuFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String MENUS_PARAM = "menus";

    public static BaseMenuFragment newInstance(ArrayList<Menu> menus) {
        BaseMenuFragment fragment = new BaseMenuFragment();
        Bundle args = new Bundle(1);
        args.putParcelableArrayList(MENUS_PARAM, menus);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.base_menu_layout, container, false);
        root.setOnClickListener(this);
        root.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        LinearLayout menuLayout = (LinearLayout) root.findViewById(R.id.common_linear_layout_id);
        // A missing argument bundle or list leaves the menu area empty, with only cancel shown.
        ArrayList<Menu> menus = getArguments() == null ? null : getArguments().<Menu>getParcelableArrayList(MENUS_PARAM);
        if (menus != null) {
            for (int i = 0; i < menus.size(); i++) {
                Menu menu = menus.get(i);
                // Dividers go only between rows: three menus give row, line, row, line, row, and
                // each line is full width and 1 pixel high.
                if (i > 0) {
                    View line = new View(inflater.getContext());
                    line.setBackgroundColor(ContextCompat.getColor(inflater.getContext(), R.color.ui_line_color));
                    menuLayout.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                }
                TextView itemView = (TextView) inflater.inflate(R.layout.base_menu_item_layout, menuLayout, false);
                itemView.setText(menu.getName());
                itemView.setTextColor(menu.getColor());
                // onClick later reads this tag to tell a menu row apart from the root or cancel.
                itemView.setTag(R.id.common_data, menu);
                itemView.setOnClickListener(this);
                menuLayout.addView(itemView);
            }
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so every click closes the menu, whatever was clicked.
        dismiss();
        Object tag = v.getTag(R.id.common_data);
        if (tag instanceof Menu) {
            OnMenuItemSelectedListener listener = null;
            // The activity takes precedence over the parent fragment; if neither implements the
            // listener, the choice is dropped silently.
            if (getActivity() instanceof OnMenuItemSelectedListener) {
                listener = (OnMenuItemSelectedListener) getActivity();
            } else if (getParentFragment() instanceof OnMenuItemSelectedListener) {
                listener = (OnMenuItemSelectedListener) getParentFragment();
            }
            if (listener != null) {
                listener.onMenuItemSelected(((Menu) tag).getId());
            }
        }
    }

    public interface OnMenuItemSelectedListener {
        void onMenuItemSelected(int id);
    }
}
