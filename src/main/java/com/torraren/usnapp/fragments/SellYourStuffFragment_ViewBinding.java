/*
 * Connects a SellYourStuffFragment to its ad-posting form. After the BasePlaceAutoCompleteFragment
 * binding runs, it fills the fragment's toolbar, title, text, edit and media-list fields. Clicks
 * on the category, currency, gallery, camera and post views all go to one onClick, which must tell
 * them apart by the view it receives, and every click goes through a debouncing listener. unbind
 * clears the fields, detaches all five listeners and then calls the base unbind.
 */
package com.torraren.usnapp.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraren.usnapp.R;

public class SellYourStuffFragment_ViewBinding extends BasePlaceAutoCompleteFragment_ViewBinding {
  private SellYourStuffFragment target;

  /**
   * The click views are kept here because gallery, camera and the post button have no field on the
   * fragment, yet unbind must still remove their listeners.
   */
  private View tvCategoryView;

  private View tvCurrencyView;

  private View tvGalleryView;

  private View tvCameraView;

  private View btPostAdView;

  @UiThread
  public SellYourStuffFragment_ViewBinding(final SellYourStuffFragment target, View source) {
    super(target, source);

    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The description names both the field and the method, so a missing view reports everything
    // that depended on it.
    View view = Utils.findRequiredView(source, R.id.tvCategory, "field 'tvCategory' and method 'onClick'");
    target.tvCategory = Utils.castView(view, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    tvCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvLocation and cvLocation are only stored; no listener is attached to them here.
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCurrency, "field 'tvCurrency' and method 'onClick'");
    target.tvCurrency = Utils.castView(view, R.id.tvCurrency, "field 'tvCurrency'", TextView.class);
    tvCurrencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cvLocation = Utils.findRequiredViewAsType(source, R.id.cvLocation, "field 'cvLocation'", CardView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.etDescription, "field 'etDescription'", EditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.etPrice, "field 'etPrice'", EditText.class);
    target.rvMedia = Utils.findRequiredViewAsType(source, R.id.rvMedia, "field 'rvMedia'", RecyclerView.class);
    // Views used only for clicks are looked up without a cast, since no typed field receives them.
    view = Utils.findRequiredView(source, R.id.tvGallery, "method 'onClick'");
    tvGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCamera, "method 'onClick'");
    tvCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btPostAd, "method 'onClick'");
    btPostAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SellYourStuffFragment target = this.target;
    // The first unbind clears target, so a second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.toolbar = null;
    target.tvTitle = null;
    target.tvCategory = null;
    target.tvLocation = null;
    target.tvCurrency = null;
    target.cvLocation = null;
    target.etTitle = null;
    target.etDescription = null;
    target.etPrice = null;
    target.rvMedia = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the fragment.
    tvCategoryView.setOnClickListener(null);
    tvCategoryView = null;
    tvCurrencyView.setOnClickListener(null);
    tvCurrencyView = null;
    tvGalleryView.setOnClickListener(null);
    tvGalleryView = null;
    tvCameraView.setOnClickListener(null);
    tvCameraView = null;
    btPostAdView.setOnClickListener(null);
    btPostAdView = null;

    // The base unbind runs last, after this subclass has released every view it bound.
    super.unbind();
  }
}
