/*
 * Connects AllChatsListAdapter.AllChatsViewHolder to one chat row. The constructor looks up the
 * row's parent layout, image, user name, item title and time text by id and stores each in the
 * holder. unbind sets all five fields back to null and may run only once per binding object.
 */
package com.torraren.usnapp.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torraren.usnapp.R;

public class AllChatsListAdapter$AllChatsViewHolder_ViewBinding implements Unbinder {
  private AllChatsListAdapter.AllChatsViewHolder target;

  @UiThread
  public AllChatsListAdapter$AllChatsViewHolder_ViewBinding(AllChatsListAdapter.AllChatsViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type. The quoted
    // text names the field in that error.
    target.llParent = Utils.findRequiredViewAsType(source, R.id.llParent, "field 'llParent'", LinearLayout.class);
    target.sdvItemImage = Utils.findRequiredViewAsType(source, R.id.sdvItemImage, "field 'sdvItemImage'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tvItemTitle, "field 'tvItemTitle'", TextView.class);
    target.tvTimeSince = Utils.findRequiredViewAsType(source, R.id.tvTimeSince, "field 'tvTimeSince'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllChatsListAdapter.AllChatsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind reaches the check above and throws.
    this.target = null;

    target.llParent = null;
    target.sdvItemImage = null;
    target.tvUserName = null;
    target.tvItemTitle = null;
    target.tvTimeSince = null;
  }
}
