/*
 * Connects the chat screen's root layout, refresh layout, list and empty-text view to the
 * fragment's fields by id. unbind clears all four fields and refuses a second call.
 */
package com.torraren.usnapp.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraren.usnapp.R;

public class AllChatsFragment_ViewBinding implements Unbinder {
  private AllChatsFragment target;

  @UiThread
  public AllChatsFragment_ViewBinding(AllChatsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, so all four
    // views must exist in the layout.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvAllChatsList = Utils.findRequiredViewAsType(source, R.id.rvAllChatsList, "field 'rvAllChatsList'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllChatsFragment target = this.target;
    // A second unbind throws here, because target was already set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which its own null checks rely on.
    target.rootLayout = null;
    target.swipeRefreshLayout = null;
    target.rvAllChatsList = null;
    target.tvNoData = null;
  }
}
