/*
 * Connects AdsListAdapter.AdMobViewholder to its row layout. The constructor finds the adds_view
 * element in the row and stores it as the holder's AdView. unbind clears that field and may run
 * only once: a second call throws IllegalStateException.
 */
package com.torraren.usnapp.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.torraren.usnapp.R;

public class AdsListAdapter$AdMobViewholder_ViewBinding implements Unbinder {
  private AdsListAdapter.AdMobViewholder target;

  @UiThread
  public AdsListAdapter$AdMobViewholder_ViewBinding(AdsListAdapter.AdMobViewholder target,
      View source) {
    this.target = target;

    target.adView = Utils.findRequiredViewAsType(source, R.id.adds_view, "field 'adView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdsListAdapter.AdMobViewholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
  }
}
