/*
 * Fills a media slot holder's image and close-button fields by id from the given source view, and
 * empties both in unbind. Missing ids or wrong view types fail at construction. A second unbind
 * throws, because the cleared target marks the binding as done.
 */
package com.torraren.usnapp.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torraren.usnapp.R;

public class PostMediaAdapter$MediaViewHolder_ViewBinding implements Unbinder {
  private PostMediaAdapter.MediaViewHolder target;

  @UiThread
  public PostMediaAdapter$MediaViewHolder_ViewBinding(PostMediaAdapter.MediaViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used only in the error thrown when the lookup fails.
    target.sdvImage = Utils.findRequiredViewAsType(source, R.id.sdvImage, "field 'sdvImage'", SimpleDraweeView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostMediaAdapter.MediaViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvImage = null;
    target.ivClose = null;
  }
}
