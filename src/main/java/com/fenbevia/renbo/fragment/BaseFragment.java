/*
 * Base for plain fragments: onCreateView hands straight to the abstract createContentView, so
 * subclasses build their view there instead of overriding onCreateView. The toast helpers show a
 * short toast through the AppManager instance, from either a string or a string resource id.
 */
package com.fenbevia.renbo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenbevia.renbo.app.AppManager;

/**
 * <p>描述：Fragment 基类，视图由 {@link #createContentView} 创建</p>
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater, container and saved state are passed through unchanged.
        return createContentView(inflater, container, savedInstanceState);
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public AppManager getApp() {
        return AppManager.getInstance();
    }

    public void showToast(String message) {
        Toast.makeText(getApp(), message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(@StringRes int messageId) {
        Toast.makeText(getApp(), messageId, Toast.LENGTH_SHORT).show();
    }
}
