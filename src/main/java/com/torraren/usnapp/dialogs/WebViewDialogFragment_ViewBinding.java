/*
 * Binds a web view dialog's WebView and ProgressBar after the base dialog binding, and clears them
 * on unbind.
 */
package com.torraren.usnapp.dialogs;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.torraren.usnapp.R;

public class WebViewDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private WebViewDialogFragment target;

  @UiThread
  public WebViewDialogFragment_ViewBinding(WebViewDialogFragment target, View source) {
    // The parent binding runs before these two required lookups. A layout without webView or
    // progressBar fails here.
    super(target, source);

    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebViewDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;

    // The base binding is released after this class's own fields, the reverse of the constructor.
    super.unbind();
  }
}
