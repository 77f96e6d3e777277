/*
 * Drawer screen that loads WebConstants.ACTION_HELP. The layout is inflated in onCreateView and
 * bound in onViewCreated. It is wired in onActivityCreated with the title, a drawer button that
 * needs HomeActivity as host, and the page load, and it is unbound in onDestroyView.
 */
package com.torraren.usnapp.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torraren.usnapp.R;
import com.torraren.usnapp.activities.HomeActivity;
import com.torraren.usnapp.webservices.WebConstants;

/**
 * Help page in a WebView, as a drawer screen of HomeActivity.
 */
public class HelpFragment extends Fragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, so the bound fields are null until onViewCreated and must not be
        // used in onCreateView.
        mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvTitle.setText(getString(R.string.nav_help));
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).openNavDrawer();
            }
        });
        // onPageFinished may run after onDestroyView has unbound the views, hence the null check
        // on the progress bar.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }
        });
        // The page starts loading only after the client is set, so its finish reaches the callback
        // above.
        webView.loadUrl(WebConstants.ACTION_HELP);
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls every bound field before the superclass tears the view down.
        mUnbinder.unbind();
        super.onDestroyView();
    }
}
