/*
 * Butter Knife binder for ImageFragment. It assigns the zoomable image view by id, failing if it
 * is missing or of another type, and unbind clears it.
 */
package com.torraren.usnapp.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraren.usnapp.R;
import com.torraren.usnapp.views.frescozoomabledraweeview.zoomable.ZoomableDraweeView;

public class ImageFragment_ViewBinding implements Unbinder {
  private ImageFragment target;

  @UiThread
  public ImageFragment_ViewBinding(ImageFragment target, View source) {
    this.target = target;

    target.zdvImage = Utils.findRequiredViewAsType(source, R.id.zdvImage, "field 'zdvImage'", ZoomableDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageFragment target = this.target;
    // unbind works once; a repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zdvImage = null;
  }
}
