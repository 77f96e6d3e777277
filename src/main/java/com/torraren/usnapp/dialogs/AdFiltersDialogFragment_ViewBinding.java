/*
 * Attaches the filter dialog's views to an AdFiltersDialogFragment and sends taps on twenty-five
 * of them to its one onClick. There is only a constructor taking a target and a source, so the
 * caller supplies the view to search. The Save image with id ivSave is stored in the fragment's
 * ivApplyFilters field, while the private field here keeps the id's name. Only the toolbar, the
 * title and the two price boxes get no listener. unbind nulls the fragment's fields, then detaches
 * the listeners, and may be called only once.
 */
package com.torraren.usnapp.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraren.usnapp.R;

/**
 * Binds the filter sheet; every option and Save go to AdFiltersDialogFragment.onClick.
 */
public class AdFiltersDialogFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled. It is null after unbind, which is how a repeated unbind is detected.
   */
  private AdFiltersDialogFragment target;

  /**
   * One field per clickable view, kept so unbind can detach its listener. The names follow the
   * ids, so ivSaveView holds the view the fragment knows as ivApplyFilters.
   */
  private View ivSaveView;
  private View tvPriceLowToHighView;
  private View tvPriceHowToLowView;
  private View tvMostRecentView;
  private View tvDistanceView;
  private View tvNearbyView;
  private View tvMyAreaView;
  private View tvMyCityView;
  private View tvFartherView;
  private View tvNotSetView;
  private View tvAllProductsView;
  private View tvLast24HoursView;
  private View tvLast7DaysView;
  private View tvLast30DaysView;
  private View tvphoneandtab2View;
  private View tvElectronicsView;
  private View tvAutomobilesView;
  private View tvSportsView;
  private View tvArtsView;
  private View tvEntertainmentView;
  private View tvFashionView;
  private View tvBabyAndKidsView;
  private View tvhousing2View;
  private View tvjobsView;
  private View tvOthersView;

  @UiThread
  public AdFiltersDialogFragment_ViewBinding(final AdFiltersDialogFragment target, View source) {
    this.target = target;

    View view;
    // The toolbar and title are display-only and receive no listener.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The quoted description names ivApplyFilters. An error for a missing ivSave id therefore
    // mentions that field rather than the id.
    view = Utils.findRequiredView(source, R.id.ivSave, "field 'ivApplyFilters' and method 'onClick'");
    target.ivApplyFilters = Utils.castView(view, R.id.ivSave, "field 'ivApplyFilters'", ImageView.class);
    ivSaveView = view;
    // Save uses the same shared handler as the options, so onClick must tell Save apart from an
    // option by the tapped view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four ordering options are bound one after another: most recent, distance and the two
    // price orders. Each goes to the same onClick, which receives the tapped view.
    view = Utils.findRequiredView(source, R.id.tvMostRecent, "field 'tvMostRecent' and method 'onClick'");
    target.tvMostRecent = Utils.castView(view, R.id.tvMostRecent, "field 'tvMostRecent'", TextView.class);
    tvMostRecentView = view;
    // The debouncing listener drops a tap that comes before clicks are re-enabled on the next
    // main-thread pass, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDistance, "field 'tvDistance' and method 'onClick'");
    target.tvDistance = Utils.castView(view, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    tvDistanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPriceLowToHigh, "field 'tvPriceLowToHigh' and method 'onClick'");
    target.tvPriceLowToHigh = Utils.castView(view, R.id.tvPriceLowToHigh, "field 'tvPriceLowToHigh'", TextView.class);
    tvPriceLowToHighView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPriceHowToLow, "field 'tvPriceHowToLow' and method 'onClick'");
    target.tvPriceHowToLow = Utils.castView(view, R.id.tvPriceHowToLow, "field 'tvPriceHowToLow'", TextView.class);
    tvPriceHowToLowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Next come five distance choices, from not set to farther, each bound in the same way.
    view = Utils.findRequiredView(source, R.id.tvNotSet, "field 'tvNotSet' and method 'onClick'");
    target.tvNotSet = Utils.castView(view, R.id.tvNotSet, "field 'tvNotSet'", TextView.class);
    tvNotSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNearby, "field 'tvNearby' and method 'onClick'");
    target.tvNearby = Utils.castView(view, R.id.tvNearby, "field 'tvNearby'", TextView.class);
    tvNearbyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMyArea, "field 'tvMyArea' and method 'onClick'");
    target.tvMyArea = Utils.castView(view, R.id.tvMyArea, "field 'tvMyArea'", TextView.class);
    tvMyAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMyCity, "field 'tvMyCity' and method 'onClick'");
    target.tvMyCity = Utils.castView(view, R.id.tvMyCity, "field 'tvMyCity'", TextView.class);
    tvMyCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFarther, "field 'tvFarther' and method 'onClick'");
    target.tvFarther = Utils.castView(view, R.id.tvFarther, "field 'tvFarther'", TextView.class);
    tvFartherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two price boxes are plain EditTexts with no listener. Only their fields in the fragment
    // are set.
    target.etPriceFrom = Utils.findRequiredViewAsType(source, R.id.etPriceFrom, "field 'etPriceFrom'", EditText.class);
    target.etPriceTo = Utils.findRequiredViewAsType(source, R.id.etPriceTo, "field 'etPriceTo'", EditText.class);
    // Four time choices follow, from all products to the last 30 days.
    view = Utils.findRequiredView(source, R.id.tvAllProducts, "field 'tvAllProducts' and method 'onClick'");
    target.tvAllProducts = Utils.castView(view, R.id.tvAllProducts, "field 'tvAllProducts'", TextView.class);
    tvAllProductsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLast24Hours, "field 'tvLast24Hours' and method 'onClick'");
    target.tvLast24Hours = Utils.castView(view, R.id.tvLast24Hours, "field 'tvLast24Hours'", TextView.class);
    tvLast24HoursView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLast7Days, "field 'tvLast7Days' and method 'onClick'");
    target.tvLast7Days = Utils.castView(view, R.id.tvLast7Days, "field 'tvLast7Days'", TextView.class);
    tvLast7DaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLast30Days, "field 'tvLast30Days' and method 'onClick'");
    target.tvLast30Days = Utils.castView(view, R.id.tvLast30Days, "field 'tvLast30Days'", TextView.class);
    tvLast30DaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining eleven clickable views are the categories. The field and id names keep the
    // same spelling, lower-case forms and trailing digits included.
    view = Utils.findRequiredView(source, R.id.tvphoneandtab2, "field 'tvphoneandtab2' and method 'onClick'");
    target.tvphoneandtab2 = Utils.castView(view, R.id.tvphoneandtab2, "field 'tvphoneandtab2'", TextView.class);
    tvphoneandtab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvElectronics, "field 'tvElectronics' and method 'onClick'");
    target.tvElectronics = Utils.castView(view, R.id.tvElectronics, "field 'tvElectronics'", TextView.class);
    tvElectronicsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAutomobiles, "field 'tvAutomobiles' and method 'onClick'");
    target.tvAutomobiles = Utils.castView(view, R.id.tvAutomobiles, "field 'tvAutomobiles'", TextView.class);
    tvAutomobilesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSports, "field 'tvSports' and method 'onClick'");
    target.tvSports = Utils.castView(view, R.id.tvSports, "field 'tvSports'", TextView.class);
    tvSportsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvArts, "field 'tvArts' and method 'onClick'");
    target.tvArts = Utils.castView(view, R.id.tvArts, "field 'tvArts'", TextView.class);
    tvArtsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEntertainment, "field 'tvEntertainment' and method 'onClick'");
    target.tvEntertainment = Utils.castView(view, R.id.tvEntertainment, "field 'tvEntertainment'", TextView.class);
    tvEntertainmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFashion, "field 'tvFashion' and method 'onClick'");
    target.tvFashion = Utils.castView(view, R.id.tvFashion, "field 'tvFashion'", TextView.class);
    tvFashionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBabyAndKids, "field 'tvBabyAndKids' and method 'onClick'");
    target.tvBabyAndKids = Utils.castView(view, R.id.tvBabyAndKids, "field 'tvBabyAndKids'", TextView.class);
    tvBabyAndKidsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvhousing2, "field 'tvhousing2' and method 'onClick'");
    target.tvhousing2 = Utils.castView(view, R.id.tvhousing2, "field 'tvhousing2'", TextView.class);
    tvhousing2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvjobs, "field 'tvjobs' and method 'onClick'");
    target.tvjobs = Utils.castView(view, R.id.tvjobs, "field 'tvjobs'", TextView.class);
    tvjobsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the last clickable view, and unbind detaches the same twenty-five listeners set
    // here.
    view = Utils.findRequiredView(source, R.id.tvOthers, "field 'tvOthers' and method 'onClick'");
    target.tvOthers = Utils.castView(view, R.id.tvOthers, "field 'tvOthers'", TextView.class);
    tvOthersView = view;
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
    AdFiltersDialogFragment target = this.target;
    // A second call throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty-nine of the fragment's fields are cleared first. Removing listeners afterwards
    // relies on the private fields here, which stay set until each one's own step.
    target.toolbar = null;
    target.tvTitle = null;
    target.ivApplyFilters = null;
    target.tvMostRecent = null;
    target.tvDistance = null;
    target.tvPriceLowToHigh = null;
    target.tvPriceHowToLow = null;
    target.tvNotSet = null;
    target.tvNearby = null;
    target.tvMyArea = null;
    target.tvMyCity = null;
    target.tvFarther = null;
    target.etPriceFrom = null;
    target.etPriceTo = null;
    target.tvAllProducts = null;
    target.tvLast24Hours = null;
    target.tvLast7Days = null;
    target.tvLast30Days = null;
    target.tvphoneandtab2 = null;
    target.tvElectronics = null;
    target.tvAutomobiles = null;
    target.tvSports = null;
    target.tvArts = null;
    target.tvEntertainment = null;
    target.tvFashion = null;
    target.tvBabyAndKids = null;
    target.tvhousing2 = null;
    target.tvjobs = null;
    target.tvOthers = null;

    // Taking each listener off releases the anonymous listener object and, through it, this
    // binding and the fragment it calls.
    ivSaveView.setOnClickListener(null);
    ivSaveView = null;
    tvPriceLowToHighView.setOnClickListener(null);
    tvPriceLowToHighView = null;
    tvPriceHowToLowView.setOnClickListener(null);
    tvPriceHowToLowView = null;
    tvMostRecentView.setOnClickListener(null);
    tvMostRecentView = null;
    tvDistanceView.setOnClickListener(null);
    tvDistanceView = null;
    tvNearbyView.setOnClickListener(null);
    tvNearbyView = null;
    tvMyAreaView.setOnClickListener(null);
    tvMyAreaView = null;
    tvMyCityView.setOnClickListener(null);
    tvMyCityView = null;
    tvFartherView.setOnClickListener(null);
    tvFartherView = null;
    tvNotSetView.setOnClickListener(null);
    tvNotSetView = null;
    tvAllProductsView.setOnClickListener(null);
    tvAllProductsView = null;
    tvLast24HoursView.setOnClickListener(null);
    tvLast24HoursView = null;
    tvLast7DaysView.setOnClickListener(null);
    tvLast7DaysView = null;
    tvLast30DaysView.setOnClickListener(null);
    tvLast30DaysView = null;
    tvphoneandtab2View.setOnClickListener(null);
    tvphoneandtab2View = null;
    tvElectronicsView.setOnClickListener(null);
    tvElectronicsView = null;
    tvAutomobilesView.setOnClickListener(null);
    tvAutomobilesView = null;
    tvSportsView.setOnClickListener(null);
    tvSportsView = null;
    tvArtsView.setOnClickListener(null);
    tvArtsView = null;
    tvEntertainmentView.setOnClickListener(null);
    tvEntertainmentView = null;
    tvFashionView.setOnClickListener(null);
    tvFashionView = null;
    tvBabyAndKidsView.setOnClickListener(null);
    tvBabyAndKidsView = null;
    tvhousing2View.setOnClickListener(null);
    tvhousing2View = null;
    tvjobsView.setOnClickListener(null);
    tvjobsView = null;
    tvOthersView.setOnClickListener(null);
    tvOthersView = null;
  }
}
