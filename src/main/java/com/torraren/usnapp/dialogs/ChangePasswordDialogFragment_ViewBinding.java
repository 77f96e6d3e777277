/*
 * Connects the change-password dialog's fields and button to its layout when it is bound, and
 * disconnects them when it is unbound. The parent binding runs first, and each view here is
 * required: the lookup fails if the layout lacks the id.
 */
package com.torraren.usnapp.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraren.usnapp.R;

public class ChangePasswordDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private ChangePasswordDialogFragment target;

  private View btChangeView;

  @UiThread
  public ChangePasswordDialogFragment_ViewBinding(ChangePasswordDialogFragment target, View source) {
    // The parent binding runs first, so any views bound by the base class are set before this
    // subclass's fields.
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.etOldPassword, "field 'etOldPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.etNewPassword, "field 'etNewPassword'", EditText.class);
    target.etReTypePassword = Utils.findRequiredViewAsType(source, R.id.etReTypePassword, "field 'etReTypePassword'", EditText.class);
    // The quoted text names the method that needs this view. It appears in the error raised when
    // the layout has no btChange id.
    btChangeView = Utils.findRequiredView(source, R.id.btChange, "method 'changePassword'");
    // ButterKnife's debouncing listener ignores repeat taps that arrive in quick succession, which
    // keeps a double tap from sending two change-password requests.
    btChangeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordDialogFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.etOldPassword = null;
    target.etNewPassword = null;
    target.etReTypePassword = null;

    btChangeView.setOnClickListener(null);
    btChangeView = null;

    // The parent is unbound last, the reverse of construction order.
    super.unbind();
  }
}
