package com.lorleria.xigua.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows the page of the "url" extra in a WebView, with the page title in the title bar. Links
 * open in the same view, and back steps through its history before leaving.
 * The view fields are assigned by WebActivity_ when the content view is set.
 */
public class WebActivity extends BaseActivity {
    WebView webView;
    TextView titleView;

    private String url;

    @Override
    protected void initView() {
        url = getIntent().getStringExtra("url");
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void initEvents() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });
    }

    @Override
    protected void loadData() {
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
