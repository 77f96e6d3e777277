/*
 * Binds the login dialog's title and both buttons on top of the base dialog binding. The two
 * buttons share one click method that tells them apart by view id.
 */
package com.torraren.usnapp.dialogs;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraren.usnapp.R;

public class LoginDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private LoginDialogFragment target;

  private View btLoginView;

  private View btRegisterView;

  @UiThread
  public LoginDialogFragment_ViewBinding(LoginDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    // Both listeners pass the clicked view through to onClick, because it switches on that view's
    // id to pick login or register.
    btLoginView = Utils.findRequiredView(source, R.id.btLogin, "method 'onClick'");
    btLoginView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each button gets its own debouncing listener, so quick repeat taps on one button are ignored
    // and no second activity start occurs.
    btRegisterView = Utils.findRequiredView(source, R.id.btRegister, "method 'onClick'");
    btRegisterView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    // Listeners are detached before the references are dropped, so the buttons no longer call back
    // into an unbound fragment.
    btLoginView.setOnClickListener(null);
    btLoginView = null;
    btRegisterView.setOnClickListener(null);
    btRegisterView = null;

    // The base binding is released last, reversing the constructor's order.
    super.unbind();
  }
}
