/*
 * Connects ChatActivity's views and click handling. The constructor looks up each required view by
 * id, stores it in the activity's fields, and routes clicks on ivMore and ivSend to
 * ChatActivity.onClick through debouncing listeners. unbind undoes this by nulling the fields and
 * removing both listeners, and it can run only once.
 */
package com.torraren.usnapp.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torraren.usnapp.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View ivMoreView;
  private View ivSendView;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tvItemTitle, "field 'tvItemTitle'", TextView.class);
    target.sdvItemImage = Utils.findRequiredViewAsType(source, R.id.sdvItemImage, "field 'sdvItemImage'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.ivMore, "field 'ivMore' and method 'onClick'");
    target.ivMore = Utils.castView(view, R.id.ivMore, "field 'ivMore'", ImageView.class);
    // The view is kept separately so unbind can remove its listener after the field is cleared.
    ivMoreView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", EditText.class);
    target.rvChatsList = Utils.findRequiredViewAsType(source, R.id.rvChatsList, "field 'rvChatsList'", RecyclerView.class);
    // ivSend has no field, only the click method, so only its view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.ivSend, "method 'onClick'");
    ivSendView = view;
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
    ChatActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.toolbar = null;
    target.tvUserName = null;
    target.tvItemTitle = null;
    target.sdvItemImage = null;
    target.ivMore = null;
    target.etMessage = null;
    target.rvChatsList = null;

    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    ivSendView.setOnClickListener(null);
    ivSendView = null;
  }
}
