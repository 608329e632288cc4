/*
 * Sets the layout, binds the views, turns the toolbar into a back action bar, then loads the page;
 * onDestroy releases the binding.
 */
package com.calvezo.app.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvezo.app.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A web page inside the app: loads the URL of the extra "web_view_url", following its links in place.
 */
public class WebViewActivity extends BaseActivity {

    WebView mWebView;
    Toolbar mToolbar;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Binding must come after setContentView, since it looks up the views that the layout has
        // just inflated.
        mUnbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        setupBackActionBar(R.string.app_name);
        // Without a client, the WebView hands clicked links to another app; the default client
        // keeps them loading here.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("web_view_url"));
    }

    @Override
    protected void onDestroy() {
        mUnbinder.unbind();
        super.onDestroy();
    }
}
