/*
 * Connects a MyProfileFragment to its layout. The constructor first lets the BaseProfileFragment
 * binding do its part. It then finds the toolbar and the post button, and sends clicks on the post
 * button and the settings view to the fragment's OnClick through debouncing listeners. unbind
 * undoes this in reverse: it clears this class's fields and listeners, then calls the base unbind.
 */
package com.torraren.usnapp.fragments;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraren.usnapp.R;

public class MyProfileFragment_ViewBinding extends BaseProfileFragment_ViewBinding {
  private MyProfileFragment target;

  /**
   * The clicked views are kept so unbind can detach their listeners; the settings view is only
   * held here and never stored on the fragment.
   */
  private View btPostItemView;

  private View ivSettingsView;

  @UiThread
  public MyProfileFragment_ViewBinding(final MyProfileFragment target, View source) {
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view = Utils.findRequiredView(source, R.id.btPostItem, "field 'btPostItem' and method 'OnClick'");
    target.btPostItem = Utils.castView(view, R.id.btPostItem, "field 'btPostItem'", Button.class);
    btPostItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSettings, "method 'OnClick'");
    ivSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyProfileFragment target = this.target;
    // The first unbind clears target, so a second unbind on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btPostItem = null;

    btPostItemView.setOnClickListener(null);
    btPostItemView = null;
    ivSettingsView.setOnClickListener(null);
    ivSettingsView = null;

    // The base unbind runs last, after this subclass has released its own views.
    super.unbind();
  }
}
