/*
 * Binds the category image and name views of a category row to the holder. It wires the image's
 * click to onCategoryClick through DebouncingOnClickListener, which drops clicks that come in
 * quick succession. The clicked view is kept in its own field so unbind can detach the listener.
 * unbind nulls target first, so calling it a second time throws.
 */
package com.torraren.usnapp.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraren.usnapp.R;

public class CategoriesListAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private CategoriesListAdapter.CategoryViewHolder target;

  /**
   * Kept apart from target because unbind must remove this listener after the holder's fields are
   * cleared.
   */
  private View ivCategoryImageClickView;

  @UiThread
  public CategoriesListAdapter$CategoryViewHolder_ViewBinding(
      final CategoriesListAdapter.CategoryViewHolder target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, so a missing view is reported for both
    // bindings.
    view = Utils.findRequiredView(source, R.id.ivCategoryImage, "field 'ivCategoryImage' and method 'onCategoryClick'");
    target.ivCategoryImage = Utils.castView(view, R.id.ivCategoryImage, "field 'ivCategoryImage'", ImageView.class);
    ivCategoryImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryClick();
      }
    });
    target.cat_name = Utils.findRequiredViewAsType(source, R.id.cat_name, "field 'cat_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoriesListAdapter.CategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCategoryImage = null;
    target.cat_name = null;

    ivCategoryImageClickView.setOnClickListener(null);
    ivCategoryImageClickView = null;
  }
}
