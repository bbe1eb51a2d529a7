/*
 * A WebView with a 3-pixel horizontal ProgressBar laid over its top edge and driven by the chrome
 * client's load progress. The bar hides at 100 and shows again when a load reports less. The view
 * client cancels on every SSL error and loads each link in this same view.
 */
package com.brarenor.view;

import android.content.Context;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
	private ProgressBar progressBar;


	@SuppressWarnings("deprecation")
	public ProgressWebView(Context context,  AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 3, 0, 0));
		addView(progressBar);
		
		setWebChromeClient(new ProgressChromeClient());
		setWebViewClient(new CustomWebViewClient());
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Child positions are in content coordinates. Moving the bar to the scroll offset keeps it
		// at the visible top instead of letting it scroll away with the page.
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				if (progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	
	public class CustomWebViewClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling means a page whose certificate check fails is not loaded.
			handler.cancel();
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The link is loaded here with loadUrl, and returning true tells the WebView the
			// request is already handled.
			view.loadUrl(url);
			return true;
		}
	}
}
