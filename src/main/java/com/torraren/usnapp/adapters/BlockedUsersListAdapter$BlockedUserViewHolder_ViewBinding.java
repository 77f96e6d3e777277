/*
 * Looks up the three views of a blocked-user row and stores them in the holder's fields.
 * Utils.findRequiredViewAsType fails at bind time if a view is missing or has another type. unbind
 * clears those fields.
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

public class BlockedUsersListAdapter$BlockedUserViewHolder_ViewBinding implements Unbinder {
  private BlockedUsersListAdapter.BlockedUserViewHolder target;

  @UiThread
  public BlockedUsersListAdapter$BlockedUserViewHolder_ViewBinding(
      BlockedUsersListAdapter.BlockedUserViewHolder target, View source) {
    this.target = target;

    target.llParent = Utils.findRequiredViewAsType(source, R.id.llParent, "field 'llParent'", LinearLayout.class);
    target.sdvUserImage = Utils.findRequiredViewAsType(source, R.id.sdvUserImage, "field 'sdvUserImage'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockedUsersListAdapter.BlockedUserViewHolder target = this.target;
    // target is nulled before the fields are cleared, so only the first unbind succeeds and a
    // second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llParent = null;
    target.sdvUserImage = null;
    target.tvUserName = null;
  }
}
