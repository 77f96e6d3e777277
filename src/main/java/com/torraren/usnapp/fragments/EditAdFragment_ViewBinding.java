/*
 * Connects EditAdFragment's view fields to the views in its layout and routes clicks to its
 * onClick. The constructor looks up each view by id, failing if a required view is absent or of
 * the wrong type, and keeps the clickable views so that unbind can detach their listeners. unbind
 * clears every field and listener once, then lets the parent binding clear the base fragment's
 * views.
 */
package com.torraren.usnapp.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraren.usnapp.R;
import com.torraren.usnapp.views.SlidingCoordinatorLayout;

/**
 * The super call binds the views declared in the base fragment before this class binds its own.
 */
public class EditAdFragment_ViewBinding extends BasePlaceAutoCompleteFragment_ViewBinding {
  private EditAdFragment target;

  /**
   * Kept only so that unbind can remove their listeners.
   */
  private View tvCategoryView;
  private View tvCurrencyView;
  private View btPostAdView;
  private View tvGalleryView;
  private View tvCameraView;

  @UiThread
  public EditAdFragment_ViewBinding(final EditAdFragment target, View source) {
    super(target, source);

    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", SlidingCoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    // tvCategory is both a field and a click source, so it is found once, cast to TextView and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.tvCategory, "field 'tvCategory' and method 'onClick'");
    target.tvCategory = Utils.castView(view, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    tvCategoryView = view;
    // DebouncingOnClickListener passes one click to onClick and drops repeats that arrive before
    // it re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // The btPostAd id is stored in the field named btUpdateAd; onClick still switches on
    // R.id.btPostAd.
    view = Utils.findRequiredView(source, R.id.btPostAd, "field 'btUpdateAd' and method 'onClick'");
    target.btUpdateAd = Utils.castView(view, R.id.btPostAd, "field 'btUpdateAd'", Button.class);
    btPostAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvMedia = Utils.findRequiredViewAsType(source, R.id.rvMedia, "field 'rvMedia'", RecyclerView.class);
    // The gallery and camera views have no fields, only listeners, and are kept just for unbind.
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
  }

  @Override
  public void unbind() {
    EditAdFragment target = this.target;
    // A second unbind throws instead of touching fields that were already cleared.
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
    target.btUpdateAd = null;
    target.rvMedia = null;

    // Detaching the listeners stops clicks from reaching the fragment after unbinding.
    tvCategoryView.setOnClickListener(null);
    tvCategoryView = null;
    tvCurrencyView.setOnClickListener(null);
    tvCurrencyView = null;
    btPostAdView.setOnClickListener(null);
    btPostAdView = null;
    tvGalleryView.setOnClickListener(null);
    tvGalleryView = null;
    tvCameraView.setOnClickListener(null);
    tvCameraView = null;

    // The parent clears the base class bindings last.
    super.unbind();
  }
}
