/*
 * Butter Knife binder for HomeFragment. It assigns ten views by id to the fragment's fields and
 * routes clicks on the post-item button to the fragment's OnClick. unbind nulls the fields and
 * detaches that listener, using a reference kept here because the fragment's own field is already
 * cleared by then.
 */
package com.torraren.usnapp.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraren.usnapp.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept separately from target.btPostItem so unbind can still reach the button after the
   * fragment's field is nulled.
   */
  private View btPostItemView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvNoAd = Utils.findRequiredViewAsType(source, R.id.tvNoAd, "field 'tvNoAd'", TextView.class);
    // Looked up as a plain View first, because the same view serves both the field cast and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.btPostItem, "field 'btPostItem' and method 'OnClick'");
    target.btPostItem = Utils.castView(view, R.id.btPostItem, "field 'btPostItem'", Button.class);
    btPostItemView = view;
    // The debouncing listener drops repeated clicks that arrive before the first has been handled,
    // then calls the fragment's OnClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvAdsList = Utils.findRequiredViewAsType(source, R.id.rvAdsList, "field 'rvAdsList'", RecyclerView.class);
    target.rvCategories = Utils.findRequiredViewAsType(source, R.id.rvCategories, "field 'rvCategories'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws here, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.toolbar = null;
    target.ivLogo = null;
    target.tvTitle = null;
    target.tvNoAd = null;
    target.btPostItem = null;
    target.swipeRefreshLayout = null;
    target.rvAdsList = null;
    target.rvCategories = null;
    target.progressBar = null;

    // Removing the listener drops the anonymous listener's hold on the fragment.
    btPostItemView.setOnClickListener(null);
    btPostItemView = null;
  }
}
