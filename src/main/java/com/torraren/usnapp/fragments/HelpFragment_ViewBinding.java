/*
 * Butter Knife binder for HelpFragment. The constructor looks up the toolbar, title, web view and
 * progress bar by id and assigns them to the fragment's fields, and unbind nulls them.
 */
package com.torraren.usnapp.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraren.usnapp.R;

public class HelpFragment_ViewBinding implements Unbinder {
  private HelpFragment target;

  @UiThread
  public HelpFragment_ViewBinding(HelpFragment target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the layout lacks the id or holds
    // another view type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpFragment target = this.target;
    // Only the first unbind succeeds, because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.webView = null;
    target.progressBar = null;
  }
}
