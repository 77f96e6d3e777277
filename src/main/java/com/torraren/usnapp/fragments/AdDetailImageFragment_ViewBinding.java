/*
 * Connects the fragment's sdvImage field to the view with that id and sends taps on it to the
 * fragment's onClick. unbind clears the field and the click listener, and a second call throws.
 */
package com.torraren.usnapp.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torraren.usnapp.R;

public class AdDetailImageFragment_ViewBinding implements Unbinder {
  private AdDetailImageFragment target;

  private View sdvImageView;

  @UiThread
  public AdDetailImageFragment_ViewBinding(final AdDetailImageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no sdvImage; the description text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.sdvImage, "field 'sdvImage' and method 'onClick'");
    target.sdvImage = Utils.castView(view, R.id.sdvImage, "field 'sdvImage'", SimpleDraweeView.class);
    sdvImageView = view;
    // The debouncing listener ignores a tap that comes right after another, so a quick double tap
    // opens the preview once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdDetailImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail with the exception above instead of
    // running twice.
    this.target = null;

    target.sdvImage = null;

    sdvImageView.setOnClickListener(null);
    sdvImageView = null;
  }
}
