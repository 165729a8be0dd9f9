/*
 * Base fragment that puts each subclass layout inside a shared container and lays at most one
 * status overlay on top. onCreateView inflates fragment_base, adds the subclass layout to it when
 * it is a FrameLayout, and binds ButterKnife to it. onViewCreated then calls initViews.
 * showNoData, showNoInternet and showLoading all share one overlay found by the tag "status". The
 * first call inflates and adds the overlay, and later calls reuse and restyle it. hideStatus
 * removes it. These calls need onCreateView to have run, because they use rootView and inflater.
 */
package com.dorraro.tuxiaoliu.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.dorraro.tuxiaoliu.R;
import com.dorraro.tuxiaoliu.util.MyFunctionKt;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

  /**
   * Set in onAttach, so it is null before the fragment is attached.
   */
  public Context context;
  /**
   * Holds the bundle from the latest onCreateView; it is null on a first creation.
   */
  protected Bundle savedState;
  protected LayoutInflater inflater;
  private View rootView;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    this.inflater = inflater;
    savedState = savedInstanceState;
    rootView = inflater.inflate(R.layout.fragment_base, container, false);
    // Inflated with no parent, so the layout attributes on this layout's root are not applied when
    // it is added to the container.
    View v = this.inflater.inflate(getLayoutId(), null);
    // If fragment_base's root is not a FrameLayout, the subclass layout is never shown.
    if (rootView instanceof FrameLayout) {
      ((FrameLayout) rootView).addView(v);
    }
    // Binding against the container also reaches views inside the added subclass layout.
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after binding, so ButterKnife fields are ready in initViews.
    initViews();
  }

  /**
   * Empty hook; tapping the overlay from showNoInternet or showLoading calls it.
   */
  public void onRetry() {
  }

  protected abstract void initViews();

  protected abstract int getLayoutId();

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  /**
   * No Data
   */
  public void showNoData() {
    // A null lookup means no overlay exists yet, so one is inflated; otherwise the existing one is
    // reused.
    boolean isCreate = rootView.findViewWithTag("status") == null;
    View layout = isCreate ? inflater.inflate(R.layout.layout_status, null)
        : rootView.findViewWithTag("status");
    layout.setVisibility(View.VISIBLE);
    MyFunctionKt.load((ImageView) layout.findViewById(R.id.img_status), R.mipmap.ic_base_no_data);
    ((TextView) layout.findViewById(R.id.txt_content)).setText(R.string.no_data);
    // Tagged like the other overlays, so a later call finds and reuses it.
    if (isCreate && rootView instanceof FrameLayout) {
      layout.setTag("status");
      ((FrameLayout) rootView).addView(layout);
    }
  }

  /**
   * No Internet
   */
  public void showNoInternet() {
    boolean isCreate = rootView.findViewWithTag("status") == null;
    View layout = isCreate ? inflater.inflate(R.layout.layout_status_white, null)
        : rootView.findViewWithTag("status");
    layout.setVisibility(View.VISIBLE);
    // Setting the listener on each call replaces any earlier one.
    layout.setOnClickListener(v -> onRetry());
    ((ImageView) layout.findViewById(R.id.iv_loading)).setVisibility(View.GONE);
    MyFunctionKt.load((ImageView) layout.findViewById(R.id.img_status), R.mipmap.ic_base_no_internet_white);
    ((TextView) layout.findViewById(R.id.txt_content)).setText(R.string.no_internet);
    if (isCreate && rootView instanceof FrameLayout) {
      layout.setTag("status");
      ((FrameLayout) rootView).addView(layout);
    }
  }

  /**
   * 显示加载中
   */
  public void showLoading() {
    // Unlike showNoInternet, this shows iv_loading and loads the loading drawable into it.
    boolean isCreate = rootView.findViewWithTag("status") == null;
    View layout = isCreate ? inflater.inflate(R.layout.layout_status_white, null)
        : rootView.findViewWithTag("status");
    layout.setVisibility(View.VISIBLE);
    layout.setOnClickListener(v -> onRetry());
    ImageView imgLoading = (ImageView) layout.findViewById(R.id.iv_loading);
    imgLoading.setVisibility(View.VISIBLE);
    MyFunctionKt.load(imgLoading, R.drawable.loading);
    if (isCreate && rootView instanceof FrameLayout) {
      layout.setTag("status");
      ((FrameLayout) rootView).addView(layout);
    }
  }

  /**
   * 隐藏
   */
  public void hideStatus() {
    // If no overlay exists, nothing happens. After removal, the next show call inflates a fresh
    // overlay.
    boolean isCreate = rootView.findViewWithTag("status") == null;
    if (!isCreate && rootView instanceof FrameLayout) {
      ((FrameLayout) rootView).removeView(rootView.findViewWithTag("status"));
    }
  }
}
