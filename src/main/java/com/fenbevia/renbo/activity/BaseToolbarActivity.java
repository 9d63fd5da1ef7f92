/*
 * Wraps each subclass layout in a shared title-bar layout when the runtime class carries InitTitle
 * with showTitleBar set. onCreate reads the annotation before the base onCreate runs initViews.
 * The first setContentView then installs the toolbar layout, finds the content frame and sets up
 * the back button, right icon, right text and title from the annotation. Right-text state lives in
 * fields, so setRightText and setRightTextVisible work both before and after the header exists.
 */
package com.fenbevia.renbo.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.annotation.InitTitle;

/**
 * <p>描述：带标题栏的页面基类，标题栏由类上的 {@link InitTitle} 决定</p>
 * 没有 InitTitle 或 showTitleBar 为 false 时，setContentView 不加标题栏。
 * 返回按钮调用 {@link #onBackClick(View)}，右侧文字或图标调用 {@link #onRightClick(View)}。
 */
public class BaseToolbarActivity extends BaseFragmentActivity {

  /**
   * Null when the runtime class has no InitTitle; every setContentView then falls through to the
   * platform version.
   */
  private InitTitle initTitle;
  private ViewGroup contentFrame;
  private TextView titleView;
  private TextView rightTextView;
  private CharSequence rightText;
  /**
   * Defaults to false, so the right text stays hidden unless the annotation gives rightTextResId
   * or setRightTextVisible(true) is called.
   */
  private boolean rightTextVisible;

  private final View.OnClickListener headerClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The right icon and the right text both reach onRightClick, so an override can tell them
      // apart only by v.getId().
      if (v.getId() == R.id.common_back) {
        onBackClick(v);
      } else {
        onRightClick(v);
      }
    }
  };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // read before the init hook runs, so setRightText works from there on
    initTitle = getClass().getAnnotation(InitTitle.class);
    // -1 is the annotation's "not set" value throughout; any other value is loaded as the string
    // resource for the right text.
    if (initTitle != null && initTitle.rightTextResId() != -1) {
      rightText = getString(initTitle.rightTextResId());
      rightTextVisible = true;
    }
    super.onCreate(savedInstanceState);
  }

  private boolean hasTitleBar() {
    return initTitle != null && initTitle.showTitleBar();
  }

  @Override
  public void setContentView(int layoutResID) {
    if (hasTitleBar()) {
      // Inflating with attachToRoot true puts the layout inside the frame below the header instead
      // of replacing the whole window content.
      getLayoutInflater().inflate(layoutResID, prepareContentFrame(), true);
    } else {
      super.setContentView(layoutResID);
    }
  }

  @Override
  public void setContentView(View view) {
    if (hasTitleBar()) {
      prepareContentFrame().addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    } else {
      super.setContentView(view);
    }
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    if (hasTitleBar()) {
      prepareContentFrame().addView(view, params);
    } else {
      super.setContentView(view, params);
    }
  }

  /**
   * 首次调用时放入标题栏布局；之后每次清空内容区域
   */
  private ViewGroup prepareContentFrame() {
    // A null contentFrame also means the header layout is not installed yet, so the toolbar layout
    // and setupHeader run only once per activity.
    if (contentFrame == null) {
      super.setContentView(R.layout.base_toolbar_layout);
      contentFrame = (ViewGroup) findViewById(R.id.toolbar_content);
      setupHeader();
    }
    // Each setContentView replaces the earlier content instead of stacking it; a second call with
    // another layout leaves only that layout under the header.
    contentFrame.removeAllViews();
    return contentFrame;
  }

  private void setupHeader() {
    // backgroundColor and titleColor hold color resource ids resolved through ContextCompat, not
    // raw ARGB values.
    if (initTitle.backgroundColor() != -1) {
      findViewById(R.id.appbar).setBackgroundColor(ContextCompat.getColor(this, initTitle.backgroundColor()));
    }
    ImageView backView = (ImageView) findViewById(R.id.common_back);
    backView.setVisibility(initTitle.showBackButton() ? View.VISIBLE : View.GONE);
    if (initTitle.leftIconResId() != -1) {
      backView.setImageResource(initTitle.leftIconResId());
    }
    backView.setOnClickListener(headerClickListener);

    ImageView rightIconView = (ImageView) findViewById(R.id.common_header_right_icon);
    if (initTitle.rightIconResId() != -1) {
      rightIconView.setImageResource(initTitle.rightIconResId());
      rightIconView.setVisibility(View.VISIBLE);
    } else {
      rightIconView.setVisibility(View.GONE);
    }
    rightIconView.setOnClickListener(headerClickListener);

    rightTextView = (TextView) findViewById(R.id.common_header_right_text);
    rightTextView.setOnClickListener(headerClickListener);
    // Applies right text and visibility stored earlier, when rightTextView was still null and
    // applyRightText had skipped them.
    applyRightText();

    titleView = (TextView) findViewById(R.id.common_header_title);
    if (initTitle.titleColor() != -1) {
      titleView.setTextColor(ContextCompat.getColor(this, initTitle.titleColor()));
    }
    // setTitle reaches onTitleChanged, which can already see titleView assigned just above;
    // without a resource the activity's current title is copied in.
    if (initTitle.titleResId() != -1) {
      setTitle(initTitle.titleResId());
    } else {
      titleView.setText(getTitle());
    }
  }

  @Override
  protected void onTitleChanged(CharSequence title, int color) {
    super.onTitleChanged(title, color);
    // Null until the header is built; earlier title changes are kept by the activity and picked up
    // later by setupHeader.
    if (titleView != null) {
      titleView.setText(title);
    }
  }

  public void setRightText(CharSequence text) {
    rightText = text;
    applyRightText();
  }

  public void setRightTextVisible(boolean visible) {
    rightTextVisible = visible;
    applyRightText();
  }

  private void applyRightText() {
    // Before setupHeader the values only wait in the fields, and setupHeader applies them once the
    // view exists.
    if (rightTextView != null) {
      rightTextView.setText(rightText);
      rightTextView.setVisibility(rightTextVisible ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * 标题栏返回按钮
   */
  protected void onBackClick(View v) {
    finish();
  }

  /**
   * 标题栏右侧文字或图标
   */
  protected void onRightClick(View v) {
  }
}
