/*
 * Connects SettingsFragment's annotated view fields and click handler to an inflated view tree.
 * The constructor finds each required view by id, casts it and assigns it to the target's field.
 * For the nine clickable ids it also installs a listener that forwards to target.onClick. unbind
 * clears the fields and listeners and throws if called a second time.
 */
package com.torraren.usnapp.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torraren.usnapp.R;

public class SettingsFragment_ViewBinding extends BasePlaceAutoCompleteFragment_ViewBinding {
  private SettingsFragment target;

  /**
   * Views that received a listener are kept here so unbind can remove it; several, such as
   * tvAboutUs, have no field in the fragment.
   */
  private View tvChangePassword;

  private View sdvUserImage;

  private View ivSave;

  private View tvAboutUs;

  private View tvContactUs;

  private View tvSafetyTips;

  private View tvTermsOfService;

  private View tvPrivacyPolicy;

  private View tvHelp;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    // The parent binding handles its own views before this class binds the settings views.
    super(target, source);

    this.target = target;

    // A missing view or one of the wrong type throws at once, and the message names the field.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    // For views that have both a field and a click handler, the view is found once, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tvChangePassword, "field 'tvChangePassword' and method 'onClick'");
    target.tvChangePassword = Utils.castView(view, R.id.tvChangePassword, "field 'tvChangePassword'", TextView.class);
    tvChangePassword = view;
    // The debouncing listener drops further clicks until the main thread has run again, so a fast
    // double tap on save sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sdvUserImage, "field 'sdvUserImage' and method 'onClick'");
    target.sdvUserImage = Utils.castView(view, R.id.sdvUserImage, "field 'sdvUserImage'", SimpleDraweeView.class);
    sdvUserImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSave, "field 'ivSave' and method 'onClick'");
    target.ivSave = Utils.castView(view, R.id.ivSave, "field 'ivSave'", ImageView.class);
    ivSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rbMiles = Utils.findRequiredViewAsType(source, R.id.rbMiles, "field 'rbMiles'", AppCompatRadioButton.class);
    target.rbKms = Utils.findRequiredViewAsType(source, R.id.rbKms, "field 'rbKms'", AppCompatRadioButton.class);
    target.scPush = Utils.findRequiredViewAsType(source, R.id.scPush, "field 'scPush'", SwitchCompat.class);
    // This view has only a click handler, so it is looked up but not cast or stored in the
    // fragment.
    view = Utils.findRequiredView(source, R.id.tvAboutUs, "method 'onClick'");
    tvAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvContactUs, "method 'onClick'");
    tvContactUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSafetyTips, "method 'onClick'");
    tvSafetyTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTermsOfService, "method 'onClick'");
    tvTermsOfService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacyPolicy, "method 'onClick'");
    tvPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHelp, "method 'onClick'");
    tvHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // target is cleared first, so a second unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.toolbar = null;
    target.tvTitle = null;
    target.tvChangePassword = null;
    target.tvLocation = null;
    target.etUserName = null;
    target.sdvUserImage = null;
    target.ivSave = null;
    target.rbMiles = null;
    target.rbKms = null;
    target.scPush = null;

    // Removing the listeners stops the views, which may outlive the binding, from keeping a path
    // back to the fragment through target.
    tvChangePassword.setOnClickListener(null);
    tvChangePassword = null;
    sdvUserImage.setOnClickListener(null);
    sdvUserImage = null;
    ivSave.setOnClickListener(null);
    ivSave = null;
    tvAboutUs.setOnClickListener(null);
    tvAboutUs = null;
    tvContactUs.setOnClickListener(null);
    tvContactUs = null;
    tvSafetyTips.setOnClickListener(null);
    tvSafetyTips = null;
    tvTermsOfService.setOnClickListener(null);
    tvTermsOfService = null;
    tvPrivacyPolicy.setOnClickListener(null);
    tvPrivacyPolicy = null;
    tvHelp.setOnClickListener(null);
    tvHelp = null;

    // The parent clears its own bindings last, after this class has cleared its own.
    super.unbind();
  }
}
