/*
 * Binds the offer dialog's price field and its offer and cancel buttons straight to the fragment,
 * with no base binding. Both buttons send their clicks to the same onClick.
 */
package com.torraren.usnapp.dialogs;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraren.usnapp.R;

public class MakeAnOfferDialogFragment_ViewBinding implements Unbinder {
  private MakeAnOfferDialogFragment target;

  private View btOfferView;

  private View btCancelView;

  @UiThread
  public MakeAnOfferDialogFragment_ViewBinding(final MakeAnOfferDialogFragment target, View source) {
    this.target = target;

    target.etPrice = Utils.findRequiredViewAsType(source, R.id.etPrice, "field 'etPrice'", EditText.class);
    btOfferView = Utils.findRequiredView(source, R.id.btOffer, "method 'onClick'");
    // Taps are debounced, so a quick double tap on offer does not start the chat screen twice.
    btOfferView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    btCancelView = Utils.findRequiredView(source, R.id.btCancel, "method 'onClick'");
    btCancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeAnOfferDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPrice = null;

    // Detaching the listeners first stops late clicks from reaching the cleared fragment.
    btOfferView.setOnClickListener(null);
    btOfferView = null;
    btCancelView.setOnClickListener(null);
    btCancelView = null;
  }
}
