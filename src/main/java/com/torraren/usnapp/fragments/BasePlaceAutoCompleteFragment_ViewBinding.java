/*
 * Sends taps on the tvLocation view to onLocationClick for any subclass of the base fragment.
 * unbind removes the listener and refuses a second call.
 */
package com.torraren.usnapp.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraren.usnapp.R;

public class BasePlaceAutoCompleteFragment_ViewBinding implements Unbinder {
  private BasePlaceAutoCompleteFragment target;

  private View tvLocationView;

  @UiThread
  public BasePlaceAutoCompleteFragment_ViewBinding(final BasePlaceAutoCompleteFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the subclass layout has no tvLocation, which makes that view required in every
    // layout from getLayoutId.
    view = Utils.findRequiredView(source, R.id.tvLocation, "method 'onLocationClick'");
    tvLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops taps from reaching the fragment after its view is destroyed.
    tvLocationView.setOnClickListener(null);
    tvLocationView = null;
  }
}
