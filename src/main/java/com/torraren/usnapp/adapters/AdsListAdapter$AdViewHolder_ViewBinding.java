/*
 * Connects AdsListAdapter.AdViewHolder to the views of one grid row. The constructor looks up six
 * views by id in the inflated row and assigns each to the matching holder field. unbind sets those
 * fields back to null so the holder stops referencing the views. The holder's fields hold nothing
 * until this constructor has run, and unbind may run only once per binding object.
 */
package com.torraren.usnapp.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torraren.usnapp.R;

public class AdsListAdapter$AdViewHolder_ViewBinding implements Unbinder {
  private AdsListAdapter.AdViewHolder target;

  @UiThread
  public AdsListAdapter$AdViewHolder_ViewBinding(AdsListAdapter.AdViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type. The quoted
    // text names the field in that error.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.sdvAdImage = Utils.findRequiredViewAsType(source, R.id.sdvAdImage, "field 'sdvAdImage'", SimpleDraweeView.class);
    target.ivFavourite = Utils.findRequiredViewAsType(source, R.id.ivFavourite, "field 'ivFavourite'", ImageView.class);
    target.tvAdTitle = Utils.findRequiredViewAsType(source, R.id.tvAdTitle, "field 'tvAdTitle'", TextView.class);
    target.ivBoostedRibbon = Utils.findRequiredViewAsType(source, R.id.ivBoostedRibbon, "field 'ivBoostedRibbon'", ImageView.class);
    target.tv_boost_ad = Utils.findRequiredViewAsType(source, R.id.tv_boost_ad, "field 'tv_boost_ad'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdsListAdapter.AdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind reach the check above and throw.
    this.target = null;

    target.cardView = null;
    target.sdvAdImage = null;
    target.ivFavourite = null;
    target.tvAdTitle = null;
    target.ivBoostedRibbon = null;
    target.tv_boost_ad = null;
  }
}
