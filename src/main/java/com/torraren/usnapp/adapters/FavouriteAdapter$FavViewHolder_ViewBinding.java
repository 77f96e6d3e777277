/*
 * Fills a favourite grid row holder's six view fields by looking each id up under the given source
 * view, and empties them again in unbind. The constructor does every lookup at once, so the row
 * layout must contain each id with the matching view type or construction fails. unbind may run
 * only once per binding.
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

public class FavouriteAdapter$FavViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private FavouriteAdapter.FavViewHolder target;

  @UiThread
  public FavouriteAdapter$FavViewHolder_ViewBinding(FavouriteAdapter.FavViewHolder target,
      View source) {
    this.target = target;

    // Throws when the id is absent or the view has another type; the quoted field name is used in
    // that error message.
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
    FavouriteAdapter.FavViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.sdvAdImage = null;
    target.ivFavourite = null;
    target.tvAdTitle = null;
    target.ivBoostedRibbon = null;
    target.tv_boost_ad = null;
  }
}
