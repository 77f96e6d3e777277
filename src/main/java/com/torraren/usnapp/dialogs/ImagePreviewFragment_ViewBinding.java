/*
 * Binds the image-preview dialog's pager and page indicator straight to the fragment, with no base
 * binding. unbind nulls them again.
 */
package com.torraren.usnapp.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraren.usnapp.R;
import com.torraren.usnapp.views.viewpagerindicator.CirclePageIndicator;

public class ImagePreviewFragment_ViewBinding implements Unbinder {
  private ImagePreviewFragment target;

  @UiThread
  public ImagePreviewFragment_ViewBinding(ImagePreviewFragment target, View source) {
    // target is kept so unbind can later clear the same fragment's fields.
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.circlePagerIndicator = Utils.findRequiredViewAsType(source, R.id.circlePagerIndicator, "field 'circlePagerIndicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePreviewFragment target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the detached views be garbage collected while the fragment lives on.
    target.viewPager = null;
    target.circlePagerIndicator = null;
  }
}
