/*
 * Binds the five views of ProfileChildFragment's layout into its fields by id. The lookups fail at
 * bind time if an id is missing or has the wrong type. unbind sets the fields back to null, and it
 * may run only once because it clears target first, so a second call throws IllegalStateException.
 */
package com.torraren.usnapp.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraren.usnapp.R;

public class ProfileChildFragment_ViewBinding implements Unbinder {
  private ProfileChildFragment target;

  @UiThread
  public ProfileChildFragment_ViewBinding(ProfileChildFragment target, View source) {
    this.target = target;

    // Each lookup reports the named field in its error, so a layout mismatch points to the exact
    // field.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", CoordinatorLayout.class);
    target.rvAdsList = Utils.findRequiredViewAsType(source, R.id.rvAdsList, "field 'rvAdsList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvNoAd = Utils.findRequiredViewAsType(source, R.id.tvNoAd, "field 'tvNoAd'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  /**
   * Subclasses that override unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProfileChildFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind throw.
    this.target = null;

    target.rootLayout = null;
    target.rvAdsList = null;
    target.swipeRefreshLayout = null;
    target.tvNoAd = null;
    target.progressBar = null;
  }
}
