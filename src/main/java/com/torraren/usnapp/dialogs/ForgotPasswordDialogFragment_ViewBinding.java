/*
 * Binds the forgot-password dialog's email field and submit button on top of the base dialog
 * binding. unbind reverses this in the opposite order.
 */
package com.torraren.usnapp.dialogs;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraren.usnapp.R;

public class ForgotPasswordDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private ForgotPasswordDialogFragment target;

  private View btSubmitView;

  @UiThread
  public ForgotPasswordDialogFragment_ViewBinding(ForgotPasswordDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    // A missing btSubmit id fails at bind time, and the message names onClick as the method that
    // needs it.
    btSubmitView = Utils.findRequiredView(source, R.id.btSubmit, "method 'onClick'");
    btSubmitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordDialogFragment target = this.target;
    // Guards against a second unbind. The first call clears target, so a repeat call throws
    // instead of hitting null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;

    btSubmitView.setOnClickListener(null);
    btSubmitView = null;

    super.unbind();
  }
}
