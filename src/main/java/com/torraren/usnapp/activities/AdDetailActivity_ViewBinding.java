/*
 * Attaches the ad detail layout's views to fields of an AdDetailActivity and sends taps on eleven
 * of them to the activity's single onClick. The constructor looks up each view by id inside the
 * source view. ButterKnife's required lookups throw when an id is missing or the view has another
 * class, so the layout and the activity's field types must match. Clickable views are also kept in
 * private fields here, because unbind needs them to remove the listeners after the activity's
 * fields are nulled. unbind may run once per binding.
 */
package com.torraren.usnapp.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.torraren.usnapp.R;

/**
 * Binds the ad detail screen and routes its taps to AdDetailActivity.onClick.
 */
public class AdDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled. unbind sets this to null, which also marks the binding as spent.
   */
  private AdDetailActivity target;

  /**
   * One field per view that gets a click listener, kept only so unbind can remove that listener
   * again.
   */
  private View sdvUserImageView;
  private View tvUserNameView;
  private View sdvLocationImageView;
  private View ivFavouriteView;
  private View ivShareView;
  private View ivMoreView;
  private View tvReportAdView;
  private View btAskAQuestionView;
  private View btMarkAsSoldView;
  private View middle_adView;
  private View top_adView;

  @UiThread
  public AdDetailActivity_ViewBinding(AdDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity must have called
    // setContentView before this constructor runs or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdDetailActivity_ViewBinding(final AdDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view goes through the same four steps: find it, cast it into the activity's
    // field, remember it here, then attach the listener. If the id is absent, the quoted text
    // names the field and method in the exception.
    view = Utils.findRequiredView(source, R.id.btAskAQuestion, "field 'btAskAQuestion' and method 'onClick'");
    target.btAskAQuestion = Utils.castView(view, R.id.btAskAQuestion, "field 'btAskAQuestion'", Button.class);
    btAskAQuestionView = view;
    // ButterKnife's debouncing listener ignores a tap that arrives before clicks are re-enabled on
    // the next main-thread pass, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eleven clickable views share this one handler, so the activity must tell them apart
        // by the id of p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btMarkAsSold, "field 'btMarkAsSold' and method 'onClick'");
    target.btMarkAsSold = Utils.castView(view, R.id.btMarkAsSold, "field 'btMarkAsSold'", Button.class);
    btMarkAsSoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFavourite, "field 'ivFavourite' and method 'onClick'");
    target.ivFavourite = Utils.castView(view, R.id.ivFavourite, "field 'ivFavourite'", ImageView.class);
    ivFavouriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMore, "field 'ivMore' and method 'onClick'");
    target.ivMore = Utils.castView(view, R.id.ivMore, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdvLocationImage, "field 'sdvLocationImage' and method 'onClick'");
    target.sdvLocationImage = Utils.castView(view, R.id.sdvLocationImage, "field 'sdvLocationImage'", SimpleDraweeView.class);
    sdvLocationImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdvUserImage, "field 'sdvUserImage' and method 'onClick'");
    target.sdvUserImage = Utils.castView(view, R.id.sdvUserImage, "field 'sdvUserImage'", SimpleDraweeView.class);
    sdvUserImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only show data are found and cast in one call and get no listener, so this
    // binding keeps nothing for them.
    target.tvAdDescription = Utils.findRequiredViewAsType(source, R.id.tvAdDescription, "field 'tvAdDescription'", TextView.class);
    target.tvAdTitle = Utils.findRequiredViewAsType(source, R.id.tvAdTitle, "field 'tvAdTitle'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvItemPrice = Utils.findRequiredViewAsType(source, R.id.tvItemPrice, "field 'tvItemPrice'", TextView.class);
    target.tvNoOfFavourites = Utils.findRequiredViewAsType(source, R.id.tvNoOfFavourites, "field 'tvNoOfFavourites'", TextView.class);
    target.tvNoOfViews = Utils.findRequiredViewAsType(source, R.id.tvNoOfViews, "field 'tvNoOfViews'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvReportAd, "field 'tvReportAd' and method 'onClick'");
    target.tvReportAd = Utils.castView(view, R.id.tvReportAd, "field 'tvReportAd'", TextView.class);
    tvReportAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvUserName, "field 'tvUserName' and method 'onClick'");
    target.tvUserName = Utils.castView(view, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    tvUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.tv_boosted = Utils.findRequiredViewAsType(source, R.id.tv_boosted, "field 'tv_boosted'", TextView.class);
    // The two ad image views are bound last but are clickable like the others and go to the same
    // handler.
    view = Utils.findRequiredView(source, R.id.top_ad, "field 'top_ad' and method 'onClick'");
    target.top_ad = Utils.castView(view, R.id.top_ad, "field 'top_ad'", ImageView.class);
    top_adView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.middle_ad, "field 'middle_ad' and method 'onClick'");
    target.middle_ad = Utils.castView(view, R.id.middle_ad, "field 'middle_ad'", ImageView.class);
    middle_adView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so the field can be nulled before the fields are cleared.
    AdDetailActivity target = this.target;
    // A second unbind throws here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the views of a layout that is being
    // torn down.
    target.btAskAQuestion = null;
    target.btMarkAsSold = null;
    target.ivFavourite = null;
    target.ivMore = null;
    target.ivShare = null;
    target.sdvLocationImage = null;
    target.sdvUserImage = null;
    target.tvAdDescription = null;
    target.tvAdTitle = null;
    target.tvAddress = null;
    target.tvItemPrice = null;
    target.tvNoOfFavourites = null;
    target.tvNoOfViews = null;
    target.tvReportAd = null;
    target.tvTime = null;
    target.tvUserName = null;
    target.toolbar = null;
    target.viewPager = null;
    target.rootLayout = null;
    target.appBarLayout = null;
    target.tv_boosted = null;
    target.top_ad = null;
    target.middle_ad = null;

    // Removing each listener releases the anonymous listener object, which holds both this binding
    // and the activity it calls.
    sdvUserImageView.setOnClickListener(null);
    sdvUserImageView = null;
    tvUserNameView.setOnClickListener(null);
    tvUserNameView = null;
    sdvLocationImageView.setOnClickListener(null);
    sdvLocationImageView = null;
    ivFavouriteView.setOnClickListener(null);
    ivFavouriteView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    tvReportAdView.setOnClickListener(null);
    tvReportAdView = null;
    btAskAQuestionView.setOnClickListener(null);
    btAskAQuestionView = null;
    btMarkAsSoldView.setOnClickListener(null);
    btMarkAsSoldView = null;
    middle_adView.setOnClickListener(null);
    middle_adView = null;
    top_adView.setOnClickListener(null);
    top_adView = null;
  }
}
