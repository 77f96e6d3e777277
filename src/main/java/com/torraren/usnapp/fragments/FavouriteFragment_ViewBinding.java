/*
 * Butter Knife binder for FavouriteFragment. The constructor looks up five views in the given root
 * by id and stores them in the fragment's fields, and unbind nulls them all.
 */
package com.torraren.usnapp.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraren.usnapp.R;

public class FavouriteFragment_ViewBinding implements Unbinder {
  private FavouriteFragment target;

  @UiThread
  public FavouriteFragment_ViewBinding(FavouriteFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when the id is missing or the
    // view has another type.
    target.rc_fav = Utils.findRequiredViewAsType(source, R.id.rc_fav, "field 'rc_fav'", RecyclerView.class);
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'backIcon'", ImageView.class);
    target.tv_fragment_title = Utils.findRequiredViewAsType(source, R.id.tv_fragment_title, "field 'tv_fragment_title'", TextView.class);
    target.tv_noitems = Utils.findRequiredViewAsType(source, R.id.tv_noitems, "field 'tv_noitems'", TextView.class);
    target.favswipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.favswipeRefreshLayout, "field 'favswipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavouriteFragment target = this.target;
    // Clearing target first makes unbind single-use: a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rc_fav = null;
    target.backIcon = null;
    target.tv_fragment_title = null;
    target.tv_noitems = null;
    target.favswipeRefreshLayout = null;
  }
}
