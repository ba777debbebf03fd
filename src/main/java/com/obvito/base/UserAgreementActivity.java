/*
 * Shows one web page, chosen by intent extras, in a WebView below a header that has a back button
 * and the given title. A loading view stays up until the page either finishes or fails. The
 * pageLoaded flag records that one of those outcomes has been shown, so later callbacks do not
 * switch views again. Tapping the error view reloads the same address.
 */
package com.obvito.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obvito.core_lib_flutter.R;

public class UserAgreementActivity extends BaseActivity {
    /**
     * Set once the loading view has given way to either the page or the error view; reloadPage
     * clears it again.
     */
    public boolean pageLoaded = false;

    /**
     * Static accessors that the anonymous WebViewClient uses to read and set the flag.
     * setPageLoaded returns the value it stored.
     */
    public static boolean isPageLoaded(UserAgreementActivity userAgreementActivity) {
        return userAgreementActivity.pageLoaded;
    }

    public static boolean setPageLoaded(UserAgreementActivity userAgreementActivity, boolean loaded) {
        userAgreementActivity.pageLoaded = loaded;
        return loaded;
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * The error view gets hidden and the loading view shown. The
     * flag is cleared so the next finish or error can settle the page again.
     */
    private void reloadPage(WebView webView, String url, View errorView, View loadingView, View clickedView) {
        webView.loadUrl(url);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        this.pageLoaded = false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.c);
        // Each layout is inflated directly into its container view, so inflate returns that
        // container, and the child lookups below search inside it.
        ViewGroup header = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.b, (ViewGroup) findViewById(R.id.b));
        ViewGroup content = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.d, (ViewGroup) findViewById(R.id.d));
        header.findViewById(R.id.a).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UserAgreementActivity.this.onBackClicked(view);
            }
        });
        final String name = getIntent().getStringExtra("name");
        String title = getIntent().getStringExtra("title");
        String website = getIntent().getStringExtra("website");
        ((TextView) header.findViewById(R.id.j)).setText(title);
        // For example, website "W/" and name "terms" give "W/terms.html".
        final String url = website + name + ".html";
        final View loadingView = content.findViewById(R.id.f);
        final View errorView = content.findViewById(R.id.g);
        final WebView webView = (WebView) content.findViewById(R.id.n);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE: the page is always fetched from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String str) {
                super.onPageFinished(view, str);
                // Only a finish for an address ending in name + ".html" counts, so pages that
                // finish first under other addresses leave the loading view up. Once the flag is
                // set, further finishes change nothing.
                if (!str.endsWith(name + ".html") || UserAgreementActivity.isPageLoaded(UserAgreementActivity.this)) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                UserAgreementActivity.setPageLoaded(UserAgreementActivity.this, true);
            }

            @Override
            public void onPageStarted(WebView view, String str, Bitmap bitmap) {
                super.onPageStarted(view, str, bitmap);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(view, webResourceRequest, webResourceError);
                // Only the page's own errors count; a failed sub-resource leaves it loading. Once
                // the page has settled, errors no longer replace it with the error view.
                if (!webResourceRequest.isForMainFrame() || UserAgreementActivity.isPageLoaded(UserAgreementActivity.this)) {
                    return;
                }
                // The error view replaces the loading view, and the flag is set so that a later
                // finish of the same page cannot hide the error behind the WebView.
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                UserAgreementActivity.setPageLoaded(UserAgreementActivity.this, true);
            }
        });
        webView.loadUrl(url);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UserAgreementActivity.this.reloadPage(webView, url, errorView, loadingView, view);
            }
        });
    }
}
