package com.torraren.usnapp.dialogs;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.torraren.usnapp.R;

/**
 * Full-screen dialog with a title and a WebView loading the given URL. The progress bar hides once
 * the page has loaded.
 */
public class WebViewDialogFragment extends BaseDialogFragment {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    public static WebViewDialogFragment newInstance(String title, String url) {
        WebViewDialogFragment fragment = new WebViewDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean getIsFullScreenDialog() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialogfragment_webview;
    }

    @Override
    public void init() {
        tvTitle.setText(getArguments().getString("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The page can finish after the dialog is gone and its views are unbound.
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(getArguments().getString("url"));
    }
}
